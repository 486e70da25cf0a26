// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting.entry;

import net.jini.entry.AbstractEntry;

/** Lookup attribute naming the host a service runs on. */
public class HostName extends AbstractEntry {
    public String m_hostName;

    public HostName() {
    }

    public HostName(String hostName) {
        m_hostName = hostName;
    }

    private static final long serialVersionUID = 1L;
}
