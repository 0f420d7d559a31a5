/*
 * Parses a JWT for the web messaging service and checks that the tenant it names matches the
 * caller's current IAM context. The constructor hands the JWT to the superclass, then builds a
 * tenant record from the inherited decodedJWT field. The three deserialize hooks turn the issuer,
 * audience and subject into ProcessConstants node objects. validateRequest compares four tenant
 * identifiers with the context held in IAMThreadLocals and throws AT100 on the first mismatch. The
 * getters read the tenant record and the inherited issuer.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.DecodedJWT;

import java.util.logging.Level;
import java.util.logging.Logger;

class WMSToken extends ExternalProcessToken<ProcessConstants.ContextNode, ProcessConstants.ProcessNode, ProcessConstants.ProcessSubject>
{
    private static final Logger LOGGER = Logger.getLogger(WMSToken.class.getName());

    public static final String WMS_SERVICE_NAME = "WebMessagingService";

    private final ProcessConstants.ContextTenant tenant;

    protected WMSToken(String jwt, ProcessConstants.ProcessMeta<?> liveMeta) throws IAMException
    {
        super(jwt, liveMeta);
        // decodedJWT is inherited and is read only after the super call returns, so building the
        // tenant relies on the superclass constructor having set it.
        this.tenant = new ProcessConstants.ContextTenant(decodedJWT);
    }

    @Override
    protected ProcessConstants.ContextNode deserializeIssuer(String keyName, DecodedJWT decodedJWT) throws IAMException
    {
        // keyName is ignored; the issuer is built only from the decoded token.
        return new ProcessConstants.ContextIssuer(decodedJWT);
    }

    @Override
    protected ProcessConstants.ProcessNode deserializeAudience(String keyName, String encodedAudience) throws IAMException
    {
        return new ProcessConstants.ProcessAudience(encodedAudience);
    }

    @Override
    protected ProcessConstants.ProcessSubject deserializeSubject(String keyName, DecodedJWT decodedJWT) throws IAMException
    {
        return new ProcessConstants.ProcessSubject(decodedJWT);
    }

    @Override
    protected boolean authorizeIssuer() throws Throwable
    {
        // Returns true for every issuer; this override does no issuer check.
        return true;
    }

    @Override
    protected void validateRequest() throws IAMException
    {
        // The context is read from the current thread, so this must run on the request thread. The
        // actual ZUID is required: both sides must hold a valid value and the two must be equal.
        IAMContext context = IAMThreadLocals.getCurrentContext();

        // Actual ZUID
        if (!IAMUtil.isValid(tenant.getActualZuid()) || !IAMUtil.isValid(context.getActualZuid()) || !tenant.getActualZuid().equals(context.getActualZuid()))
        {
            LOGGER.log(Level.SEVERE, "Actual Zuid Mismatch: Token Actual Zuid: {0}, Context Actual Zuid: {1}", new Object[]{tenant.getActualZuid(), context.getActualZuid()});
            throw new IAMException(IAMException.IAMErrorCode.AT100);
        }

        // Proxy ZUID
        boolean validContextProxyZuid = IAMUtil.isValid(context.getProxyZuid());
        boolean validTokenProxyZuid = IAMUtil.isValid(tenant.getProxyZuid());

        // Optional IDs must be present on both sides or on neither. If the context has a proxy
        // ZUID and the token lacks one, true != false and the check fails. If both lack one, it
        // passes. If both have one, the values must be equal.
        if (validContextProxyZuid != validTokenProxyZuid || (validTokenProxyZuid && !tenant.getProxyZuid().equals(context.getProxyZuid())))
        {
            LOGGER.log(Level.SEVERE, "Proxy Zuid Mismatch: Token Proxy Zuid: {0}, Context Proxy Zuid: {1}", new Object[]{tenant.getProxyZuid(), context.getProxyZuid()});
            throw new IAMException(IAMException.IAMErrorCode.AT100);
        }

        // Client Portal ZAID
        boolean validContextPortalZaid = IAMUtil.isValid(context.getPortalZAID());
        boolean validTokenClientZaid = IAMUtil.isValid(tenant.getClientZaid());

        // The same rule applies here, but the token's client ZAID is compared with the context's
        // portal ZAID.
        if (validContextPortalZaid != validTokenClientZaid || (validTokenClientZaid && !tenant.getClientZaid().equals(context.getPortalZAID())))
        {
            LOGGER.log(Level.SEVERE, "Client Portal Zaid Mismatch: Token Client Portal Zaid: {0}, Context Client Portal Zaid: {1}", new Object[]{tenant.getClientZaid(), context.getPortalZAID()});
            throw new IAMException(IAMException.IAMErrorCode.AT100);
        }

        // Tenant ID
        boolean validContextTenantId = IAMUtil.isValid(context.getTenant());
        boolean validTokenTenantId = IAMUtil.isValid(tenant.getTenantId());

        // The same rule compares the token's tenant ID with context.getTenant().
        if (validContextTenantId != validTokenTenantId || (validTokenTenantId && !tenant.getTenantId().equals(context.getTenant())))
        {
            LOGGER.log(Level.SEVERE, "Tenant Mismatch: Token Tenant: {0}, Context Tenant : {1}", new Object[]{tenant.getTenantId(), context.getTenant()});
            throw new IAMException(IAMException.IAMErrorCode.AT100);
        }
    }

    @Override
    protected void handleException(Throwable e) throws Throwable
    {
        // Rethrows the same throwable unchanged, so callers see the original exception, not a
        // wrapped one.
        throw e;
    }

    public final String getTenantId()
    {
        return tenant.getTenantId();
    }

    public final String getClientZaid()
    {
        return tenant.getClientZaid();
    }

    public final String getActualZuid()
    {
        return tenant.getActualZuid();
    }

    public final String getProxyZuid()
    {
        return tenant.getProxyZuid();
    }

    public final AccountsConstants.OrgType getOrgType()
    {
        // issuer is an inherited field; org type and zid come from it rather than from the tenant
        // record.
        return issuer.getOrgType();
    }

    public final String getZid()
    {
        return issuer.getZid();
    }


    static String createToken() throws IAMException
    {
        return null;
    }

    protected static class WMSTokenBuilder extends ProcessToken.ProcessTokenBuilder
    {
        @Override
        public ProcessConstants.ProcessNode constructIssuer() throws IAMException
        {
            // The issuer is taken from the current thread's IAMContext, so the builder needs that
            // context to be set.
            IAMContext context = IAMThreadLocals.getCurrentContext();
            return context.constructIssuer();
        }
    }
}
