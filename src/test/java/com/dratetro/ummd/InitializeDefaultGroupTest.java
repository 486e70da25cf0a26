package com.dratetro.ummd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dratetro.workgroup.remoting.DiscoveryConfiguration;

import org.junit.Test;

/** Runs in a JVM of its own: an uninstalled process given no group. */
public class InitializeDefaultGroupTest
{
    @Test
    public void emptyGroupTakesTheFirstDefaultDaemonGroup() throws Exception
    {
        System.setProperty("workgroup.daemonGroups", "night, day");
        assertEquals("night", Global.initialize("Client", "1.0", ""));
        assertArrayEquals(new String[] { "night" }, DiscoveryConfiguration.getGroups());
    }
}
