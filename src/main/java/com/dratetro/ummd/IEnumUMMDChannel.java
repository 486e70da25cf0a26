package com.dratetro.ummd;

import java.util.Enumeration;

/**
 * Enumeration of UMMDChannel objects.
 */
public interface IEnumUMMDChannel extends Enumeration
{
}
