/*
 * Tests channel event delivery from one media table, obtained once for the class. Most tests
 * register a ProxyChannelListener through an EventRegistrar, add data sources with add, and poll
 * getNotifications with a timeout, where null means nothing arrived. Each newChannel call gives a
 * fresh audio channel id, so the tests do not share channels. The last test registers a native
 * listener directly on the table and captures System.out to see what it prints.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratetro.ummd.event.CppRemoteEventListener;
import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.ummd.event.UMMDRemoteChannelEvent;
import com.dratetro.ummd.event.UMMDRemoteEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jini.core.lease.Lease;

import org.junit.BeforeClass;
import org.junit.Test;

/** Channel events from the stand-in table to Java and native listeners, over Jeri in this JVM. */
public class ChannelEventsTest
{
    static IUMMDTable2 s_table;
    /**
     * Counter behind newChannel. It starts at 0, so the first channel gets UMMDID(77, 1).
     */
    static int s_channels = 0;

    @BeforeClass
    public static void startIndexer() throws Exception
    {
        s_table = (IUMMDTable2) IndexerClientTest.connect().getUMMDTable(null);
    }

    static UMMDChannel newChannel()
    {
        // The pre-increment makes the second parts of the ids run 1, 2, 3 and so on under the
        // fixed first part 77, and 0 is never used.
        return new UMMDChannel(Constants.MT_AUDIO, new UMMDID(77L, ++s_channels));
    }

    static void add(UMMDChannel channel, String clipname) throws Exception
    {
        // Every source goes to adapter 3 with the same UMID and a 16-bit audio quality, so
        // removeDataSources(3) takes away every source added through this helper.
        s_table.addDataSource(3, channel, IndexerClientTest.source(clipname, new UMID(1L, 1L)), QualityDescriptorTest.audio(16));
    }

    @Test
    public void proxyListenerReceivesTheChannelEventsMerged() throws Exception
    {
        ProxyChannelListener listener = new ProxyChannelListener();
        EventRegistrar registrar = new EventRegistrar(listener, (IUMMDTableInspector) s_table);
        UMMDChannel channel = newChannel();
        registrar.addChannelListener(channel, false, new MarshalledObject("hb"), Lease.FOREVER);
        // Nothing has been added yet, so a 200 ms poll must time out and return null.
        assertNull(listener.getNotifications(200));

        add(channel, "one.wav");
        add(channel, "two.wav");
        // This source goes to another, unregistered channel, and it must not appear among the
        // events checked below.
        add(newChannel(), "elsewhere.wav");
        // The two additions are expected to arrive merged into one remote event that carries the
        // handback given at registration.
        UMMDRemoteEvent received = listener.getNotifications(5000);
        assertTrue(received instanceof UMMDRemoteChannelEvent);
        assertEquals(UMMDRemoteEvent.CHANNEL_EVENT_ID, received.getID());
        assertEquals("hb", received.getRegistrationObject().get());
        List<String> seen = new ArrayList<String>();
        for (Object o : received.getEvents())
        {
            UMMDChannelEvent e = (UMMDChannelEvent) o;
            assertEquals(channel, e.getChannel());
            assertEquals(1, e.getQualityCount());
            seen.add(e.getType() + ":" + e.getDataSources().next());
        }
        // Both events have type 0, arrive in the order the sources were added, and each carries
        // the one source that was added.
        assertEquals(Arrays.asList("0:one.wav", "0:two.wav"), seen);

        s_table.removeDataSources(3);
        // Removing adapter 3's sources gives one removal event that lists both sources of this
        // channel.
        UMMDChannelEvent removed = (UMMDChannelEvent) listener.getNotifications(5000).getEvents().get(0);
        assertEquals(UMMDChannelEvent.DATASOURCE_REMOVED, removed.getType());
        assertEquals(2, removed.getDataSourceCount());

        listener.terminate();
        // After terminate, the poll returns null even with a long timeout.
        assertNull(listener.getNotifications(5000));
    }

