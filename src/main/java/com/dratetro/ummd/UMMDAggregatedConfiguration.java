/*
 * Adds labelled snapshot entries to the underlying configuration. System properties are captured
 * once, when an instance is constructed. Adapter descriptors and server settings are added only
 * when the populate methods are called. Every key starts with a prefix naming its source, and a
 * failing remote call ends collection for that adapter or server without raising an error.
 */
package com.dratetro.ummd;

import com.dratetro.workgroup.remoting.ServiceConfiguration;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.jini.config.Configuration;

public class UMMDAggregatedConfiguration extends UMMDConfiguration 
								 		 implements IUMMDAggregatedConfiguration
{
	/**
	 * Keys are a prefix plus a name, e.g. the system property java.version becomes "SysProp:
	 * java.version".
	 */
	public static final String SYSTEM_PROP_PREFIX =  "SysProp:  ";
	public static final String ADAPTER_PREFIX     =  "Adapter:  ";
	public static final String SRV_CONF_PREFIX    =  "SrvConf:  ";

	public UMMDAggregatedConfiguration(ServiceConfiguration aUnderlyingConfiguration) {
		super(aUnderlyingConfiguration);
		Map<String, String> aRecentEntries = readSystemProperties();
		putRecentEntries(aRecentEntries);
	}

	public UMMDAggregatedConfiguration(Configuration aUnderlyingConfiguration) {
		super(aUnderlyingConfiguration);
		Map<String, String> aRecentEntries = readSystemProperties();
		putRecentEntries(aRecentEntries);
	}

	/**
	 * An adapter's key is the prefix, runtime id, '#' and name, e.g. "Adapter:  7#disk". Its
	 * storage descriptors follow as "Adapter:  7#disk#stDesc_0" and so on. The suffix is the array
	 * index, so null slots leave gaps in the numbering.
	 */
	public void populateAdapterDescriptorsConfig(IUMMDTableAdapterManager2.AdapterDescriptor[] anAdapters) {
		if (anAdapters == null) return;
		for (IUMMDTableAdapterManager2.AdapterDescriptor anAdapterDescriptor : anAdapters) {
			if (anAdapterDescriptor.adapter == null) continue;
			try {
				String anIdentifier = ADAPTER_PREFIX + anAdapterDescriptor.adapter.getRuntimeId() + '#' + anAdapterDescriptor.adapter.getName();
				putRecentEntry(anIdentifier, anAdapterDescriptor.adapter.toString());
				for (int index = 0; index < anAdapterDescriptor.adapterStgDescs.length; index++) {
					UMMDStorageDescriptor anAdapterStorageDescriptor = anAdapterDescriptor.adapterStgDescs[index];
					if (anAdapterStorageDescriptor == null) continue;
					putRecentEntry(anIdentifier + '#' + "stDesc_" + index, anAdapterStorageDescriptor);
				}
			}
			catch (RemoteException ex) {
				// A RemoteException drops the rest of this adapter's entries but moves on to the
				// next adapter; entries already stored for it stay.
				continue;
			}
		}
	}

	/**
	 * Collects the properties in a TreeMap sorted by key, skipping null or empty names; each value
	 * passes through convertEntry before its string form is stored.
	 */
	private Map<String, String> readSystemProperties() {
		Map<String, String> retVal = new TreeMap<String, String>();
		Properties systemProperties = System.getProperties();
		Enumeration propertiesKeys = systemProperties.propertyNames();
		while (propertiesKeys.hasMoreElements()) {
			Object aKey = propertiesKeys.nextElement();
			if (aKey == null || "".equals(aKey)) continue;
			Object anUntrimmedValue = systemProperties.get(aKey);
			Object aValue = convertEntry(anUntrimmedValue);
			retVal.put(SYSTEM_PROP_PREFIX + aKey.toString(), aValue.toString());
		}
		return retVal;
	}

	/**
	 * String settings are stored only when non-null; the weight, save and boolean settings are
	 * always stored.
	 */
	public void populateServerConfig(IUMMDServer2 anUmmdServer) {
		if (anUmmdServer == null) return;
		try {
			String strVal = anUmmdServer.getName();
			if (strVal != null) {
				putRecentEntry(SRV_CONF_PREFIX + "name", strVal);
			}
			strVal = anUmmdServer.getDescription();
			if (strVal != null) {
				putRecentEntry(SRV_CONF_PREFIX + "description", strVal);
			}
			strVal = anUmmdServer.getGroupName();
			if (strVal != null) {
				putRecentEntry(SRV_CONF_PREFIX + "groupName", strVal);
			}
			putRecentEntry(SRV_CONF_PREFIX + "weight", anUmmdServer.getWeight());
			putRecentEntry(SRV_CONF_PREFIX + "savePeriod", anUmmdServer.getSavePeriod());
			putRecentEntry(SRV_CONF_PREFIX + "saveCount", anUmmdServer.getSaveCount());
			putRecentEntry(SRV_CONF_PREFIX + "isPrimaryIndexer", anUmmdServer.isPrimaryIndexer());
			putRecentEntry(SRV_CONF_PREFIX + "isHealthy", anUmmdServer.isHealthy());
			strVal = anUmmdServer.getHealthMessage();
			if (strVal != null) {
				putRecentEntry(SRV_CONF_PREFIX + "healthMessage", strVal);
			}
			putRecentEntry(SRV_CONF_PREFIX + "isWorkstationMediaIndexer", anUmmdServer.isWorkstationMediaIndexer());
		}
		catch (RemoteException ex) {
			// Settings stored before the failing call remain.
			return;
		}
	}

}
