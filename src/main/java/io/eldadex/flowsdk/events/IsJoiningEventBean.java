/*
 * Carries only the id of a group someone is joining; the same type travels in both directions, so
 * the object itself does not record which side sent it.
 */
package io.eldadex.flowsdk.events;

/**
 * A user is joining the group: from the socket to the chat, and from the chat to the socket. The group id carries no socket prefix.
 */
public class IsJoiningEventBean {

    private String groupId;

    public IsJoiningEventBean(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
