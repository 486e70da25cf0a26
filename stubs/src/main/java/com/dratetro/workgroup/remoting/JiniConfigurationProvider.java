// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.config.ConfigurationFile;

/** Provides the process's configuration, read from jini.config in the state folder. */
public class JiniConfigurationProvider {
    private static JiniConfiguration s_configuration = null;

    public static synchronized JiniConfiguration getConfiguration() throws ConfigurationException {
        if (null == s_configuration)
            s_configuration = new JiniConfiguration(getStandardConfiguration());
        return s_configuration;
    }

    /** The ConfigurationFile of jini.config; an empty one if the file is absent. */
    private static Configuration getStandardConfiguration() throws ConfigurationException {
        File file;
        try {
            file = JiniConfigUtility.getJiniConfigFile("jini.config");
        } catch (IOException e) {
            throw new ConfigurationException("Cannot locate jini.config", e);
        }
        if (file.isFile())
            return new ConfigurationFile(new String[] { file.getAbsolutePath() });
        return new ConfigurationFile(new StringReader(""), null);
    }
}
