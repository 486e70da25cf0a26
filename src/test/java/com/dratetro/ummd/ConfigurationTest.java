/*
 * Tests the configuration that ServiceConfigurationFactory hands out. By default it is a
 * UMMDAggregatedConfiguration that records each entry read under a prefixed key. After
 * setConfiguration with a plain Jini configuration, it is a wrapper that records reads but rejects
 * the service operations. The @After method passes null to setConfiguration, so each test starts
 * from a rebuilt default instance.
 */
package com.dratetro.ummd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import net.jini.config.Configuration;
import net.jini.config.EmptyConfiguration;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Name;

import org.junit.After;
import org.junit.Test;

public class ConfigurationTest
{
    private static final String SERVICE_COMPONENT = "com.dratetro.workgroup.remoting.ServiceConfiguration";

    @After
    public void reset()
    {
        ServiceConfigurationFactory.setConfiguration(null);
    }

    @Test
    public void entriesReadThroughTheServiceConfigurationAreRecorded() throws Exception
    {
        Configuration config = ServiceConfigurationFactory.getConfigurationInstance();
        assertTrue(config instanceof UMMDAggregatedConfiguration);
        // The factory caches the instance, so a second call returns the same object.
        assertSame(config, ServiceConfigurationFactory.getConfigurationInstance());
        IUMMDConfiguration ummd = (IUMMDConfiguration) config;
        // The map reflects later reads: entries read after this call appear in it without fetching
        // it again.
        Map<String, String> recent = ummd.listRecentEntries();
        assertEquals(System.getProperty("java.version"), recent.get("SysProp:  java.version"));

        // Each read records its value under JiniConfRecent: component#name, and this includes a
        // default returned for an absent entry.
        assertEquals(0.2f, (Float) config.getEntry("com.dratetro.ummd", "lowMemRatio", Float.class), 0f);
        assertEquals(42, config.getEntry("com.dratetro.ummd", "absent", Integer.class, 42));
        assertEquals("0.2", recent.get("JiniConfRecent: com.dratetro.ummd#lowMemRatio"));
        assertEquals("42", recent.get("JiniConfRecent: com.dratetro.ummd#absent"));

        // put overrides the value for later reads of the same entry.
        ummd.put("com.dratetro.ummd", "lowMemRatio", Float.valueOf(0.3f));
        assertEquals(0.3f, (Float) config.getEntry("com.dratetro.ummd", "lowMemRatio", Float.class), 0f);

        assertEquals(SERVICE_COMPONENT, ummd.getParameters().getConfigurationComponent());
        // Each created parameter set is recorded under ConfigSP:
        // component#serviceConfigurationParemeter_N, with N counting up from 0.
        assertTrue(recent.get("ConfigSP: " + SERVICE_COMPONENT + "#serviceConfigurationParemeter_0").contains("Media indexer client"));
        ummd.createParameters("svc", new Entry[] { new Name("a"), new Name("b") });
        assertTrue(recent.containsKey("ConfigSP: svc#serviceConfigurationParemeter_1"));

        String all = ummd.listAllEntriesAsString();
        int recentAt = all.indexOf("JiniConfRecent: com.dratetro.ummd#lowMemRatio");
        int fileAt = all.indexOf("JiniConf: com.dratetro.ummd#lowMemRatio");
        // In the full listing the recent entries come before the JiniConf entries, and the listing
        // ends with a fixed end marker.
        assertTrue(all, 0 < recentAt && recentAt < fileAt);
        assertTrue(all, all.contains("JiniConf: com.dratetro.ummd#getMIServiceItemsTimeOut"));
        assertTrue(all.endsWith("----- Current Configuration Parameters End -----\n"));
    }

    @Test
    public void aPlainConfigurationIsWrappedWithoutServiceOperations() throws Exception
    {
        Configuration before = ServiceConfigurationFactory.getConfigurationInstance();
        ServiceConfigurationFactory.setConfiguration(EmptyConfiguration.INSTANCE);
        IUMMDConfiguration plain = (IUMMDConfiguration) ServiceConfigurationFactory.getConfigurationInstance();
        assertEquals("x", plain.getEntry("c", "n", String.class, "x"));
        assertEquals("x", plain.listRecentEntries().get("JiniConfRecent: c#n"));
        try
        {
            // A wrapped plain configuration has no service part, so put and getParameters throw
            // UnsupportedOperationException.
            plain.put("c", "n", "y");
            fail("put needs a service configuration");
        }
        catch (UnsupportedOperationException expected) { }
        try
        {
            plain.getParameters();
            fail("getParameters needs a service configuration");
        }
        catch (UnsupportedOperationException expected) { }

        // Resetting to null makes the next call build a new aggregated configuration, distinct
        // from both earlier instances.
        ServiceConfigurationFactory.setConfiguration(null);
        Configuration rebuilt = ServiceConfigurationFactory.getConfigurationInstance();
        assertTrue(rebuilt instanceof UMMDAggregatedConfiguration);
        assertNotSame(before, rebuilt);
        assertNotSame(plain, rebuilt);
    }
}
