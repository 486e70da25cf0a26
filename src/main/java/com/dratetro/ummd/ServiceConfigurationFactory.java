/*
 * Lazily creates one shared aggregated configuration and hands that instance to every later
 * caller, with all access serialized on the class lock. If creation throws ConfigurationException,
 * a warning is logged and null is returned; the field stays null, so the next call tries again.
 * setConfiguration wraps a supplied configuration, or clears the cache when given null so the next
 * get rebuilds it.
 */
package com.dratetro.ummd;

import com.dratetro.workgroup.remoting.ServiceConfiguration;

import java.util.logging.Logger;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;

public class ServiceConfigurationFactory {
	private static Logger s_logger = Logger.getLogger(ServiceConfigurationFactory.class.getName());
	private static UMMDAggregatedConfiguration s_serviceConfig = null;

	public static Configuration getConfigurationInstance() {
		synchronized(ServiceConfigurationFactory.class) {
			if (s_serviceConfig != null) {
				return s_serviceConfig;
			}
			// Retrieve the service configuration for this UMMDService.
			try {
				ServiceConfiguration aServiceConfig = new ServiceConfiguration(null);
				s_serviceConfig = new UMMDAggregatedConfiguration(aServiceConfig);
			} catch (ConfigurationException e) {
				// Log this occurrence, but use default values.
				s_logger.warning("Unable to retrieve service configuration. Using defaults. Message="+e.getMessage());
			}
			return s_serviceConfig;
		}
	}

	public static void setConfiguration(Configuration aUnderlyingConfiguration) {
		synchronized(ServiceConfigurationFactory.class) {
			s_serviceConfig = (aUnderlyingConfiguration == null) ? null : new UMMDAggregatedConfiguration(aUnderlyingConfiguration);
		}
	}
}
