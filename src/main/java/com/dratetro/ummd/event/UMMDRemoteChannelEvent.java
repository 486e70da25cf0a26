package com.dratetro.ummd.event;

import java.rmi.MarshalledObject;

/**
 * This class stores remote {@link UMMDChannelEvent}s for delivery to an {@link UMMDChannelListener}.
 */
public class UMMDRemoteChannelEvent
extends UMMDRemoteEvent {
	static final long serialVersionUID = -643618113837227778L;

	/**
	 * Create a remote event.
	 * @param source        The originating object.
	 * @param eventID       The table channel event id used by net.jini.core.event.RemoteEvent.
	 * @param seqNum        The event sequence number.
	 * @param handback      The handback object passed to net.jini.core.event.RemoteEvent.
	 */
	public UMMDRemoteChannelEvent(Object source, long eventID, long seqNum, MarshalledObject handback) {
		// The super call must come first, so the check follows it. Only the low 32 bits must equal
		// CHANNEL_EVENT_ID; the upper bits are free, e.g. 0x500000001 is accepted and 0x2 is
		// rejected.
		super(source, eventID|CHANNEL_EVENT_ID, seqNum, handback);
		// check mask to make sure the ID is valid and for channel event
		if(CHANNEL_EVENT_ID != (eventID&0xffffffffL)) {
			throw new IllegalArgumentException("Not a table channel event ID");
		}
	}

	/**
	 * Add a UMMDChannelEvent to this remote events event list.
	 * @param event A UMMDChannelEvent that will get delivered to a UMMDChannelListener.
	 */
	@Override
	public void addEvent(Object event) {
		// Restricts the list to UMMDChannelEvent, which notify logging and listeners rely on.
		if(!(event instanceof UMMDChannelEvent)) {
			throw new IllegalArgumentException("Not a UMMDChannelEvent");
		}
		m_events.add(event);
	}
}
