/*
 * Wraps a signed context token passed between services. The decoded JWT supplies the tenant, auth
 * header, OAuth and thadam views, and the deserialize hooks rebuild the issuer, audience and
 * subject from the same JWT. getInstance builds the token and validates it. validateRequest stores
 * the IAMContext created from the token, which getSourceContext later returns.
 * getContextTokenManager turns the subject's token scheme into the manager that loads the caller's
 * credential, and handleException maps failures onto IAM error codes.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.DecodedJWT;
import com.zoho.resource.AuthHeader;

import java.util.logging.Level;
import java.util.logging.Logger;

final public class ContextAuthToken extends InternalProcessToken<ProcessConstants.ContextNode, ProcessConstants.ContextNode, ProcessConstants.ContextSubject>
{
    private static final Logger LOGGER = Logger.getLogger(ContextAuthToken.class.getName());
    
    /**
     * Instance field initializers run after the superclass constructor returns, so these four
     * views read the decodedJWT that constructor left behind. Each view is built once per token.
     */
    private final ProcessConstants.ContextTenant tenant = new ProcessConstants.ContextTenant(this.decodedJWT);
    private final ProcessConstants.ContextAuthHeader authHeader = new ProcessConstants.ContextAuthHeader(this.decodedJWT);
    private final ProcessConstants.ContextOAuthInfo oauthInfo = ProcessConstants.ContextOAuthInfo.getInstance(this.decodedJWT);
    private final ProcessConstants.ContextThadam thadam = new ProcessConstants.ContextThadam(this.decodedJWT);

    /**
     * Stays null until validateRequest runs.
     */
    private IAMContext sourceContext;

    /**
     * Callers get an instance only after validate returns without throwing; any failure propagates
     * as the declared Throwable.
     */
    public static ContextAuthToken getInstance(String token, ProcessConstants.ProcessMeta<?> liveMeta) throws Throwable

    {
        final ContextAuthToken instance = new ContextAuthToken(token, liveMeta);

        instance.validate();

        return instance;
    }

    private ContextAuthToken(String token, ProcessConstants.ProcessMeta<?> liveMeta) throws IAMException
    {
        super(token, liveMeta);
    }

    public IAMUtil.TokenType getTokenType()
    {
        return subject.getTokenType();
    }

    public ProcessConstants.ContextOAuthInfo getOauthInfo()
    {
        return oauthInfo;
    }

    @Override
    protected void validateRequest() throws IAMException
    {
        sourceContext = IAMContext.createContext(this);        
    }
    
    @Override
    protected boolean authorizeIssuer() throws Throwable
    {
        return true;
    }

    IAMContext getSourceContext()
    {        
        return sourceContext;
    }
    
    @Override
    protected void handleException(Throwable e) throws IAMException
    {
        // Security exceptions are checked first, so they leave unchanged instead of being
        // rewrapped below.
        if (e instanceof IAMSecurityException)
        {
            throw (IAMSecurityException) e;
        }

        if (e instanceof IAMException)
        {
            final IAMException.IAMErrorCode errorCode = ((IAMException) e).getErrorCodeObj();
            LOGGER.log(Level.WARNING, "Context auth token verification failed. Code: {0}", errorCode.getErrorCode());
            switch (errorCode)
            {
                // All four codes are reported as JWT103. Before that, a SEVERE log records the
                // issue, expiry and current time, with the current time converted from
                // milliseconds to seconds, and asks for the two services' clocks to be checked.
                case JWT103:
                case JWT104:
                case JWT105:
                case JWT113:
                LOGGER.log(Level.SEVERE, "{0} signature for this service \"{1}\" is expired/invalid. Please check if system time of consumer service \"{2}\" is in sync with this service \"{3}\". Generated Time : \"{4}\" Expiry Time : \"{5}\" Current Time : \"{6}\"",
                           new Object[]
                {
                    getTokenType(), getIssuerServiceName(), getIssuer(), IAMProxy.getServiceName(), decodedJWT.getPayload().getIssuedAt(), decodedJWT.getPayload().getExpiresAt(), System.currentTimeMillis() / 1000
                }); 
                throw new IAMException(IAMException.IAMErrorCode.JWT103);
                // Any other IAM code is rethrown as a fresh IAMException carrying the same code.
                default:
                    throw new IAMException(errorCode);
            }
        }

        // Any other throwable is wrapped as Z101, with the original kept as the cause.
        throw new IAMException(IAMException.IAMErrorCode.Z101, e);
    }

    public final ProcessConstants.ContextTenant getContextTenant()
    {
        return tenant;
    }
    
    public final ProcessConstants.ContextAuthHeader getContextAuthHeader()
    {
        return authHeader;
    }

    public final ProcessConstants.ContextThadam getThadam()
    {
        return thadam;
    }
    
    /**
     * A trusted token skips the scheme dispatch. Otherwise the subject's token scheme picks the
     * manager, and roles come from the rule, or are null when no rule is given. Ticket tokens get
     * a token-pair manager, and the four schemes listed next are refused with
     * AUTHENTICATION_FAILED. Password-style schemes get a PasswordManager, and any scheme not
     * listed yields null.
     */
    public final TokenManager<? extends Token> getContextTokenManager(ActionRule rule) throws IAMException
    {
        if (isTrusted())
        {
            return new TrustedContextTokenManager(this);
        }

        final ProcessConstants.ContextAuthHeader authHeader = getContextAuthHeader();
        final IAMUtil.TokenType tokenType = getSubject().getTokenType();
        final String [] roles = rule != null ? rule.getRoles() : null;
        switch (tokenType.getScheme())
        {
            case ticket:
            return new TicketManager.TokenPairAPITokenManager(getSubject().getSubject(), getContextTenant().getClientZaid(), authHeader.getUserRemoteIp(), authHeader.getUserAgent(), authHeader.getMdmToken(),roles);
            case ldap:
            case scheduler:
            case oauthtoken:
            case zapikey:
                throw new IAMSecurityException("AUTHENTICATION_FAILED");
            case basic:
            case zuid:
            case username:
                // basic, zuid and username share this PasswordManager. They differ from mailclient
                // only in the final flag, which is false here and true below.
                return new PasswordManager(new AuthHeader(getSubject().getSubject()), getContextTenant().getClientZaid(), IAMProxy.getAPITicketDomain(), authHeader.getUserRemoteIp(), authHeader.getUserAgent(), authHeader.getMdmToken(), roles, false);
            case mailclient:
                return new PasswordManager(new AuthHeader(getSubject().getSubject()), getContextTenant().getClientZaid(), IAMProxy.getAPITicketDomain(), authHeader.getUserRemoteIp(), authHeader.getUserAgent(), authHeader.getMdmToken(), roles, true);                
            default:
                return null;
        }
    }

    /**
     * None of the three deserializers uses the version label; each builds its node straight from
     * the JWT or the serialized string.
     */
    @Override
    protected ProcessConstants.ContextNode deserializeIssuer(String versionLabel, DecodedJWT jwt) throws IAMException
    {
        return new ProcessConstants.ContextIssuer(jwt);
    }

    @Override
    protected ProcessConstants.ContextNode deserializeAudience(String versionLabel, String serialized) throws IAMException
    {
        return new ProcessConstants.ContextAudience(ProcessConstants.parts(serialized));
    }

    @Override
    protected ProcessConstants.ContextSubject deserializeSubject(String versionLabel, DecodedJWT jwt) throws IAMException
    {
        return new ProcessConstants.ContextSubject(jwt);
    }
    
    static ProcessToken.ProcessTypeBuilder newContextBuilder()
    {
        return new ContextTokenBuilder();
    }
    
    protected static class ContextTokenBuilder extends ProcessToken.ProcessTokenBuilder
    {
        @Override
        public ProcessConstants.ProcessNode constructIssuer() throws IAMException
        {
            // Needs an IAMContext already bound to the current thread, since the issuer of a newly
            // built token comes from that context.
            final IAMContext context = IAMThreadLocals.getCurrentContext();
            return context.constructIssuer();
        }
    }
}
