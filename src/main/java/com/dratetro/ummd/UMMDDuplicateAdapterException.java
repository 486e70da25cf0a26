package com.dratetro.ummd;

/**
 * <code>UMMDDuplicateAdapterException</code> signals a duplicate adapter.
 */
@SuppressWarnings("serial")
public class UMMDDuplicateAdapterException extends IllegalArgumentException {

	/**
	 * Constructs a new <code>UMMDDuplicateAdapterException</code>.
	 *
	 * @param message the detail message
	 */
	public UMMDDuplicateAdapterException(String message) {
		// As an IllegalArgumentException, it keeps the configuration window open in
		// UMMDConfigurationBasePanel.onException.
		super(message);
	}
}
