package com.dratetro.ummd;

import java.util.logging.Logger;

//
/// A helper class to describe the electrospatial formulation of the sound.
/// This is an enum that currently has a fixed set of possible values.
//
public final class UMMDElectroSpatialFormulation extends Number
{
	//
	// Constructor.
	//
	private UMMDElectroSpatialFormulation(int value) { m_value = value; }
	
	//
	// Serialization.
	//
	private static final long serialVersionUID = -3821098452604302635L;

	//
	// The default, invalid value.
	//
	private static final int DEFAULT_INT			= 0;
	/**
	 * Each code is two characters and must stay unique, because toString writes it and fromString
	 * maps it back by exact, case-sensitive match.
	 */
	private static final String DEFAULT_STR			= "??";
	/**
	 * The constructor is private, so only these constants are created directly, but equals
	 * compares the int value, so a deserialized copy still equals its constant.
	 */
	public static final UMMDElectroSpatialFormulation DEFAULT = new UMMDElectroSpatialFormulation(DEFAULT_INT);

	//
	// Two tracks mode, for stereo video (left track & right track).
	//
	private static final int TWO_CHANNEL_MODE_INT		= 1;
	private static final String TWO_CHANNEL_MODE_STR	= "2S";
	public static final UMMDElectroSpatialFormulation TWO_CHANNEL_MODE = new UMMDElectroSpatialFormulation(TWO_CHANNEL_MODE_INT);
	
	//
	// Single track with mono or n tracks stock audio.
	// The only spatiallity element is the number of mono tracks.
	//
	private static final int SINGLE_CHANNEL_MODE_INT		= 2;
	private static final String SINGLE_CHANNEL_MODE_STR		= "MN";
	public static final UMMDElectroSpatialFormulation SINGLE_CHANNEL_MODE = new UMMDElectroSpatialFormulation(SINGLE_CHANNEL_MODE_INT);

	//
	// Stereo mode : left & right.
	//
	private static final int STEREOPHONIC_MODE_INT		= 4;
	private static final String STEREOPHONIC_MODE_STR	= "ST";
	public static final UMMDElectroSpatialFormulation STEREOPHONIC_MODE = new UMMDElectroSpatialFormulation(STEREOPHONIC_MODE_INT);

	//
	// Four pieces mode : left front, right front, left back, right back.
	//
	private static final int FOUR_STREAMS_INT			= 16;
	/**
	 * FOUR_STREAMS and QUADRAPHONIC describe the same layout but are distinct values with distinct
	 * codes, and both count 4 streams.
	 */
	private static final String FOUR_STREAMS_STR		= "4S";
	public static final UMMDElectroSpatialFormulation FOUR_STREAMS = new UMMDElectroSpatialFormulation(FOUR_STREAMS_INT);
	
	//
	// Quadraphonic mode : left front, right front, left back, right back.
	//
	private static final int QUADRAPHONIC_INT			= 17;
	private static final String QUADRAPHONIC_STR		= "QD";
	public static final UMMDElectroSpatialFormulation QUADRAPHONIC = new UMMDElectroSpatialFormulation(QUADRAPHONIC_INT);
	
	//
	// LCRS surround mode : left, center, right and surround.
	//
	private static final int LCRS_INT					= 18;
	private static final String LCRS_STR				= "LC";
	public static final UMMDElectroSpatialFormulation LCRS = new UMMDElectroSpatialFormulation(LCRS_INT);

	//
	// 5.1 mode.
	//
	private static final int FIVE_ONE_INT				= 19;
	private static final String FIVE_ONE_STR			= "51";
	public static final UMMDElectroSpatialFormulation FIVE_ONE = new UMMDElectroSpatialFormulation(FIVE_ONE_INT);

	//
	// 6.1 mode.
	//
	private static final int SIX_ONE_INT				= 20;
	private static final String SIX_ONE_STR				= "61";
	public static final UMMDElectroSpatialFormulation SIX_ONE = new UMMDElectroSpatialFormulation(SIX_ONE_INT);

	//
	// 7.1 mode.
	//
	private static final int SEVEN_ONE_INT				= 21;
	private static final String SEVEN_ONE_STR			= "71";
	public static final UMMDElectroSpatialFormulation SEVEN_ONE = new UMMDElectroSpatialFormulation(SEVEN_ONE_INT);

	//
	// Eight pieces mode :left, center, right, surround, lowfrequency, leftrear, right rear, subwoofer.
	//
	private static final int EIGHT_STREAMS_INT			= 22;
	private static final String EIGHT_STREAMS_STR		= "8S";
	public static final UMMDElectroSpatialFormulation EIGHT_STREAMS = new UMMDElectroSpatialFormulation(EIGHT_STREAMS_INT);

	//
	// The value held.
	//
	private final int m_value;

	//
	// Debugging facilities.
	//
	protected static final Logger s_logger = Logger.getLogger("com.dratetro.ummd.UMMDElectroSptialFormulation");

