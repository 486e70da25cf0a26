package com.dratetro.ummd;

import java.io.DataInput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.security.DigestException;

import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

//
/// Contains all the information describing a video quality.
//
public class UMMDVideoQualityDescriptor implements Externalizable, IUMMDQualityDescriptor
{
	//
	// Serialization stuff.
	//
	static final long serialVersionUID = 8115225639130212216L;

	// Some defines for field and frame dominance.
	public static final int TOP_FIELD_UNKNOWN = 0;
	public static final int TOP_FIELD_FIRST   = 1;
	public static final int TOP_FIELD_SECOND  = 2;
	public static final int TOP_FIELD_NONE    = 3;
	
	/**
	 * These flags sit in the upper 16 bits of m_flags, clear of small low values.
	 */
	public static final int FLAG_ALPHA_IS_PREMULTIPLIED = 0x00010000;
	public static final int FLAG_HAS_ANCILLARY_DATA     = 0x00020000;
	
	//
	/// The video sample rate.
	//
	private Rate m_sampleRate;
	
	// 
	/// The essence image
	//
	private double m_essenceX;		// x coordinate of the upper left corner
	private double m_essenceY;		// y coordinate of the upper left corner
	private double m_essenceW;		// width of the image
	private double m_essenceH;		// height of the image

	//
	/// The source image
	//
	private double m_sourceX;		// x coordinate of the upper left corner
	private double m_sourceY;		// y coordinate of the upper left corner
	private double m_sourceW;		// width of the image
	private double m_sourceH;		// height of the image
	
	//
	/// The valid image
	//
	private double m_validX;		// x coordinate of the upper left corner
	private double m_validY;		// y coordinate of the upper left corner
	private double m_validW;		// width of the image
	private double m_validH;		// height of the image
	
	// 
	/// The essence format.
	//
    private int m_sampledW;			// The sampled width of a frame
	private int m_sampledH;			// The sampled height of a frame

	//
	/// The video compression params.
	//
	private int m_compFamily;	    // image format (family here)
	private double m_compDefault;   // default bitrate
	private int m_compFlags;		// allowed bitrate flags

	//
	/// Conversion stuff.
	//
	private int m_vcid;
	
	//
	/// The field dominance.
	//
	private int m_fieldTopness;

	//
	/// The image format.
	//
	private Uuid m_imageFormat;
	
	//
	/// The precision.
	//
	private short m_precision;
	private short m_precisionMode;
	
	//
	/// Flags.
	//
	private int m_flags;

	/**
	 * Externalizable requires this public no-argument constructor; the instance holds null sample
	 * rate and image format until read fills them.
	 */
	public UMMDVideoQualityDescriptor() { }
	
	//
	/// Constructor setting every field.
	//
	public UMMDVideoQualityDescriptor(Rate sampleRate, double ex, double ey, double ew, double eh,
												 double sx, double sy, double sw, double sh,
												 double vx, double vy, double vw, double vh,
												 int sampledW, int sampledH, int cf, double cd, int cfl, 
												 int vcid, int ft, Uuid imgfmt, short precision, 
												 short precisionmode, int flags)
	{
		// Values are stored as given with no validation; sampleRate and imgfmt are kept by
		// reference.
		m_sampleRate = sampleRate;
		m_essenceX = ex;
		m_essenceY = ey;
		m_essenceW = ew;
		m_essenceH = eh;
		m_sourceX = sx;
		m_sourceY = sy;
		m_sourceW = sw;
		m_sourceH = sh;
		m_validX = vx;
		m_validY = vy;
		m_validW = vw;
		m_validH = vh;
		m_sampledW = sampledW;
		m_sampledH = sampledH;
		m_compFamily = cf;
		m_compDefault = cd;
		m_compFlags = cfl;
		m_vcid = vcid;
		m_fieldTopness = ft;
		m_imageFormat = imgfmt;
		m_precision = precision;
		m_precisionMode= precisionmode;
		m_flags = flags;
	}

	//
	/// Getter
	//
	public int getType() { return Constants.MT_IMAGE; }
	
	//
	/// Getter for the id
	//
	public UMMDQID getId() throws IOException, DigestException
	{ 
		// A new UMMDQID is built on each call, and getDataAlias may fail with IOException or
		// DigestException.
		return new UMMDQID(Global.getDataAlias(this));
	}

	//
	/// Getter for the sample rate.
	//
	public Rate getSampleRate() { return m_sampleRate; }
	
	// 
	/// A stringified version of our video quality. 
	//
	public String getDescription(long planes)
	{
		final StringBuffer buff = new StringBuffer(128);
		// m_sampleRate and m_imageFormat must be set before this is called, or the toString calls
		// throw NullPointerException.
		
		buff.append("VcID=");
		buff.append(m_vcid);
		buff.append(' ');	
		buff.append(m_sampledW);
		buff.append('x');
		buff.append(m_sampledH);
		buff.append('x');
		buff.append(m_sampleRate.toString());
		buff.append(' ');
		buff.append(m_essenceW);
		buff.append('x');
		buff.append(m_essenceH);
		buff.append(' ');
		buff.append(getFieldDominanceString());
		buff.append("   Planes=");
		// Planes print in hex; compression flags below print in binary, so flags 5 give "101".
		buff.append(Long.toHexString(planes));
		
		buff.append("   Image format=");
		buff.append(getImageFormat().toString());
		buff.append(" CompInfo=");
		buff.append("   - family=");
		buff.append(m_compFamily);
		buff.append("   - default=");
		buff.append(m_compDefault);
		buff.append("   - flags=");
		buff.append(Integer.toBinaryString(m_compFlags));
		
		return buff.toString();
	}

	
	//
	/// Getter
	//
	private String getFieldDominanceString()
	{
		String s;
		
		switch(m_fieldTopness)
		{
			// TOP_FIELD_FIRST is reported as Even and TOP_FIELD_SECOND as Odd; 0 and any unlisted
			// value give Unknown.
			case TOP_FIELD_FIRST:	s = "Even"; break;
			case TOP_FIELD_SECOND:	s = "Odd";  break;
			case TOP_FIELD_NONE:	s = "None"; break;
			default:				s = "Unknown";  
									break;
		}
		
		return s;
	}

