// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.notification;

import java.io.Serializable;

/** Selects the notifications a listener receives. */
public interface NotificationFilter extends Serializable {
    /** The filter that passes every notification. */
    NotificationFilter NO_FILTER = new NotificationFilter() {
        private static final long serialVersionUID = 1L;
    };
}
