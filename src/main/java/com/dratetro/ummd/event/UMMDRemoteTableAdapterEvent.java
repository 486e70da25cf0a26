package com.dratetro.ummd.event;

import java.rmi.MarshalledObject;

/**
 * This class stores a remote {@link UMMDTableAdapterEvent} for delivery to an {@link UMMDTableAdapterListener}.
 */
public class UMMDRemoteTableAdapterEvent
extends UMMDRemoteEvent {
	static final long serialVersionUID = 4531921899074914007L;

	// used internally and not serialized by default serialization mechanisms
	public transient boolean m_hasAtLeastOneAdapterStatusUpdatedEvent;

	/**
	 * Create a remote event.
	 * @param source        The originating object.
	 * @param eventID       The table adapter event id used by net.jini.core.event.RemoteEvent.
	 * @param seqNum        The event sequence number.
	 * @param handback      The handback object passed to net.jini.core.event.RemoteEvent.
	 */
	public UMMDRemoteTableAdapterEvent(Object source, long eventID, long seqNum, MarshalledObject handback) {
		// Only the low 32 bits must equal TABLE_ADAPTER_EVENT_ID, e.g. 0x700000002 is accepted and
		// 0x3 is rejected. The check follows the super call because that call must come first.
		super(source, eventID|TABLE_ADAPTER_EVENT_ID, seqNum, handback);
		// check mask to make sure the ID is valid for table adapter events
		if(TABLE_ADAPTER_EVENT_ID != (eventID&0xffffffffL)) {
			throw new IllegalArgumentException("Not a table adapter event ID");
		}
	}

	/**
	 * Add a UMMDTableAdapterEvent to this remote events event list.
	 * @param event A UMMDTableAdapterEvent that will get delivered to a UMMDTableAdapterListener.
	 */
	@Override
	public void addEvent(Object event) {
		if(!(event instanceof UMMDTableAdapterEvent)) {
			throw new IllegalArgumentException("Not a UMMDTableAdapterEvent");
		}
		// Lets callers test for a status update without scanning m_events.
		if(UMMDTableAdapterEvent.ADAPTER_STATUS_UPDATED == ((UMMDTableAdapterEvent)event).getType()) {
			m_hasAtLeastOneAdapterStatusUpdatedEvent = true;
		}
		m_events.add(event);
	}

	/**
	 * Merged events go through addEvent, so a merged status update sets the flag too.
	 */
	@Override
	public void merge(UMMDRemoteEvent e) {
		for(int i=0, n=e.m_events.size(); i<n; i++) {
			addEvent(e.m_events.get(i));
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("UMMDRemoteTableAdapterEvent (length= " + m_events.size() + "). ");
		for(int i=0; i<m_events.size(); i++) {
			// The cast assumes every element is a UMMDTableAdapterEvent, which addEvent enforces.
			UMMDTableAdapterEvent e = (UMMDTableAdapterEvent)m_events.get(i);
			buffer.append("Event " + i + ": " + "type=" + e.getType() + ", " + "oldIndex=" + e.getOldIndex() + ", " + "index=" + e.getIndex());
		}
		return buffer.toString();
	}
}
