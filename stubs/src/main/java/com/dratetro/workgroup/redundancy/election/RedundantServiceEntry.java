// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.redundancy.election;

import net.jini.entry.AbstractEntry;

/** Lookup attribute naming the nation (redundancy group) of a service. */
public class RedundantServiceEntry extends AbstractEntry {
    public String m_nation;

    public RedundantServiceEntry() {
    }

    public RedundantServiceEntry(String nation) {
        m_nation = nation;
    }

    private static final long serialVersionUID = 1L;
}
