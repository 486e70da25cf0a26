// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.Constants;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigurationService;
import com.dratetro.workgroup.configuration.IConfigurationUI;

import java.awt.GridLayout;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.MarshalledObject;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The configuration service of the stand-in server: its group and weight. */
class StandInConfigurationService implements IConfigurationService {
    private final StandInServer m_server;

    StandInConfigurationService(StandInServer server) {
        m_server = server;
    }

    /** @return the server's configuration, or null for another product */
    public IConfigurationFactory getConfigurationFactory(String productName) {
        if (!Constants.PRODUCT_NAME.equals(productName))
            return null;
        return new ServerConfigurationFactory(m_server.getGroupName(), m_server.getWeight());
    }

    public void updateConfigurationObject(MarshalledObject marshalled) throws IOException, ConfigurationServiceException {
        try {
            ServerSettings settings = (ServerSettings) ((IConfigurationFactory) marshalled.get()).getConfigurationObject();
            m_server.setGroup(settings.m_group);
            m_server.setWeight(settings.m_weight);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new ConfigurationServiceException("Not a server configuration", e);
        }
    }

    /** The editable settings of the server. */
    static class ServerSettings implements Serializable {
        String m_group;
        int m_weight;

        private static final long serialVersionUID = 1L;
    }

    /** Carries the server settings; its panel edits them. */
    static class ServerConfigurationFactory implements IConfigurationFactory {
        private final ServerSettings m_settings = new ServerSettings();

        ServerConfigurationFactory(String group, int weight) {
            m_settings.m_group = group;
            m_settings.m_weight = weight;
        }

        public Object getConfigurationObject() {
            return m_settings;
        }

        public JPanel getUI() {
            return new ServerConfigPanel(m_settings);
        }

        private static final long serialVersionUID = 1L;
    }

    /** Edits the group and weight; apply writes them into the settings, reset shows them again. */
    static class ServerConfigPanel extends JPanel implements IConfigurationUI {
        private final ServerSettings m_settings;
        final JTextField m_group = new JTextField(16);
        final JTextField m_weight = new JTextField(4);

        ServerConfigPanel(ServerSettings settings) {
            super(new GridLayout(2, 2, 4, 4));
            m_settings = settings;
            add(new JLabel("Group"));
            add(m_group);
            add(new JLabel("Weight"));
            add(m_weight);
            reset();
        }

        public boolean apply() {
            try {
                m_settings.m_weight = Integer.parseInt(m_weight.getText().trim());
            } catch (NumberFormatException e) {
                return false;
            }
            m_settings.m_group = m_group.getText().trim();
            return true;
        }

        public void reset() {
            m_group.setText(m_settings.m_group);
            m_weight.setText(Integer.toString(m_settings.m_weight));
        }

        private static final long serialVersionUID = 1L;
    }
}
