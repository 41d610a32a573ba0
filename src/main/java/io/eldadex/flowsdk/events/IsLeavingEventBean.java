/*
 * Carries only the id of a group someone is leaving; the same type travels in both directions, so
 * the object itself does not record which side sent it.
 */
package io.eldadex.flowsdk.events;

/**
 * A user is leaving the group: from the socket to the chat, and from the chat to the socket. The group id carries no socket prefix.
 */
public class IsLeavingEventBean {

    private String groupId;

    public IsLeavingEventBean(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
