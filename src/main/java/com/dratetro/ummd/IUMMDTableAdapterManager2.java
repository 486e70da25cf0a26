package com.dratetro.ummd;

import java.io.Serializable;

/**
 * Version 2 of the adapter manager API.
 */
public interface IUMMDTableAdapterManager2 extends IUMMDTableAdapterManager
{
    /**
     * An adapter together with the storage descriptors it owns.
     */
    public static class AdapterDescriptor implements Serializable
    {
        public IUMMDTableAdapter adapter;
        public UMMDStorageDescriptor[] adapterStgDescs;

        private static final long serialVersionUID = 1L;
    }
}
