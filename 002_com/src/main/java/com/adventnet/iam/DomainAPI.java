/*
 * Declares write and bulk-lookup operations on an org's domains, each addressed by a service type
 * and an org identifier, and inherits the single and listed reads from DomainAPIAgentCache. Every
 * method is a default that throws UnsupportedOperationException, so an implementation overrides
 * only the operations it backs, and any other call fails at run time, not at compile time.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

@IAMAPIAccessHandler.APIDomain("DomainAPI")
public interface DomainAPI extends DomainAPIAgentCache {

    @IAMAPIAccessHandler.LoggableInvokerParam
    default boolean addDomain(int serviceType, String orgIdentifier, Domain domain) throws IAMException{
        // The same unchecked exception ends each default in both domain interfaces, so a caller
        // that catches only IAMException will not catch an unsupported call.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * This is the only method here with a "restrict" role config, and it takes a list of domain
     * names rather than one.
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    default List<Domain> _getDomains(int serviceType, String orgIdentifier, List<String> domainNames) throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @IAMAPIAccessHandler.LoggableInvokerParam
    default boolean verifyDomain(int serviceType, String orgIdentifier, String domainName, int verificationType, long verified_at)throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @IAMAPIAccessHandler.LoggableInvokerParam
    default boolean deleteDomain(int serviceType, String orgIdentifier, String domainName)throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @IAMAPIAccessHandler.LoggableInvokerParam
    default boolean updatePrimaryDomain(int serviceType, String orgIdentifier, String domainName, boolean updateRelatedDomains)throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @IAMAPIAccessHandler.LoggableInvokerParam
    default boolean updateOperationForDomain(int serviceType, String orgIdentifier, String domainName, AccountsConstants.DomainOperation operation)throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @IAMAPIAccessHandler.LoggableInvokerParam
    default boolean updateDomainAsShared(int serviceType, String orgIdentifier, String domainName)throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }
}
