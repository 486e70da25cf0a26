// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.notification;

import java.io.Serializable;

/** A notification: its payload and the filter that selects its receivers. */
public abstract class AbstractNotification implements Serializable {
    protected Object m_payload;
    private NotificationFilter m_filter = NotificationFilter.NO_FILTER;

    public Object getPayload() {
        return m_payload;
    }

    public void setFilter(NotificationFilter filter) {
        m_filter = filter;
    }

    private static final long serialVersionUID = 1L;
}
