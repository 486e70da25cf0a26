// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.configuration;

import java.io.Serializable;

import javax.swing.JPanel;

/** Carries a configuration object and makes the panel that edits it. */
public interface IConfigurationFactory extends Serializable {
    Object getConfigurationObject();

    JPanel getUI();
}
