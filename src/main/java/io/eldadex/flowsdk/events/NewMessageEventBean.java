/*
 * Wraps one incoming Message as an event object, holding the reference passed to its constructor.
 */
package io.eldadex.flowsdk.events;

import io.eldadex.flowsdk.models.entities.Message;

/**
 * A message came in through the socket and is being stored; the chat reloads its messages.
 */
public class NewMessageEventBean {

    private Message message;

    public NewMessageEventBean(Message message) {
        this.message = message;
    }
}
