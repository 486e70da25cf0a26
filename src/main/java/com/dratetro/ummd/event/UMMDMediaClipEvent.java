package com.dratetro.ummd.event;

import com.dratetro.ummd.dto.UMMDResolvedMediaClip;

import java.util.EventObject;

/**
 * Local event for a resolved media clip; type and clip are stored as given, without validation or
 * copying.
 */
public class UMMDMediaClipEvent extends EventObject {
    /**
     * Type codes for m_type; any int is accepted by the constructor.
     */
    public final static int MEDIACLIP_ADDED = 0;
    public final static int MEDIACLIP_REMOVED = 1;
    public final static int MEDIACLIP_UPDATED = 2;

    protected final int m_type;
    protected final UMMDResolvedMediaClip m_resolvedMediaClip;

    public UMMDMediaClipEvent(Object source, int type, UMMDResolvedMediaClip resolvedMediaClip) {
        super(source);

        m_type = type;
        m_resolvedMediaClip = resolvedMediaClip;
    }

    /**
     * Retrieve the type of this event.
     *
     * @return {@link #MEDIACLIP_ADDED}, {@link #MEDIACLIP_REMOVED} or {@link #MEDIACLIP_UPDATED}.
     */
    public int getType() {
        return m_type;
    }

    /**
     * Retrieve the associated {@link UMMDResolvedMediaClip}.
     *
     * @return A {@link UMMDResolvedMediaClip} instance.
     */
    public UMMDResolvedMediaClip getMediaClip() {
        return m_resolvedMediaClip;
    }
}
