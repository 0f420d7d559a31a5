/*
 * Declares the read operations for an org's domains under the same "DomainAPI" API domain that
 * DomainAPI uses, and DomainAPI extends this interface; every default throws
 * UnsupportedOperationException until an implementation overrides it.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

@IAMAPIAccessHandler.APIDomain("DomainAPI")
public interface DomainAPIAgentCache {

     @IAMAPIAccessHandler.LoggableInvokerParam
    default Domain getDomain(int serviceType, String orgIdentifier, String domainName) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @IAMAPIAccessHandler.LoggableInvokerParam
    default List<Domain> getDomains(int serviceType, String orgIdentifier) throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * This overload adds a DomainOperation to the two-argument getDomains, and an implementation
     * may override either one alone.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    default List<Domain> getDomains(int serviceType, String orgIdentifier, AccountsConstants.DomainOperation domainOperation) throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * Carries the "restrict" role config, like _getDomains in DomainAPI.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    default List<Domain> _getAllDomains(int serviceType, String orgIdentifier, AccountsConstants.DomainOperation doaminOperation) throws IAMException{
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

}
