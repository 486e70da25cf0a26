package com.dratetro.ummd.notification;

import com.dratetro.workgroup.notification.AbstractNotification;

import java.util.EventObject;

/**
 * Represents a remote notification from an UMMD object (channel, 
 * table adapter, server, or media clip).
 */
public abstract class UMMDRemoteNotification 
  extends AbstractNotification
{
  /**
   * Constructor for an UMMDRemoteNotification
   * @param payload The payload of the notification (EventObject).
   */
  public UMMDRemoteNotification(EventObject payload) {
    // The event becomes the payload returned by getPayload(). The subclasses' toString methods
    // dereference it, so a null payload makes toString throw NullPointerException.
    m_payload = payload;
  }
  
  /**
   * Gets the ID of the UMMD "event" type for this notification.
   * 
   * @return The UMMD event type.
   */
  public abstract long getUMMDEventTypeForNotificationPayload();
  
  /**
   * The event ID for channel notifications.
   */
  public static final long CHANNEL_EVENT_ID       = 1L;
  /**
   * The event ID for table adapter notifications.
   */
  public static final long TABLE_ADAPTER_EVENT_ID = 2L;
  /**
   * The event ID for server notifications.
   */
  public static final long SERVER_EVENT_ID        = 3L;
  /**
   * The event ID for media clip notifications.
   */
  public static final long MEDIA_EVENT_ID         = 4L;
  
  /**
   * The serial version UID for RMI
   */
  private static final long serialVersionUID = 256L;
}
