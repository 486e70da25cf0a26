// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import java.net.MalformedURLException;

import net.jini.config.ConfigurationException;
import net.jini.core.discovery.LookupLocator;
import net.jini.discovery.DiscoveryManagement;
import net.jini.discovery.LookupLocatorDiscovery;

/**
 * The discovery groups of the process (setting workgroup.groups until a group is set) and its
 * unicast discovery of the lookup service at the workgroup.lookup locator.
 */
public class DiscoveryConfiguration {
    private static String[] s_groups = null;
    private static DiscoveryManagement s_discoveryManager = null;

    public static synchronized String[] getGroups() {
        if (null != s_groups)
            return s_groups.clone();
        return split(System.getProperty("workgroup.groups", ""));
    }

    public static synchronized void setGroups(String[] groups) {
        s_groups = groups.clone();
    }

    public static synchronized DiscoveryManagement getDiscoveryManager() throws ConfigurationException {
        if (null == s_discoveryManager) {
            String url = System.getProperty("workgroup.lookup", "jini://localhost:4160");
            try {
                s_discoveryManager = new LookupLocatorDiscovery(new LookupLocator[] { new LookupLocator(url) });
            } catch (MalformedURLException e) {
                throw new ConfigurationException("Invalid lookup locator: " + url, e);
            }
        }
        return s_discoveryManager;
    }

    /** Splits a comma list, leaving out empty items. */
    public static String[] split(String list) {
        return java.util.Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }
}
