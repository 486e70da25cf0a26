package com.dratetro.ummd.event;

import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.List;

import net.jini.core.event.RemoteEvent;

/**
 * This is the base class for all remote UMMD events. This base class stores a List for the events being delivered.
 * See addEvent() to add UMMD events to the internal List.
 */
public abstract class UMMDRemoteEvent
extends RemoteEvent {
	static final long serialVersionUID = -4584596322326563903L;

	/**
	 * Kind codes held in the low 32 bits of a RemoteEvent ID; each subclass constructor rejects
	 * IDs whose low 32 bits differ from its code.
	 */
	public static final long CHANNEL_EVENT_ID = 0x1L;
	public static final long TABLE_ADAPTER_EVENT_ID = 0x2L;
	public static final long SERVER_EVENT_ID = 0x3L;
	public static final long MEDIA_EVENT_ID = 0x4L;

	// store UMMD specific events with the RemoteEvent
	protected List m_events;

	/**
	 * Create a remote event.
	 * @param source        The originating object.
	 * @param eventID       The table event id used by net.jini.core.event.RemoteEvent.
	 * @param seqNum        The event sequence number.
	 * @param handback      The handback object passed to net.jini.core.event.RemoteEvent.
	 */
	public UMMDRemoteEvent(Object source, long eventID, long seqNum, MarshalledObject handback) {
		super(source, eventID, seqNum, handback);
		// Starts empty; subclasses fill it only through addEvent or merge.
		m_events = new ArrayList();
	}

	public void merge(UMMDRemoteEvent e) {
		// Appends e's events in order without passing them through addEvent, so no type check
		// runs; e is left unchanged.
		m_events.addAll(e.m_events);
	}

	public List getEvents() {
		// Returns the live list, not a copy.
		return m_events;
	}

	public abstract void addEvent(Object event);

}
