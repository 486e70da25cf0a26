package com.dratetro.ummd;

import com.dratetro.workgroup.remoting.JiniConfiguration;
import com.dratetro.workgroup.remoting.JiniConfigurationProvider;
import com.dratetro.workgroup.remoting.ServiceConfiguration;
import com.dratetro.workgroup.remoting.ServiceConfigurationParameters;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Logger;

import net.jini.config.Configuration;
import net.jini.config.ConfigurationException;
import net.jini.config.ConfigurationFile;
import net.jini.core.entry.Entry;

/**
 * The <code>UMMDConfiguration</code> class adds some util capabilities to the 
 * proxied configuration.
 */
public class UMMDConfiguration implements IUMMDConfiguration {

	/**
	 * Logs only the failure to read the Jini configuration file when listing entries.
	 */
	private static final Logger LOG = Logger.getLogger(UMMDConfiguration.class.getName());

	/** The private configuration section subkey separator in the config file. */
	public static final String SUBKEY_SEPARATOR = "#";
	
	/** Prefix for the configuration entries as the last read. */
	public static final String JINI_CONF_RECENT_PREFIX = "JiniConfRecent: ";
	
	/** Prefix for the jini configuration entries. */
	public static final String JINI_CONF_PREFIX = "JiniConf: ";
	
	/** Prefix for the UMMD service configuration parameters entries. */
	public static final String SERVICE_PARAM_PREFIX = "ConfigSP: ";
		
	/** Line break to escaped line break mapping. */
	protected static final Map<String, String> ENTRY_CONVERTER_MAPPINGS = new HashMap<String, String>();
	static {
		// show line break entries as escape sequences
		ENTRY_CONVERTER_MAPPINGS.put("\n", "\\n");
		ENTRY_CONVERTER_MAPPINGS.put("\r", "\\r");
		// Keys match a whole entry value only, so a longer string that merely contains a line
		// break is shown unchanged.
		ENTRY_CONVERTER_MAPPINGS.put("\n\r", "\\n\\r");
		ENTRY_CONVERTER_MAPPINGS.put("\r\n", "\\r\\n");
	}
	
	/** The {@link ServiceConfiguration} wrapped/proxied by this configuration. */
	private final ServiceConfiguration proxiedServiceConfig;
	
	/** 
	 * The {@link Configuration} wrapped/proxied by this configuration if 
	 * {@link #proxiedServiceConfig} is null. 
	 */
	private final Configuration proxiedConfig;
	
	/** The last recently read config entries. */
	private final Map<String, String> recentReadEntries = new ConcurrentSkipListMap<String, String>();
	
	/**
	 * Constructs a new <code>UMMDConfiguration</code>.
	 *  
	 * @param proxiedServiceConfig the {@link ServiceConfiguration} wrapped/proxied by this 
	 * 		configuration.
	 */
	public UMMDConfiguration(ServiceConfiguration proxiedServiceConfig) {
		// Both constructors reject null, so proxiedConfig is never null and getEntry can use it
		// without a check.
		if (proxiedServiceConfig == null) {
			throw new IllegalArgumentException("proxiedServiceConfig cannot be null");
		}
		this.proxiedServiceConfig = proxiedServiceConfig;
		// The Configuration is fetched once here for getEntry, while put asks proxiedServiceConfig
		// for it again on every call.
		this.proxiedConfig = proxiedServiceConfig.getConfiguration();
	}

	/**
	 * Constructs a new <code>UMMDConfiguration</code>.
	 *  
	 * @param proxiedConfig the {@link Configuration} wrapped/proxied by this 
	 * 		configuration.
	 */
	public UMMDConfiguration(Configuration proxiedConfig) {
		if (proxiedConfig == null) {
			throw new IllegalArgumentException("proxiedConfig cannot be null");
		}
		this.proxiedServiceConfig = null;
		this.proxiedConfig = proxiedConfig;
	}
	
	/** {@inheritDoc} */
	@Override
	public void put(String component, String name, Object obj) {
		// Only the Configuration constructor leaves proxiedServiceConfig null, and proxiedConfig
		// is never null, so this test reduces to the first condition.
		if (proxiedServiceConfig == null && proxiedConfig != null) {
			throw new UnsupportedOperationException("Operations specific to ServiceConfiguration cannot be executed");
		}
		((JiniConfiguration) proxiedServiceConfig.getConfiguration()).put(component, name, obj);
	}

