package com.dratetro.ummd;

import java.io.DataOutput;
import java.io.IOException;

import net.jini.id.Uuid;

//
/// A UMMDQID object.
//
public final class UMMDQID extends Uuid
{
	//
	// Constant values.
	//
	public static final UMMDQID ANY = new UMMDQID(0,0);	// Basically matches anything.

	//
	// Serialization stuff.
	//
	static final long serialVersionUID = 1057218307925297859L;

	//
	// Constructors from a known id.
	//
	public UMMDQID(Uuid id) 
	{
		// id must not be null; only its two halves are copied.
		super(id.getMostSignificantBits(), id.getLeastSignificantBits());
	}
	
	public UMMDQID(long mostSignificantBits, long leastSignificantBits) 
	{
		super(mostSignificantBits, leastSignificantBits);
	}
	
	//
	/// Check if we are ANY.
	//
	public boolean isAny()
	{
		// Compares by value through Uuid equality, so any id with the same two halves as ANY
		// counts, not just that instance.
		return this.equals(ANY);
	}
	
	
	//
	/// Write this UMMDQID to a DataOutput.
	//
	public void write(DataOutput out) throws IOException
	{
		// Least significant half first, the same order as UMMDID.write.
		out.writeLong(getLeastSignificantBits());
		out.writeLong(getMostSignificantBits());
	}
}
