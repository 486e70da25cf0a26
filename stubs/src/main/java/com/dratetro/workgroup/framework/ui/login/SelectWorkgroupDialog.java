// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.framework.ui.login;

import javax.swing.JOptionPane;

/** Asks the user for the name of the workgroup to join. */
public class SelectWorkgroupDialog {
    private final String m_workgroup;

    private SelectWorkgroupDialog(String workgroup) {
        m_workgroup = workgroup;
    }

    public static SelectWorkgroupDialog showDialog() {
        return new SelectWorkgroupDialog(JOptionPane.showInputDialog(null, "Workgroup name:", "Select Workgroup", JOptionPane.QUESTION_MESSAGE));
    }

    /** @return the name the user entered, or null if the dialog was canceled */
    public String getWorkgroup() {
        return m_workgroup;
    }
}
