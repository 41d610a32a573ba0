/*
 * Immutable carrier of a single listening flag, set once in the constructor.
 */
package io.eldadex.flowsdk.events;

public class ReadAtEventBean {
    private boolean isListening;

    public ReadAtEventBean(boolean isListening) {
        this.isListening = isListening;
    }

    public boolean isListening() {
        return isListening;
    }
}