	/** {@inheritDoc} */
	@Override
	public Object getEntry(String component, String name, Class type) throws ConfigurationException {
		Object obj = proxiedConfig.getEntry(component, name, type);
		// Key example: component "a.b", name "port" gives "JiniConfRecent: a.b#port". A later read
		// of the same entry overwrites the stored value, and a null result is not recorded.
		putRecentEntry(JINI_CONF_RECENT_PREFIX + component + SUBKEY_SEPARATOR + name, obj);
		return obj;
	}

	/** {@inheritDoc} */
	@Override
	public Object getEntry(String component, String name, Class type, Object defaultValue) throws ConfigurationException {
		Object obj = proxiedConfig.getEntry(component, name, type, defaultValue);		
		// may be the default value too, anyway
		putRecentEntry(JINI_CONF_RECENT_PREFIX + component + SUBKEY_SEPARATOR + name, obj);
		return obj;
	}
	
	/** {@inheritDoc} */
	@Override
	public Object getEntry(String component, String name, Class type, Object defaultValue, Object data) throws ConfigurationException {
		Object obj = proxiedConfig.getEntry(component, name, type, defaultValue, data);
		// may be the default value too, anyway
		putRecentEntry(JINI_CONF_RECENT_PREFIX + component + SUBKEY_SEPARATOR + name, obj);
		return obj;
	}

	/** {@inheritDoc} */
	@Override
	public ServiceConfigurationParameters getParameters() {
		if (proxiedServiceConfig == null && proxiedConfig != null) {
			throw new UnsupportedOperationException("Operations specific to ServiceConfiguration cannot be executed");
		}
		ServiceConfigurationParameters params = proxiedServiceConfig.getParameters();
		putRecentConfigurationParameters(params);
		return params;
	}
	
	/** {@inheritDoc} */
	@Override
	public ServiceConfigurationParameters createParameters(String configurationComponent, Entry[] attributes) {
		// Parameters built here are recorded as well, although they were not read from the
		// configuration.
		ServiceConfigurationParameters params = new ServiceConfigurationParameters(configurationComponent, attributes);
		putRecentConfigurationParameters(params);
		return params;
	}
	
