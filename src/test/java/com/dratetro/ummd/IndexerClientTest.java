/*
 * Runs the client calls of Global against an indexer started in this JVM under the group
 * "editors". startIndexer connects once, creates a file-system adapter rooted at /media, and adds
 * two data sources: an image channel for CLIP_A and an audio channel for CLIP_B. Every test reads
 * these shared static fields. The tests then check service lookup, queries by id and by path, peer
 * info, adapter and storage details, and the entries that the aggregated configuration records.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetro.ummd.standin.FileSystemAdapterFactory;
import com.dratetro.ummd.standin.MediaIndexerStandIn;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jini.core.lookup.ServiceTemplate;
import net.jini.id.UuidFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/** The client calls that reach an indexer, against the stand-in over Jeri in this JVM. */
public class IndexerClientTest
{
    /**
     * CLIP_A and CLIP_B are added in startIndexer and UNKNOWN never is, so queries on UNKNOWN give
     * the empty and false results checked in idQueries.
     */
    static final UMID CLIP_A = new UMID(0xa1L, 0xa2L);
    static final UMID CLIP_B = new UMID(0xb1L, 0xb2L);
    static final UMID UNKNOWN = new UMID(0xc1L, 0xc2L);

    /**
     * Set once in startIndexer and shared by all tests, so a change one test makes, such as
     * setCMDPeerInfo, is still there for tests that run after it.
     */
    static IUMMDServer2 s_server;
    static IUMMDTable2 s_table;
    static int s_adapterId;

    /** Starts the stand-in indexer of the group editors and finds it as a client does. */
    static IUMMDServer2 connect() throws Exception
    {
        // The indexer is started before Global.initialize and under the same group name, so the
        // getServer2 lookup by host name has a service in that group to find.
        MediaIndexerStandIn.start("editors");
        Global.initialize("Client", "1.0", "editors");
        return (IUMMDServer2) Global.getServer2("localhost");
    }

    @BeforeClass
    public static void startIndexer() throws Exception
    {
        s_server = connect();
        // getUMMDTable(null) gives the table, which is cast to IUMMDTable2 for addDataSource and
        // to IUMMDTableAdapterManager for adapter access.
        s_table = (IUMMDTable2) s_server.getUMMDTable(null);
        // The root, the recording type built from 5 and 6, and the flag true are read back from
        // the storage descriptor in fileSystemAdapterAndFactories.
        assertEquals(0, Global.createFSAdapter(s_table, 0, "/media", UuidFactory.create(5L, 6L), true));
        // Index 0 is this adapter because it is the only one, as the single storage descriptor
        // counted later shows. Its runtime id is the target of every addDataSource and getAdapter
        // call.
        s_adapterId = ((IUMMDTableAdapterManager) s_table).getAdapters()[0].getRuntimeId();
        // Clip paths are relative to the /media root. CLIP_A sits on slot 0 as an image channel
        // with video quality vcid 1.
        s_table.addDataSource(s_adapterId, Global.getChannelForSlot(CLIP_A, 0, Constants.MT_IMAGE), source("A.mxf", CLIP_A),
            QualityDescriptorTest.video(1));
        // CLIP_B sits on slot 1 as an audio channel, and its clip lies under sub/, which is where
        // the getDataSourceInPath query in idQueries finds it.
        s_table.addDataSource(s_adapterId, Global.getChannelForSlot(CLIP_B, 1, Constants.MT_AUDIO), source("sub/B.mxf", CLIP_B),
            QualityDescriptorTest.audio(24));
    }

    static UMMDDataSource source(String clipname, UMID mob)
    {
        // m_fmobid is set on top of DataSourceTest.source so that id queries can map the UMID to
        // this source.
        UMMDDataSource ds = DataSourceTest.source(clipname, UMMDDataSource.PLANE_VIDEO_IMAGE, 0, 100);
        ds.m_fmobid = mob;
        return ds;
    }

    @Test
    public void findingIndexers() throws Exception
    {
        assertArrayEquals(new String[] { "localhost" }, Global.getMediaIndexers());
        assertArrayEquals(new String[] { "localhost" }, Global.getMediaIndexersInGroup("editors"));
        assertArrayEquals(new String[] { "editors" }, Global.getMediaIndexerGroups());
        assertEquals("editors", Global.getMediaIndexerFromGroup("editors").getGroupName());
        // "LocalHost" still resolves to the service named "localhost", so this lookup does not
        // depend on case.
        assertEquals("localhost", Global.getServer("LocalHost").getName());
        assertEquals(1, Global.getServers(new ServiceTemplate(null, new Class[] { IUMMDServer2.class }, null)).length);
        // Repeated calls hand back the same lease renewal manager instance.
        assertSame(Global.getLeaseRenwalManager(), Global.getLeaseRenwalManager());

        // Shutting down does not empty the indexer list: "localhost" is still reported afterwards.
        Global.shutdown();
        assertArrayEquals(new String[] { "localhost" }, Global.getMediaIndexers());
    }

