/*
 * Runs one client session against a media indexer, from start to exit. main starts an indexer for
 * the group, initializes the library and looks up that group's indexer, then gets its media table.
 * It adds a file system adapter on /media and uses the adapter's runtime id to add one video and
 * one audio data source. A channel listener is registered through an EventRegistrar on the video
 * channel before the additions, and it is polled once after them. Lookups by UMID then run against
 * the server, and the registrations are cleared and the listener terminated before the JVM exits.
 */
package com.dratetro.ummd.example;

import com.dratetro.ummd.Constants;
import com.dratetro.ummd.EventRegistrar;
import com.dratetro.ummd.Global;
import com.dratetro.ummd.IUMMDServer;
import com.dratetro.ummd.IUMMDTable;
import com.dratetro.ummd.IUMMDTableAdapterManager;
import com.dratetro.ummd.IUMMDTableInspector;
import com.dratetro.ummd.ProxyChannelListener;
import com.dratetro.ummd.Rate;
import com.dratetro.ummd.UMID;
import com.dratetro.ummd.UMMDAudioQualityDescriptor;
import com.dratetro.ummd.UMMDChannel;
import com.dratetro.ummd.UMMDDataSource;
import com.dratetro.ummd.UMMDVideoQualityDescriptor;
import com.dratetro.ummd.event.UMMDRemoteEvent;
import com.dratetro.ummd.standin.MediaIndexerStandIn;

import java.util.Arrays;

import net.jini.core.lease.Lease;
import net.jini.id.UuidFactory;

/**
 * A client of the media indexer: finds the indexer of its workgroup, adds a file system adapter
 * and two clips, listens to one channel and asks what the indexer knows of the clips.
 */
public class IndexerExample
{
    public static void main(String[] args) throws Exception
    {
        // The host's part: an indexer to talk to (the in-memory stand-in).
        MediaIndexerStandIn.start("editors");

        String group = Global.initialize("Indexer example", "1.0", "editors");
        // The lookup uses the group name that initialize returned, not the literal passed to it.
        IUMMDServer server = Global.getMediaIndexerFromGroup(group);
        System.out.println("Indexer of " + group + ": " + server.getName() + ", version " + new Global().getVersion(server));

        IUMMDTable table = server.getUMMDTable(null);
        int index = Global.createFSAdapter(table, 0, "/media", UuidFactory.generate(), false);
        // createFSAdapter returns an index into the adapter array, not an id, and addDataSource
        // below needs the adapter's runtime id, so that id is read from the slot at that index.
        // The cast relies on the table also implementing IUMMDTableAdapterManager.
        int adapterId = ((IUMMDTableAdapterManager) table).getAdapters()[index].getRuntimeId();

        UMID clipA = new UMID("060a2b340101010101010f0013-000000-00000000000000a1-0000000000a2-0001");
        UMID clipB = new UMID("060a2b340101010101010f0013-000000-00000000000000b1-0000000000b2-0001");
        // Each channel comes from the clip's UMID, a slot number and a media type, so the same
        // three values always give the same channel. Video uses slot 0 of clip A and audio uses
        // slot 1 of clip B.
        UMMDChannel videoA = Global.getChannelForSlot(clipA, 0, Constants.MT_IMAGE);
        UMMDChannel audioB = Global.getChannelForSlot(clipB, 1, Constants.MT_AUDIO);

        ProxyChannelListener listener = new ProxyChannelListener();
        EventRegistrar registrar = new EventRegistrar(listener, (IUMMDTableInspector) table);
        // The listener is registered before the data sources are added so that their events can
        // reach it. Only videoA is registered, so the addition on audioB is not expected to reach
        // this listener.
        registrar.addChannelListener(videoA, false, null, Lease.FOREVER);

        table.addDataSource(adapterId, videoA, source("A01.mxf", clipA),
            new UMMDVideoQualityDescriptor(Rate.PAL, 0, 0, 1920, 1080, 0, 0, 1920, 1080, 0, 0, 1920, 1080,
                1920, 1080, 0, 0, 0, 1235, UMMDVideoQualityDescriptor.TOP_FIELD_NONE, UuidFactory.generate(), (short) 8, (short) 0, 0));
        table.addDataSource(adapterId, audioB, source("B01.wav", clipB),
            new UMMDAudioQualityDescriptor(new Rate(48000.0), 24, 1, Rate.PAL, (short) 0, (short) 0, new Rate(48000.0), 24, 0));

        // Waits up to 5000 ms. A null result means nothing arrived in that time, and the next line
        // prints it as none.
        UMMDRemoteEvent events = listener.getNotifications(5000);
        System.out.println("Events of " + videoA + ": " + (null == events ? "none" : events.getEvents()));

        UMID[] clips = { clipA, clipB };
        System.out.println("Clip names: " + Arrays.toString(Global.getPathsFromId(server, clips)));
        System.out.println("Known: " + Arrays.toString(Global.getExistenceFromId(server, clips)));
        System.out.println("Channels: " + Arrays.toString(Global.getChannelsFromId(server, clips)));
        System.out.println("Data sources: " + Arrays.toString(Global.getDataSourcesFromId(server, clips)));
        System.out.println("Timecode of frame 1800 at 29.97 drop-frame: " + Global.getTimecodeString(Rate.NTSC, true, 1800));
        System.out.println("Channel id of audio slot 1 of clip B: " + Global.getChannelIdForSlot(clipB, 1, Constants.MT_AUDIO));

        // clearAll cancels the registrations before the listener is terminated. System.exit then
        // ends the JVM whatever threads remain.
        registrar.clearAll();
        listener.terminate();
        System.exit(0);
    }

    /**
     * Builds a minimal data source: only the clip name, the file mob UMID and a duration of 250
     * are set, and every other field keeps its default.
     */
    private static UMMDDataSource source(String clipname, UMID mob)
    {
        UMMDDataSource ds = new UMMDDataSource();
        ds.m_clipname = clipname;
        ds.m_fmobid = mob;
        ds.m_duration = 250;
        return ds;
    }
}
