/*
 * Checks that the shared notification factory wraps each of the four event kinds here in the
 * matching notification class, keeps the event itself as payload, and reports the matching event
 * type constant. A plain EventObject is refused.
 */
package com.dratetro.ummd.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetro.ummd.UMMDChannel;
import com.dratetro.ummd.UMMDID;
import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.ummd.event.UMMDMediaClipEvent;
import com.dratetro.ummd.event.UMMDServerEvent;
import com.dratetro.ummd.event.UMMDTableAdapterEvent;

import java.util.EventObject;

import org.junit.Test;

public class NotificationFactoryTest
{
    private static UMMDRemoteNotification notify(EventObject evt)
    {
        // Every case goes through this helper, so each one also checks that the payload is the
        // very event passed in.
        UMMDRemoteNotification n = UMMDRemoteNotificationFactory.getInstance().createRemoteNotification(evt);
        assertSame(evt, n.getPayload());
        return n;
    }

    @Test
    public void oneNotificationKindPerEventKind()
    {
        UMMDChannelEvent channel = new UMMDChannelEvent("src", UMMDChannelEvent.DATASOURCE_ADDED,
            new UMMDChannel(1, new UMMDID(1L, 1L)), null, null);
        UMMDRemoteNotification n = notify(channel);
        assertTrue(n instanceof UMMDRemoteChannelNotification);
        assertEquals(UMMDRemoteNotification.CHANNEL_EVENT_ID, n.getUMMDEventTypeForNotificationPayload());
        // The text is the class name and ": " followed by the event's own text.
        assertEquals("UMMDRemoteChannelNotification: " + channel, n.toString());

        // The event carries a null adapter, and the notification is still built with the
        // adapter-event id.
        n = notify(new UMMDTableAdapterEvent("src", UMMDTableAdapterEvent.ADAPTER_ADDED, 0, 0, null));
        assertTrue(n instanceof UMMDRemoteTableAdapterNotification);
        assertEquals(UMMDRemoteNotification.TABLE_ADAPTER_EVENT_ID, n.getUMMDEventTypeForNotificationPayload());

        n = notify(new UMMDServerEvent("src", UMMDServerEvent.SERVER_TABLE_REMOVED, "t"));
        assertTrue(n instanceof UMMDRemoteServerNotification);
        assertEquals(UMMDRemoteNotification.SERVER_EVENT_ID, n.getUMMDEventTypeForNotificationPayload());

        // A media clip event of type 7 with a null third argument maps to the media notification.
        n = notify(new UMMDMediaClipEvent("src", 7, null));
        assertTrue(n instanceof UMMDRemoteMediaClipNotification);
        assertEquals(UMMDRemoteNotification.MEDIA_EVENT_ID, n.getUMMDEventTypeForNotificationPayload());
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherObjectsAreRefused()
    {
        // An EventObject of none of the handled kinds makes the factory throw
        // IllegalArgumentException.
        UMMDRemoteNotificationFactory.getInstance().createRemoteNotification(new EventObject("src"));
    }
}
