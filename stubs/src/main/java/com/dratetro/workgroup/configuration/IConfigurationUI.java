// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.configuration;

/** A panel that edits a configuration. */
public interface IConfigurationUI {
    /** @return true if the edited values were applied */
    boolean apply();

    void reset();
}
