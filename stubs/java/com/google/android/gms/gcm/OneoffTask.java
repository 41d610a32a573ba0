/*
 * Stand-in for GCM's OneoffTask (play-services-gcm is not served), built by the job queue's
 * GcmScheduler. With no Google Play services to run it, only its service and tag are kept; the
 * other settings are accepted.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {

    private OneoffTask(Builder builder) {
        super(builder.service, builder.tag);
    }

    public static class Builder {

        private Class<?> service;
        private String tag;

        public Builder() {
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The extras, persistence, network need and execution window are dropped, unlike the
         * library's task, which keeps them for scheduling.
         */
        public Builder setExtras(Bundle extras) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            return this;
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
