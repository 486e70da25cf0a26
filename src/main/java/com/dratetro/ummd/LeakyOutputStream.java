package com.dratetro.ummd;

import java.io.OutputStream;

/**
 * An output stream that discards what it is given, e.g. under a DigestOutputStream that only
 * needs to see the bytes.
 */
public class LeakyOutputStream extends OutputStream
{
    @Override
    public void write(int b)
    {
    }

    @Override
    public void write(byte[] b, int off, int len)
    {
    }
}
