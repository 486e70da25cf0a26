// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.setup;

import com.dratetro.workgroup.remoting.DiscoveryConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jini.core.entry.Entry;

/**
 * Setup of this process in the workgroup. The process is installed when the setting
 * workgroup.installed is true, or once install() has run.
 */
public class WorkgroupProcessSetup {
    private static final WorkgroupProcessSetup s_instance = new WorkgroupProcessSetup();

    private final RemotingSetup m_remotingSetup = new RemotingSetup();
    private final List<WorkgroupCapability> m_capabilities = new ArrayList<WorkgroupCapability>();
    private final List<Entry> m_productEntries = new ArrayList<Entry>();
    private boolean m_installed = false;

    public static WorkgroupProcessSetup getInstance() {
        return s_instance;
    }

    public synchronized boolean isInstalled() {
        return m_installed || Boolean.getBoolean("workgroup.installed");
    }

    public RemotingSetup getRemotingSetup() {
        return m_remotingSetup;
    }

    public synchronized void setCapabilities(WorkgroupCapability... capabilities) {
        m_capabilities.clear();
        m_capabilities.addAll(Arrays.asList(capabilities));
    }

    public synchronized WorkgroupProcessSetup addProductEntry(Entry entry) {
        m_productEntries.add(entry);
        return this;
    }

    /** Installs the process; it needs its discovery group set first. */
    public synchronized void install() throws SetupException {
        if (0 == DiscoveryConfiguration.getGroups().length)
            throw new SetupException("No workgroup set for this process.");
        m_installed = true;
    }

    /** The remoting part of the setup: the process's discovery group. */
    public static class RemotingSetup {
        public void setGroup(String group) {
            DiscoveryConfiguration.setGroups(new String[] { group });
        }
    }

    /** A failure to set the process up. */
    public static class SetupException extends Exception {
        public SetupException(String message) {
            super(message);
        }

        private static final long serialVersionUID = 1L;
    }
}
