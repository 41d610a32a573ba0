package io.eldadex.flowsdk.services

import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService
import io.eldadex.flowsdk.FutureSdk

class MyJobService : FrameworkJobSchedulerService() {
    /**
     * Unlike the GCM service, this passes a null job manager straight to the library.
     */
    override fun getJobManager(): JobManager? {
        return FutureSdk.getJobManager()
    }
}