	//
	/// Getter
	//
	public int getSampledHeight() { return m_sampledH;	}


	//
	/// Getter
	//
	public int getSampledWidth() { return m_sampledW;	}

	
	//
	/// Getter
	//
	public int getFieldTopness() { return m_fieldTopness; }


	public int getFlags() { return m_flags; }
	
	public short getPrecision() { return m_precision; }

	public short getPrecisionMode() { return m_precisionMode; }
	
	
	//
	/// Gettter
	//
	public Uuid getImageFormat() { return m_imageFormat; }

	public int getVcid() { return m_vcid; }
	
	public int getCompressionFamily() { return m_compFamily; }
	
	public double getCompressionDefault() { return m_compDefault; }
	
	public int getCompressionFlags() { return m_compFlags; }
	
	//
	/// Essence image getters
	//
	public double getEssenceX() { return m_essenceX; }
	public double getEssenceY() { return m_essenceY; }
	public double getEssenceWidth() { return m_essenceW; }
	public double getEssenceHeight() { return m_essenceH; }
	
	//
	/// Source image getters
	//
	public double getSourceX() { return m_sourceX; }
	public double getSourceY() { return m_sourceY; }
	public double getSourceWidth() { return m_sourceW; }
	public double getSourceHeight() { return m_sourceH; }
	
	//
	/// Valid image getters
	//
	public double getValidX() { return m_validX; }
	public double getValidY() { return m_validY; }
	public double getValidWidth() { return m_validW; }
	public double getValidHeight() { return m_validH; }
	
	//
	/// Read from an ObjectInput (implements Externalizable).
	//
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{ 
		// ObjectInput is a DataInput, so the same reader serves both paths.
		read(in); 
	}	
	
	//
	/// Read from a DataInput.
	//
	public void read(DataInput in) throws IOException
	{
		// The version is read but not checked, so every stream is parsed with this one layout.
		in.readInt(); // version, not used

		// Field order and types must match writeExternal exactly, since nothing in the stream
		// marks field boundaries.
		m_sampleRate = new Rate(in);
		m_essenceX = in.readDouble();
		m_essenceY = in.readDouble();
		m_essenceW = in.readDouble();
		m_essenceH = in.readDouble();
		m_sourceX = in.readDouble();
		m_sourceY = in.readDouble();
		m_sourceW = in.readDouble();
		m_sourceH = in.readDouble();
		m_validX = in.readDouble();
		m_validY = in.readDouble();
		m_validW = in.readDouble();
		m_validH = in.readDouble();
		m_sampledW = in.readInt();
		m_sampledH = in.readInt();
		m_compFamily = in.readInt();
		m_compDefault = in.readDouble();
		m_compFlags = in.readInt();
		m_vcid = in.readInt();
		m_fieldTopness = in.readInt();
		// The image format arrives most significant half first, matching writeExternal, unlike
		// UMMDQID.write which puts the least significant half first.
		long imgfmt_hi = in.readLong();
		long imgfmt_lo = in.readLong();
		m_precision = in.readShort();
		m_precisionMode = in.readShort();
		m_flags = in.readInt();
		m_imageFormat = UuidFactory.create(imgfmt_hi,imgfmt_lo);
	}
	
	//
	/// Write this UMMDVideoQualityDescriptor into an ObjectOutput (implements Externalizable).
	//
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The version written here is 1, and read discards it.
		out.writeInt(1);	// version
		
		// m_sampleRate and m_imageFormat must be non-null, so an instance from the no-argument
		// constructor cannot be written before read has run.
		m_sampleRate.write(out);
		out.writeDouble(m_essenceX);
		out.writeDouble(m_essenceY);
		out.writeDouble(m_essenceW);
		out.writeDouble(m_essenceH);
		out.writeDouble(m_sourceX);
		out.writeDouble(m_sourceY);
		out.writeDouble(m_sourceW);
		out.writeDouble(m_sourceH);
		out.writeDouble(m_validX);
		out.writeDouble(m_validY);
		out.writeDouble(m_validW);
		out.writeDouble(m_validH);
		out.writeInt(m_sampledW);
		out.writeInt(m_sampledH);
		out.writeInt(m_compFamily);
		out.writeDouble(m_compDefault);
		out.writeInt(m_compFlags);
		out.writeInt(m_vcid);
		out.writeInt(m_fieldTopness);
		out.writeLong(m_imageFormat.getMostSignificantBits());
		out.writeLong(m_imageFormat.getLeastSignificantBits());
		out.writeShort(m_precision);
		out.writeShort(m_precisionMode);
		out.writeInt(m_flags);
	}
	
	/**
	 * Replaces all three compression values together after construction.
	 */
	public void setCompressionInfo(int compFamily, double compFamilyBitrate, int compflags)
	{
		m_compFamily = compFamily;
		m_compDefault = compFamilyBitrate;
		m_compFlags = compflags;
	}
}
