// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the event
// handed to an EMEventListener.
package com.easemob;

/**
 * One chat event: its kind and its data (an EMMessage, or a list of them for offline messages).
 */
public class EMNotifierEvent {

    /** The kinds of event the chat service raises. */
    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventNewCMDMessage,
        EventDeliveryAck,
        EventReadAck
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Object getData() {
        return mData;
    }
}
