// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.IUMMDTable;
import com.dratetro.ummd.table.UMMDTableConfigUI;
import com.dratetro.workgroup.configuration.IConfigurationFactory;

import javax.swing.JPanel;

/** Configuration of the stand-in table: its remote reference and its storage scanning setting. */
class TableConfigurationFactory implements IConfigurationFactory {
    private final IUMMDTable m_table;
    private final boolean m_storageScanning;

    TableConfigurationFactory(IUMMDTable table, boolean storageScanning) {
        m_table = table;
        m_storageScanning = storageScanning;
    }

    public Object getConfigurationObject() {
        return Boolean.valueOf(m_storageScanning);
    }

    public JPanel getUI() {
        return new UMMDTableConfigUI(m_table, m_storageScanning);
    }

    private static final long serialVersionUID = 1L;
}
