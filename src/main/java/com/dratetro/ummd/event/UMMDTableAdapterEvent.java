package com.dratetro.ummd.event;

import com.dratetro.ummd.IUMMDTableAdapter;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.EventObject;

/**
 * This class stores an event for a table adapter.
 */
public final class UMMDTableAdapterEvent extends EventObject implements Serializable {
	static final long serialVersionUID = -4349138711980251719L;

	/**
	 * Type codes for m_type; the constructor accepts any int.
	 */
	public final static int ADAPTER_ADDED = 0;
	public final static int ADAPTER_REMOVED = 1;
	public final static int ADAPTER_UPDATED = 2;
	public final static int ADAPTER_MOVED = 3;
	public final static int ADAPTER_LIST_UPDATED = 4;
	public final static int ADAPTER_STATUS_UPDATED = 5;

	protected int m_type;
	/**
	 * Both indexes are stored unchecked; their meaning per type is up to the sender.
	 */
	protected int m_index;
	protected int m_oldIndex;
	/**
	 * Adapter calls in toString() may be remote and can throw RemoteException.
	 */
	protected IUMMDTableAdapter m_adapter;


	/**
	 * Create a UMMDTableAdapterEvent.
	 *
	 * @param source The originating object.
	 * @param type
	 *         {@link #ADAPTER_ADDED}, {@link #ADAPTER_REMOVED}, {@link #ADAPTER_UPDATED}, {@link #ADAPTER_MOVED}, {@link #ADAPTER_LIST_UPDATED} or {@link #ADAPTER_STATUS_UPDATED}.
	 * @param index
	 *         The current index of the IUMMDTableAdapter.
	 * @param previous
	 *         The previous index of the IUMMDTableAdapter.
	 * @param adapter The IUMMDTableAdapter instance related to this event.
	 */
	public UMMDTableAdapterEvent(Object source, int type, int index, int previous, IUMMDTableAdapter adapter) {
		super(source);
		m_type = type;
		m_index = index;
		m_oldIndex = previous;
		m_adapter = adapter;
	}

	/** @return Type of event, already passed in the constructor */
	public int getType() {
		return m_type;
	}

	/**
	 * Retrieve the index associated with this event.
	 *
	 * @return index of the IUMMDTableAdapter.
	 */
	public int getIndex() {
		return m_index;
	}

	/**
	 * Retrieve the previous index associated with this event.
	 * 
	 * @return Previous index of the {@link IUMMDTableAdapter}.
	 */
	public int getOldIndex() {
		return m_oldIndex;
	}

	/**
	 * Retrieve the associated {@link IUMMDTableAdapter}.
	 *
	 * @return The {@link IUMMDTableAdapter} instance related to this event.
	 */
	public IUMMDTableAdapter getAdapter() {
		return m_adapter;
	}

	@Override
	public String toString() {
		// Prints type, both indexes and adapter details, for example
		// "UMMDTableAdapterEvent::ADAPTER_ADDED, Index:2, OldIndex:1, Adapter:...".
		StringBuilder buffer = new StringBuilder("UMMDTableAdapterEvent::");
		switch(m_type) {
		case ADAPTER_ADDED:
			buffer.append("ADAPTER_ADDED");
			break;
		case ADAPTER_REMOVED:
			buffer.append("ADAPTER_REMOVED");
			break;
		case ADAPTER_UPDATED:
			buffer.append("ADAPTER_UPDATED");
			break;
		case ADAPTER_MOVED:
			buffer.append("ADAPTER_MOVED");
			break;
		case ADAPTER_LIST_UPDATED:
			buffer.append("ADAPTER_LIST_UPDATED");
			break;
		case ADAPTER_STATUS_UPDATED:
			buffer.append("ADAPTER_STATUS_UPDATED");
			break;
		default:
			buffer.append("UNKNOWN_EVENT_TYPE");
			break;
		}

		buffer.append(", Index:" + m_index);
		buffer.append(", OldIndex:" + m_oldIndex);
		try {
			// The whole string is built before append, so if getDescription or getName throws,
			// none of it is added. If only getRuntimeId throws, the description stays and the
			// fallback text follows it.
			buffer.append(", Adapter:" + m_adapter.getDescription() + "::" + m_adapter.getName());
			buffer.append(", rtid=" + m_adapter.getRuntimeId());
		} catch(RemoteException re) {
			// A remote failure is caught so toString() still returns.
			buffer.append(", Adapter: (remote adapter info not available)");
		}
		return buffer.toString();
	}
}
