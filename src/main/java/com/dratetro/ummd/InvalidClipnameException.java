/*
 * Constructors are package-private, so only code in this package can raise it, with or without a
 * cause.
 */
package com.dratetro.ummd;

public class InvalidClipnameException extends UMMDException
{
    InvalidClipnameException(String in_message, Throwable in_cause)
    {
        super(in_message, in_cause);
    }

    InvalidClipnameException(String in_message)
    {
        super(in_message);
    }
}
