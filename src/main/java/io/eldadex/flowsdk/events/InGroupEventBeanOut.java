/*
 * Carries the group id for this user's "in-group" reply to a join; the value is fixed at
 * construction and only read through its getter.
 */
package io.eldadex.flowsdk.events;

/**
 * This user answers a join: sent to the socket as "in-group". The group id carries no socket prefix.
 */
public class InGroupEventBeanOut {

    private String groupId;

    public InGroupEventBeanOut(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
