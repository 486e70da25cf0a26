// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.setup;

/** What a workgroup process offers. */
public enum WorkgroupCapability {
    APPLICATION
}
