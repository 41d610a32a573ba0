/*
 * Pairs a group id with a user id for leaving that group's socket room; both are set once in the
 * constructor, and only the group id has a getter.
 */
package io.eldadex.flowsdk.events;

/**
 * The chat is closing: the socket service leaves the group's room for this user.
 */
public class LeaveGroupEventBean {

    private String groupId;
    private String userId;

    public LeaveGroupEventBean(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }
}
