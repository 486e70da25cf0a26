package com.dratetro.ummd;

import java.io.Serializable;

//
/// This class contains some media clip optimizations.
/// It is used to speed up some operations.
//
public class UMMDMediaClipOptimizations implements Serializable, Cloneable
{
	//
	// Serialization stuff.
	//
	static final long serialVersionUID = 8363210255086654884L;
	
	//
	// The index table offset.
	// This may be 0 if not set.
	//
	public long m_indexTableOffset;

	//
	// The essence offset.
	// This may be 0 if not set.
	// 
	public long m_essenceOffset;

	//
	// The number of bytes per frame.
	//
	public long m_bytesPerFrame;

	//
	// The first frame offset.
	//
	public long m_firstFrameOffset;


  //
  // The fieldTopness set at creation time.
  //
  public int  m_fieldTopness;

	//
	// The media file's length in the FMOB reference.
	//
	public long m_fmobClipLength;

	//
	// The number of media samples available in the mediafile.
	//
	public long m_nbMediaSamples;

	//
	// An ESF descr.
	//
	public UMMDElectroSpatialFormulation m_electroSpatialFormulation = UMMDElectroSpatialFormulation.DEFAULT;

	//
	// The media's mobid.
	//
	public UMID m_mmobid;

	//
	/// Fill in the offsets not set yet (0) from the given optimizations and take
	/// its clip length and sample count. Returns true if anything changed.
	//
	public boolean updateWith(UMMDMediaClipOptimizations optim)
	{
		// A null argument changes nothing and returns false.
		if (null == optim) return false;
		
		boolean modified = false;
		// Offsets and bytes per frame are taken only while still 0 here and non-zero in optim, so
		// a value once set is never overwritten and a 0 in optim never clears one.
		if ((0 == m_indexTableOffset) && (0 != optim.m_indexTableOffset))
		{
			m_indexTableOffset = optim.m_indexTableOffset;
			modified = true;
		}

		if ((0 == m_essenceOffset) && (0 != optim.m_essenceOffset))
		{
			m_essenceOffset = optim.m_essenceOffset;
			modified = true;
		}

		if ((0 == m_bytesPerFrame) && (0 != optim.m_bytesPerFrame))
		{
			m_bytesPerFrame = optim.m_bytesPerFrame;
			modified = true;
		}

		if ((0 == m_firstFrameOffset) && (0 != optim.m_firstFrameOffset))
		{
			m_firstFrameOffset = optim.m_firstFrameOffset;
			modified = true;
		}

		// Clip length and sample count always follow optim, even when its value is 0.
		if (m_fmobClipLength != optim.m_fmobClipLength)
		{
			m_fmobClipLength = optim.m_fmobClipLength;
			modified = true;
		}
		
		if (m_nbMediaSamples != optim.m_nbMediaSamples)
		{
			m_nbMediaSamples = optim.m_nbMediaSamples;
			modified = true;
		}
		// m_fieldTopness, the formulation and m_mmobid are never touched here.
		return modified;
	}


	//
	// Clone interface.
	//
	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the formulation and UMID references are shared with the clone.
		return super.clone();
	}
}
