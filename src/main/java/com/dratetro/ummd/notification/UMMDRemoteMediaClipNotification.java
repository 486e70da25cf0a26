package com.dratetro.ummd.notification;

import com.dratetro.ummd.event.UMMDMediaClipEvent;
import com.dratetro.ummd.notification.filters.UMMDRemoteMediaClipNotificationFilterFactory;

/**
 * Remote notification for an UMMDMediaClipEvent.  This notification filters on the
 * type of event that occurred.
 */
public class UMMDRemoteMediaClipNotification 
  extends UMMDRemoteNotification
{
  /**
   * Constructor for the UMMDRemoteMediaClipNotification.
   * @param evt The media clip event.
   */
  public UMMDRemoteMediaClipNotification(UMMDMediaClipEvent evt) {
    // The filter is fixed here from the event type. An unrecognised type gets
    // NotificationFilter.NO_FILTER and a logged warning rather than an exception.
    super(evt);
    setFilter(UMMDRemoteMediaClipNotificationFilterFactory.getFilterByEventType(evt.getType()));
  }
  
  /**
   * Marks the payload as a media clip event for receivers.
   */
  public long getUMMDEventTypeForNotificationPayload() {
    return UMMDRemoteNotification.MEDIA_EVENT_ID;
  }

  /**
   * Returns a string representation of this object.
   * 
   * @return a string representation of this object.
   */
  public String toString() {
    return "UMMDRemoteMediaClipNotification: " + getPayload().toString();
  }
  
  /**
   * The serial version UID for RMI
   */
  private static final long serialVersionUID = 256L;

}
