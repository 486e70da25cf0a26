package com.dratetro.ummd;

import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.workgroup.configuration.IConfigurationFactory;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.config.ConfigurationException;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;

/**
 * Remote management of the adapter list (create, remove, reorder) plus adapter listeners and event
 * dispatch. List changes throw AdapterChangesDeniedException while a primary election is in
 * progress.
 */
public interface IUMMDTableAdapterManager extends Remote 
{
   /**
    * Returns the new adapter's id. The configuration arrives marshalled, so unmarshalling can fail
    * with IOException or ClassNotFoundException, and building the adapter can fail with
    * IllegalAccessException or InstantiationException.
    */
   public int createAdapter(int in_adapterType, 
                                         MarshalledObject in_configuration)
       throws IOException, ClassNotFoundException, RemoteException, 
       			AdapterChangesDeniedException, IllegalAccessException, 
       			InstantiationException;

   public void removeAdapter(int in_adapterId) throws RemoteException, AdapterChangesDeniedException;

   public IUMMDTableAdapter getAdapter(int in_adapterId) throws RemoteException;
   public IUMMDTableAdapter[] getAdapters() throws RemoteException;

   /**
    * Change the order in which the different adapters are processed.
    * 
    * @param in_sourceIndex is the original index to move
    * @param in_destIndex is the target index to move the adapter in
    * @return the real index in which the adapter has been moved
    */
   public int moveAdapter(int in_sourceIndex, int in_destIndex) throws RemoteException, AdapterChangesDeniedException;
   
   public void clearChannelOfAdapter(UMMDChannel in_channel,
            int in_nAdapterRuntimeId)
           throws RemoteException;
  
   public void fireTableAdapterUpdated(IUMMDTableAdapter in_adapter, boolean in_bAdapterRegistered) throws RemoteException;
   
   /**
    * The registration is leased for the requested in_leaseDuration. The hand-back object is
    * returned with each event.
    */
   public EventRegistration addTableAdapterListener(RemoteEventListener in_listener,
                                                    MarshalledObject in_handBack,
                                                    long in_leaseDuration)
       throws RemoteException;

   /**
    * Process an event received by an adapter
    * @param in_nAdapterRuntimeId is the internal adapter id
    * @param in_channelEvent is the event to process
    */
   public void processChannelEvent(int in_nAdapterRuntimeId, UMMDChannelEvent in_channelEvent) throws RemoteException;
   
   /**
    * Get factories implemented by this server
    * @return an array of factories
    */
   public IConfigurationFactory[] getAdapterFactories() throws RemoteException, ConfigurationException;
}
