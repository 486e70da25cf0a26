// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.Constants;
import com.dratetro.ummd.IEnumUMMDChannel;
import com.dratetro.ummd.IUMMDConfigurable;
import com.dratetro.ummd.IUMMDFileSystemTableAdapter;
import com.dratetro.ummd.IUMMDQualityDescriptor;
import com.dratetro.ummd.IUMMDTable;
import com.dratetro.ummd.IUMMDTable2;
import com.dratetro.ummd.IUMMDTableAdapter;
import com.dratetro.ummd.IUMMDTableAdapterManager;
import com.dratetro.ummd.IUMMDTableInspector2;
import com.dratetro.ummd.UMID;
import com.dratetro.ummd.UMMDChannel;
import com.dratetro.ummd.UMMDChannelLease;
import com.dratetro.ummd.UMMDDataSource;
import com.dratetro.ummd.UMMDDuplicateAdapterException;
import com.dratetro.ummd.UMMDStorageDescriptor;
import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.ummd.event.UMMDRemoteChannelEvent;
import com.dratetro.ummd.event.UMMDRemoteEvent;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.remoting.JiniConfigurationProvider;
import com.sun.jini.landlord.Landlord;

import java.io.File;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.security.DigestException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jini.config.ConfigurationException;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lease.Lease;
import net.jini.core.lease.UnknownLeaseException;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

/**
 * The media table of the stand-in: data sources per channel and adapter, the adapters, channel
 * listeners with their leases (it is their landlord), and the storage scanning setting.
 */
class StandInTable implements IUMMDTable2, IUMMDTableInspector2, IUMMDTableAdapterManager, IUMMDConfigurable, Landlord {
    /** The lease granted for Lease.ANY. */
    static final long ANY_LEASE = 60 * 60 * 1000L;

