/*
 * Immutable carrier of one boolean fixed at construction; registerToIsWritingEventBean() only
 * returns that stored flag.
 */
package io.eldadex.flowsdk.events;

public class IsWritingEventBean {

    private boolean registerToIsWritingEvent;

    public IsWritingEventBean(boolean registerToIsWritingEvent) {
        this.registerToIsWritingEvent = registerToIsWritingEvent;
    }

    public boolean registerToIsWritingEventBean() {
        return registerToIsWritingEvent;
    }

}