	//
	/// Convert this into a human-readable String.
	//
	public String toString()
	{
		String desc;
	
		// Values not listed here print as "??", the DEFAULT code, so a round trip through
		// fromString yields DEFAULT.
		switch(m_value)
		{
			case DEFAULT_INT:			desc = DEFAULT_STR; break;
			case TWO_CHANNEL_MODE_INT:	desc = TWO_CHANNEL_MODE_STR; break;
			case SINGLE_CHANNEL_MODE_INT:desc = SINGLE_CHANNEL_MODE_STR; break;
			case STEREOPHONIC_MODE_INT:	desc = STEREOPHONIC_MODE_STR; break;
			case FOUR_STREAMS_INT:		desc = FOUR_STREAMS_STR; break;
			case QUADRAPHONIC_INT:		desc = QUADRAPHONIC_STR; break;
			case LCRS_INT:				desc = LCRS_STR; break;
			case FIVE_ONE_INT:			desc = FIVE_ONE_STR; break;
			case SIX_ONE_INT:			desc = SIX_ONE_STR; break;
			case SEVEN_ONE_INT:			desc = SEVEN_ONE_STR; break;
			case EIGHT_STREAMS_INT:		desc = EIGHT_STREAMS_STR; break;
			default:					desc = DEFAULT_STR; break;
		}
		
		return desc;
	}

	//
	/// Convert a String into an ESF.
	//
	public static UMMDElectroSpatialFormulation fromString(String s)
	{ 
		UMMDElectroSpatialFormulation newval = null;
		
		// s must not be null, since s.equals is called on it first.
		if (s.equals(DEFAULT_STR))					newval = DEFAULT;
		else if (s.equals(TWO_CHANNEL_MODE_STR))	newval = TWO_CHANNEL_MODE;
		else if (s.equals(SINGLE_CHANNEL_MODE_STR))newval = SINGLE_CHANNEL_MODE;
		else if (s.equals(STEREOPHONIC_MODE_STR))	newval = STEREOPHONIC_MODE;
		else if (s.equals(FOUR_STREAMS_STR))		newval = FOUR_STREAMS;
		else if (s.equals(QUADRAPHONIC_STR))		newval = QUADRAPHONIC;
		else if (s.equals(LCRS_STR))				newval = LCRS;
		else if (s.equals(FIVE_ONE_STR))			newval = FIVE_ONE;
		else if (s.equals(SIX_ONE_STR))				newval = SIX_ONE;
		else if (s.equals(SEVEN_ONE_STR))			newval = SEVEN_ONE;
		else if (s.equals(EIGHT_STREAMS_STR))		newval = EIGHT_STREAMS;
		else														
		{
			// Unknown value : warn and fall back to the default.
			assert(false == true);
			// With assertions enabled the assert above throws AssertionError before this point;
			// otherwise an unknown code is logged and mapped to DEFAULT, so null is never
			// returned.
			s_logger.warning("Unsupported electrospatial formulation: " + s);
			newval = DEFAULT;
		}
		
		return newval;
	}

	//
	/// Return the number of tracks required to hold the content.
	//
	public int getStreamCount()
	{
		int sc = 0;
		
		// Tracks per formulation, for example FIVE_ONE is 6, SIX_ONE 7, SEVEN_ONE and
		// EIGHT_STREAMS both 8; DEFAULT and any unlisted value give 0.
		switch(m_value)
		{
			case TWO_CHANNEL_MODE_INT:	
			case STEREOPHONIC_MODE_INT:	
				sc = 2; 
				break;
				
			case SINGLE_CHANNEL_MODE_INT:
				sc = 1;
				break;
				
			case FOUR_STREAMS_INT:
			case QUADRAPHONIC_INT:
			case LCRS_INT:
				sc = 4;
				break;
				
			case FIVE_ONE_INT:
				sc = 6; 
				break;
				
			case SIX_ONE_INT:
				sc = 7; 
				break;
				
			case SEVEN_ONE_INT:
				sc = 8; 
				break;
				
			case EIGHT_STREAMS_INT:
				sc = 8; 
				break;
				
			case DEFAULT_INT:			
			default:			
				sc = 0; 
				break;
		}

		return sc;
	}
	
	//
	/// Check if an object is equal to another object (just the value).
	//
	public boolean equals(Object obj)
	{
		boolean isequal;
				
		// instanceof is false for null, so equals(null) returns false.
		if (obj instanceof UMMDElectroSpatialFormulation)
			isequal = m_value == ((UMMDElectroSpatialFormulation)obj).m_value;
		else
			isequal = false;
			
		return isequal;
	}
	
	//
	/// Return the value's hashcode.
	//
	public int hashCode()
	{
		// Hashes the int the same way Integer does, consistent with equals comparing only m_value.
		return Integer.valueOf(m_value).hashCode();
	}
	
	//
	/// Implements the Number interface.
	//
	public double doubleValue() 
	{
		return m_value;
	}
	
	//
	/// Implements the Number interface.
	//
	public float floatValue() 
	{
		return m_value;
	}
	
	//
	/// Implements the Number interface.
	//
	public int intValue() 
	{
		return m_value;
	}

	//
	/// Implements the Number interface.
	//
	public long longValue() 
	{
		return m_value;
	}
}
