// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.configuration;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;

/** A service that hands out the configuration factory of a product and takes back its edits. */
public interface IConfigurationService extends Remote {
    IConfigurationFactory getConfigurationFactory(String productName) throws RemoteException, ConfigurationServiceException;

    void updateConfigurationObject(MarshalledObject factory) throws IOException, ConfigurationServiceException;
}
