/*
 * Stand-in for GCM's GcmNetworkManager (play-services-gcm is not served), used by the job queue's
 * GcmScheduler. Scheduling is done by Google Play services, which is not here: the manager keeps
 * the pending tasks by service and tag, and runs none of them.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GcmNetworkManager {

    private static final Map<Context, GcmNetworkManager> INSTANCES = new WeakHashMap<>();

    private final List<Task> pending = new ArrayList<>();

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GcmNetworkManager manager = INSTANCES.get(application);
        if (manager == null) {
            manager = new GcmNetworkManager();
            INSTANCES.put(application, manager);
        }
        return manager;
    }

    /** Replaces a pending task of the same service and tag. */
    public synchronized void schedule(Task task) {
        remove(task.getServiceName(), task.getTag());
        // Only records the task; unlike Google Play services' scheduler, nothing here ever calls
        // the service's onRunTask.
        pending.add(task);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> gcmTaskService) {
        remove(gcmTaskService.getName(), null);
    }

    private void remove(String serviceName, String tag) {
        for (Iterator<Task> it = pending.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (task.getServiceName().equals(serviceName) && (tag == null || task.getTag().equals(tag))) {
                it.remove();
            }
        }
    }
}
