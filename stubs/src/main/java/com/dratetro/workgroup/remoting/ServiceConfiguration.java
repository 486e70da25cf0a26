// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.core.entry.Entry;

/**
 * The configuration of a service: the process's configuration and the service's parameters, its
 * component (this class's name when none is given) and the component's initialLookupAttributes.
 */
public class ServiceConfiguration {
    private final String m_component;
    private final JiniConfiguration m_configuration;

    public ServiceConfiguration(String component) throws ConfigurationException {
        m_component = (null == component) ? ServiceConfiguration.class.getName() : component;
        m_configuration = JiniConfigurationProvider.getConfiguration();
    }

    public Configuration getConfiguration() {
        return m_configuration;
    }

    public ServiceConfigurationParameters getParameters() {
        Entry[] attributes;
        try {
            attributes = (Entry[]) m_configuration.getEntry(m_component, "initialLookupAttributes", Entry[].class, new Entry[0]);
        } catch (ConfigurationException e) {
            attributes = new Entry[0];
        }
        return new ServiceConfigurationParameters(m_component, attributes);
    }
}
