package com.dratetro.ummd.event;

import java.util.EventObject;

/**
 * This class stores an event for an {@link UMMDServer}.
 */
public class UMMDServerEvent extends EventObject {
    static final long serialVersionUID = -761961521597226618L;
    
    /**
     * Type codes for m_type; the constructor does not check them.
     */
    public final static int SERVER_TABLE_ADDED = 0;
    public final static int SERVER_TABLE_REMOVED = 1;

    /**
     * Create a server event.
     * 
     * @param source
     *            The originating object.
     * @param type
     *            {@link #SERVER_TABLE_ADDED} or {@link #SERVER_TABLE_REMOVED}.
     * @param name
     *            The table name.
     * 
     */
    public UMMDServerEvent(Object source, int type, String name) {
        // Stores type and name as given; a null name is returned unchanged by getTableName().
        super(source);

        m_type = type;
        m_name = name;
    }

    /** @return Type of event, already passed in the constructor */
    public int getType() {
        return m_type;
    }

    /**
     * Retrieve the table name associated with this event.
     * 
     * @return Table name involved in the event.
     */
    public String getTableName() {
        return m_name;
    }

    protected int m_type;
    protected String m_name;
}
