package com.dratetro.ummd.notification;

import com.dratetro.ummd.event.UMMDTableAdapterEvent;

/**
 * Remote notification for an UMMDTableAdapterEvent.  
 */
public class UMMDRemoteTableAdapterNotification 
  extends UMMDRemoteNotification
{
  /**
   * Constructor for the UMMDRemoteTableAdapterNotification.
   * @param evt The tableadapter event.
   */
  public UMMDRemoteTableAdapterNotification(UMMDTableAdapterEvent evt) {
    // Unlike channel and media clip notifications, no event-type filter is set here.
    super(evt);
  }
  
  /**
   * Marks the payload as a table adapter event for receivers.
   */
  public long getUMMDEventTypeForNotificationPayload() {
    return UMMDRemoteNotification.TABLE_ADAPTER_EVENT_ID;
  }
  
  /**
   * The serial version UID for RMI
   */
  private static final long serialVersionUID = 256L;
}
