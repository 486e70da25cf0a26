// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;

/** Server sockets bound to the loopback address only. All instances are equal, so exports share a port. */
public class LoopbackServerSocketFactory extends ServerSocketFactory {
    public ServerSocket createServerSocket(int port) throws IOException {
        return createServerSocket(port, 50);
    }

    public ServerSocket createServerSocket(int port, int backlog) throws IOException {
        return new ServerSocket(port, backlog, InetAddress.getLoopbackAddress());
    }

    public ServerSocket createServerSocket(int port, int backlog, InetAddress ignored) throws IOException {
        return createServerSocket(port, backlog);
    }

    public boolean equals(Object other) {
        return null != other && other.getClass() == getClass();
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
