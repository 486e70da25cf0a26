package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Runs in a JVM of its own: a process installed in a workgroup. */
public class InitializeInstalledTest
{
    @Test
    public void installedTakesTheGroupOfTheDiscoveryConfiguration() throws Exception
    {
        System.setProperty("workgroup.installed", "true");
        System.setProperty("workgroup.groups", "studio,archive");
        assertEquals("studio", Global.initialize("Client", "1.0", "other"));
        assertEquals("studio", Global.initialize("Client", "1.0", null));
    }
}
