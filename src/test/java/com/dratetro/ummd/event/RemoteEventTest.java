/*
 * Checks the batched remote event classes. Each accepts only ids of its own kind and only events
 * of its own type, keeps added events in order, and merges another batch by appending its events.
 * It also checks the text of single channel and adapter events. A proxy adapter either answers
 * calls or throws RemoteException, so adapter text can be seen both with and without a reachable
 * adapter.
 */
package com.dratetro.ummd.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dratetro.ummd.IUMMDTableAdapter;
import com.dratetro.ummd.UMMDChannel;
import com.dratetro.ummd.UMMDID;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Arrays;

import org.junit.Test;

public class RemoteEventTest
{
    static final UMMDChannel CHANNEL = new UMMDChannel(2, new UMMDID(1L, 2L));

    /** An adapter whose name calls answer, or fail with a RemoteException. */
    static IUMMDTableAdapter adapter(boolean reachable)
    {
        return (IUMMDTableAdapter) Proxy.newProxyInstance(IUMMDTableAdapter.class.getClassLoader(),
            new Class[] { IUMMDTableAdapter.class }, (proxy, method, args) -> {
                if (!reachable)
                    throw new RemoteException("gone");
                switch (method.getName())
                {
                    case "getName": return "fs";
                    case "getDescription": return "File system";
                    // Any other call, getRuntimeId among them, returns 7, which appears as
                    // "rtid=7" in the event text.
                    default: return 7;
                }
            });
    }

    static void assertRejected(Runnable r)
    {
        try
        {
            r.run();
            // fail throws AssertionError, which the catch below does not take, so a constructor
            // that accepts the id makes the test fail.
            fail("expected IllegalArgumentException");
        }
        catch (IllegalArgumentException expected) { }
    }

    @Test
    public void eventIdChecks()
    {
        // A table adapter batch given 2 and a server batch given 3 report their class constants.
        // The rejected cases below show that each kind refuses ids that belong to another kind.
        assertEquals(0x500000001L, new UMMDRemoteChannelEvent("src", 0x500000001L, 1, null).getID());
        assertEquals(UMMDRemoteEvent.TABLE_ADAPTER_EVENT_ID, new UMMDRemoteTableAdapterEvent("src", 2, 1, null).getID());
        assertEquals(UMMDRemoteEvent.SERVER_EVENT_ID, new UMMDRemoteServerEvent("src", 3, 1, null).getID());
        assertRejected(() -> new UMMDRemoteChannelEvent("src", 2, 1, null));
        assertRejected(() -> new UMMDRemoteTableAdapterEvent("src", 3, 1, null));
        assertRejected(() -> new UMMDRemoteServerEvent("src", 0x100000001L, 1, null));
    }

    @Test
    public void addEventChecksTheType()
    {
        UMMDRemoteChannelEvent channels = new UMMDRemoteChannelEvent("src", 1, 1, null);
        UMMDRemoteTableAdapterEvent adapters = new UMMDRemoteTableAdapterEvent("src", 2, 1, null);
        UMMDRemoteServerEvent servers = new UMMDRemoteServerEvent("src", 3, 1, null);
        UMMDServerEvent serverEvent = new UMMDServerEvent("src", UMMDServerEvent.SERVER_TABLE_ADDED, "t");
        assertRejected(() -> channels.addEvent(serverEvent));
        assertRejected(() -> adapters.addEvent(serverEvent));
        assertRejected(() -> servers.addEvent(new UMMDChannelEvent("src", 0, CHANNEL, null, null)));
        // A server event is accepted only by the server batch, and the batch lists it.
        servers.addEvent(serverEvent);
        assertEquals(Arrays.asList(serverEvent), servers.getEvents());

        adapters.addEvent(new UMMDTableAdapterEvent("src", UMMDTableAdapterEvent.ADAPTER_ADDED, 0, 0, adapter(true)));
        // ADAPTER_ADDED does not set the flag; ADAPTER_STATUS_UPDATED does.
        assertFalse(adapters.m_hasAtLeastOneAdapterStatusUpdatedEvent);
        adapters.addEvent(new UMMDTableAdapterEvent("src", UMMDTableAdapterEvent.ADAPTER_STATUS_UPDATED, 0, 0, adapter(true)));
        assertTrue(adapters.m_hasAtLeastOneAdapterStatusUpdatedEvent);
        // Events are joined with no separator between them; ADAPTER_ADDED prints as type 0 and
        // ADAPTER_STATUS_UPDATED as type 5.
        assertEquals("UMMDRemoteTableAdapterEvent (length= 2). Event 0: type=0, oldIndex=0, index=0"
            + "Event 1: type=5, oldIndex=0, index=0", adapters.toString());
    }

