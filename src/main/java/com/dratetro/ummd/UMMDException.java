package com.dratetro.ummd;

//
/// A UMMD Exception.
/// Used to throw meaningful exceptions if things go wrong in the ummd world.
//
public class UMMDException extends Exception 
{
	//
	// Serialization stuff.
	//
	static final long serialVersionUID = -5384645910635964886L;

	// 
	/// Constructors.
	//
	public UMMDException() {}
	/**
	 * Message and cause are passed straight to Exception, so getMessage and getCause behave as for
	 * any exception.
	 */
	public UMMDException(String message) { super(message); }
	public UMMDException(Throwable cause) { super(cause); }
	public UMMDException(String message, Throwable cause) { super(message, cause); }
}
