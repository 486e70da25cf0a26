package com.dratetro.ummd;

import java.io.Serializable;

//
/// A uMMD lookup criteria.
//
public class UMMDLookupCriteria implements Serializable
{
	//
	/// Serialization stuff.
	//
	static final long serialVersionUID = 2131126483319277766L;
	
	//
	/// Deep lookup flag : don't just ask for the proxy, deeply analyse each service
	/// proxy to get all the data sources it provides.
	//
	public static final int LOOKUP_DEEP = 1;

	//
	/// If an occluding mob is found, hide the occluded one in the result.
	//
	public static final int LOOKUP_HIDE_OCCLUSIONS = 2;

	//
	/// If a data source is returned and it has more data matching the criteria than
	/// did the original lookup criteria, then return a new data source instance with
	/// metadata trimmed down to match the criteria.
	//
	public static final int LOOKUP_TRIM_TO_CRITERIA = 4;
	
	//
	/// Flag stuff.
	//
	public int m_flags;
	
	//
	/// The quality id to match.
	//
	public UMMDQID m_qid;

	//
	/// Maximum mob depth.
	//
	public int m_depth;
	
	//
	/// Rate to match.
	//
	public Rate m_samplerate;

	//
	/// Start.
	//
	public double m_start;
	
	//
	/// Stop.
	//
	public double m_stop;
	
	//
	/// A criteria matching anything.
	//
	public UMMDLookupCriteria()
	{
		// Flags are bit values combined with |; by default only LOOKUP_DEEP is set.
		m_flags = LOOKUP_DEEP;
		m_qid = UMMDQID.ANY;
		// Integer.MAX_VALUE acts as no depth limit.
		m_depth = Integer.MAX_VALUE;
		m_samplerate = new Rate();
		// Double.MIN_VALUE is the smallest positive double, not the most negative one.
		m_start = Double.MIN_VALUE;
		m_stop = Double.MAX_VALUE;
	}

	//
	/// The copy constructor
	//
	public UMMDLookupCriteria(UMMDLookupCriteria crit)
	{
		m_flags = crit.m_flags;
		// The copy shares the same UMMDQID and Rate objects with crit rather than duplicating
		// them.
		m_qid = crit.m_qid;
		m_depth = crit.m_depth;
		m_samplerate = crit.m_samplerate;
		m_start = crit.m_start;
		m_stop = crit.m_stop;
	}

	//
	/// A constructor with only the start and stop to set.
	//
	public UMMDLookupCriteria(double start, double stop)
	{
		m_flags = LOOKUP_DEEP;
		m_qid = UMMDQID.ANY;
		m_depth = Integer.MAX_VALUE;
		m_samplerate = new Rate();
		m_start = start;
		m_stop = stop;
	}
}
