/*
 * Holds an identifier as a Jini Uuid, built from another Uuid or from two longs, and writes it to
 * a DataOutput as two longs.
 */
package com.dratetro.ummd;

import java.io.DataOutput;
import java.io.IOException;

import net.jini.id.Uuid;

//
/// A UMMDID object.
//
public final class UMMDID extends Uuid
{
	//
	// Serialization stuff.
	//
	static final long serialVersionUID = 6600452619770222631L;

	//
	// Constructors.
	//
	public UMMDID(Uuid id) 
	{
		super(id.getMostSignificantBits(), id.getLeastSignificantBits());
	}
	
	public UMMDID(long mostSignificantBits, long leastSignificantBits) 
	{
		super(mostSignificantBits, leastSignificantBits);
	}
	
	//
	/// Write this UMMDID to a DataOutput.
	//
	public void write(DataOutput out) throws IOException
	{
		// The low half is written first, unlike the image format Uuid in the video quality
		// descriptor, so a reader must read the two longs in this order.
		out.writeLong(getLeastSignificantBits());
		out.writeLong(getMostSignificantBits());
	}	
}
