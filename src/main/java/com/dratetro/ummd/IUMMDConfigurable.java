package com.dratetro.ummd;

import com.dratetro.workgroup.configuration.IConfigurationFactory;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote object whose configuration can be edited through a configuration factory.
 */
public interface IUMMDConfigurable extends Remote
{
    IConfigurationFactory getConfigurationFactory() throws RemoteException;
}
