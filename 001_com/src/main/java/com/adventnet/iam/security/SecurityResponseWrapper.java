package com.adventnet.iam.security;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The response of a request that passed the security filter.
 */
public class SecurityResponseWrapper extends HttpServletResponseWrapper
{
    private SecurityPrintWriter printWriter;
    private boolean apiAuthenticatedViaCookie;

    public SecurityResponseWrapper(HttpServletResponse response)
    {
        super(response);
    }

    @Override
    public PrintWriter getWriter() throws IOException
    {
        if(printWriter == null)
        {
            printWriter = new SecurityPrintWriter(super.getWriter());
        }
        return printWriter;
    }

    /** The writer handed out so far, or null when none was asked for. */
    public SecurityPrintWriter getPrintWriter()
    {
        return printWriter;
    }

    public void setApiAuthenticatedViaCookie()
    {
        this.apiAuthenticatedViaCookie = true;
    }

    public boolean isApiAuthenticatedViaCookie()
    {
        return apiAuthenticatedViaCookie;
    }
}
