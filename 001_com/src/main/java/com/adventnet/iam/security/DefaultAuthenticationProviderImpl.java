/*
 * Implements the system-signature methods of Authenticator using SecurityUtil, and leaves the rest
 * of the provider to subclasses. Signing and verification are delegated to SecurityUtil, which
 * handles both the ISC type and the inter-DC type.
 */
package com.adventnet.iam.security;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of authentication providers: the system signatures of {@link SecurityUtil}.
 */
public abstract class DefaultAuthenticationProviderImpl implements Authenticator
{
    @Override
    public boolean authenticateViaSecuritySystemSignature(HttpServletRequest request)
    {
        // A request counts as authenticated here when a service name can be read from its ISC
        // signature.
        return getServiceNameFromSystemAuthToken(request) != null;
    }

    @Override
    public String generateSystemAuthToken(String remoteServiceName)
    {
        try
        {
            return SecurityUtil.sign();
        }
        catch(Exception e)
        {
            // Every signing failure, whatever its cause, is reported with this single error code.
            throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
        }
    }

    /** One algorithm (SHA256withRSA) is supported. */
    @Override
    public String generateSystemAuthTokenByAlgorithm(String remoteServiceName, String algorithm)
    {
        // The algorithm argument is ignored; the result is the same token as
        // generateSystemAuthToken.
        return generateSystemAuthToken(remoteServiceName);
    }

    @Override
    public boolean verifySystemAuthToken(String iscsignature, List<String> scopedServices, SecurityRequestWrapper securedRequest)
    {
        String[] parts = SecurityUtil.verify(iscsignature, securedRequest, SecurityUtil.SystemAuthType.ISC);
        // parts[0] holds the signing service's name. A null scope list accepts any service whose
        // signature verifies.
        return parts != null && (scopedServices == null || scopedServices.contains(parts[0]));
    }

    @Override
    public String getServiceNameFromSystemAuthToken(HttpServletRequest request)
    {
        return SecurityUtil.getServiceNameFromISCSignature(request);
    }

    @Override
    public String generateDCSystemAuthToken() throws Exception
    {
        return SecurityUtil.getDCSignature();
    }

    @Override
    public String generateDCSystemAuthTokenByAlgorithm(String algorithm) throws Exception
    {
        return generateDCSystemAuthToken();
    }

    @Override
    public boolean verifyDCSystemAuthToken(String dcSignature, SecurityRequestWrapper securedRequest)
    {
        // A non-null result from verify means the signature checked out.
        return SecurityUtil.verify(dcSignature, securedRequest, SecurityUtil.SystemAuthType.INTERDC) != null;
    }
}