    private final Uuid m_uuid = UuidFactory.generate();
    private IUMMDTable m_proxy;
    private final Map<UMMDChannel, List<Stored>> m_channels = new LinkedHashMap<UMMDChannel, List<Stored>>();
    private final List<StandInAdapter> m_adapters = new ArrayList<StandInAdapter>();
    private int m_nextRuntimeId = 1;
    private boolean m_storageScanning = true;
    private final Map<Uuid, Registration> m_registrations = new HashMap<Uuid, Registration>();
    private final ExecutorService m_dispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in channel events");
        t.setDaemon(true);
        return t;
    });

    /** A data source stored by an adapter, with its quality. */
    private static class Stored {
        final int m_adapter;
        final UMMDDataSource m_source;
        IUMMDQualityDescriptor m_quality;

        Stored(int adapter, UMMDDataSource source, IUMMDQualityDescriptor quality) {
            m_adapter = adapter;
            m_source = source;
            m_quality = quality;
        }
    }

    /** A listener registered on one channel. */
    private static class Registration {
        final UMMDChannel m_channel;
        final RemoteEventListener m_listener;
        final MarshalledObject m_handback;
        long m_expiration;
        long m_sequence = 0;

        Registration(UMMDChannel channel, RemoteEventListener listener, MarshalledObject handback) {
            m_channel = channel;
            m_listener = listener;
            m_handback = handback;
        }
    }

    /** Sets the exported proxy: the source of events and the landlord of leases. */
    void setProxy(IUMMDTable proxy) {
        m_proxy = proxy;
    }

    // ---- table

    /** The stand-in keeps everything in memory: there is nothing to load. */
    public void init(int flags) {
    }

    /** The stand-in keeps everything in memory: there is nothing to save. */
    public void term() {
    }

    public void addDataSource(int adapterId, UMMDChannel channel, UMMDDataSource source, IUMMDQualityDescriptor quality) {
        int type = UMMDChannelEvent.DATASOURCE_ADDED;
        synchronized (this) {
            List<Stored> stored = m_channels.computeIfAbsent(channel, c -> new ArrayList<Stored>());
            Stored known = null;
            for (Stored s : stored)
                if (s.m_adapter == adapterId && s.m_source.m_clipname.equals(source.m_clipname))
                    known = s;
            if (null == known) {
                stored.add(new Stored(adapterId, source, quality));
            } else {
                if (!known.m_source.updateWith(source) && sameQuality(quality, known.m_quality))
                    return;
                known.m_quality = quality;
                source = known.m_source;
                type = UMMDChannelEvent.DATASOURCE_UPDATED;
            }
        }
        fire(channel, type, Collections.singletonList(source), Collections.singletonList(quality));
    }

    /** Qualities are the same when both are null or their ids are equal. */
    private static boolean sameQuality(IUMMDQualityDescriptor a, IUMMDQualityDescriptor b) {
        try {
            return (null == a) ? null == b : null != b && a.getId().equals(b.getId());
        } catch (IOException | DigestException e) {
            return false;
        }
    }

    public void removeDataSource(int adapterId, int typeUuidId, String clipname, long longId) {
        remove(s -> s.m_adapter == adapterId && s.m_source.m_clipname.equals(clipname), null);
    }

    public void removeDataSources(int adapterId) {
        remove(s -> s.m_adapter == adapterId, null);
    }

    public void clearChannelOfAdapter(UMMDChannel channel, int adapterId) {
        remove(s -> s.m_adapter == adapterId, channel);
    }

    /** Removes the matching data sources, of one channel or all, and tells each channel's listeners. */
    private void remove(java.util.function.Predicate<Stored> match, UMMDChannel only) {
        Map<UMMDChannel, List<Stored>> removed = new LinkedHashMap<UMMDChannel, List<Stored>>();
        synchronized (this) {
            for (Map.Entry<UMMDChannel, List<Stored>> e : m_channels.entrySet()) {
                if (null != only && !only.equals(e.getKey()))
                    continue;
                for (Iterator<Stored> it = e.getValue().iterator(); it.hasNext();) {
                    Stored s = it.next();
                    if (match.test(s)) {
                        it.remove();
                        removed.computeIfAbsent(e.getKey(), c -> new ArrayList<Stored>()).add(s);
                    }
                }
            }
            m_channels.values().removeIf(List::isEmpty);
        }
        for (Map.Entry<UMMDChannel, List<Stored>> e : removed.entrySet()) {
            List<UMMDDataSource> sources = new ArrayList<UMMDDataSource>();
            List<IUMMDQualityDescriptor> qualities = new ArrayList<IUMMDQualityDescriptor>();
            for (Stored s : e.getValue()) {
                sources.add(s.m_source);
                qualities.add(s.m_quality);
            }
            fire(e.getKey(), UMMDChannelEvent.DATASOURCE_REMOVED, sources, qualities);
        }
    }

    public synchronized IEnumUMMDChannel getChannels(int flags) {
        List<UMMDChannel> channels = new ArrayList<UMMDChannel>();
        for (UMMDChannel c : m_channels.keySet())
            if (0 != (c.getType() & flags))
                channels.add(c);
        return new ListEnumeration(channels);
    }

    public synchronized UMMDStorageDescriptor[] getStorageDescriptors() {
        List<UMMDStorageDescriptor> all = new ArrayList<UMMDStorageDescriptor>();
        for (StandInAdapter a : m_adapters)
            Collections.addAll(all, a.getStorageDescriptors());
        return all.toArray(new UMMDStorageDescriptor[0]);
    }

    public synchronized UMMDStorageDescriptor[] getLocalStorageDescriptors() {
        List<UMMDStorageDescriptor> local = new ArrayList<UMMDStorageDescriptor>();
        for (UMMDStorageDescriptor sd : getStorageDescriptors())
            if (0 != (sd.getFlags() & UMMDStorageDescriptor.IS_LOCAL))
                local.add(sd);
        return local.toArray(new UMMDStorageDescriptor[0]);
    }

    public synchronized void setStorageScanning(boolean scanning) {
        m_storageScanning = scanning;
    }

    synchronized boolean isStorageScanning() {
        return m_storageScanning;
    }

    // ---- queries of the server's debug commands

    synchronized List<UMMDDataSource> dataSourcesOf(UMID mob) {
        List<UMMDDataSource> found = new ArrayList<UMMDDataSource>();
        for (List<Stored> stored : m_channels.values())
            for (Stored s : stored)
                if (mob.equals(s.m_source.m_fmobid))
                    found.add(s.m_source);
        return found;
    }

    synchronized Set<UMMDChannel> channelsOf(UMID mob) {
        Set<UMMDChannel> found = new LinkedHashSet<UMMDChannel>();
        for (Map.Entry<UMMDChannel, List<Stored>> e : m_channels.entrySet())
            for (Stored s : e.getValue())
                if (mob.equals(s.m_source.m_fmobid))
                    found.add(e.getKey());
        return found;
    }

    /** The data sources whose file, the clip name under its adapter's root, lies in the folder or below it. */
    synchronized List<UMMDDataSource> dataSourcesUnder(String path) {
        List<UMMDDataSource> found = new ArrayList<UMMDDataSource>();
        for (List<Stored> stored : m_channels.values()) {
            for (Stored s : stored) {
                StandInAdapter adapter = adapter(s.m_adapter);
                File root = (null == adapter) ? null : adapter.getStorageDescriptors()[0].getRoot();
                if (new File(root, s.m_source.m_clipname).toPath().startsWith(new File(path).toPath()))
                    found.add(s.m_source);
            }
        }
        return found;
    }

    // ---- channel listeners and their leases

    public EventRegistration addChannelListener(UMMDChannel channel, boolean listenToCreateEvents,
            RemoteEventListener listener, MarshalledObject handback, long duration) {
        Uuid cookie = UuidFactory.generate();
        long expiration = expiration(grant(duration));
        synchronized (this) {
            Registration reg = new Registration(channel, listener, handback);
            reg.m_expiration = expiration;
            m_registrations.put(cookie, reg);
        }
        UMMDChannelLease lease = new UMMDChannelLease(channel, cookie, (Landlord) m_proxy, m_uuid, expiration);
        return new EventRegistration(UMMDRemoteEvent.CHANNEL_EVENT_ID, m_proxy, lease, 0);
    }

    public EventRegistration[] addChannelsListener(UMMDChannel[] channels, boolean listenToCreateEvents,
            RemoteEventListener listener, MarshalledObject handback, long duration) {
        EventRegistration[] regs = new EventRegistration[channels.length];
        for (int i = 0; i < channels.length; i++)
            if (null != channels[i])
                regs[i] = addChannelListener(channels[i], listenToCreateEvents, listener, handback, duration);
        return regs;
    }

    /** Sends one event of the type to each listener registered on the channel, in order. */
    private void fire(UMMDChannel channel, int type, List<?> sources, List<?> qualities) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (Iterator<Map.Entry<Uuid, Registration>> it = m_registrations.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Uuid, Registration> e = it.next();
                Registration reg = e.getValue();
                if (reg.m_expiration < now) {
                    it.remove();
                    continue;
                }
                if (!reg.m_channel.equals(channel))
                    continue;
                UMMDRemoteChannelEvent event = new UMMDRemoteChannelEvent(m_proxy, UMMDRemoteEvent.CHANNEL_EVENT_ID, ++reg.m_sequence, reg.m_handback);
                event.addEvent(new UMMDChannelEvent(m_proxy, type, channel, sources, qualities));
                Uuid cookie = e.getKey();
                m_dispatcher.execute(() -> {
                    try {
                        reg.m_listener.notify(event);
                    } catch (Exception failed) {
                        synchronized (StandInTable.this) {
                            m_registrations.remove(cookie);
                        }
                    }
                });
            }
        }
    }

    private Registration registration(Uuid cookie) throws UnknownLeaseException {
        Registration reg = m_registrations.get(cookie);
        if (null == reg || reg.m_expiration < System.currentTimeMillis()) {
            m_registrations.remove(cookie);
            throw new UnknownLeaseException("No such channel registration");
        }
        return reg;
    }

    /** The lease duration granted for the one asked: that one, or ANY_LEASE for Lease.ANY. */
    private static long grant(long duration) {
        return (Lease.ANY == duration) ? ANY_LEASE : duration;
    }

    /** When a lease granted now for the duration ends; Lease.FOREVER never does. */
    private static long expiration(long granted) {
        long end = System.currentTimeMillis() + granted;
        return (end < 0) ? Long.MAX_VALUE : end;
    }

    public synchronized long renew(Uuid cookie, long duration) throws UnknownLeaseException {
        long granted = grant(duration);
        registration(cookie).m_expiration = expiration(granted);
        return granted;
    }

    public synchronized void cancel(Uuid cookie) throws UnknownLeaseException {
        registration(cookie);
        m_registrations.remove(cookie);
    }

    public synchronized RenewResults renewAll(Uuid[] cookies, long[] durations) {
        long[] granted = new long[cookies.length];
        List<Exception> denied = new ArrayList<Exception>();
        for (int i = 0; i < cookies.length; i++) {
            try {
                granted[i] = renew(cookies[i], durations[i]);
            } catch (UnknownLeaseException e) {
                granted[i] = -1;
                denied.add(e);
            }
        }
        return denied.isEmpty() ? new RenewResults(granted) : new RenewResults(granted, denied.toArray(new Exception[0]));
    }

    public synchronized Map cancelAll(Uuid[] cookies) {
        Map<Uuid, Exception> failed = new HashMap<Uuid, Exception>();
        for (Uuid cookie : cookies) {
            try {
                cancel(cookie);
            } catch (UnknownLeaseException e) {
                failed.put(cookie, e);
            }
        }
        return failed.isEmpty() ? null : failed;
    }

    // ---- adapters

    public IConfigurationFactory[] getAdapterFactories() throws ConfigurationException {
        Object[] factories = (Object[]) JiniConfigurationProvider.getConfiguration().getEntry(
            "com.dratetro.ummd.table.adapter", "factories", com.dratetro.ummd.IUMMDTableAdapterFactory[].class);
        List<IConfigurationFactory> list = new ArrayList<IConfigurationFactory>();
        for (Object f : factories)
            if (f instanceof IConfigurationFactory)
                list.add((IConfigurationFactory) f);
        return list.toArray(new IConfigurationFactory[0]);
    }

    /**
     * Adds a file system adapter with the settings of the marshalled factory at the index, kept in
     * range, unless one is already on its root.
     */
    public int createAdapter(int index, MarshalledObject configuration) throws IOException, ClassNotFoundException {
        IConfigurationFactory factory = (IConfigurationFactory) configuration.get();
        IUMMDFileSystemTableAdapter settings = (IUMMDFileSystemTableAdapter) factory.getConfigurationObject();
        File root = settings.getRoot();
        UMMDStorageDescriptor storage = new UMMDStorageDescriptor(Constants.MT_ALL, settings.getRecordingFileType(), root,
            root.getPath(), settings.getUseThrottle() ? UMMDStorageDescriptor.THROTTLE : 0);
        synchronized (this) {
            for (StandInAdapter a : m_adapters)
                if (root.equals(a.getStorageDescriptors()[0].getRoot()))
                    throw new UMMDDuplicateAdapterException("A file system adapter is already on " + root);
            int at = Math.max(0, Math.min(index, m_adapters.size()));
            m_adapters.add(at, new StandInAdapter(m_nextRuntimeId++, "FileSystem", "File system adapter on " + root,
                new UMMDStorageDescriptor[] { storage }));
            return at;
        }
    }

    public void removeAdapter(int adapterId) {
        synchronized (this) {
            m_adapters.remove(adapter(adapterId));
        }
        removeDataSources(adapterId);
    }

    private StandInAdapter adapter(int adapterId) {
        for (StandInAdapter a : m_adapters)
            if (a.getRuntimeId() == adapterId)
                return a;
        return null;
    }

    public synchronized IUMMDTableAdapter getAdapter(int adapterId) {
        return adapter(adapterId);
    }

    public synchronized IUMMDTableAdapter[] getAdapters() {
        return m_adapters.toArray(new IUMMDTableAdapter[0]);
    }

    public synchronized int moveAdapter(int sourceIndex, int destIndex) {
        int to = Math.max(0, Math.min(destIndex, m_adapters.size() - 1));
        m_adapters.add(to, m_adapters.remove(sourceIndex));
        return to;
    }

    public void fireTableAdapterUpdated(IUMMDTableAdapter adapter, boolean registered) {
        throw new UnsupportedOperationException("The stand-in has no table adapter listeners");
    }

    public EventRegistration addTableAdapterListener(RemoteEventListener listener, MarshalledObject handBack, long duration) {
        throw new UnsupportedOperationException("The stand-in has no table adapter listeners");
    }

    public void processChannelEvent(int adapterId, UMMDChannelEvent event) {
        throw new UnsupportedOperationException("The stand-in adapters send no channel events");
    }

    // ---- configuration

    public IConfigurationFactory getConfigurationFactory() {
        return new TableConfigurationFactory(m_proxy, isStorageScanning());
    }
}
