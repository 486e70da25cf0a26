package com.dratetro.ummd;

/**
 * The ServerNotFoundException is thrown by operations when they can't reach a Media Indexer 
 * for some necessary step.
 */
public class ServerNotFoundException extends UMMDException {
	/**
	 * Constructs a ServerNotFoundException.
	 * 
	 * @param uuid the id whose Media Indexer could not be found.
	 */
	public ServerNotFoundException(String uuid) {
		// The id is concatenated as given, so a null id reads as "null".
		super("A Media Indexer could not be found for: "+uuid);
	}

	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	static final long serialVersionUID = -4956678328111028179L;
}