    @Test
    public void registrarAddsRemovesAndCancels() throws Exception
    {
        ProxyChannelListener listener = new ProxyChannelListener();
        EventRegistrar registrar = new EventRegistrar(listener, (IUMMDTableInspector) s_table);
        UMMDChannel a = newChannel(), b = newChannel(), c = newChannel();
        // The registrar is not expected to track a registration on ALL by id. The batch call gets
        // a null slot, ALL, and a, which is already registered, so the registrar ends up holding
        // a, b and c.
        registrar.addChannelListener(UMMDChannel.ALL, false, null, Lease.FOREVER);
        registrar.addChannelListener(a, false, null, Lease.FOREVER);
        registrar.addChannelsListener(new UMMDChannel[] { null, UMMDChannel.ALL, a, b, c }, false, null, Lease.FOREVER);
        assertTrue(registrar.isChannelIdRegistered(b.getId()));
        assertFalse(registrar.isChannelIdRegistered(UMMDChannel.ALL.getId()));
        // toString shows the count of channels to register, then the count of registered channels,
        // and both are 3 here.
        assertEquals("3  channels to register/3 registered channels.", registrar.toString());

        registrar.removeChannelListener(a.getId());
        assertFalse(registrar.isChannelIdRegistered(a.getId()));
        // a has been removed, so adding to a yields nothing within 1000 ms, while adding to b
        // still delivers an event.
        add(a, "a.wav");
        assertNull(listener.getNotifications(1000));
        add(b, "b.wav");
        assertEquals(b, ((UMMDChannelEvent) listener.getNotifications(5000).getEvents().get(0)).getChannel());

        UMMDID unknown = new UMMDID(5L, 5L);
        List<UMMDID> ids = new ArrayList<UMMDID>(Arrays.asList(b.getId(), unknown, null, UMMDChannel.ALL_CHANNEL_ID));
        // cancelMultiple edits the list in place. The unknown id and ALL_CHANNEL_ID are dropped,
        // while b, which was cancelled, and the null entry stay.
        registrar.cancelMultiple(ids);
        assertEquals(Arrays.asList(b.getId(), null), ids);
        assertFalse(registrar.isChannelIdRegistered(b.getId()));
        add(b, "b2.wav");
        assertNull(listener.getNotifications(1000));

        // clearAll forgets c as well and brings both counts in toString back to 0.
        registrar.clearAll();
        assertFalse(registrar.isChannelIdRegistered(c.getId()));
        assertEquals("0  channels to register/0 registered channels.", registrar.toString());
        add(c, "c.wav");
        assertNull(listener.getNotifications(1000));
    }

    @Test
    public void clearAllForgetsEveryChannelWhenALeaseRanOut() throws Exception
    {
        ProxyChannelListener listener = new ProxyChannelListener();
        EventRegistrar registrar = new EventRegistrar(listener, (IUMMDTableInspector) s_table);
        UMMDChannel a = newChannel(), b = newChannel();
        // a's 1500 ms lease runs out during the 2000 ms sleep. clearAll must still forget b, and b
        // can then be registered again and deliver events.
        registrar.addChannelListener(a, false, null, 1500);
        registrar.addChannelListener(b, false, null, Lease.FOREVER);
        Thread.sleep(2000);
        registrar.clearAll();
        assertFalse(registrar.isChannelIdRegistered(b.getId()));
        registrar.addChannelListener(b, false, null, Lease.FOREVER);
        add(b, "again.wav");
        assertEquals(b, ((UMMDChannelEvent) listener.getNotifications(5000).getEvents().get(0)).getChannel());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void batchRegistrationNeedsVersion2() throws Exception
    {
        // The lambda implements only the version 1 inspector, so the batch call must throw
        // UnsupportedOperationException.
        IUMMDTableInspector version1 = (channel, create, listener, handback, duration) -> null;
        new EventRegistrar(new ProxyChannelListener(), version1).addChannelsListener(new UMMDChannel[] { newChannel() }, false, null, Lease.FOREVER);
    }

    @Test
    public void nativeListenerReceivesTheEvents() throws Exception
    {
        CppRemoteEventListener listener = new CppRemoteEventListener(42L);
        UMMDChannel channel = newChannel();
        ((IUMMDTableInspector) s_table).addChannelListener(channel, false, listener, null, 60000);
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer because the native listener's delivery is seen only
        // through what it prints. Autoflush makes each println visible to out.toString.
        System.setOut(new PrintStream(out, true));
        try
        {
            add(channel, "native.wav");
            // Polls for at most 50 × 100 ms = 5 s, stopping as soon as the event class name
            // appears.
            for (int i = 0; i < 50 && !out.toString().contains("UMMDRemoteChannelEvent"); i++)
                Thread.sleep(100);
        }
        finally
        {
            // Restored in finally so that a failure does not leave System.out redirected for later
            // tests.
            System.setOut(saved);
        }
        // The captured text doubles as the failure message, so a mismatch shows what was printed.
        assertTrue(out.toString(), out.toString().startsWith(UMMDRemoteChannelEvent.class.getName() + "[source="));
    }
}