    @Test
    public void mergeAppendsTheOtherBatch()
    {
        UMMDRemoteChannelEvent first = new UMMDRemoteChannelEvent("src", 1, 1, null);
        UMMDRemoteChannelEvent second = new UMMDRemoteChannelEvent("src", 1, 2, null);
        UMMDChannelEvent added = new UMMDChannelEvent("src", UMMDChannelEvent.DATASOURCE_ADDED, CHANNEL, null, null);
        UMMDChannelEvent removed = new UMMDChannelEvent("src", UMMDChannelEvent.DATASOURCE_REMOVED, CHANNEL, null, null);
        first.addEvent(added);
        second.addEvent(removed);
        // The second batch's events come after the first's, and the second batch keeps its own
        // event.
        first.merge(second);
        assertEquals(Arrays.asList(added, removed), first.getEvents());
        assertEquals(1, second.getEvents().size());

        UMMDRemoteTableAdapterEvent adapters = new UMMDRemoteTableAdapterEvent("src", 2, 1, null);
        UMMDRemoteTableAdapterEvent updated = new UMMDRemoteTableAdapterEvent("src", 2, 2, null);
        updated.addEvent(new UMMDTableAdapterEvent("src", UMMDTableAdapterEvent.ADAPTER_STATUS_UPDATED, 0, 0, adapter(true)));
        adapters.merge(updated);
        // Merging also carries over the status-updated flag of the merged batch.
        assertTrue(adapters.m_hasAtLeastOneAdapterStatusUpdatedEvent);
        assertEquals(updated.getEvents(), adapters.getEvents());
    }

    @Test
    public void eventStrings()
    {
        // Channel event types 2 and 3 have names; 9 prints as UNKNOWN_EVENT_TYPE.
        assertEquals("DATASOURCE_UPDATED: " + CHANNEL, new UMMDChannelEvent("src", 2, CHANNEL, null, null).toString());
        assertEquals("CHANNEL_RESET: " + CHANNEL, new UMMDChannelEvent("src", 3, CHANNEL, null, null).toString());
        assertEquals("UNKNOWN_EVENT_TYPE: " + CHANNEL, new UMMDChannelEvent("src", 9, CHANNEL, null, null).toString());
        // The index is printed before the old index, and the adapter as its description, "::", its
        // name and its runtime id.
        assertEquals("UMMDTableAdapterEvent::ADAPTER_MOVED, Index:2, OldIndex:1, Adapter:File system::fs, rtid=7",
            new UMMDTableAdapterEvent("src", UMMDTableAdapterEvent.ADAPTER_MOVED, 2, 1, adapter(true)).toString());
        // The RemoteException from the unreachable adapter does not leave toString; fixed text is
        // printed in place of the adapter.
        assertEquals("UMMDTableAdapterEvent::ADAPTER_LIST_UPDATED, Index:0, OldIndex:0, Adapter: (remote adapter info not available)",
            new UMMDTableAdapterEvent("src", UMMDTableAdapterEvent.ADAPTER_LIST_UPDATED, 0, 0, adapter(false)).toString());
        assertTrue(new UMMDTableAdapterEvent("src", 42, 0, 0, adapter(true)).toString().startsWith("UMMDTableAdapterEvent::UNKNOWN_EVENT_TYPE,"));
    }
}
