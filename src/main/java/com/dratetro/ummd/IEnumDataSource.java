package com.dratetro.ummd;

import java.util.Enumeration;

/**
 * Enumeration of UMMDDataSource objects.
 */
public interface IEnumDataSource extends Enumeration
{
}
