package com.dratetro.ummd;

import java.io.DataInput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.security.DigestException;

/**
 * UMMDAudioQualityDescriptor describes the quality of audio media.
 */
public class UMMDAudioQualityDescriptor implements Externalizable, IUMMDQualityDescriptor {

	/* Flag indicating that the audio data is compressed. */
	public static final int FLAG_AUDIO_COMPRESSED = 0x02;

	/**
	 * Constructs a UMMDAudioQualityDescriptor without specifying the properties.
	 */
	public UMMDAudioQualityDescriptor() {
		// New object will be initialized later.
	}

	/**
	 * Constructs a UMMDAudioQualityDescriptor with the specified properties.
	 * @param sampleRate sample rate of the audio samples.
	 * @param format format of the audio samples.
	 * @param videoFrameRate nominal frame rate of the UMMD (if video associated).
	 * @param flags flags as defined for this descriptor.
	 */
	public UMMDAudioQualityDescriptor(Rate sampleRate, int bitDepth, int format, Rate videoFrameRate, short precision, 
										short precisionMode, Rate lowestSampleRate, int lowestBitDepth, int flags)
	{
		// Rate is immutable, so the passed rates are shared without copying. Null rates make
		// getDescription and writeExternal throw.
		m_sampleRate = sampleRate;
		m_bitDepth = bitDepth;
		m_format = format;
		m_videoFrameRate = videoFrameRate;
		m_precision = precision;
		m_precisionMode = precisionMode;
		m_lowestSampleRate = lowestSampleRate;
		m_lowestBitDepth = lowestBitDepth;
		m_flags = flags;
	}

	/* (non-Javadoc)
	 * @see com.dratetro.ummd.IUMMDQualityDescriptor#getType()
	 */
	public int getType() {
		return Constants.MT_AUDIO;
	}

	/* (non-Javadoc)
	 * @see com.dratetro.ummd.IUMMDQualityDescriptor#getId()
	 */
	public UMMDQID getId() throws IOException, DigestException {
		return new UMMDQID(Global.getDataAlias(this));
	}
	
	/* (non-Javadoc)
	 * @see com.dratetro.ummd.IUMMDQualityDescriptor#getSampleRate()
	 */
	public Rate getSampleRate() {
		return m_sampleRate;
	}

	public Rate getLowestSampleRate() {
		return m_lowestSampleRate;
	}

	public int getFlags() {
		return m_flags;
	}

	public short getPrecision() {
		return m_precision;
	}

	public short getPrecisionMode() {
		return m_precisionMode;
	}

	public String getDescription(long duration) {
		StringBuffer buf = new StringBuffer(128);
		buf.append(m_sampleRate);
		buf.append("Hz ");
		// Compares whole numbers only, so rates that differ only in their fraction are not
		// reported.
		if (m_lowestSampleRate.intValue() != m_sampleRate.intValue()) {
			buf.append("(from "+m_lowestSampleRate+"Hz) ");
		}
		buf.append(m_bitDepth);
		buf.append("bits");
		if (m_lowestBitDepth != m_bitDepth) {
			buf.append("(from "+m_lowestBitDepth+"bits)");
		}
		// A non-positive frame rate is treated as having no video and is omitted.
		if (m_videoFrameRate.doubleValue() > 0) {
			buf.append(" fps=");
			buf.append(m_videoFrameRate.toString());
		}
		if (0 != m_flags) {
			buf.append(" flags=");
			buf.append(m_flags);
		}
		return buf.toString();
	}

	public int getBitDepth() {
		return m_bitDepth;
	}

	public int getLowestBitDepth() {
		return m_lowestBitDepth;
	}

	/* (non-Javadoc)
	 * @see com.dratetro.ummd.IUMMDQualityDescriptor#getWaveFormat()
	 */
	public int getWaveFormat() {
		return m_format;
	}

	/* (non-Javadoc)
	 * @see com.dratetro.ummd.IUMMDQualityDescriptor#getVideoFrameRate()
	 */
	public Rate getVideoFrameRate() {
		return m_videoFrameRate;
	}

	/**
	 * Reads a UMMDAudioQualityDescriptor from the data input..
	 * 
	 * @param in	Read the UMMDAudioQualityDescriptor object from this data input.
	 * @throws IOException	If an error occurred trying to read from the data input.
	 */
	public void read(DataInput in) throws IOException {
		// Expects the lowest rate and depth to follow the flags directly, with no magic number
		// between them.
		in.readInt();	/* version */
		m_sampleRate = new Rate(in);
		m_bitDepth = in.readInt();
		m_format = in.readInt();
		m_videoFrameRate = new Rate(in);
		m_precision = in.readShort();
		m_precisionMode = in.readShort();
		m_flags = in.readInt();
		m_lowestSampleRate = new Rate(in);
		m_lowestBitDepth = in.readInt();
	}

	/**
	 * Reads a UMMDAudioQualityDescriptor from the object input.
	 * 
	 * @param in	Read the UMMDAudioQualityDescriptor object from this object input.
	 * @throws IOException	If an error occurred trying to read from the object input.
	 * @throws ClassNotFoundException The UMMDAudioQualityDescriptor object's class does not exist. 
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readInt();	/* version */
		m_sampleRate = new Rate(in);
		m_bitDepth = in.readInt();
		m_format = in.readInt();
		m_videoFrameRate = new Rate(in);
		m_precision = in.readShort();
		m_precisionMode = in.readShort();
		m_flags = in.readInt();
		// Older streams end after the flags. Any IOException here means the lowest values fall
		// back to the main ones.
		int magic = 0;
		try {
			magic = in.readInt();
		}
		catch(IOException e) {
			m_lowestSampleRate = new Rate(m_sampleRate);
			m_lowestBitDepth = m_bitDepth;
			return;
		}
		// A wrong magic number is rejected, so unknown trailing data is never misread as version 2
		// fields.
		if (magic != MAGIC_NUMBER) {
			throw new IOException("Unexpected magic number: " + magic);
		}
		/* Version 2 attributes */
		int version = in.readInt();
		// Below version 2 the lowest fields keep their defaults, null and 0.
		if (version >= 2) {
			m_lowestSampleRate = new Rate(in);
			m_lowestBitDepth = in.readInt();
		}
		/* Anything else should be ignored */
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The order must match readExternal. The version is written again after the magic number
		// for the version 2 block.
		out.writeInt(CURRENT_VERSION);
		m_sampleRate.write(out);
		out.writeInt(m_bitDepth);
		out.writeInt(m_format);
		m_videoFrameRate.write(out);
		out.writeShort(m_precision);
		out.writeShort(m_precisionMode);
		out.writeInt(m_flags);

		out.writeInt(MAGIC_NUMBER);
		out.writeInt(CURRENT_VERSION);
		m_lowestSampleRate.write(out);
		out.writeInt(m_lowestBitDepth);
	}

	/**
	 * Marks the start of the version 2 block, separating it from streams that end after the flags.
	 */
	private final int MAGIC_NUMBER = 0xaaaa0042;
	private final int CURRENT_VERSION = 2;

	private Rate m_sampleRate;
	private int m_bitDepth;
	private int m_format;
	private Rate m_videoFrameRate;
	private short m_precision;
	private short m_precisionMode;
	private int m_flags;
	/* new in version 2 */
	private Rate m_lowestSampleRate;
	private int m_lowestBitDepth;

	static final long serialVersionUID = 1103745189427277978L;
}
