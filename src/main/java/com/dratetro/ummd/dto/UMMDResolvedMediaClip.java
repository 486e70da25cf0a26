/*
 * Pairs the media-file URLs resolved for one clip with five values read from a data source when
 * the object is built. Every field is public and final, so the object never changes after
 * construction.
 */
package com.dratetro.ummd.dto;

import com.dratetro.ummd.UMID;
import com.dratetro.ummd.UMMDDataSource;
import com.dratetro.ummd.UMMDQID;

import java.io.Serializable;
import java.net.URL;

public class UMMDResolvedMediaClip implements Serializable{
    private static final long serialVersionUID = 256L;

    public final URL[] m_mediaFiles;

    /**
     * Metadata copied from the {@link UMMDDataSource}.
     */
    
    public final long m_planes;
    public final UMMDQID m_qid;
    public final long m_duration;
    public final long m_createtime;
    public final UMID m_fmobid;

    /**
     * The data source must not be null: reading its first field would throw NullPointerException.
     * The URL array is stored as given, with no copy or null check.
     */
    public UMMDResolvedMediaClip(URL[] mediaFiles, UMMDDataSource datasource)
    {
        m_mediaFiles = mediaFiles;

        m_planes = datasource.m_planes;
        m_qid = datasource.m_qid;
        m_duration = datasource.m_duration;
        m_createtime = datasource.m_createtime;
        m_fmobid = datasource.m_fmobid;
    }
}
