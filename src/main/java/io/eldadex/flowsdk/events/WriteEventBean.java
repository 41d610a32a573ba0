/*
 * Mutable holder of an int writing flag, a sender name and a group id, shaped like
 * IsWritingChatLabelEventBean but without the message text.
 */
package io.eldadex.flowsdk.events;

public class WriteEventBean {
    private int isWriting;
    private String name;
    private String groupId;

    public WriteEventBean(int isWriting, String name, String groupId) {

        this.isWriting = isWriting;
        this.name = name;
        this.groupId = groupId;
    }

    public String getGroupId() {

        return groupId;
    }

    public String getName() {

        return name;
    }

    /**
     * Returns the stored int, not a boolean, even though the name reads like a boolean getter.
     */
    public int isWriting() {

        return isWriting;
    }

    public void setGroupId(String groupId) {

        this.groupId = groupId;
    }

    public void setIsWriting(int isWriting) {

        this.isWriting = isWriting;
    }

    public void setName(String name) {

        this.name = name;
    }
}
