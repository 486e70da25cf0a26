// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import net.jini.export.Exporter;
import net.jini.jeri.BasicILFactory;
import net.jini.jeri.BasicJeriExporter;
import net.jini.jeri.tcp.TcpServerEndpoint;

/** Makes the exporters of remote objects: Jeri over TCP, bound to and called on localhost. */
public class ExporterFactory {
    /** @param port the port to listen on, 0 for any free port */
    public Exporter makeExporter(long port) {
        return new BasicJeriExporter(TcpServerEndpoint.getInstance("localhost", (int) port, null, new LoopbackServerSocketFactory()), new BasicILFactory());
    }
}
