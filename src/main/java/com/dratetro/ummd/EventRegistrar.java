/*
 * Tracks one RemoteEventListener's lease-based registrations on channels of a remote table, so
 * that each channel id is held at most once and can be cancelled singly, in a batch, or all
 * together. m_mapChannels maps a channel id to its UMMDChannelLease, and m_mapLeases holds the
 * same leases in a LeaseMap that is created lazily and used for bulk cancellation in clearAll.
 * Every lease returned by the table passes through rememberLease. Map changes happen under
 * synchronized(this), while remote registration and single or batch cancellation run outside the
 * lock, so another thread can register the same id in between; rememberLease then cancels the
 * surplus lease.
 */
package com.dratetro.ummd;

import com.sun.jini.landlord.LandlordLease;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseMap;
import net.jini.core.lease.LeaseMapException;
import net.jini.core.lease.UnknownLeaseException;

public class EventRegistrar 
{
    /**
     * m_table2 stays null unless the table also implements the version 2 interface;
     * addChannelsListener checks it before any batch call.
     */
    public EventRegistrar(final RemoteEventListener in_listener, final IUMMDTableInspector in_table)
    {
        m_listener   = in_listener;
        m_table      = in_table;
        m_mapChannels = new HashMap();

        if ( in_table instanceof IUMMDTableInspector2 )
        {
            m_table2 = (IUMMDTableInspector2) in_table;
        }
        else
        {
            m_table2 = null;
        }
    }

    /**
     * Cancels outstanding leases when the registrar is collected; clearAll swallows its
     * exceptions, so super.finalize is still reached.
     */
    public void finalize() throws Throwable
    {
        try { clearAll(); }
        finally                                  { super.finalize(); }
    }

    public void addChannelListener(UMMDChannel in_channel, boolean in_bListenToCreateEvents, final MarshalledObject in_handback, final long in_duration) throws RemoteException
    {
        // Null and all-channels arguments are logged and ignored, not thrown.
        if ( null == in_channel )
        {
            s_logger.warning("Received invalid parameter: in_channel is null, ignoring");
            return;
        }

        if ( true == in_channel.isAllChannels() )
        {
            s_logger.warning("Can't register to all channels, ignoring");
            return;
        }

        // is the id already known?
        synchronized (this) 
        {
            // This check and the remote call below are not atomic, because the lock is released in
            // between; a concurrent registration of the same id is caught later in rememberLease.
            if ( m_mapChannels.containsKey(in_channel.getId()) )
            {
                s_logger.fine("Channel already registered, ignoring");
                return;
            }
        }

        // The cast expects the table to hand back UMMDChannelLease instances; the lease's
        // m_channel id becomes the map key.
        UMMDChannelLease aLease = (UMMDChannelLease) m_table.addChannelListener(in_channel, in_bListenToCreateEvents, m_listener, in_handback, in_duration).getLease();
        assert in_channel.getId().equals( aLease.m_channel.getId() );
        rememberLease(in_duration, aLease);
        s_logger.fine("Add: We now know about " + m_mapChannels.size() + " registered channel(s)");
    }

