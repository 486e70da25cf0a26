package com.dratetro.ummd;

import com.dratetro.ummd.event.UMMDRemoteEvent;
import com.dratetro.workgroup.remoting.ExporterFactory;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;
import net.jini.export.Exporter;

/**
 * Client-side listener that collects channel events from a remote table and hands them to a
 * polling caller through getNotifications. It exports itself when constructed and serializes as
 * its exported proxy.
 */
public class ProxyChannelListener implements RemoteEventListener, Serializable
{    
    /**
     * These field initializers export the object before the constructor body runs, so an export
     * failure surfaces from the constructor.
     */
    private transient Exporter m_exporter = new ExporterFactory().makeExporter(0L);
    private transient Remote m_proxy = m_exporter.export(this);

    //----------------------------
    // Lifecycle
    //----------------------------
    
    public ProxyChannelListener() throws ExportException, Exception
    {
    }

    @SuppressWarnings("deprecation")
	public void finalize() throws Throwable
    {
        try
        {           
            if ( null != m_exporter )
            {
                // Forced unexport, so calls still in progress are not waited for.
                m_exporter.unexport(true);
            }
            m_exporter    = null;
            m_proxy       = null;
        }
        finally
        {
            super.finalize();
        }
    }
    
    /**
     * Drops pending events and wakes one waiter in getNotifications, which then returns null.
     */
    public void terminate()
    {
        synchronized (this) 
        {
            m_Event = null;
            notify();
        }
    }

    //
    // we're returning our remote proxy when this object is serialized. 
    // (proxy itself gets serialized. risky business!)

    private Object writeReplace() throws ObjectStreamException
    {
        // Remote peers receive the exported proxy, not a copy. Once finalize has cleared the
        // proxy, the object itself is serialized.
        return ( null == m_proxy ? this : m_proxy );
    }

    //----------------------------
    // notify/accept remote event
    //----------------------------
    
    public synchronized void notify(RemoteEvent  in_remoteEvent) 
        throws UnknownEventException, RemoteException 
    {
        try
        {
            // Events that arrive while earlier ones are unread are merged into the pending event,
            // so one getNotifications call returns them together.
            if(m_Event == null || m_Event.getEvents().size() == 0 )
            {
                m_Event = (UMMDRemoteEvent) in_remoteEvent;
            }
            else
                m_Event.merge((UMMDRemoteEvent)in_remoteEvent);

           notifyAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Waits up to timeout ms when nothing is pending. It then returns the pending event (null on
     * timeout or after terminate) and clears it. A timeout of 0 waits without limit, as in
     * Object.wait.
     */
    public UMMDRemoteEvent getNotifications(long timeout)
    {
        int after_sleep_events_recvd = 0;
        UMMDRemoteEvent event = null;
        try 
        {
            synchronized(this) 
            {
                if (m_Event == null || m_Event.getEvents().size() == 0) 
                {
                    wait(timeout);              
                } 
                
                event = m_Event;
                
                if(m_Event != null  )
                {
                    after_sleep_events_recvd = m_Event.getEvents().size() ;
                }
            
            }

            // give further events a short time to arrive
            if(event != null)
            {
                // After each 200 ms sleep the loop stops if the event count is still the one first
                // read. Once that count has changed, it runs all 5 rounds. This adds at most 5 ×
                // 200 = 1000 ms.
                final int nRetries = 5; // strictly arbitrary.
                final int nDelay   = 200;

                for ( int i = 0; i < nRetries; i++ )
                {
                    Thread.sleep(nDelay);
                    synchronized(this) 
                    {
                        if(m_Event != null && after_sleep_events_recvd != m_Event.getEvents().size())
                        { 
                            continue;
                        }
                        else
                            break;
                    }
                }

            } // !null

            // clear only what is returned: an event that came after a timeout stays pending
            synchronized(this)
            {
                // The next call starts with nothing pending but what arrived since.
                if (m_Event == event)
                    m_Event = null;
            }
            
        }
        catch (InterruptedException e) // interrupted while waiting for a notification. 
        {
            // An interrupt during the wait returns null. An interrupt during the sleeps returns
            // the event but leaves it pending.
            e.printStackTrace();
        }
        return event;
    }
    

    
    //
    // the UMMDChannel ref/id is kept if the channel goes out of scope. 
    // this validity must be checked by whatever consumes the the data given out by the accessor.
    private UMMDRemoteEvent m_Event;


    static final long serialVersionUID = 246603486521258974L;
}
