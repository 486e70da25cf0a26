package com.dratetro.ummd;

/**
 * A configuration that also records the settings of a server and of its adapters.
 */
public interface IUMMDAggregatedConfiguration extends IUMMDConfiguration
{
    void populateAdapterDescriptorsConfig(IUMMDTableAdapterManager2.AdapterDescriptor[] anAdapters);

    void populateServerConfig(IUMMDServer2 anUmmdServer);
}
