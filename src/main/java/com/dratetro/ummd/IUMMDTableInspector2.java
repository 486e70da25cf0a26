package com.dratetro.ummd;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;

/**
 * Version 2 of the table inspector: registers a listener on several channels in one call. The
 * result lines up with the given array, with null for each null slot.
 */
public interface IUMMDTableInspector2 extends IUMMDTableInspector
{
    EventRegistration[] addChannelsListener(UMMDChannel[] in_channels, boolean in_bListenToCreateEvents,
        RemoteEventListener in_listener, MarshalledObject in_handback, long in_duration) throws RemoteException;
}
