/*
 * Mutable pair of a group id and a message id, both kept as long values; the constructor sets
 * both, and each has its own getter and setter.
 */
package io.eldadex.flowsdk.events;

public class ReadInAtEventBean {
    private long groupId;
    private long messageId;

    public ReadInAtEventBean(long groupId, long messageId) {
        this.groupId = groupId;
        this.messageId = messageId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
