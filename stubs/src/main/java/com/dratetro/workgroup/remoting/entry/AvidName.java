// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting.entry;

import net.jini.lookup.entry.Name;

/** Lookup attribute naming a service. */
public class AvidName extends Name {
    public AvidName() {
    }

    public AvidName(String name) {
        super(name);
    }

    private static final long serialVersionUID = 1L;
}
