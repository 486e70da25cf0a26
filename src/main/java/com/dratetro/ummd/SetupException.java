package com.dratetro.ummd;

/**
 * The SetupException exception is thrown to report problems with server setup.
 */
public class SetupException extends UMMDException {
		
	/**
	 * All constructors only forward to UMMDException.
	 */
	public SetupException() {
		super();
	}

	public SetupException(String message) {
		super(message);
	}

	public SetupException(Throwable cause) {
		super(cause);
	}

	public SetupException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	static final long serialVersionUID = 4330340753246596257L;
}
