/*
 * Remote server interface covering name and description, access to tables by a string key, group
 * membership and weight, periodic-save settings, the primary-indexer role and health reporting.
 * The name is also the base of the UMMD_NATION_PREFIX constant.
 */
package com.dratetro.ummd;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IUMMDServer extends Remote
{
    public abstract void commit(int in_nFaultyId, Object in_faultyObject) throws RemoteException;

    public abstract String getName() throws RemoteException;
    public abstract String getDescription() throws RemoteException;

    public abstract IUMMDTable getUMMDTable(String in_rpn) throws RemoteException;

    // group/aliasing
    public abstract void setGroup(String in_groupName) throws RemoteException;
    public abstract String getGroupName() throws RemoteException;
    public abstract void setWeight(int in_weight) throws RemoteException;
    public abstract int getWeight() throws RemoteException;

    // periodic saving
    public abstract void enablePeriodicSaving(long in_lSavePeriodInMS, int in_nSaveCount) throws RemoteException;
    public abstract long getSavePeriod()  throws RemoteException;
    public abstract int  getSaveCount()   throws RemoteException;

    public abstract boolean isPrimaryIndexer() throws RemoteException;
    
    /** 
    * Returns the health of the server
    */
    public abstract boolean isHealthy() throws RemoteException;   
    
    /** 
    * Returns the health messages of the server
    */
    public abstract String  getHealthMessage() throws RemoteException;
}
