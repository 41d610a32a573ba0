/*
 * Stand-in for GCM's Task (play-services-gcm is not served), used by the job queue's GcmScheduler:
 * a task for a GcmTaskService, named by its tag.
 */
package com.google.android.gms.gcm;

public abstract class Task {

    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String serviceName;
    private final String tag;

    Task(Class<?> service, String tag) {
        if (service == null || tag == null) {
            throw new IllegalArgumentException("A task needs a service and a tag");
        }
        this.serviceName = service.getName();
        this.tag = tag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }
}
