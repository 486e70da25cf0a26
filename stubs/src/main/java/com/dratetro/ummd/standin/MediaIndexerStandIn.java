// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
// It plays the host's part: starts the lookup service and registers an indexer with it.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.Constants;
import com.dratetro.ummd.IUMMDTable;
import com.dratetro.workgroup.redundancy.election.RedundantServiceEntry;
import com.dratetro.workgroup.remoting.ExporterFactory;
import com.dratetro.workgroup.remoting.JiniConfigUtility;
import com.dratetro.workgroup.remoting.entry.AvidProductInfo;
import com.dratetro.workgroup.remoting.entry.HostName;
import com.sun.jini.start.LifeCycle;

import java.lang.reflect.Constructor;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceRegistration;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.entry.Name;

/**
 * Starts an in-memory media indexer: Reggie on the workgroup.lookup locator (configured by
 * reggie.config in the state folder), a server and its table exported over Jeri on localhost,
 * and their registrations with the lookup, renewed until the process ends.
 */
public final class MediaIndexerStandIn {
    public static final String VERSION = "1.0 (stand-in)";

    private static Object s_reggie = null;
    /** Keeps the exported objects reachable: Jeri holds them only weakly. */
    private static final List<Remote> s_exported = new ArrayList<Remote>();
    private final LeaseRenewalManager m_leases = new LeaseRenewalManager();

    private MediaIndexerStandIn() {
    }

    /** Starts the lookup service, once per process, and one indexer of the group on it. */
    public static MediaIndexerStandIn start(String group) throws Exception {
        LookupLocator locator = new LookupLocator(System.getProperty("workgroup.lookup", "jini://localhost:4160"));
        startLookup(locator.getPort());
        String hostName = System.getProperty("workgroup.hostName", "localhost");

        StandInTable table = new StandInTable();
        IUMMDTable tableProxy = (IUMMDTable) export(table);
        table.setProxy(tableProxy);
        StandInServer server = new StandInServer(hostName, group, table, tableProxy);

        MediaIndexerStandIn standIn = new MediaIndexerStandIn();
        ServiceRegistrar registrar = registrar(locator);
        server.m_registration = standIn.register(registrar, export(server), new Name("IUMMDServer-HAG"),
            new RedundantServiceEntry(Constants.UMMD_NATION_PREFIX + group), new HostName(hostName));
        standIn.register(registrar, export(new StandInConfigurationService(server)), new HostName(hostName),
            new AvidProductInfo(Constants.PRODUCT_NAME, VERSION));
        return standIn;
    }

    private static synchronized void startLookup(int port) throws Exception {
        if (null != s_reggie)
            return;
        Constructor<?> create = Class.forName("com.sun.jini.reggie.TransientRegistrarImpl")
            .getDeclaredConstructor(String[].class, LifeCycle.class);
        create.setAccessible(true);
        String config = JiniConfigUtility.getJiniConfigFile("reggie.config").getPath();
        s_reggie = create.newInstance(new String[] { config, "com.sun.jini.reggie.initialUnicastDiscoveryPort=" + port }, null);
    }

    /** Unicast discovery of the lookup service, which may take a moment to listen. */
    private static ServiceRegistrar registrar(LookupLocator locator) throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                return locator.getRegistrar();
            } catch (java.io.IOException e) {
                if (attempt == 50)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    private static synchronized Remote export(Remote impl) throws Exception {
        s_exported.add(impl);
        return new ExporterFactory().makeExporter(0L).export(impl);
    }

    private ServiceRegistration register(ServiceRegistrar registrar, Object proxy, Entry... attributes) throws Exception {
        ServiceRegistration registration = registrar.register(new ServiceItem(null, proxy, attributes), Lease.ANY);
        m_leases.renewUntil(registration.getLease(), Lease.FOREVER, null);
        return registration;
    }
}
