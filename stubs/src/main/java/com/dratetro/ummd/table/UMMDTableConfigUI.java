// Media indexer stand-in: the table's configuration panel of the in-memory indexer stand-in.
package com.dratetro.ummd.table;

import com.dratetro.ummd.IUMMDTable;
import com.dratetro.ummd.UMMDConfigurationBasePanel;
import com.dratetro.workgroup.configuration.IConfigurationUI;

import java.rmi.RemoteException;

import javax.swing.JCheckBox;

/** Edits the storage scanning setting of a table; apply sends it to the table. */
public class UMMDTableConfigUI extends UMMDConfigurationBasePanel implements IConfigurationUI {
    private final IUMMDTable m_table;
    private final boolean m_opened;
    private final JCheckBox m_scanning = new JCheckBox("Scan storage");

    public UMMDTableConfigUI(IUMMDTable table, boolean storageScanning) {
        m_table = table;
        m_opened = storageScanning;
        m_scanning.setSelected(storageScanning);
        add(m_scanning);
    }

    public boolean apply() {
        try {
            m_table.setStorageScanning(m_scanning.isSelected());
            return true;
        } catch (RemoteException e) {
            onException("apply", e);
            return false;
        }
    }

    public void reset() {
        m_scanning.setSelected(m_opened);
    }

    private static final long serialVersionUID = 1L;
}