	/**
	 * Store recent read {@link ServiceConfigurationParameters} into {@link #recentReadEntries}.
	 * 
	 * @param params the read {@link ServiceConfigurationParameters} 
	 */
	private void putRecentConfigurationParameters(ServiceConfigurationParameters params) {
		if (params == null) {
			return;
		}
		// Key example: component "svc" gives "ConfigSP: svc#serviceConfigurationParemeter_0" for
		// the first attribute.
		String confCompLast = SERVICE_PARAM_PREFIX + params.getConfigurationComponent();
		Entry[] attrs = params.getAttributes();
		if (attrs == null) {
			return;
		}
		// Keys are based on position. A later call with fewer attributes leaves the higher-indexed
		// keys from an earlier call in place.
		for (int i = 0; i < attrs.length; i++) {
			String newPrefix = confCompLast + SUBKEY_SEPARATOR + "serviceConfigurationParemeter_" + i;
			putRecentEntry(newPrefix, attrs[i]);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Map<String, String> listRecentEntries() {
		// make it immutable
		return Collections.unmodifiableMap(recentReadEntries);
	}
	
	/** 
	 * Generates a "listing" of Jini configuration entries. 
	 *
	 * @return unmodifiable map with all entries at the moment of creation.
	 */
	private Map<String, String> listJiniConfigEntries() {
		Map<String, String> map = new TreeMap<String, String>();
		try {
			// Reflection reaches a non-public method. invoke(null) requires it to be static, and
			// any failure below ends the listing with only the entries gathered so far.
			Method getConfMethod = JiniConfigurationProvider.class.getDeclaredMethod("getStandardConfiguration");
			getConfMethod.setAccessible(true);
			
			ConfigurationFile baseFile = (ConfigurationFile) getConfMethod.invoke(null);
		   
			Set<String> names = baseFile.getEntryNames();
			for (String fullName : names) {
			   // Splits at the last period: "a.b.timeout" gives component "a.b" and name
			   // "timeout". A name without a period makes substring throw, which stops the
			   // listing.
			   int lastPeriodIndex = fullName.lastIndexOf(".");
			   String component = fullName.substring(0, lastPeriodIndex);
			   String name = fullName.substring(lastPeriodIndex + 1);
			   
				Class t = baseFile.getEntryType(component, name);
				Object entryVal = baseFile.getEntry(component, name, t);
				putJiniConfigEntry(JINI_CONF_PREFIX + component + SUBKEY_SEPARATOR + name, entryVal, map);
			}
		} catch (Exception e) {
			LOG.warning("Can't read entries from jini config file!");
		}
		return Collections.unmodifiableMap(map);
	}
	
	/**
	 * Lists the recently read entries and the jini configuration entries.
	 * 
	 * @return the {@link String} listing of all entries.
	 */
	@Override
	public String listAllEntriesAsString() {
		StringBuilder sb = new StringBuilder();
		// join recently read together with jini config entries
		sb.append("\n----- Current Configuration Parameters Start -----\n");
		// recently read
		Map<String, String> map = listRecentEntries();
		for (Map.Entry<String,String> e : map.entrySet()) {
			// The key is left-justified and padded or cut to exactly 110 characters. %n is the
			// platform line separator.
			sb.append(String.format("%-110.110s = %s%n", e.getKey(), e.getValue()));
		}
		// jini config
		map = listJiniConfigEntries();
		// Jini file entries follow as a second, separately sorted block, and their keys may repeat
		// names already shown above.
		for (Map.Entry<String,String> e : map.entrySet()) {
			sb.append(String.format("%-110.110s = %s%n", e.getKey(), e.getValue()));
		}
		sb.append("----- Current Configuration Parameters End -----\n");
		return sb.toString();
	}

	/**
	 * Put jini configuration entry into the given map.
	 * 
	 * @param prefix the prefix
	 * @param obj the entry
	 * @param map the map to put to
	 */
	private void putJiniConfigEntry(String prefix, Object obj, Map<String, String> map) {
		Object entryObj = convertEntry(obj);
		if (entryObj != null) {
			// Null entries are dropped rather than stored as "null".
			map.put(prefix, entryObj.toString());
		}
	}
	
	/**
	 * Put a new recent read entry into the {@link #recentReadEntries}.
	 * 
	 * @param prefix the prefix
	 * @param obj the entry
	 */
	protected void putRecentEntry(String prefix, Object obj) {	
		Object entryObj = convertEntry(obj);
		if (entryObj != null) {
			recentReadEntries.put(prefix, entryObj.toString());
		}
	}
	
	/**
	 * Put a new recent read entries into the {@link #recentReadEntries}.
	 * 
	 * @param recentlyReadEntries the entries
	 */
	protected void putRecentEntries(Map<String, String> recentlyReadEntries) {
		if (recentlyReadEntries != null) {
			recentReadEntries.putAll(recentlyReadEntries);
		}
	}

	/**
	 * Just expand some {@link String}'s to more readable.
	 * 
	 * @param obj the old config entry
	 * @return the config entry
	 */
	protected Object convertEntry(Object obj) {
		// Only int[] and Object[] get readable array text. Other primitive arrays fall through to
		// their default toString. deepToString also expands nested arrays.
		if (obj instanceof String) {
			Object newObj = getEntryConverterMappings().get(obj);
			if (newObj != null) {
				obj = newObj;
			}
		} else if (obj instanceof int[]) {
			obj = Arrays.toString((int[]) obj);
		} else if (obj instanceof Object[]) {
			obj = Arrays.deepToString((Object[]) obj);
		}
		return obj;
	}
	
	/**
	 * Derived classes can override this.
	 * 
	 * @return the map {@link #ENTRY_CONVERTER_MAPPINGS} by default
	 */
	protected Map<String,String> getEntryConverterMappings() {
		// Subclasses may return a different map. It is consulted on every conversion.
		return ENTRY_CONVERTER_MAPPINGS;
	}
	
}
