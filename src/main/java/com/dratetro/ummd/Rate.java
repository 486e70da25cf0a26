/*
 * Holds a rate as an immutable int numerator and denominator. It can be built from explicit parts,
 * a copy, a DataInput, or a double that is matched to common frame rates or taken as a
 * whole-number sample rate. The Number methods divide the two parts, and write emits them in the
 * order the DataInput constructor reads them.
 */
package com.dratetro.ummd;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Rate expresses a rational rate.
 */
public final class Rate extends Number implements Serializable {
	private final int m_num, m_den;

	public Rate() {
		this(1, 1);
	}

	public Rate(int num, int den) {
		m_num = num;
		m_den = den;
	}

	public Rate(double rate) throws NonstandardRateException {
		// Truncates to hundredths to pick a case, e.g. 25.0 gives 2500 and so 25/1.
		int round = (int)(rate * 100);
		switch (round) {
			case 2400:
				m_num = 24;
				m_den = 1;
				break;
			case 2397:
				m_num = 24000;
				m_den = 1001;
				break;
			case 2500:
				m_num = 25;
				m_den = 1;
				break;
			case 3000:
				m_num = 30;
				m_den = 1;
				break;
			case 2997:
				m_num = 30000;
				m_den = 1001;
				break;
			case 5000:
				m_num = 50;
				m_den = 1;
				break;
			case 6000:
				m_num = 60;
				m_den = 1;
				break;
			case 5994:
				m_num = 60000;
				m_den = 1001;
				break;
			default:
				// Any other value is accepted only as a sample rate from 8000 to 192000 inclusive.
				if (rate < 8000 || rate > 192000) {
					throw new NonstandardRateException(rate);
				}
				// The small offset keeps a value just under a whole number, such as
				// 47999.99999999999, from truncating to 47999.
				m_num = (int)(rate + 0.000000001);
				m_den = 1;
				break;
		}
	}

	public Rate(Rate rate) {
		m_num = rate.m_num;
		m_den = rate.m_den;
	}

	public Rate(DataInput in) throws IOException {
		m_num = in.readInt();
		m_den = in.readInt();
	}

	public int getNumerator() {
		return m_num;
	}

	public int getDenominator() {
		return m_den;
	}

	public int intValue() {
		// Integer division truncates, so NTSC (30000/1001) gives 29.
		return m_num / m_den;
	}

	public long longValue() {
		return m_num / m_den;
	}

	public float floatValue() {
		return ((float)m_num) / m_den;
	}

	public double doubleValue() {
		return ((double)m_num) / m_den;
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(m_num);
		out.writeInt(m_den);
	}

	/**
	 * prepares a readable string for the object.
	 *  
	 * @return String
	 */
	public String toString() {
		// Formats through doubleValue with at most three fraction digits, so NTSC prints as 29.97.
		return MessageFormat.format("{0,number,##.###}", this);
	}

	public static final Rate NTSC = new Rate(30000, 1001);
	public static final Rate PAL = new Rate(25, 1);

	static final long serialVersionUID = -4487224498596334058L;
}
