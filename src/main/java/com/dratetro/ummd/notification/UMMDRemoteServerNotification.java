package com.dratetro.ummd.notification;

import com.dratetro.ummd.event.UMMDServerEvent;

/**
 * Remote notification for an UMMDServerEvent.
 */
public class UMMDRemoteServerNotification 
  extends UMMDRemoteNotification
{
  /**
   * Constructor for the UMMDRemoteServerNotification.
   * @param evt The server event.
   */
  public UMMDRemoteServerNotification(UMMDServerEvent evt) {
    // Unlike channel and media clip notifications, no event-type filter is set here.
    super(evt);
  }
  
  /**
   * Marks the payload as a server event for receivers.
   */
  public long getUMMDEventTypeForNotificationPayload() {
    return UMMDRemoteNotification.SERVER_EVENT_ID;
  }
  
  /**
   * The serial version UID for RMI
   */
  private static final long serialVersionUID = 256L;
  
}
