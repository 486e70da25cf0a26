package com.dratetro.ummd;

import java.io.File;
import java.rmi.RemoteException;

/**
 * Version 2 of the public API for fileSystem media table adapter. Simply
 * adds a <code>getMonitorRoot()</code> method.
 */
public interface IUMMDFileSystemTableAdapter2 extends IUMMDFileSystemTableAdapter
{
    /**
     * Retrieve the "actual base root"--in a "given root plus exclusion list"
     * scenario.  This base root is used to interrogate the file system when
     * scanning; subdirectories are given as exclusions.
     */
    public File getMonitorRoot() throws RemoteException;
}
