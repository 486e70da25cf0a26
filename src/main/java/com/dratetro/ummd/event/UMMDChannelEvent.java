package com.dratetro.ummd.event;

import com.dratetro.ummd.UMMDChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

/**
 * This class stores an event for a {@link UMMDTable} channel.
 */
public final class UMMDChannelEvent extends EventObject {
    static final long serialVersionUID = -1356603778947880154L;

    /**
     * Type codes for m_type; the constructor does not validate them.
     */
    public final static int DATASOURCE_ADDED = 0;
    public final static int DATASOURCE_REMOVED = 1;
    public final static int DATASOURCE_UPDATED = 2;
    public final static int CHANNEL_RESET = 3;

    protected int m_type;
    protected UMMDChannel m_channel;
    protected ArrayList m_datasources;
    protected ArrayList m_qualities;

    public UMMDChannelEvent(Object source, int type, UMMDChannel channel, List datasources, List qualities) {
        super(source);
        m_type = type;
        m_channel = channel;
        // Shallow copies, so later changes to the caller's lists are not seen; null stays null
        // rather than becoming empty.
        m_datasources = (null == datasources) ? null : new ArrayList(datasources);
        m_qualities = (null == qualities) ? null : new ArrayList(qualities);
    }

    /**
     * Retrieve the type of this event.
     *
     * @return {@link #DATASOURCE_ADDED}, {@link #DATASOURCE_REMOVED}, {@link #DATASOURCE_UPDATED} or {@link #CHANNEL_RESET}.
     */
    public int getType() {
        return m_type;
    }

    /**
     * Retrieve the associated channel.
     *
     * @return A {@link UMMDChannel} type.
     */
    public UMMDChannel getChannel() {
        return m_channel;
    }

    /**
     * Retrieve the number of associated {@link UMMDDataSource}s.
     * @return How many {@link UMMDDataSource}s are associated with this event.
     */
    public int getDataSourceCount() {
        // A null list counts as empty, so callers never need to check for null.
        return (null == m_datasources) ? 0 : m_datasources.size();
    }

    /**
     * Retrieve an iterator over the associated {@link UMMDDataSource}s.
     * @return An iterator instance over an associated array of {@link UMMDDataSource}s.
     */
    public Iterator getDataSources() {
        // A null list yields an empty iterator, matching getDataSourceCount() returning 0.
        return (null == m_datasources) ? Collections.emptyList().iterator() : m_datasources.iterator();
    }

    /**
     * Retrieve the number of associated qualities.
     * @return How many qualities are associated with this event.
     */
    public int getQualityCount() {
        return (null == m_qualities) ? 0 : m_qualities.size();
    }

    /**
     * Retrieve an iterator over the associated qualities.
     * @return An iterator instance over the associated qualities.
     */
    public Iterator getQualities() {
        return (null == m_qualities) ? Collections.emptyList().iterator() : m_qualities.iterator();
    }

    @Override
    public String toString() {
        // A type outside the four codes still prints its channel under UNKNOWN_EVENT_TYPE.
        switch(m_type) {
        case DATASOURCE_ADDED:
            return "DATASOURCE_ADDED: " + m_channel.toString();
        case DATASOURCE_REMOVED:
            return "DATASOURCE_REMOVED: " + m_channel.toString();
        case DATASOURCE_UPDATED:
            return "DATASOURCE_UPDATED: " + m_channel.toString();
        case CHANNEL_RESET:
            return "CHANNEL_RESET: " + m_channel.toString();
        }
        return "UNKNOWN_EVENT_TYPE: " + m_channel.toString();
    }
}
