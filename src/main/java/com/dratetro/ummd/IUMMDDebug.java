package com.dratetro.ummd;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote command interface of the indexer server. The command codes are Constants.CMD_*.
 */
public interface IUMMDDebug extends Remote
{
    Object invoke(int in_command, Object[] in_args) throws RemoteException;
}
