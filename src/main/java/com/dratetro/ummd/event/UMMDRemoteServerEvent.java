package com.dratetro.ummd.event;

import java.rmi.MarshalledObject;

/**
 * This class stores a remote {@link UMMDServerEvent} for delivery to an {@link UMMDServerListener}.
 */
public class UMMDRemoteServerEvent
extends UMMDRemoteEvent {
	static final long serialVersionUID = 7726440716575127796L;

	/**
	 * Create a remote event.
	 * @param source        The originating object.
	 * @param eventID       The server event id used by net.jini.core.event.RemoteEvent.
	 * @param seqNum        The event sequence number.
	 * @param handback      The handback object passed to net.jini.core.event.RemoteEvent.
	 */
	public UMMDRemoteServerEvent(Object source, long eventID, long seqNum, MarshalledObject handback) {
		// Only the low 32 bits must equal SERVER_EVENT_ID, e.g. 0x100000003 is accepted and 0x1 is
		// rejected. The super call must come first, so the check follows it.
		super(source, eventID|SERVER_EVENT_ID, seqNum, handback);
		if(SERVER_EVENT_ID != (eventID&0xffffffffL)) {
			throw new IllegalArgumentException("Not a server event ID");
		}
	}

	/**
	 * Add a UMMDServerEvent to this remote events event list.
	 * @param event A UMMDServerEvent that will get delivered to a UMMDServerListener.
	 */
	@Override
	public void addEvent(Object event) {
		// Only UMMDServerEvent instances are added through this method.
		if(!(event instanceof UMMDServerEvent)) {
			throw new IllegalArgumentException("Not a UMMDServerEvent");
		}
		m_events.add(event);
	}
}
