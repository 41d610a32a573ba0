/*
 * Pairs a joined flag with a group id; the flag is fixed at construction, while the id can be
 * replaced later through setGroupId.
 */
package io.eldadex.flowsdk.events;

public class JoinGroupEventBean {

    private boolean hasJoined;
    private String groupId;

    public JoinGroupEventBean(boolean hasJoined, String groupId) {
        this.hasJoined = hasJoined;
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean hasJoined() {
        return hasJoined;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
