// Media indexer stand-in: an in-memory replacement of the indexer server, outside this library.
package com.dratetro.ummd.standin;

import com.dratetro.ummd.Constants;
import com.dratetro.ummd.Global;
import com.dratetro.ummd.IUMMDDebug;
import com.dratetro.ummd.IUMMDServer2;
import com.dratetro.ummd.IUMMDTable;
import com.dratetro.ummd.UMID;
import com.dratetro.ummd.UMMDChannel;
import com.dratetro.workgroup.redundancy.election.RedundantServiceEntry;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lease.UnknownLeaseException;
import net.jini.core.lookup.ServiceRegistration;

/** The indexer server of the stand-in: its settings, its one table and the debug commands. */
class StandInServer implements IUMMDServer2, IUMMDDebug {
    private final String m_name;
    private final StandInTable m_table;
    private final IUMMDTable m_tableProxy;
    private String m_group;
    private int m_weight = 0;
    private long m_savePeriod = 0;
    private int m_saveCount = 0;
    private final Map<UMMDChannel, Object[]> m_peers = new HashMap<UMMDChannel, Object[]>();
    /** The server's registration with the lookup service. */
    ServiceRegistration m_registration;

    StandInServer(String name, String group, StandInTable table, IUMMDTable tableProxy) {
        m_name = name;
        m_group = group;
        m_table = table;
        m_tableProxy = tableProxy;
    }

    /** The stand-in keeps its state in memory: there is nothing to commit. */
    public void commit(int faultyId, Object faultyObject) {
    }

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return "Media indexer stand-in on " + m_name;
    }

    public IUMMDTable getUMMDTable(String rpn) {
        return m_tableProxy;
    }

    /** Moves the server to the group, in its lookup registration too. */
    public synchronized void setGroup(String groupName) throws RemoteException {
        m_group = groupName;
        try {
            m_registration.modifyAttributes(new Entry[] { new RedundantServiceEntry() },
                new Entry[] { new RedundantServiceEntry(Constants.UMMD_NATION_PREFIX + groupName) });
        } catch (UnknownLeaseException e) {
            throw new RemoteException("The server is no longer registered", e);
        }
    }

    public synchronized String getGroupName() {
        return m_group;
    }

    public synchronized void setWeight(int weight) {
        m_weight = weight;
    }

    public synchronized int getWeight() {
        return m_weight;
    }

    public synchronized void enablePeriodicSaving(long savePeriodInMS, int saveCount) {
        m_savePeriod = savePeriodInMS;
        m_saveCount = saveCount;
    }

    public synchronized long getSavePeriod() {
        return m_savePeriod;
    }

    public synchronized int getSaveCount() {
        return m_saveCount;
    }

    /** The only indexer of its group, serving the machine it runs on. */
    public boolean isPrimaryIndexer() {
        return true;
    }

    public boolean isWorkstationMediaIndexer() {
        return true;
    }

    public boolean isHealthy() {
        return !Global.isMemoryCritical();
    }

    public String getHealthMessage() {
        return isHealthy() ? "Healthy" : "Memory is critically low";
    }

    public Object invoke(int command, Object[] args) {
        switch (command) {
            case Constants.CMD_VALIDATE:
                return Boolean.TRUE;
            case Constants.CMD_GET_VERSION:
                return MediaIndexerStandIn.VERSION;
            case Constants.CMD_ID_TO_CLIPNAMES: {
                List[] clipnames = new List[args.length];
                for (int i = 0; i < args.length; i++) {
                    clipnames[i] = new ArrayList<String>();
                    for (Object ds : m_table.dataSourcesOf((UMID) args[i]))
                        clipnames[i].add(ds.toString());
                }
                return clipnames;
            }
            case Constants.CMD_ID_TO_EXISTS: {
                boolean[] exists = new boolean[args.length];
                for (int i = 0; i < args.length; i++)
                    exists[i] = !m_table.dataSourcesOf((UMID) args[i]).isEmpty();
                return exists;
            }
            case Constants.CMD_ID_TO_CHANNELS: {
                Collection[] channels = new Collection[args.length];
                for (int i = 0; i < args.length; i++)
                    channels[i] = new ArrayList<UMMDChannel>(m_table.channelsOf((UMID) args[i]));
                return channels;
            }
            case Constants.CMD_ID_TO_DATASOURCES: {
                List[] sources = new List[args.length];
                for (int i = 0; i < args.length; i++)
                    sources[i] = m_table.dataSourcesOf((UMID) args[i]);
                return sources;
            }
            case Constants.CMD_PATH_TO_DSRCS:
                return new ListEnumeration(m_table.dataSourcesUnder((String) args[0]));
            case Constants.CMD_SET_CMD_PEER:
                synchronized (m_peers) {
                    m_peers.put((UMMDChannel) args[0], new Object[] { args[1], args[2] });
                }
                return null;
            case Constants.CMD_GET_CMD_PEER:
                synchronized (m_peers) {
                    return m_peers.get((UMMDChannel) args[0]);
                }
            default:
                throw new UnsupportedOperationException("Command " + command + " is not part of the stand-in");
        }
    }
}
