package com.dratetro.ummd;

import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;

/**
 * The UMID encapsulates a Unique Material Identifier.
 * See SMPTE 330M.
 */
public final class UMID implements Serializable, Comparable {
	private int m_labelM;
	private long m_labelL;
	private int m_instance;
	private long m_numberM;
	private long m_numberL;

	/**
	 * An Integer128 is a 128-bit integer.
	 */
	public static class Integer128 {
		protected final long m_most, m_least;
		
		/**
		 * Constructs an Integer128 from two 64-bit values.
		 * 
		 * @param most the value of the Integer128's long int.
		 * @param least the value of the Integer128's long int.
		 */
		public Integer128(long most, long least) {
			m_most = most;
			m_least = least;
		}
		
		public long getMostSignificantBits() {
			return m_most;
		}
		
		public long getLeastSignificantBits() {
			return m_least;
		}
		
		public String toString() {
			return String.format("%016x%016x", m_most, m_least);
		}
	}

	public UMID() {
		this(0, null);
	}

	public UMID(String value) {
		// A null value throws NullPointerException. Strings under 68 characters are parsed as
		// dotted OMF ids. Longer ones need dashes at the positions toString writes: 24 label
		// digits plus "13", then 6, 16, 12 and 4 hex digits.
		if (value.length() < 68) {
			parseOMFIDString(value);
		}
		else if ('-' == value.charAt(26) &&
			'-' == value.charAt(33) &&
			'-' == value.charAt(50) &&
			'-' == value.charAt(63))
		{
			parseUMIDString(value);
		}
		else {
			throw new IllegalArgumentException(value+" is not valid.");
		}
	}

	/**
	 * Constructs a basic UMID with SMPTE label and default instance.
	 * 
	 * @param materialNumber
	 */
	public UMID(Integer128 materialNumber) {
		this(SMPTE_LABEL, 0, materialNumber);
	}

	public UMID(long numberM, long numberL) {
		// The material number is set after delegation because null leaves it zero there.
		this(SMPTE_LABEL, 0, null);
		m_numberM = numberM;
		m_numberL = numberL;
	}

	/**
	 * Constructs a basic UMID with SMPTE label.
	 * 
	 * @param materialNumber
	 */
	public UMID(int instance, Integer128 materialNumber) {
		this(SMPTE_LABEL, instance, materialNumber);
	}

	/**
	 * Constructs a structured UMID.
	 * 
	 * @param universalLabel
	 * @param instance
	 * @param materialNumber
	 */
	public UMID(Integer128 universalLabel, int instance, Integer128 materialNumber) {
		// Only the low 32 bits of the label's upper half are kept; SMPTE_LABEL fits.
		m_labelM = (int)universalLabel.getMostSignificantBits();
		m_labelL = universalLabel.getLeastSignificantBits();
		// The instance is cut to 24 bits, matching the six hex digits toString writes.
		m_instance = INSTANCE_MASK & instance;
		// A null material number leaves both halves zero. NULL is built this way, with the SMPTE
		// label and instance 0.
		if (null != materialNumber) {
			m_numberM = materialNumber.getMostSignificantBits();
			m_numberL = materialNumber.getLeastSignificantBits();
		}
	}

	public UMID(long labelM, long labelL, int instance, long numberM, long numberL) {
		m_labelM = (int)labelM;
		m_labelL = labelL;
		m_instance = INSTANCE_MASK & instance;
		m_numberM = numberM;
		m_numberL = numberL;
	}

	/**
	 * Constructs an OMF-style UMID with instance zero from its prefix and creation time parts.
	 */
	public UMID(int prefix, int creationTimeHigh, int creationTimeLow) {
		init(prefix, creationTimeHigh, creationTimeLow);
	}

