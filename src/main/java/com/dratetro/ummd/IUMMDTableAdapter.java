package com.dratetro.ummd;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A media table adapter reached remotely. init ties it to the table it serves, and term ends that.
 * The methods after getQualityDescriptor complete the init sequence.
 */
public interface IUMMDTableAdapter extends Remote
{
    void init(final IUMMDTable in_table, int in_flags) throws RemoteException;
    void term() throws RemoteException;

    String getName() throws RemoteException;
    String getDescription() throws RemoteException;
    String getVersion() throws RemoteException;

    int getRuntimeId() throws RemoteException;

    //
    // base status class, 
    // String name/error, 
    // static
    // boiler-plate: toString override
    public static class AdapterStatus implements Serializable
    {
        /**
         * Returns m_message unchanged, so toString gives null when no message was set.
         */
        public String toString()
        {
            return m_message;
        }

        /**
         * Both fields are public and go with the status when it is serialized.
         */
        public String m_message;
        public Exception m_exeption;

        private static final long serialVersionUID = -6627889490436243310L;
    }

    AdapterStatus getStatus(int in_flags) throws RemoteException;

    // Capability 
    boolean supportsMediaType(final int in_mediaType) throws RemoteException;

    // Media type specific interfaces
    IUMMDQualityDescriptor getQualityDescriptor(final UMMDQID in_qid) throws RemoteException, UMMDException;

    //
    // the following methods are needed to complete the init sequence.

    // get the storage descriptors this adapter is owning/polling  (available locally)
    UMMDStorageDescriptor[] getStorageDescriptors() throws RemoteException;

    // either registers client interest or scans (if client is also server)
    void register(final UMMDChannel in_channelRoot) throws RemoteException;

    // remove principals this adapter either explicitly registered or scanned
    boolean revoke(final UMMDChannel in_channelRoot) throws RemoteException;
    
    //
    // flush/suspend storage polling
    void setStorageScanning(boolean in_bFlush) throws RemoteException;
}// eo interface
