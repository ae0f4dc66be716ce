// Stand-in for Easemob IM SDK's com.easemob.EMNotifierEvent: an IM event and its data (the message).
package com.easemob;

public class EMNotifierEvent {
	public enum Event { EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck }

	private Event event;
	private Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
