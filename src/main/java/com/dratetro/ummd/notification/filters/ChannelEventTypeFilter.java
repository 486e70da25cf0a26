package com.dratetro.ummd.notification.filters;

import com.dratetro.workgroup.notification.NotificationFilter;

/**
 * Notification filter for one type of channel event.
 */
public class ChannelEventTypeFilter implements NotificationFilter
{
  /**
   * The channel event type (UMMDChannelEvent.DATASOURCE_*) this filter passes.
   */
  private final int m_eventType;

  public ChannelEventTypeFilter(int eventType) {
    m_eventType = eventType;
  }

  private static final long serialVersionUID = 256L;
}
