/*
 * A checked exception whose message shows the rejected rate as a double, taken either from a Rate
 * or from a raw value.
 */
package com.dratetro.ummd;

public class NonstandardRateException extends Exception
{
    public NonstandardRateException(Rate in_rate)
    {
        super("Not a standard rate (input rate=" + in_rate.doubleValue() + ")");
    }

    public NonstandardRateException(double in_rate)
    {
        super("Not a standard rate (input rate=" + in_rate + ")");
    }
}
