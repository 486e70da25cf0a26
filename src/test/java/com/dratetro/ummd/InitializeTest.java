/*
 * Checks how Global.initialize picks a workgroup in a process that starts uninstalled. The first
 * call installs the process and makes the given group the discovery group, and later calls return
 * that group whatever they are passed. It also reads a timeout entry and the memory ratios from
 * the Jini configuration.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.workgroup.remoting.DiscoveryConfiguration;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;


import org.junit.Test;

/** Runs in a JVM of its own (surefire does not reuse forks): the process starts uninstalled. */
public class InitializeTest
{
    @Test
    public void notInstalledTakesTheGivenGroupAndInstalls() throws Exception
    {
        // This precondition holds only in a fresh JVM, because initialize installs the process for
        // the rest of its life.
        assertFalse(WorkgroupProcessSetup.getInstance().isInstalled());
        assertEquals("editors", Global.initialize("Client", "1.0", "editors"));
        assertTrue(WorkgroupProcessSetup.getInstance().isInstalled());
        assertArrayEquals(new String[] { "editors" }, DiscoveryConfiguration.getGroups());

        // A second call keeps the group of the discovery configuration.
        assertEquals("editors", Global.initialize("Client", "1.0", "other"));
        // The configuration entry is read back as the Integer 1000.
        assertEquals(1000, Global.getConfiguration().getEntry("com.dratetro.ummd", "getMIServiceItemsTimeOut", Integer.class));
        assertTrue(Global.getConfiguration() instanceof com.dratetro.workgroup.remoting.JiniConfiguration);
    }

    @Test
    public void memoryRatiosComeFromJiniConfig() throws Exception
    {
        // Called again because test order is not fixed. If the other test ran first, this call
        // returns the already installed "editors".
        Global.initialize("Client", "1.0", "editors");
        // The zero delta makes the float comparisons exact.
        assertEquals(0.2f, Global.getLowMemoryRatio(), 0f);
        assertEquals(0.05f, Global.getCriticalMemoryRatio(), 0f);
        assertFalse(Global.isMemoryLow());
        assertFalse(Global.isMemoryCritical());
    }
}
