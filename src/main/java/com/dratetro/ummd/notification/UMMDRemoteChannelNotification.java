package com.dratetro.ummd.notification;

import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.ummd.notification.filters.UMMDRemoteChannelNotificationFilterFactory;

/**
 * Remote notification for an UMMDChannelEvent.  This notification filters on the
 * type of event that occurred.
 */
public class UMMDRemoteChannelNotification 
  extends UMMDRemoteNotification
{
  /**
   * Constructor for the UMMDRemoteChannelNotification.
   * @param evt The channel event.
   */
  public UMMDRemoteChannelNotification(UMMDChannelEvent evt) {
    super(evt);
    // The filter is fixed here from the event type. An unrecognised type gets
    // NotificationFilter.NO_FILTER and a logged warning rather than an exception.
    setFilter(UMMDRemoteChannelNotificationFilterFactory.getFilterByEventType(evt.getType()));
  }
  
  /**
   * Marks the payload as a channel event for receivers.
   */
  public long getUMMDEventTypeForNotificationPayload() {
    return UMMDRemoteNotification.CHANNEL_EVENT_ID;
  }
  
  /**
   * Returns a string representation of this object.
   * 
   * @return a string representation of this object.
   */
  public String toString() {
    return "UMMDRemoteChannelNotification: " + getPayload().toString();
  }

  /**
   * The serial version UID for RMI
   */
  private static final long serialVersionUID = 256L;
}
