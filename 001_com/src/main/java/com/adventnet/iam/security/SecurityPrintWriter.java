package com.adventnet.iam.security;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * The response writer of a secured request: writes through and keeps a copy of what was written
 * (for the access log).
 */
public class SecurityPrintWriter extends PrintWriter
{
    private final StringWriter copy = new StringWriter();

    public SecurityPrintWriter(Writer out)
    {
        super(out);
    }

    @Override
    public void write(int c)
    {
        super.write(c);
        copy.write(c);
    }

    @Override
    public void write(char[] buf, int off, int len)
    {
        super.write(buf, off, len);
        copy.write(buf, off, len);
    }

    @Override
    public void write(String s, int off, int len)
    {
        super.write(s, off, len);
        copy.write(s, off, len);
    }

    @Override
    public void println()
    {
        synchronized (lock)
        {
            super.println();
            copy.write(System.lineSeparator());
        }
    }

    public String getResponse()
    {
        return copy.toString();
    }
}
