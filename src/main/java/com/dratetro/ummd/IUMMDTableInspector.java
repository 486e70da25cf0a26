package com.dratetro.ummd;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;

/**
 * Registration of listeners on the channels of a media table.
 */
public interface IUMMDTableInspector extends Remote
{
    EventRegistration addChannelListener(UMMDChannel in_channel, boolean in_bListenToCreateEvents,
        RemoteEventListener in_listener, MarshalledObject in_handback, long in_duration) throws RemoteException;
}