	private void init(int prefix, int creationTimeHigh, int creationTimeLow) {
		m_labelM = (int)SMPTE_LABEL.getMostSignificantBits();
		m_labelL = SMPTE_LABEL.getLeastSignificantBits();
		m_instance = 0;
		// The high time word goes to the upper 32 bits and the low word's 16-bit halves are
		// swapped. For example, 0x12345678 is stored as 0x56781234.
		m_numberM = (((long)creationTimeHigh) << 32) | (swapOMFMinor(creationTimeLow));
		// Only the prefix's low byte is kept, in bits 8 to 15. The fixed constant is zero there,
		// so getOMFPrefix returns it intact.
		m_numberL = 0x060e2b347f7f0080L | ((prefix << 8) & 0xff00);
	}

	private void parseUMIDString(String value) {
		String[] parts = value.split("-");
		if (parts.length != 5) {
			throw new IllegalArgumentException(value+" is not valid.");
		}
		// parts[0] holds 24 label digits plus the "13" written by toString; those last two
		// characters are ignored.
		m_labelM = new BigInteger(parts[0].substring(0, 8), 16).intValue();
		m_labelL = new BigInteger(parts[0].substring(8, 24), 16).longValue();
		m_instance = new BigInteger(parts[1], 16).intValue();
		m_numberM = new BigInteger(parts[2], 16).longValue();
		// The 12 and 4 hex digit groups together form m_numberL, reversing toString.
		m_numberL = new BigInteger(parts[3], 16).longValue() << 16;
		m_numberL |= new BigInteger(parts[4], 16).longValue();
	}

