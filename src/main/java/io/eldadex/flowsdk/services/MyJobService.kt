package io.eldadex.flowsdk.services

import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService
import io.eldadex.flowsdk.FutureSdk

class MyJobService : FrameworkJobSchedulerService() {
    /**
     * Like the GCM service, this throws if FutureSdk has no job manager yet.
     */
    override fun getJobManager(): JobManager {
        return FutureSdk.jobManager
    }
}
