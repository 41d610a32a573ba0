/*
 * Mutable holder for a writing indicator: an int flag plus a name, a group id and a message
 * string, all set by the constructor and each readable or replaceable through its own getter and
 * setter.
 */
package io.eldadex.flowsdk.events;

public class IsWritingChatLabelEventBean {
    /**
     * Kept as an int rather than a boolean; this class sets no range on it and gives no value a
     * meaning.
     */
    private int isWriting;
    private String name;
    private String groupId;
    private String message;

    public IsWritingChatLabelEventBean(int isWriting, String name, String groupId, String message) {
        this.isWriting = isWriting;
        this.name = name;
        this.groupId = groupId;
        this.message = message;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getIsWriting() {
        return isWriting;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsWriting(int isWriting) {
        this.isWriting = isWriting;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }
}