    @Test
    public void lookupsOfAbsentIndexersGiveNothing() throws Exception
    {
        long start = System.currentTimeMillis();
        assertNull(Global.getServer2("elsewhere"));
        // A lookup of a host that has no indexer waits at least a second before it gives null, so
        // this test is slow on purpose.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(0, Global.getMediaIndexersInGroup("other").length);
        assertNull(Global.getMediaIndexerFromGroup("other"));
    }

    @Test
    public void idQueries() throws Exception
    {
        // The order of ids fixes the order of every result array: index 0 is CLIP_A, 1 is CLIP_B
        // and 2 is UNKNOWN.
        UMID[] ids = { CLIP_A, CLIP_B, UNKNOWN };
        // An unknown id gives an empty list, not null.
        assertEquals(Arrays.asList(Collections.singletonList("A.mxf"), Collections.singletonList("sub/B.mxf"), Collections.emptyList()),
            Arrays.asList(Global.getPathsFromId(s_server, ids)));
        assertArrayEquals(new boolean[] { true, true, false }, Global.getExistenceFromId(s_server, ids));
        assertEquals(Arrays.asList(Global.getChannelForSlot(CLIP_B, 1, Constants.MT_AUDIO)),
            Global.getChannelsFromId(s_server, ids)[1]);
        List[] sources = Global.getDataSourcesFromId(s_server, ids);
        assertEquals(CLIP_A, ((UMMDDataSource) sources[0].get(0)).m_fmobid);
        assertTrue(sources[2].isEmpty());

        // File.getPath puts the directory in the platform's separator form before it is passed to
        // the indexer. Its one result prints as its relative clip path.
        IEnumDataSource inPath = Global.getDataSourceInPath(s_server, new File("/media/sub").getPath());
        assertEquals("sub/B.mxf", inPath.nextElement().toString());
        assertFalse(inPath.hasMoreElements());
        // A path under no adapter root gives an empty enumeration, not null.
        assertFalse(Global.getDataSourceInPath(s_server, "/elsewhere").hasMoreElements());

        UMMDChannel client = new UMMDChannel(Constants.MT_DATA, new UMMDID(9L, 9L));
        // No peer is set before setCMDPeerInfo runs, so null comes back; afterwards the pair of
        // UMID and name comes back in that order.
        assertNull(Global.getCMDPeer(s_server, client));
        Global.setCMDPeerInfo(s_server, client, CLIP_A, "edit-bay-1");
        assertArrayEquals(new Object[] { CLIP_A, "edit-bay-1" }, Global.getCMDPeer(s_server, client));

        assertEquals(MediaIndexerStandIn.VERSION, new Global().getVersion(s_server));
        // A value that is not an indexer gives null rather than an exception.
        assertNull(new Global().getVersion("not an indexer"));
    }

    @Test
    public void fileSystemAdapterAndFactories() throws Exception
    {
        IUMMDTableAdapter adapter = ((IUMMDTableAdapterManager) s_table).getAdapter(s_adapterId);
        UMMDStorageDescriptor storage = adapter.getStorageDescriptors()[0];
        assertEquals(new File("/media"), storage.getRoot());
        assertEquals(UuidFactory.create(5L, 6L), storage.getRecordingType());
        assertTrue(storage.isThrottled());
        assertEquals(1, s_table.getStorageDescriptors().length);

        // Exactly one adapter factory is registered, and it is a FileSystemAdapterFactory.
        List factories = Global.getTableAdapterFactories();
        assertEquals(1, factories.size());
        assertTrue(factories.get(0) instanceof FileSystemAdapterFactory);
    }

    @Test
    public void serverAndAdapterConfigurationsAreRecorded() throws Exception
    {
        UMMDAggregatedConfiguration config = (UMMDAggregatedConfiguration) ServiceConfigurationFactory.getConfigurationInstance();
        config.populateServerConfig(s_server);
        IUMMDTableAdapterManager2.AdapterDescriptor descriptor = new IUMMDTableAdapterManager2.AdapterDescriptor();
        descriptor.adapter = ((IUMMDTableAdapterManager) s_table).getAdapter(s_adapterId);
        descriptor.adapterStgDescs = descriptor.adapter.getStorageDescriptors();
        // A second descriptor with no adapter is passed alongside the filled one, and populating
        // still succeeds.
        config.populateAdapterDescriptorsConfig(new IUMMDTableAdapterManager2.AdapterDescriptor[] { descriptor, new IUMMDTableAdapterManager2.AdapterDescriptor() });

        // Server keys carry the prefix "SrvConf:  " with two spaces. Adapter keys are "Adapter:
        // ", then the runtime id and "#FileSystem", and each storage descriptor adds "#stDesc_"
        // and its index.
        Map<String, String> recent = config.listRecentEntries();
        assertEquals("localhost", recent.get("SrvConf:  name"));
        assertEquals("editors", recent.get("SrvConf:  groupName"));
        assertEquals("true", recent.get("SrvConf:  isWorkstationMediaIndexer"));
        String key = "Adapter:  " + s_adapterId + "#FileSystem";
        assertEquals(descriptor.adapter.toString(), recent.get(key));
        assertTrue(recent.get(key + "#stDesc_0").contains("root=/media"));
    }
}
