package com.dratetro.ummd;

import java.io.DataInput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.security.DigestException;

import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

/**
 * Describes the data contained in a strong  {@link UMMDDataSource}'s plane.
 * Typically a plane is composed of many types of data inlcuding audio channels,
 * video data, time code and others.
 */
public class UMMDDataQualityDescriptor implements Externalizable, IUMMDQualityDescriptor {

	/** <code>serialVersionUID</code> */
	static final long serialVersionUID = 1190671723001950385L;
	
	private Rate	            m_sampleRate;
	private Uuid	            m_dataType;
	private short				m_precision;
	private short				m_precisionMode;
	private int					m_flags;
	
	/**
	 * Externalizable needs this no-argument constructor. The instance is unusable for
	 * getDescription or writeExternal until read has set the rate and data type.
	 */
	public UMMDDataQualityDescriptor() {
	}

	public UMMDDataQualityDescriptor(Rate sample_rate, Uuid data_type, short precision, short precision_mode, int flags)
	{
		m_sampleRate = sample_rate;
		m_dataType = data_type;
		m_precision = precision;
		m_precisionMode = precision_mode;
		m_flags = flags;
	}
	
	/** {@inheritDoc} */
	@Override
	public int getType() {
		return Constants.MT_DATA;
	}
	
	/** {@inheritDoc} */
	@Override
	public UMMDQID getId() throws IOException, DigestException {
		return new UMMDQID(Global.getDataAlias(this));
	}

	public Rate getSampleRate() { return m_sampleRate; }
	public int getFlags() { return m_flags; }
	
	public short getPrecision() { return m_precision; }

	public short getPrecisionMode() { return m_precisionMode; }

	/** {@inheritDoc} */
	@Override
	public String getDescription(long transitions) {
		StringBuffer desc = new StringBuffer(64);
		desc.append("fps="); desc.append(m_sampleRate.toString());
		desc.append(" type="); desc.append(m_dataType.toString());
		return desc.toString();
	}
	
	public Uuid getDataType() { return m_dataType; }
	
	/**
	 * Restore from stream.<br>
	 * <code>[UInt32 - Total Marshalled Size](variable size in bytes)</code><br>
	 * <code>[RATE - SampleRate]</code><br>
	 * <code>[UInt64, UInt64 - data type UUID]</code><br>
	 * <code>[UInt16 - Precision]</code><br>
	 * <code>[UInt16 - PrecisionMode]</code><br>
	 * <code>[UInt32 - Flags]</code><br>
	 *
	 * @param in The stream to read from.
	 * 
	 * @throws IOException 
	 */
	@Override
	public void read(DataInput in) throws IOException {
		// total marshalled size, not used
		in.readInt();
		m_sampleRate = new Rate(in);
		// The high 64 bits precede the low 64 bits, the same order writeExternal uses.
		long mid_hi = in.readLong();
		long mid_lo = in.readLong();
		// Precision and mode arrive as signed shorts. Unsigned values over 32767 appear negative.
		m_precision = in.readShort();
		m_precisionMode = in.readShort();
		m_flags = in.readInt();
		m_dataType = UuidFactory.create(mid_hi, mid_lo);
	}

	/**
	 * Externalizable read.
	 * 
	 * @param in the input stream
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		read(in);
	}

	/**
	 * Externalizable write.
	 * 
	 * @param out the output stream
	 * @throws IOException 
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The leading size int is skipped unread by read. Keep the remaining fields in the same
		// order as read.
		out.writeInt(256); 
		// The Rate's own encoding must be the inverse of Rate(DataInput), since no length guards
		// the following fields.
		m_sampleRate.write(out);
		out.writeLong(m_dataType.getMostSignificantBits());
		out.writeLong(m_dataType.getLeastSignificantBits());
		out.writeShort(m_precision);
		out.writeShort(m_precisionMode);
		out.writeInt(m_flags);
	}
}
