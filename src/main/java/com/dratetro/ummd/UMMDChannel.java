package com.dratetro.ummd;

import java.io.Serializable;

/**
 * A UMMDChannel identifies either a storage channel or a logical channel.
 */
public final class UMMDChannel implements Serializable {
	final private int m_type;
	final private UMMDID m_id;

	/**
	 * Constructs a channel with the specified value.
	 * 
	 * @param id identifier of the channel.
	 */
	public UMMDChannel(int type, UMMDID id) {
		m_type = type;
		m_id = id;
	}

	/**
	 * Obtains the type of the channel.
	 * @return type of the channel.
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * Obtains the physical identifier of the channel.
	 * 
	 * @return id to identify this UMMD channel.
	 */
	public UMMDID getId() {
		return m_id;
	}

	/**
	 * Returns true if this channel is an image channel.
	 * @return true if the channel is an image channel.
	 */
	public boolean isImage() {
		// The type is a set of bit flags (1 image, 2 audio, 0x100 data), so several of these tests
		// can be true at once.
		return Constants.MT_IMAGE == (Constants.MT_IMAGE & getType());
	}

	/**
	 * Returns true if this channel is an audio channel.
	 * @return true if the channel is an audio channel.
	 */
	public boolean isAudio() {
		return Constants.MT_AUDIO == (Constants.MT_AUDIO & getType());
	}

	/**
	 * Returns true if this channel is a data channel.
	 * @return true if the channel is a data channel.
	 */
	public boolean isData() {
		return Constants.MT_DATA == (Constants.MT_DATA & getType());
	}

	/**
	 * Returns true if this is a channel wildcard matching any type of channel.
	 * This is used for storage channels.
	 * @return true if the channel is a wildcard for any type of channel.
	 */
	public boolean isWild() {
		// Equality also needs type 0, so a typed channel with the same id is not wild.
		return this.equals(WILD);
	}

	/**
	 * Returns true if this is a channel wildcard for all channels of a 
	 * specific type.
	 * This is used for logical channels.
	 * @return true if the channel is a wildcard for any channels.
	 */
	public boolean isAllChannels() {
		return this.equals(ALL);
	}

	/**
	 * Obtains a hash code for this channel.
	 * 
	 * @return int the 32-bit hash.
	 */
	public final int hashCode() {
		// Only the id is hashed, so channels of different types can share a hash and still be
		// unequal. Both hashCode and equals need a non-null id, while toString accepts null.
		return m_id.hashCode();
	}

	/**
	 * Returns true if and only if the specified object is a Channel with the
	 * identical value. 
	 * 
	 * @param obj UMMDChannel object to be compared for equality with this UMMDChannel.
	 * @return true if the specified object is equal to this UMMDChannel.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof UMMDChannel)) {
			return false;
		}
		UMMDChannel chan = (UMMDChannel)obj;
		if (m_type != chan.m_type) {
			return false;
		}
		if (!m_id.equals(chan.m_id)) {
			return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer str = new StringBuffer(64);
		// Only exact single values get a name; combined flags print as a number.
		switch (m_type) {
			case Constants.MT_IMAGE:
				str.append("Picture ");
				break;
			case Constants.MT_AUDIO:
				str.append("Audio ");
				break;
			case Constants.MT_DATA:
				str.append("Data ");
				break;
			default:
				str.append(m_type).append(" ");
				break;
		}
		if (m_id != null) {
			str.append(m_id.toString());
		}
		return str.toString();
	}

	/**
	 * WILD_CHANNEL_ID is an ID that matches any channel.
	 */
	public static final UMMDID WILD_CHANNEL_ID = new UMMDID(0L, 0L);
	/**
	 * WILD is a channel that matches any channel.
	 */
	public static final UMMDChannel WILD = new UMMDChannel(0, WILD_CHANNEL_ID);

	/**
	 * ALL_CHANNEL_ID is an ID that can be used to indicate that 
	 * all channels should be considered.
	 */
	public static final UMMDID ALL_CHANNEL_ID = new UMMDID(0L, 0xc000000000000046L);
	/**
	 * ALL is a channel that can be used to indicate that all channels 
	 * of a particular type should be considered.
	 */
	public static final UMMDChannel ALL = new UMMDChannel(0, ALL_CHANNEL_ID);

	static final long serialVersionUID = -3154153397196198290L;
}
