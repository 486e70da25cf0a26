// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import java.util.HashMap;
import java.util.Map;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;

/** A configuration over a base configuration, whose put overrides an entry for later reads. */
public class JiniConfiguration implements Configuration {
    private final Configuration m_base;
    private final Map<String, Object> m_overrides = new HashMap<String, Object>();

    public JiniConfiguration(Configuration base) {
        m_base = base;
    }

    public synchronized void put(String component, String name, Object value) {
        m_overrides.put(component + "." + name, value);
    }

    public Object getEntry(String component, String name, Class type) throws ConfigurationException {
        return getEntry(component, name, type, NO_DEFAULT, NO_DATA);
    }

    public Object getEntry(String component, String name, Class type, Object defaultValue) throws ConfigurationException {
        return getEntry(component, name, type, defaultValue, NO_DATA);
    }

    public Object getEntry(String component, String name, Class type, Object defaultValue, Object data) throws ConfigurationException {
        synchronized (this) {
            String key = component + "." + name;
            // Overrides are returned without checking them against type, whereas the Jini
            // Configuration contract throws ConfigurationException when a value is not of that
            // type.
            if (m_overrides.containsKey(key))
                return m_overrides.get(key);
        }
        return m_base.getEntry(component, name, type, defaultValue, data);
    }
}
