// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.ui;

import javax.swing.UIManager;

/** Installs the workgroup's Swing look and feel (the cross-platform one). */
public class LookAndFeelSetup {
    private static final LookAndFeelSetup s_instance = new LookAndFeelSetup();

    public static LookAndFeelSetup getInstance() {
        return s_instance;
    }

    public void install() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            // Keep the current look and feel.
        }
    }
}
