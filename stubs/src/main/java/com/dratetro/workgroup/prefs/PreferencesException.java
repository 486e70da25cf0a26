// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.prefs;

/** A failure to read or write the workgroup preferences. */
public class PreferencesException extends Exception {
    public PreferencesException(String message) {
        super(message);
    }

    private static final long serialVersionUID = 1L;
}
