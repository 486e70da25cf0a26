/*
 * A Jini Configuration that can also be written with put, can list the entries read recently or
 * all entries as text, and gives or creates service configuration parameters.
 */
package com.dratetro.ummd;

import com.dratetro.workgroup.remoting.ServiceConfigurationParameters;

import java.util.Map;

import net.jini.config.Configuration;
import net.jini.core.entry.Entry;

/**
 * A configuration that records the entries read through it.
 */
public interface IUMMDConfiguration extends Configuration
{
    void put(String component, String name, Object obj);

    ServiceConfigurationParameters getParameters();

    ServiceConfigurationParameters createParameters(String configurationComponent, Entry[] attributes);

    Map<String, String> listRecentEntries();

    String listAllEntriesAsString();
}