    public void addChannelsListener(UMMDChannel[] in_channels, boolean in_bListenToCreateEvents, final MarshalledObject in_handback, final long in_duration) throws RemoteException
    {
        if ( null == in_channels )
        {
            s_logger.warning("Received invalid parameter: in_channels is null, ignoring");
            return;
        }

        // Is it supported by the UMMDTable in the server?
        if ( null == m_table2 )
        {
            s_logger.warning("Operation unsupported by the UMMDTable in the server");
            // Thrown before any filtering, so even an all-null array fails on a version 1 table.
            throw new UnsupportedOperationException("UMMDTable does not support the addChannelsListener operation.");
        }

        // Filtered entries are nulled in a copy, so the caller's array is untouched and positions
        // stay aligned with the registrations returned below.
        UMMDChannel[] arrayChannels = new UMMDChannel[in_channels.length];
        System.arraycopy(in_channels, 0, arrayChannels, 0, in_channels.length);

        int n_nullIds          = 0;
        int n_alreadyKnownIds  = 0;
        int n_remainingIds     = 0;
        final int n_allIds     = arrayChannels.length;

        // nuke null, all-ids and already known ids
        synchronized (this)
        {
            // Example: for [A, null, all-channels, B] with B already known, the copy becomes [A,
            // null, null, null] with one null, one known and one remaining; the all-channels entry
            // is counted in none of the three.
            for ( int i = 0; i < arrayChannels.length; i++ )
            {
                if ( null == arrayChannels[i] )                // null id?
                {
                    n_nullIds++;
                }
                else if ( true == arrayChannels[i].isAllChannels() )     // all-channels id? 
                {
                    s_logger.warning("BatchAdd: found all-channels id at index " + i + ", ignoring to avoid remote exception");
                    arrayChannels[i] = null;
                }
                else if ( m_mapChannels.containsKey( arrayChannels[i].getId()) )    // id already known?
                {
                    // already known ids are filtered out of the remote call but don't affect the local map
                    arrayChannels[i] = null;
                    n_alreadyKnownIds++;
                }
                else                                            // add
                {
                    n_remainingIds++;
                }
            }
        }
        
        if ( true == s_logger.isLoggable( Level.FINE ) )
        {
            s_logger.fine("Adding channel listeners for " + n_allIds + " channel(s) (" 
                    + n_nullIds + " are null, " + n_alreadyKnownIds + " are already registered)");
        }

        // If every entry was filtered out, no remote call is made at all.
        if ( n_remainingIds != 0 )
        {
            s_logger.fine("Preparing registration for " + n_remainingIds + " channel(s)");
            // Results are matched to channels by index; a null on either side is skipped.
            EventRegistration[] arrayRegs = m_table2.addChannelsListener(arrayChannels, in_bListenToCreateEvents, m_listener, in_handback, in_duration);
            assert ( arrayRegs.length == arrayChannels.length );
            for ( int i = 0; i < arrayRegs.length; i++ )
            {
                final EventRegistration aReg = arrayRegs[i];
                final UMMDChannel       aId  = arrayChannels[i];

                if ( null != aReg && null != aId )
                {
                    // as in the remove op, ok to cast, we know what we've got
                    UMMDChannelLease aLease = (UMMDChannelLease) aReg.getLease();  
                    assert aId.getId().equals( aLease.m_channel.getId() );
                    rememberLease(in_duration, aLease);
                }
            }

            s_logger.fine("BatchedAdd: We now know about " + m_mapChannels.size() + " registered channel(s)");
        }
    }

    /**
     * Returns true when the id is already mapped. In that case neither map changes and the new
     * lease is cancelled outside the lock. Otherwise the lease is stored in both maps with
     * in_duration.
     */
    protected boolean rememberLease(final long in_duration, final UMMDChannelLease in_leaseToRemember) throws RemoteException
    {
        boolean bWasAlreadyKnown = false;
        synchronized (this)
        {
            final UMMDID aChannelId = in_leaseToRemember.m_channel.getId();
            // create the lease map if necessary
            if ( null == m_mapLeases )
            {
                // Per the Jini Lease contract, createLeaseMap returns a map already holding this
                // lease, so the put below re-stores the same key.
                m_mapLeases  = in_leaseToRemember.createLeaseMap(in_duration);
            }

            bWasAlreadyKnown = m_mapChannels.containsKey(aChannelId);
            if ( !bWasAlreadyKnown )
            {
                m_mapLeases.put(in_leaseToRemember, new Long(in_duration));
                m_mapChannels.put(aChannelId, in_leaseToRemember);           
            }
        }

        if ( true == bWasAlreadyKnown )
        {
            try
            {
                // An UnknownLeaseException means the lease is already gone, which is the desired
                // outcome, so it is ignored.
                in_leaseToRemember.cancel();
            }
            catch ( UnknownLeaseException e1) {}
        }

        return bWasAlreadyKnown;
    }

