package com.dratetro.ummd;

import java.io.Serializable;

/**
 * Describes a source for media data. Typically there is only one strong source
 * and many weak media sources.
 */
public class UMMDDataSource implements Serializable, Cloneable {

	/** <code>serialVersionUID</code> */
	static final long serialVersionUID = 242476618609239409L;

	public static final long PLANE_VIDEO_IMAGE		= 0x1;	// image plane
	public static final long PLANE_VIDEO_MASK		= 0x2;	// video mask plane
	public static final long PLANE_VIDEO_ALPHA		= 0x4;	// video alpha plane
	public static final long PLANE_RT_FORMAT		= 0x800000;
	public static final long PLANE_VIDEO_STILL		= 0x1000000;
	public static final long PLANE_TC_DROPFRAME		= 0x2000000;
	/**
	 * Covers exactly PLANE_VIDEO_STILL and PLANE_TC_DROPFRAME (0x1000000 | 0x2000000).
	 */
	public static final long PLANE_HACK_MASK		= 0x3000000;
	public static final long PLANE_BEING_WRITTEN	= 0x4000000;
	public static final long PLANE_MEDIA_PULLDOWN	= 0x8000000;
	/**
	 * Shares the bit of PLANE_MEDIA_PULLDOWN, so isPulldown is true whenever either flag is set.
	 */
	public static final long PLANE_STG_NEARLINE		= 0x8000000;
	/**
	 * Video domains are plain values, not bits. Audio domains all carry 0x10000000 and data
	 * domains 0x20000000.
	 */
	public static final long DOMAIN_VIDEO_UNKNOWN	= 0x0;	// unknown media format
	public static final long DOMAIN_VIDEO_OMF		= 0x1;   // OMF domain
	public static final long DOMAIN_VIDEO_MXF		= 0x2;   // MXF domain
	public static final long DOMAIN_AUDIO_UNKNOWN	= 0x10000000; // unknown audio format
	public static final long DOMAIN_AUDIO_WAV		= 0x10000001; // WAV file
	public static final long DOMAIN_AUDIO_AIF		= 0x10000002; // AIFC file
	public static final long DOMAIN_AUDIO_MXF_PCM	= 0x10000004; // PCM audio wrapped in MXF
	public static final long DOMAIN_AUDIO_PCM		= 0x10000008; // PCM audio file
	
	public static final long DOMAIN_DATA_UNKNOWN	= 0x20000000; // unknown data format
	public static final long DOMAIN_DATA_MXF		= 0x20000001; // MXF data essence

	public String 	m_clipname;		// name of structured clip
	public long 	m_planes; 		// one or more of the above types by ORing together
	public UMMDQID 		m_qid;			// Quality Descriptor identifier
	public long 	m_start;
	public long 	m_duration;
	public long 	m_offset;
	public long		m_createtime;	// creation time
	public long 	m_clipsize;		// size of clip referenced by this data source
	public long 	m_domain;		// Media domain qualifier for the data
	public UMID	    m_fmobid;		// FileMob containing this DataSource
	public String	m_owner;		// Client ID of file owner or null
	public UMID 	m_originalFMobID; //mobid of original clip before it was moved
	
	public UMMDMediaClipOptimizations	m_ops; // Additional information
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy except for m_ops. The UMID and UMMDQID references are shared with the
		// original.
		UMMDDataSource datasource = (UMMDDataSource)super.clone();
		if (null != m_ops) {
			datasource.m_ops = (UMMDMediaClipOptimizations)m_ops.clone();
		}
		return datasource;
	}

	public boolean isAlpha() 		{ return (m_planes&PLANE_VIDEO_ALPHA) == PLANE_VIDEO_ALPHA; }
	public boolean isMask() 		{ return (m_planes&PLANE_VIDEO_MASK) == PLANE_VIDEO_MASK; }
	public boolean isVideo() 	{ return (m_planes&PLANE_VIDEO_IMAGE) == PLANE_VIDEO_IMAGE; }
	public boolean isStillImage() 	{ return (m_planes&PLANE_VIDEO_STILL) == PLANE_VIDEO_STILL; }
	public boolean isBeingWritten() { return (m_planes&PLANE_BEING_WRITTEN) == PLANE_BEING_WRITTEN; }
	/**
	 * Tests the 0x10000000 bit only, so WAV, AIF and PCM variants all count as audio. A domain
	 * carrying both high bits would be audio and data.
	 */
	public boolean isAudio() 	{ return (m_domain&DOMAIN_AUDIO_UNKNOWN) == DOMAIN_AUDIO_UNKNOWN; }
	public boolean isData() 	{ return (m_domain&DOMAIN_DATA_UNKNOWN) == DOMAIN_DATA_UNKNOWN; }
	
	public boolean isPulldown() 	{ return (m_planes&PLANE_MEDIA_PULLDOWN) == PLANE_MEDIA_PULLDOWN; }
	
	/**
	 * If input source is an alpha then merge into this object appending to the
	 * clipname and updating the planes variable.
	 * 
	 * @param source an alpha UMMD data source
	 * @return true if merged source
	 */
	public boolean mergeAlphaDataSource(UMMDDataSource source) {
		// Merges only an alpha-only source into a non-alpha video source with equal start and
		// duration. Example: "clipA" and "clipB" become "clipA;clipB".
		if (source.isAlpha() && ! source.isVideo()) {
			if (! isAlpha() && isVideo()) {
				if (source.m_start != m_start) {
					return false;
				}
				if (source.m_duration != m_duration) {
					return false;
				}
				StringBuffer clipname = new StringBuffer(m_clipname);
				clipname.append(';').append(source.m_clipname);
				m_clipname = clipname.toString();
				m_planes |= PLANE_VIDEO_ALPHA;
				return true;
			}
		}
		return false;
	}

	/**
	 * Update this source with values from another.
	 * 
	 * @param newSource the source to copy data from
	 * @return true if object actually updated
	 */
	public boolean updateWith(UMMDDataSource newSource) {
		boolean hasUpdate = false;
		if (null != m_ops) {
			// Nothing is done when this source has no m_ops, even if newSource has one.
			hasUpdate = m_ops.updateWith(newSource.m_ops);
		}
		// Many fields can have new values
		if ((null == m_owner) && (null != newSource.m_owner)) {
			m_owner = newSource.m_owner;
			hasUpdate = true;
		}
		// Keeps the earlier creation time, so a newer source never moves it forward.
		if (m_createtime > newSource.m_createtime) {
			m_createtime = newSource.m_createtime;
			hasUpdate = true;
		}
		// Planes, duration and clip size are replaced outright. Start, offset, domain and the
		// identifiers are never updated here.
		if (m_planes != newSource.m_planes) {
			m_planes = newSource.m_planes;
			hasUpdate = true;
		}
		if (m_duration != newSource.m_duration) {
			m_duration = newSource.m_duration;
			hasUpdate = true;
		}
		if (m_clipsize != newSource.m_clipsize) {
			m_clipsize = newSource.m_clipsize;
			hasUpdate = true;
		}
		return hasUpdate;
	}
	
	@Override
	public String toString() {
		// Returns the clip name, which may be null.
		return m_clipname;
	}

	public long getDomain() {
		return m_domain;
	}
}
