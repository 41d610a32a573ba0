package io.eldadex.flowsdk.events;

/**
 * Used to handle foreground and background states of the app
 */
public class BackgroundEventBean {

    /**
     * Fixed at construction; there is no setter, so a new bean is needed for each state change.
     */
    private boolean isForeground;

    public BackgroundEventBean(boolean isForeground) {
        this.isForeground = isForeground;
    }

    public boolean isForeground() {
        return isForeground;
    }
}
