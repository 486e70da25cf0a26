package com.dratetro.ummd.notification;

import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.ummd.event.UMMDMediaClipEvent;
import com.dratetro.ummd.event.UMMDServerEvent;
import com.dratetro.ummd.event.UMMDTableAdapterEvent;

import java.util.EventObject;

/**
 * Maps each UMMD event class to its remote notification type. There is a single shared instance.
 */
public class UMMDRemoteNotificationFactory 
{
  /**
   * There is only one global factory.
   */
  private static final UMMDRemoteNotificationFactory s_instance = new UMMDRemoteNotificationFactory();
  
  /**
   * Private, so s_instance stays the only instance and getInstance() is the only way to obtain it.
   */
  private UMMDRemoteNotificationFactory() {
    
  }
  
  /**
   * Gets the notification factory.
   * @return Notification factory.
   */
  public static UMMDRemoteNotificationFactory getInstance() {
    return s_instance;
  }
  
  /**
   * Creates a new notification from an event.
   * @param evt The event.
   * @return Newly created notification.
   */
  public UMMDRemoteNotification createRemoteNotification(EventObject evt) {
    // Pick the notification type matching the event class
    if(evt instanceof UMMDChannelEvent)
      return new UMMDRemoteChannelNotification((UMMDChannelEvent)evt);
    // Each test is against a distinct event class, so the first match decides the notification
    // type.
    if(evt instanceof UMMDTableAdapterEvent)
      return new UMMDRemoteTableAdapterNotification((UMMDTableAdapterEvent)evt);
    if(evt instanceof UMMDServerEvent)
      return new UMMDRemoteServerNotification((UMMDServerEvent)evt);
    if(evt instanceof UMMDMediaClipEvent)
      return new UMMDRemoteMediaClipNotification((UMMDMediaClipEvent)evt);
    
    // A null event fails every instanceof test, so it also ends here.
    throw new IllegalArgumentException("Invalid event object -- must be of type UMMDChannelEvent, UMMDMediaClipEvent, UMMDTableAdapterEvent, or UMMDServerEvent");
  }
  
}
