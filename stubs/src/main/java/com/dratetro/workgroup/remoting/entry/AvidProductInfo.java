// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting.entry;

import net.jini.entry.AbstractEntry;

/** Lookup attribute naming the product (and its version) behind a service or process. */
public class AvidProductInfo extends AbstractEntry {
    public String m_name;
    public String m_version;

    public AvidProductInfo() {
    }

    public AvidProductInfo(String name, String version) {
        m_name = name;
        m_version = version;
    }

    private static final long serialVersionUID = 1L;
}
