package com.dratetro.ummd;

import java.rmi.RemoteException;

/**
 * Version 2 of the public API for UMMD.
 */
public interface IUMMDServer2 extends IUMMDServer 
{
    /**
     * This API returns true if the underlying process is responsible for 
     * providing local media indexing services on the machine on which it is running. 
     * Be aware that this is somewhat different from the capability implicitly
     * retained by primary UMMDSes running in dedicated servers mode, which 
     * provide services to reader/writers remoting to them, but not
     * to themselves (per se).
     */
    boolean isWorkstationMediaIndexer() throws RemoteException;
}