    public void removeChannelListener(final UMMDID in_channelID) throws RemoteException
    {
        if ( null == in_channelID )
        {
            s_logger.warning("Received invalid parameter: in_channelID is null, ignoring");
            return;
        }

        if ( UMMDChannel.ALL_CHANNEL_ID == in_channelID )
        {
            s_logger.warning("Can't unregister from \"all-channels\", ignoring");
            return;
        }

        Lease aLease = null; 

        // Both maps forget the channel under the lock before the remote cancel, so a
        // RemoteException from cancel propagates after the local state is already cleared.
        synchronized (this)
        {
            if ( false == m_mapChannels.containsKey(in_channelID) )
            {
                 return;
            }

            aLease = (LandlordLease) m_mapChannels.get(in_channelID);

            // map might not exist even though it's remembered it should
            if ( null != m_mapLeases )
            {
                m_mapLeases.remove(aLease);
            }

            m_mapChannels.remove(in_channelID);
        }

        try 
            { 
            aLease.cancel(); 
        } 
        catch (UnknownLeaseException e) 
        {
        }

        s_logger.fine("Remove: We now know about " + m_mapChannels.size() + " registered channel(s)");
    }

    /**
     * Cancels every remembered lease and forgets all channels. Any exception is swallowed.
     */
    public void clearAll()
    {
        try
        {
            synchronized (this)
            {
                boolean bKnowClients = ( null != m_mapLeases && 0 != m_mapLeases.size() );
                boolean bKnownIds    = (  0 != m_mapChannels.size() );

                // Skips all remote work when nothing is held, which also avoids calls into a table
                // that may be shutting down.
                if ( !bKnowClients && !bKnownIds )
                {
                    // no need to waste time. Actually, can cause exceptions if the table is shutting down
                    s_logger.fine("clearAll called on empty registrar - no known registrations.");
                    return;
                }

                // Unlike the other methods, this one keeps the lock held during the remote
                // cancelAll.
                s_logger.info("Cancelling all channel registrations (" + m_mapChannels.size() + " registrations) ");

                if ( null != m_mapLeases )
                {
                    // the result of cancelAll is not checked: some leases might have been cancelled already.
                    try
                    {
                        // A LeaseMapException reports leases that could not be cancelled; both
                        // maps are cleared regardless.
                        m_mapLeases.cancelAll();
                    }
                    catch ( LeaseMapException e )
                    {
                    }
                    m_mapLeases.clear();
                }
                m_mapChannels.clear();
            }
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Cancels the registrations of the given channel ids.
     * Works in-place: all-channels and unknown ids are removed from the caller's list.
     * @param in_channelIDs input channelIDs
     */
    @SuppressWarnings("unchecked")
    public void cancelMultiple(final List in_channelIDs)
    {
        if ( null == in_channelIDs )
        {
            s_logger.warning("Received invalid parameter: in_channelIDs is null, ignoring");
            return;
        }

        int n_nullIds          = 0;
        int n_unknownIds       = 0;
        int n_cancelledIds     = 0;
        // Example: [A, null, X unknown, B] leaves the caller's list as [A, null, B], with one
        // null, one unknown and two leases cancelled.
        final int n_allIds     = in_channelIDs.size();
        LeaseMap aMap          = null;

        // skip null ids, drop all-ids and unknown ids
        synchronized (this)
        {
            for ( Iterator it = in_channelIDs.iterator(); it.hasNext(); /* */ )
            {
                UMMDID aChannelId = (UMMDID) it.next();

                if ( null == aChannelId )                // null id?
                {
                    n_nullIds++;
                }
                else if ( UMMDChannel.ALL_CHANNEL_ID == aChannelId )     // all-channels id? 
                {
                    s_logger.warning("BatchRemoveAdd: found all-channels id in container, ignoring to avoid remote exception");
                    it.remove();
                }
                else if ( !m_mapChannels.containsKey(aChannelId) )    // id unknown?
                {
                    // unknown are zapped from the caller's container, not from ours
                    n_unknownIds++;
                    it.remove();
                }
                else                                            // add to batch cancellation list
                {
                    // Known leases are gathered in a fresh LeaseMap, and both registrar maps stay
                    // unchanged until after the cancel. The Long.MAX_VALUE duration does not
                    // matter, because this map is used only for cancelAll and membership checks.
                    Lease aLease = (LandlordLease) m_mapChannels.get(aChannelId);
                    // create lease map lazily (if necessary)
                    if (null == aMap)
                    {
                        // createLeaseMap already contains aLease, so only later leases need an
                        // explicit put.
                        aMap = aLease.createLeaseMap(Long.MAX_VALUE);
                    }
                    else
                    {
                        aMap.put(aLease, new Long(Long.MAX_VALUE));
                    }                       
                    n_cancelledIds++;
                }
            }
        }
        
        if ( true == s_logger.isLoggable( Level.FINE ) )
        {
            s_logger.fine("Removing channel listeners for " + n_allIds + " channel(s) (" 
                    + n_nullIds + " are null, " + n_unknownIds + " are unknown)" + " Actually cancelling " 
                    + n_cancelledIds + " channel(s)");
        }

        if ( null != aMap )
        {
            try
            {
                // Runs outside the lock, and every exception is swallowed so the second pass
                // always runs.
                aMap.cancelAll();
            }
            catch (LeaseMapException e)
            {
            }
            catch (Exception e)
            {
            }

            // Second pass over the list, which now holds only null and known ids. An id that
            // another thread removed, or removed and registered anew, in the meantime is skipped.
            synchronized (this)
            {
                for ( Iterator it = in_channelIDs.iterator(); it.hasNext(); /* */ )
                {
                    UMMDID aChannelId = (UMMDID) it.next();
                    
                    if ( null == aChannelId )                // null id?
                    {
                    }
                    else if ( !m_mapChannels.containsKey(aChannelId) )    // id unknown?
                    {
                    }
                    else if ( !aMap.containsKey(m_mapChannels.get(aChannelId)) )    // registered anew since?
                    {
                    }
                    else                                            // unregister requested id
                    {
                        Lease aLease = (LandlordLease) m_mapChannels.get(aChannelId);
                        // possible only if we remembered it...
                        if ( null != m_mapLeases )
                        {
                            m_mapLeases.remove(aLease);
                        }
                        m_mapChannels.remove(aChannelId);
                    }
                }
            }

            s_logger.fine("BatchedRemove: We now know about " + m_mapChannels.size() + " registered channel(s)");
        }
    }

    /**
     * A null id yields false after a warning.
     */
    public boolean isChannelIdRegistered(final UMMDID in_channelID)
    {
        if ( null == in_channelID )
        {
            s_logger.warning("Received invalid parameter: in_channelID is null, returning false");
            return false;
        }

        synchronized (this)
        {
            return m_mapChannels.containsKey(in_channelID);
        }
    }

    /**
     * The first count is m_mapChannels' size; the second is m_mapLeases' size, or 0 if no lease
     * has been remembered yet.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( m_mapChannels.size() + "  channels to register/" ); 
        if ( null == m_mapLeases )
        {
            buf.append("0");
        }
        else
        {
            buf.append( m_mapLeases.size() );
        }
        buf.append(" registered channels.");
        return buf.toString();
    }

    // unfortunately, we cannot multiplex over a single lease map.
    // for subsequent additions/deletions, we'd get an exception.
    // hence the map of leases in second position, keyed on the corresponding channel id
    // (we need this map in order to form the actual arg for the multiple cancellation op)
    private LeaseMap m_mapLeases               = null;
    /**
     * Version 1 view of the table, used for single registrations.
     */
    private final IUMMDTableInspector m_table;
    private final IUMMDTableInspector2 m_table2; // same, but in version 2 of that interface
    private final RemoteEventListener m_listener;
    /**
     * Keys are UMMDID channel ids and values are their UMMDChannelLease; it is updated only inside
     * synchronized(this) and holds one entry per remembered lease.
     */
    private final HashMap m_mapChannels;

    private static final Logger s_logger = Logger.getLogger("com.dratetro.ummd.EventRegistrar");
}
