package com.dratetro.ummd;

import com.sun.jini.landlord.Landlord;
import com.sun.jini.landlord.LandlordLease;

import net.jini.id.Uuid;

/**
 * The UMMDChannelLease class represents lease grants for UMMD transactions.
 */
public class UMMDChannelLease extends LandlordLease {
	/**
	 * The channel associated with this lease.
	 */
	public final UMMDChannel m_channel;

	/**
	 * Constructs a UMMDChannelLease.
	 * 
	 * @param channel the channel associated with this lease.
	 * @param cookie the unique lease ID.
	 * @param landlord the object that processes lease requests.
	 * @param resourceCookie the unique resource ID.
	 * @param expiration the time the lease is granted until.
	 */
	public UMMDChannelLease(UMMDChannel channel, Uuid cookie, Landlord landlord, 
		Uuid resourceCookie, long expiration) 
	{
		// Cookie, landlord and expiration are handled by LandlordLease. The channel is extra state
		// carried with the lease and is not checked for null.
		super(cookie, landlord, resourceCookie, expiration);
		m_channel = channel;
	}

	/**
	 * Keep this value fixed so serialized leases stay readable.
	 */
	static final long serialVersionUID = 2438386180505360701L;
}
