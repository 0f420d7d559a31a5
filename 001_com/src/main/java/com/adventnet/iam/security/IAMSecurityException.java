/*
 * An unchecked exception that carries a list of errors, each with its code and its request
 * details. The constructor always adds one entry, and that first entry supplies the error code and
 * the error info.
 */
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.List;

/**
 * A request refused by the security framework. It carries its errors, each with the error code
 * and the request it came from.
 */
public class IAMSecurityException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    private final List<ErrorInfo> errorsList = new ArrayList<ErrorInfo>();

    /**
     * The error code is fixed when an entry is created. The URI, address and referrer can be
     * filled in later through the setters.
     */
    public static class ErrorInfo
    {
        private final String errorCode;
        private String uri;
        private String remoteAddr;
        private String referrer;

        public ErrorInfo(String errorCode, String uri, String remoteAddr, String referrer)
        {
            this.errorCode = errorCode;
            this.uri = uri;
            this.remoteAddr = remoteAddr;
            this.referrer = referrer;
        }

        public String getErrorCode()
        {
            return errorCode;
        }

        public void setUri(String uri)
        {
            this.uri = uri;
        }

        public void setRemoteAddr(String remoteAddr)
        {
            this.remoteAddr = remoteAddr;
        }

        public void setReferrer(String referrer)
        {
            this.referrer = referrer;
        }

        @Override
        public String toString()
        {
            return errorCode + " uri=" + uri + " remoteAddr=" + remoteAddr + " referrer=" + referrer; //No I18N
        }
    }

    public IAMSecurityException(String errorCode)
    {
        // The request details stay null until they are set on the ErrorInfo.
        this(errorCode, null, null, null);
    }

    public IAMSecurityException(String errorCode, String uri, String remoteAddr, String referrer)
    {
        // The exception's message is the error code.
        super(errorCode);
        errorsList.add(new ErrorInfo(errorCode, uri, remoteAddr, referrer));
    }

    public String getErrorCode()
    {
        return getErrorInfo().getErrorCode();
    }

    public ErrorInfo getErrorInfo()
    {
        // Never fails on an empty list, because the constructor always adds one entry.
        return errorsList.get(0);
    }

    public List<ErrorInfo> getErrorsList()
    {
        // Returns the list itself, so errors added to it are carried by this exception.
        return errorsList;
    }
}
