package com.dratetro.ummd;

import java.io.File;
import java.io.Serializable;

import net.jini.id.Uuid;

//
/// Storage descriptor used by the create API.
//
public class UMMDStorageDescriptor implements Serializable
{
	//
	// Serialization stuff.
	//
	static final long serialVersionUID = -5483075383937232608L;

	//
	/// A unity volume.
	//
	public static final int IS_UNITY = 1;

	//
	/// A local volume.
	//
	public static final int IS_LOCAL = 2;

	//
	/// A nearline volume.
	//
	public static final int IS_NEARLINE = 4;

	//
	/// A volume that should be throttled during ingest/export.
	//
	public static final int THROTTLE = IS_LOCAL;

	//
	/// The media types in this storage.
	//
	private final int m_type;

	//
	/// The recording type in this storage, null means read-only.
	//
	private final Uuid m_recordingtype; 

	//
	/// Only used for storage files, may be null for service managed storages.
	//
	private final File m_root;

	/// the nickname to display it (only for storage files, may be null for USS).
	private final String m_description;

	/// The storage flags (see THROTTLE).
	private final int m_flags;
	
	//
	/// A storage descriptor for USS - flavours. <br>
	//
	public UMMDStorageDescriptor(int type, Uuid recordingType, File root, String description, int flags)
	{
		// Nothing is checked; root and description may be null for service managed storages.
		m_type = type;
		m_recordingtype = recordingType;
		m_root = root;
		m_description = description;
		m_flags = flags;
	}

	public boolean isReadOnly()
	{
		// A null recording type is what marks the storage read-only.
		return null == m_recordingtype;
	}
	
	public boolean isThrottled()
	{
		// THROTTLE shares its bit with IS_LOCAL and is tested against m_flags, not m_type: flags 2
		// or 3 give true, 4 gives false.
		return IS_LOCAL == (THROTTLE & m_flags);
	}

	public int getMediaTypes()
	{
		return m_type;
	}
	
	public Uuid getRecordingType()
	{
		return m_recordingtype;
	}

	public File getRoot()
	{
		return m_root;
	}

	public String getDescription()
	{
		return m_description;
	}
	
	public int getFlags()
	{
		return m_flags;
	}
	
	public String toString()
	{
		// Null fields are omitted, and the output always ends with a trailing ", ".
		final StringBuffer sb = new StringBuffer();
		sb.append("type=").append(m_type).append(", ");
		if (m_recordingtype != null) {
			sb.append("recordingtype=").append(m_recordingtype).append(", ");
		}
		if (m_root != null) {
			sb.append("root=").append(m_root).append(", ");
		}
		if (m_description != null) {
			sb.append("description=").append(m_description).append(", ");
		}
		sb.append("flags=").append(m_flags).append(", ");
		return sb.toString();
	}
}
