package com.dratetro.ummd;

/**
 * Type of the table adapter factories listed in the configuration.
 */
public interface IUMMDTableAdapterFactory
{
}
