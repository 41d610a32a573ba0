/*
 * Carries the id of a group in which another member has announced, over the socket, that they are
 * present; it is set once and only read afterwards.
 */
package io.eldadex.flowsdk.events;

/**
 * Another user of the group said, through the socket, that they are in it. The group id carries no socket prefix.
 */
public class InGroupEventBeanIn {

    private String groupId;

    public InGroupEventBeanIn(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
