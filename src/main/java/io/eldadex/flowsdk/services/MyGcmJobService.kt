/*
 * Gives the job queue's GCM scheduler service the JobManager held by FutureSdk, so its scheduled
 * jobs run on that shared manager.
 */
package io.eldadex.flowsdk.services

import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService
import io.eldadex.flowsdk.FutureSdk

class MyGcmJobService : GcmJobSchedulerService() {
    override fun getJobManager(): JobManager {
        return FutureSdk.jobManager
    }
}