	private void parseOMFIDString(String value) {
		// The dot is escaped because split takes a regular expression. Non-decimal parts throw
		// NumberFormatException.
		String[] parts = value.split("\\.");
		if (parts.length != 3) {
			throw new IllegalArgumentException(value+" is not valid.");
		}
		init(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	public int compareTo(Object rhs) {
		UMID obj = (UMID)rhs;
		// Orders by material number, then instance, then label. Anything other than a UMID throws
		// ClassCastException.
		long diff = Long.compare(m_numberM, obj.m_numberM);
		if (diff < 0) {
			return -1;
		}
		if (diff > 0) {
			return 1;
		}
		diff = Long.compare(m_numberL, obj.m_numberL);
		if (diff < 0) {
			return -1;
		}
		if (diff > 0) {
			return 1;
		}
		int idiff = Integer.compare(m_instance, obj.m_instance);
		if (idiff < 0) {
			return -1;
		}
		if (idiff > 0) {
			return 1;
		}
		diff = Integer.compare(m_labelM, obj.m_labelM);
		if (diff < 0) {
			return -1;
		}
		if (diff > 0) {
			return 1;
		}
		diff = Long.compare(m_labelL, obj.m_labelL);
		if (diff < 0) {
			return -1;
		}
		if (diff > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Retrieves the SMPTE label of the UMID.
	 * 
	 * @return the SMPTE label of the UMID.
	 */
	public Integer128 getUniversalLabel() {
		return new Integer128(m_labelM, m_labelL);
	}

	/**
	 * Retrieves the instance number of the UMID.
	 * 
	 * @return the instance number of the UMID.
	 */
	public int getInstanceNumber() {
		return m_instance;
	}

	/**
	 * Retrieves the material number of the UMID.
	 * 
	 * @return the material number of the UMID.
	 */
	public Integer128 getMaterialNumber() {
		return new Integer128(m_numberM, m_numberL);
	}

	/**
	 * Forms a hash from the UMID.
	 * The hash code is formed by folding the 32-bit halves of the 
	 * UMID's material number together.
	 * 
	 * @return int the 32-bit hash.
	 */
	public final int hashCode() {
		// Uses only the material number. This stays consistent with equals, which also compares
		// it.
		return (int)(m_numberM >>> 32 ^ m_numberM ^ m_numberL >>> 32 ^ m_numberL);
	}

	/**
	 * Returns true if and only if the specified object is a UMID with the
	 * identical value. 
	 * 
	 * @param obj UMID object to be compared for equality with this UMID.
	 * @return true if the specified object is equal to this UMID.
	 */
	public final boolean equals(Object obj) {
		if (obj instanceof UMID) {
			UMID umid = (UMID)obj;
			if (umid.m_labelL != m_labelL) {
				return false;
			}
			if (umid.m_labelM != m_labelM) {
				return false;
			}
			if (umid.m_instance != m_instance) {
				return false;
			}
			if (umid.m_numberL != m_numberL) {
				return false;
			}
			if (umid.m_numberM != m_numberM) {
				return false;
			}
			return true;
		}
		return false;
	}

	public int getOMFPrefix() {
		return (int)((m_numberL & 0xff00) >> 8);
	}

	public int getOMFMajor() {
		return (int)((m_numberM >> 32) & 0xffffffff);
	}

	private long swapOMFMinor(long value) {
		// Swaps the 16-bit halves of a 32-bit value, so a second swap restores it.
		return ((value & 0xffff) << 16) | ((value & 0xffff0000L) >>> 16);
	}

	public int getOMFMinor() {
		// Masks to the low 32 bits first, so the creation time high word does not leak into the
		// result.
		return (int)swapOMFMinor((m_numberM & 0xffffffffL));
	}

	/**
	 * Returns this UMID in the dotted prefix.major.minor form used in an 
	 * OMFI file.
	 * 
	 * @return String the OMF UMID string.
	 */
	public String toOMFString() {
		StringBuffer str = new StringBuffer(48);
		str.append(getOMFPrefix());
		str.append('.');
		str.append(getOMFMajor());
		str.append('.');
		str.append(getOMFMinor());
		return str.toString();
	}

	/**
	 * Returns a 68-character hexadecimal string representation of the UMID.
	 * 
	 * @return String the 68-character string providing the value of the UMID.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer(68);
		str.append(toHexString(m_labelM, 8));
		str.append(toHexString(m_labelL >>> 32, 8));
		str.append(toHexString(m_labelL, 8));
		// "13" is fixed text and parseUMIDString skips it.
		str.append("13-");
		str.append(toHexString(m_instance, 6));
		str.append('-');
		str.append(toHexString(m_numberM >>> 32, 8));
		str.append(toHexString(m_numberM, 8));
		str.append('-');
		str.append(toHexString(m_numberL >>> 16, 12));
		str.append('-');
		str.append(toHexString(m_numberL, 4));
		return str.toString();
	}

	private String toHexString(long val, int digits) {
		// A 1 bit above the width forces leading zeros and is then cut off. For example, 0xab with
		// 4 digits gives "100ab", which becomes "00ab". digits must stay below 16.
		long power = 1L << (digits*4);
		val &= (power-1);
		return Long.toHexString(power | val).substring(1);
	}

	/**
	 * Writes the UMID to an output stream. 
	 * 
	 * @param out DataOutput stream to write UMID to.
	 * @throws IOException on write error.
	 */
	public void write(DataOutput out) throws IOException {
		// The label's upper half is written as 8 bytes. The record is 8+8+4+8+8 = 36 bytes.
		out.writeLong(m_labelM);
		out.writeLong(m_labelL);
		out.writeInt(m_instance);
		out.writeLong(m_numberM);
		out.writeLong(m_numberL);
	}

	private static final int INSTANCE_MASK = 0x00ffffff;
	private static final int LENGTH_MASK = 0x13000000;

	/**
	 * The SMPTE label is a fixed value marking the UMID as 
	 * having a SMPTE UL format: 06 0A 2B 34 01 01 01 01 01 01 0F 00.
	 */
	public static final Integer128 SMPTE_LABEL = new Integer128(0x060a2b34L, 0x0101010101010f00L);

	public static final UMID NULL = new UMID();

	static final long serialVersionUID = -9182548344131677575L;
}
