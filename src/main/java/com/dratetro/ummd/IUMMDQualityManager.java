/*
 * Remote store of quality descriptors keyed by UMMDQID: storing returns the key, lookup uses it,
 * and merge folds in another manager.
 */
package com.dratetro.ummd;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.DigestException;

public interface IUMMDQualityManager extends Remote 
{
    public UMMDQID                 storeQualityDescriptor(IUMMDQualityDescriptor in_descriptor) 
        throws IOException, DigestException, RemoteException;
    public void                    merge(IUMMDQualityManager in_otherManager)
        throws IllegalArgumentException, RemoteException;
    public IUMMDQualityDescriptor  getQualityDescriptor(UMMDQID in_uqid)
        throws RemoteException;  
}
