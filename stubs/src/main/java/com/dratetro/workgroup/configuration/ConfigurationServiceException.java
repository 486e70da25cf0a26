// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.configuration;

/** A failure of the configuration service. */
public class ConfigurationServiceException extends Exception {
    public ConfigurationServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    private static final long serialVersionUID = 1L;
}
