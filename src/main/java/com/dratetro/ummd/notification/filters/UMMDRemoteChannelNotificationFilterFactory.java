package com.dratetro.ummd.notification.filters;

import com.dratetro.ummd.event.UMMDChannelEvent;
import com.dratetro.workgroup.notification.NotificationFilter;

import java.util.logging.Logger;

/**
 * Gets a notification filter factory associated with the event type. 
 * By default, if there is NOT a filter for the event type associated with
 * the passed in value, NotificationFilter.NO_FILTER is used.
 */
public class UMMDRemoteChannelNotificationFilterFactory {

  /**
   * Returns the relevant notification filter for an event type.
   * @param eventType  Numeric value representing the event type.
   * 
   * @return NotificationFilter used to customize notification delivery.
   */
  public static NotificationFilter getFilterByEventType(int eventType) {
    // Create notification filter based on event type
    switch(eventType) {
      // These codes must match the values given to the ChannelEventTypeFilter fields below. Every
      // notification of a type shares that single static filter instance.
      case UMMDChannelEvent.DATASOURCE_ADDED:
        return dsrcAddedFilter;
      case UMMDChannelEvent.DATASOURCE_REMOVED:
        return dsrcRemovedFilter;
      case UMMDChannelEvent.DATASOURCE_UPDATED:
        return dsrcUpdatedFilter;
      // Any other value, negative ones included, is logged and mapped to NO_FILTER. Building the
      // notification therefore never fails on an unknown type.
      default:
        Logger.getLogger(UMMDRemoteChannelNotificationFilterFactory.class.getName()).warning("Unsupported " +
                                         "event type(value:" +
                                         eventType +
                                         "). Returning NotificationFilter.NO_FILTER.");
    
      // Base condition
      return NotificationFilter.NO_FILTER;
    }
  }
  
  /**
   * Notification filter for listeners wishing to receive ONLY UMMDChannel 
   * added event notifications.
   */
  private static ChannelEventTypeFilter dsrcAddedFilter = 
    new ChannelEventTypeFilter(UMMDChannelEvent.DATASOURCE_ADDED);
  
  /**
   * Notification filter for listeners wishing to receive ONLY UMMDChannel 
   * removed event notifications.
   */
  private static ChannelEventTypeFilter dsrcRemovedFilter = 
    new ChannelEventTypeFilter(UMMDChannelEvent.DATASOURCE_REMOVED);
  
  /**
   * Notification filter for listeners wishing to receive ONLY UMMDChannel 
   * updated event notifications.
   */
  private static ChannelEventTypeFilter dsrcUpdatedFilter = 
    new ChannelEventTypeFilter(UMMDChannelEvent.DATASOURCE_UPDATED);
}
