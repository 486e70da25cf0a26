// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting.setting;

import com.dratetro.workgroup.remoting.DiscoveryConfiguration;

/** The machine's default daemon groups (setting workgroup.daemonGroups). */
public class GroupsSetting {
    public static String[] getDefaultDaemonGroupsForMachine() {
        return DiscoveryConfiguration.split(System.getProperty("workgroup.daemonGroups", ""));
    }
}
