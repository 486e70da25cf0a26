package com.dratetro.ummd.notification.filters;

import com.dratetro.ummd.event.UMMDMediaClipEvent;
import com.dratetro.workgroup.notification.NotificationFilter;

import java.util.logging.Logger;

/**
 * Gets a notification filter factory associated with the event type. 
 * By default, if there is NOT a filter for the event type associated with
 * the passed in value, NotificationFilter.NO_FILTER is used.
 */
public class UMMDRemoteMediaClipNotificationFilterFactory {

  /**
   * Returns the relevant notification filter for an event type.
   * @param eventType  Numeric value representing the event type.
   * 
   * @return NotificationFilter used to customize notification delivery.
   */
  public static NotificationFilter getFilterByEventType(int eventType) {
    // Create notification filter based on event type
    switch(eventType) {
      // These codes must match the values given to the MediaClipEventTypeFilter fields below.
      // Every notification of a type shares that single static filter instance.
      case UMMDMediaClipEvent.MEDIACLIP_ADDED:
        return clipAddedFilter;
      case UMMDMediaClipEvent.MEDIACLIP_REMOVED:
        return clipRemovedFilter;
      case UMMDMediaClipEvent.MEDIACLIP_UPDATED:
        return clipUpdatedFilter;
      // Any other value, negative ones included, is logged and mapped to NO_FILTER. Building the
      // notification therefore never fails on an unknown type.
      default:
        Logger.getLogger(UMMDRemoteMediaClipNotificationFilterFactory.class.getName()).warning("Unsupported " +
                                         "event type(value:" +
                                         eventType +
                                         "). Returning NotificationFilter.NO_FILTER.");
    
      // Base condition
      return NotificationFilter.NO_FILTER;
    }
  }
  
  /**
   * Notification filter for listeners wishing to receive ONLY UMMDMediaClip 
   * added event notifications.
   */
  private static MediaClipEventTypeFilter clipAddedFilter = 
    new MediaClipEventTypeFilter(UMMDMediaClipEvent.MEDIACLIP_ADDED);
  
  /**
   * Notification filter for listeners wishing to receive ONLY UMMDMediaClip 
   * removed event notifications.
   */
  private static MediaClipEventTypeFilter clipRemovedFilter = 
    new MediaClipEventTypeFilter(UMMDMediaClipEvent.MEDIACLIP_REMOVED);
  
  /**
   * Notification filter for listeners wishing to receive ONLY UMMDMediaClip 
   * updated event notifications.
   */
  private static MediaClipEventTypeFilter clipUpdatedFilter = 
    new MediaClipEventTypeFilter(UMMDMediaClipEvent.MEDIACLIP_UPDATED);
}
