package com.dratetro.ummd.notification.filters;

import com.dratetro.workgroup.notification.NotificationFilter;

/**
 * Notification filter for one type of media clip event.
 */
public class MediaClipEventTypeFilter implements NotificationFilter
{
  /**
   * The media clip event type (UMMDMediaClipEvent.MEDIACLIP_*) this filter passes.
   */
  private final int m_eventType;

  public MediaClipEventTypeFilter(int eventType) {
    m_eventType = eventType;
  }

  private static final long serialVersionUID = 256L;
}
