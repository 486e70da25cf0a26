package com.dratetro.ummd;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IUMMDTable extends Remote
{
    //-----------------------------------------------
    /// Init times flags
    //-----------------------------------------------

    int     TABLE_CLIENT_MODE        = 0x0001;
    /**
     * Init flags for init(). Each is a distinct bit so they can be combined, e.g.
     * TABLE_CLIENT_MODE | TABLE_KEEP_DATASOURCES = 0x0005.
     */
    int     TABLE_KEEP_DATASOURCES   = 0x0004;
    
    /** 
     * Turns off cloning in the proxy enumerator. Used only for testing, to trip
     * some "invalid enumeration range" situations.
     */ 
    int     TABLE_ENUMERATOR_NOCLONE = 0x0008;

    //-----------------------------------------------
    /// Control and such
    //-----------------------------------------------

    public void init(int in_nInitFlags)
                     throws RemoteException;
    
    public void term() throws RemoteException;

    //-----------------------------------------------
    /// Channel Table Methods
    //-----------------------------------------------

    public void addDataSource(int in_nAdapterRuntimeId, 
                                     UMMDChannel in_channel, 
                                     UMMDDataSource in_dsAdd, 
                                     final IUMMDQualityDescriptor in_pqd
                                     ) throws RemoteException;

    // the data source might be unknown to the client, just remove all then
    public void removeDataSource(int in_nAdapterRuntimeId, final int in_nTypeUuidId, final String in_szStringId, final long in_nLongId)
        throws RemoteException;

    public IEnumUMMDChannel getChannels(int in_nUmmdChannelFlags) throws RemoteException;

    //-----------------------------------------------
    /// Storage 
    //-----------------------------------------------
  
     public UMMDStorageDescriptor[] getStorageDescriptors() throws RemoteException;

     public UMMDStorageDescriptor[] getLocalStorageDescriptors() throws RemoteException;

     public void setStorageScanning(boolean in_bScanning) throws RemoteException;
}
