/*
 * Immutable carrier of one connection flag, fixed when the object is built.
 */
package io.eldadex.flowsdk.events;

public class SocketConnectedEventBean {

    private boolean isConnected;

    public SocketConnectedEventBean(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
