/*
 * Remote configuration of a file-system media table adapter: root directory, recording file type
 * uuid and throttling, plus a pending-files count that can be cumulative. Every setter may refuse
 * with AdapterChangesDeniedException.
 */
package com.dratetro.ummd;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.id.Uuid;

public interface IUMMDFileSystemTableAdapter extends Remote 
{
    void setRoot(File root) throws RemoteException,
                                   AdapterChangesDeniedException;
    File getRoot() throws RemoteException;

    void setRecordingFileType(Uuid recordingTypeUuid) throws RemoteException,
                                                             AdapterChangesDeniedException;
    Uuid getRecordingFileType() throws RemoteException;

    boolean getUseThrottle() throws RemoteException;
    void setUseThrottle(boolean in_bUseThrottle) throws RemoteException,
                                            AdapterChangesDeniedException;

    int getPendingFilesCount(boolean in_cumulative) throws RemoteException;
}
