/*
 * Stand-in for GCM's GcmTaskService (play-services-gcm is not served), the base class of the job
 * queue's GcmJobSchedulerService. Tasks reach onRunTask from whatever runs them; with no Google
 * Play services here, nothing runs them by itself.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    public GcmTaskService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract int onRunTask(TaskParams params);
}
