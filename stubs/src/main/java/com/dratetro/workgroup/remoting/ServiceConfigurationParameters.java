// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import net.jini.core.entry.Entry;

/** The configuration component of a service and its lookup attributes. */
public class ServiceConfigurationParameters {
    private final String m_component;
    private final Entry[] m_attributes;

    public ServiceConfigurationParameters(String component, Entry[] attributes) {
        m_component = component;
        m_attributes = attributes;
    }

    public String getConfigurationComponent() {
        return m_component;
    }

    public Entry[] getAttributes() {
        return m_attributes;
    }
}
