// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.IUMMDQualityDescriptor;
import com.dratetro.ummd.IUMMDTable;
import com.dratetro.ummd.IUMMDTableAdapter;
import com.dratetro.ummd.UMMDChannel;
import com.dratetro.ummd.UMMDQID;
import com.dratetro.ummd.UMMDStorageDescriptor;

import java.io.Serializable;

/**
 * An adapter of the stand-in table, handed to clients by value: its identity and storage. It
 * scans nothing, so the members that drive scanning are not supported.
 */
class StandInAdapter implements IUMMDTableAdapter, Serializable {
    private final int m_runtimeId;
    private final String m_name;
    private final String m_description;
    private final UMMDStorageDescriptor[] m_storage;

    StandInAdapter(int runtimeId, String name, String description, UMMDStorageDescriptor[] storage) {
        m_runtimeId = runtimeId;
        m_name = name;
        m_description = description;
        m_storage = storage;
    }

    public int getRuntimeId() {
        return m_runtimeId;
    }

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }

    public String getVersion() {
        return MediaIndexerStandIn.VERSION;
    }

    public UMMDStorageDescriptor[] getStorageDescriptors() {
        return m_storage.clone();
    }

    public boolean supportsMediaType(int mediaType) {
        for (UMMDStorageDescriptor sd : m_storage)
            if (0 != (sd.getMediaTypes() & mediaType))
                return true;
        return false;
    }

    public String toString() {
        return m_name + " (" + m_description + ")";
    }

    public void init(IUMMDTable table, int flags) {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    public void term() {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    public AdapterStatus getStatus(int flags) {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    public IUMMDQualityDescriptor getQualityDescriptor(UMMDQID qid) {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    public void register(UMMDChannel root) {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    public boolean revoke(UMMDChannel root) {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    public void setStorageScanning(boolean flush) {
        throw new UnsupportedOperationException("The stand-in adapter does not scan");
    }

    private static final long serialVersionUID = 1L;
}
