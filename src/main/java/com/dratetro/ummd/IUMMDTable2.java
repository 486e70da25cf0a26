package com.dratetro.ummd;

import java.rmi.RemoteException;

/**
 * Version 2 of the UMMDTable public API.
 */
public interface IUMMDTable2 extends IUMMDTable
{    
    /**
     * Removes all the datasources of the given adapter.
     * @param in_nAdapterRuntimeId runtime id of the adapter
     */
    void removeDataSources(int in_nAdapterRuntimeId) 
        throws RemoteException;
}
