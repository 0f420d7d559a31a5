/*
 * Decides whether a given domain is trusted for the current request by running a chain of checks:
 * global, portal, CORS and API regex patterns from configuration, then the current user's org,
 * service org, session and personal trusted-domain lists, which are fetched from the IAM API and
 * held in expiring LRU caches keyed by org, user or service-org id. The four configuration
 * patterns live in static fields that reInitTrustedDomainPatterns fills on first use and rebuilds
 * when the cache-clearing entry points run after a configuration change. The class also builds
 * token-pair auth headers from tickets, API tokens or cookies, caches service public keys, writes
 * JSON redirect errors, verifies system tokens and checks a user's ticket scopes against a
 * service, org type and org id.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.TicketScope;
import com.adventnet.iam.User;
import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.ZIDValidator;
import com.zoho.resource.AuthHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AuthenticationUtil {
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(AuthenticationUtil.class.getName());

    /**
     * Limits shared by all four LRU caches below; CACHE_VALIDITY is 1000 * 60 * 60 = 3,600,000 and
     * is passed with TimeUnit.MILLISECONDS, so it amounts to one hour.
     */
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = 500;
    static int CACHE_VALIDITY = 1000 * 60 * 60;
    /**
     * Maps an org id (a ZOID, or a parent ZAID in isOrgTrustedDomain) to the compiled pattern of
     * its verified access domains; filled by getOrgTrustedDomains and emptied per id by
     * clearCacheForOrgTrustedDomain.
     */
    private static final LRUCacheMap<Long, Pattern> ORGTRUSTEDDOMAINS = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    /**
     * Maps a ZUID to the pattern built in isTrustedDomain from the user's trusted domains; emptied
     * per id by clearCacheForUserTrustedDomain.
     */
    private static final LRUCacheMap<Long, Pattern> USERTRUSTEDDOMAINS = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    /**
     * Org objects by ZOID, read in isOrgTrustedDomain to find the parent ZAID without asking the
     * org API each time.
     */
    private static final LRUCacheMap<Long, Org> ORGS = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    /**
     * ZSOID to the domains already confirmed as verified for that service org; a list is never
     * changed in place, a grown copy replaces it, and clearCacheForServiceOrgDomain drops a whole
     * entry.
     */
    private static final LRUCacheMap<Long, ArrayList<String>> SERVICEORGDOMAINS = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    /**
     * Each pattern stays null until reInitTrustedDomainPatterns compiles it for its key; if
     * compiling fails it stays null, so every later check that sees null calls the re-init again.
     */
    private static Pattern portalTrustedDomainPattern = null;
    private static Pattern corsTrustedDomainPattern = null;
    private static Pattern serviceTrustedDomainPattern = null;
    private static Pattern apiTrustedDomainPattern = null;
    
    /**
     * Checks run from cheapest and broadest to narrowest: the global trusted pattern, then the
     * portal pattern only inside a valid client portal, then the CORS pattern only for one URL
     * rule, and last the API pattern for token-based requests. The first match returns true.
     */
    static boolean isZohoDomain(String domain) {
        // This will strip port from the domains if port is provided
        domain = IAMUtil.getDomain(domain);
        
        // Values that are neither a valid domain name nor an IP return false before any pattern is
        // tried.
        if (!IAMUtil.isValidDomainName(domain) && !IAMUtil.isIP(domain)) {
            return false;
        }
        Pattern commonTrustedDomainPattern = AccountsConfiguration.TRUSTED_DOMAIN_PATTERN.getValue();
        boolean isTrustedDomain = commonTrustedDomainPattern.matcher(domain).matches();
        if (isTrustedDomain == true) {
            return true;
        }
        if (IAMUtil.isValidClientPortal()) {
            if(portalTrustedDomainPattern == null){
                reInitTrustedDomainPatterns("portal_trusted");
            }
            boolean isPortalTrustedDomain = portalTrustedDomainPattern != null && portalTrustedDomainPattern.matcher(domain).matches();
            if (isPortalTrustedDomain) {
                return true;
            }
        }
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        ActionRule rule;
        // The rule path is compared with equals against the literal text, not matched as a regex,
        // so only a rule declared with exactly this path turns on the CORS pattern.
        if (request != null && (rule = (ActionRule) request.getAttribute("urlrule")) != null && "/~za~/[a-zA-Z0-9]+/(vfields|ufields)".equals(rule.getPath())) {
            if(corsTrustedDomainPattern == null) {
                reInitTrustedDomainPatterns("cors_trusted");
            }
            if (corsTrustedDomainPattern != null && corsTrustedDomainPattern.matcher(domain).matches()) {
                return true;
            }
        }
        return isOAuthTokenBasedDomains(domain);
    }
    
    /**
     * Only OAuth-token and ZAPIKEY requests can pass this check; session or cookie requests return
     * false at once. Any exception, including from the pattern re-init or the property read, is
     * logged and gives false.
     */
    static boolean isOAuthTokenBasedDomains(String domain) {
    	try {
            IAMUtil.TokenType tokenType = IAMUtil.getCurrentTokenType();
            if (IAMUtil.TokenType.OAUTHTOKEN != tokenType && IAMUtil.TokenType.ZAPIKEY != tokenType) {
            	return false;
            }
            if(apiTrustedDomainPattern == null) {
                reInitTrustedDomainPatterns("api_trusted");
            }
            if (apiTrustedDomainPattern != null && apiTrustedDomainPattern.matcher(domain).matches()) {
                return true;
            }
            // A private IP that the API pattern did not match is allowed only when the property
            // oauthaccess.privateip.allowed is "true"; with the default "false" it is refused.
            if(IAMUtil.isIP(domain) && IAMUtil.isPrivateIP(domain)) {
            	return Boolean.parseBoolean(IAMProxy.getProperty("oauthaccess.privateip.allowed", "false"));
            }
    	} catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Exception occurred while validating OAuth Based Domain Access. Domain is {0}, CAUSE is {1}", new Object[] {domain, e.getMessage()});
    	}
    	return false;
    }

    /**
     * Matches against the service pattern, whose default comes from
     * service.trusted.domain.pattern; if that pattern cannot be compiled the field stays null and
     * the result is false.
     */
    static boolean isServiceTrustedDomain(String domain) {
        if(serviceTrustedDomainPattern == null) {
            reInitTrustedDomainPatterns("service_trusted");
        }
        if (serviceTrustedDomainPattern != null && serviceTrustedDomainPattern.matcher(domain).matches()) {
            return true;
        }
        return false;
    }

    /**
     * The two flags only turn the configuration-pattern checks on or off; the user-based checks
     * that follow always run when a current actual user exists. A zoid of -1 makes
     * isOrgTrustedDomain use the user's own ZOID. Order: org domains, service-org domains, session
     * trusted domains, then the user's own trusted list, each gated as below.
     */
    static boolean isTrustedDomain(String domain, boolean isZohoDomainCheckNeeded, boolean isServiceTrustedDomainNeeded, long zoid) {
        if (isZohoDomainCheckNeeded && isZohoDomain(domain)) {
            return true;
        } else if (isServiceTrustedDomainNeeded && isServiceTrustedDomain(domain)) {
            return true;
        }
        
        User user = IAMUtil.getCurrentActualUser();
        if (user != null) {
	        if (isOrgTrustedDomain(domain, user, zoid)) {
	            return true;
	        }
	        if (isServiceOrgTrustedDomain(domain, user)) {
	            return true;
	        }
	        long zuid = user.getZUID();
	        
	        // Both the session and user trusted-domain checks are on unless configuration turns
	        // them off; the default passed is true.
	        if (AccountsConfiguration.getConfigurationTyped("session.trusted.domain.required", true)) {
	            if (IAMUtil.isSessionTrustedDomain(domain)) {
	                LOGGER.log(Level.INFO, "@@@AuthenticationProviderImpl : isTrustedDomain - validated using Session Trusted Domain list, Zuid : {0} , Domain : {1}", new Object[]{zuid, domain});
	                return true;
	            }
	        }
	        
	        if(AccountsConfiguration.getConfigurationTyped("user.trusted.domain.required", true)) {
		        Pattern userTrustedDomainPattern = USERTRUSTEDDOMAINS.get(zuid);
		        if (userTrustedDomainPattern == null) {
		            try {
		                List<String> list = IAMProxy._getIAMInstance().getUserAPI().getTrustedDomains(zuid);
		                if (list != null && !list.isEmpty()) {
		                    // The list is joined with a "|" before every entry, so ["a.com",
		                    // "b.com"] gives "|a.com|b.com"; entries go into the regex as they
		                    // are.
		                    String trustedDomainPatternStr = "";
		                    for (String uDomain : list) {
		                        trustedDomainPatternStr = trustedDomainPatternStr + "|" + uDomain;
		                    }
		                    userTrustedDomainPattern = Pattern.compile(trustedDomainPatternStr);
		                    // Only a non-empty list is cached; an empty or null list caches
		                    // nothing, so each call for that user queries the user API again.
		                    USERTRUSTEDDOMAINS.put(zuid, userTrustedDomainPattern);
		                }
		            } catch (IAMException e) {
		                LOGGER.log(Level.SEVERE, "Exception occurred while getting user trusted domains. ZUID is {0}, CAUSE is {1}", new Object[]{zuid, e.getMessage()});
		            }
		        }
	
		        if (userTrustedDomainPattern != null && userTrustedDomainPattern.matcher(domain).matches()) {
		            LOGGER.log(Level.INFO, "@@@AuthenticationProviderImpl : isTrustedDomain - validated using user trusted domain list, Zuid : {0} , Domain : {1}", new Object[]{zuid, domain});
		            return true;
		        }
	        } else {
	        	LOGGER.log(Level.WARNING, "@@@AuthenticationProviderImpl : isTrustedDomain - User Trusted Domain is blocked for the domain : {0}", new Object[]{domain});
	        }
        } else {
        	LOGGER.log(Level.WARNING, "@@@AuthenticationProviderImpl : isTrustedDomain - User Does not exist while accessing Domain : {0}", new Object[]{domain});
        }
        return false;
    }

    /**
     * Tries two paths. If the domain is the host of the current request, the current service-org
     * context decides; when that path does not return true it falls through to the second path,
     * which reads the org type and ZSOID from request parameters and checks that the domain
     * belongs to that service org and that the user is an active member. Any exception, including
     * one from a missing current request, is logged and gives false.
     */
    static boolean isServiceOrgTrustedDomain(String validationDomain, User user) {
        if (user != null && IAMUtil.isValid(validationDomain)) {
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            try {
                /**
                 * Use case for Current Domain access. User will be within the
                 * ServiceOrg Context
                 */
                String currentDomain = request.getServerName();
                if (validationDomain.equalsIgnoreCase(currentDomain)) {
                    ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
                    if (serviceOrg != null && serviceOrg.getOrgTypeEnum() != null && serviceOrg.getOrgTypeEnum().isServiceOrg()) {
                    	IAMUtil.TokenType tokenType = IAMUtil.getCurrentTokenType();
                    	// For OAuth and ZAPIKEY calls, the service-org type check alone is enough
                    	// here; member and domain checks are skipped.
                    	if(IAMUtil.TokenType.OAUTHTOKEN == tokenType || IAMUtil.TokenType.ZAPIKEY == tokenType) {
                             LOGGER.log(Level.INFO, "API : isTrustedDomain, ServiceOrgDomain Validation is validated through OAuth for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                             return true; // For OAuth && ZAPIKey, we have allow the CORS access once verified the orgtype 
                    	}
                        ServiceOrgMember member = IAMUtil.getCurrentServiceOrgMember();
                        // The session path needs an active member whose ZUID equals the user's,
                        // and the domain must be a verified domain entry of the current service
                        // org.
                        if (member != null && member.isActive() && member.getZuid().equalsIgnoreCase(user.getZuid())) {
                            ServiceOrgDomain domain = serviceOrg.getDomain(validationDomain);
                            if (domain != null && domain.isDomain() && domain.isVerified()) {
                                return true;
                            } else {
                                LOGGER.log(Level.WARNING, "Current ServiceOrg Domain does not exits or Unverified for ZUID is {0}, domain is {1}, CurrentDomain is {2}", new Object[]{user.getZuid(), validationDomain, domain != null ? domain : "null"});
                            }
                        } else if(member == null) {
                            LOGGER.log(Level.WARNING, "Current ServiceOrg Member is Null for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                        } else {
                            LOGGER.log(Level.WARNING, "Current ServiceOrg Member does not exits for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                        }
                    } else {
                        LOGGER.log(Level.WARNING, "Current ServiceOrg does not exits for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                    }
                }
                /**
                 * Use case for non-current Domain access. User might not be in
                 * the ServiceOrg Context.
                 */
                int orgType = IAMUtil.getInt(request.getParameter(AccountsConstants.IAMAgentParams.IAM_ORG_TYPE.getParamName()));
                Long zsoid = IAMUtil.getLong(request.getParameter(AccountsConstants.IAMAgentParams.IAM_ZID.getParamName()));
                // Both parameters must be usable: an org type that valueOf rejects, or a ZSOID of
                // -1, ends the check with false.
                if (AccountsConstants.OrgType.valueOf(orgType, true, false, true) == null || zsoid == -1L) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Invalid Input Parameter received for the ServiceOrgDomain Validation, Domain is {0}, OrgType is {1}, ZSOID is {2}", new Object[]{validationDomain, orgType, zsoid});
                    return false;
                }
                ArrayList<String> domainsList;
                // A cache hit counts only when the cached list for this ZSOID already holds the
                // domain; a list without it still leads to the API lookup below.
                String corsDomain = ((domainsList = SERVICEORGDOMAINS.get(zsoid)) != null && domainsList.contains(validationDomain)) ? validationDomain : null;
                if (!IAMUtil.isValid(corsDomain)) {
                    ServiceOrgDomain sod = IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getDomain(orgType, validationDomain);
                    // The looked-up domain must be a verified domain entry and must belong to the
                    // ZSOID from the request, so a domain verified for another service org is not
                    // accepted.
                    corsDomain = (sod != null && sod.isDomain() && sod.isVerified() && sod.getZSOID() == zsoid.longValue()) ? validationDomain : null;
                    if (IAMUtil.isValid(corsDomain)) {
                        // Copies the list before adding, so callers already holding the cached
                        // list never see it change; put then swaps in the copy.
                        domainsList = (domainsList == null) ? new ArrayList<String>() : new ArrayList<String>(domainsList);
                        domainsList.add(corsDomain);
                        SERVICEORGDOMAINS.put(zsoid, domainsList);
                    }
                }
                if (!IAMUtil.isValid(corsDomain)) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Domain does not exist in ServiceOrg, ZUID is {0}, Domain is {1}, OrgType is {2}, ZSOID is {3}", new Object[]{user.getZuid(), validationDomain, orgType, zsoid});
                    return false;
                }
                
                ServiceOrgMember member = AuthHeaderManager.getServiceOrgMember(null, null,orgType, zsoid, user.getZUID());
                // The direct API member lookup runs only while enable.new.lrumap.cache.clearance
                // is not "true"; its default "false" keeps the fallback on.
                if(!"true".equalsIgnoreCase(IAMProxy.getProperty("enable.new.lrumap.cache.clearance", "false"))) {
                    if (member == null) {
                         member = IAMProxy._getIAMInstance().getServiceOrgAPI().getMember(orgType, zsoid, user.getZUID());
                    }
                }
                if(member == null || (!member.isActive())) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Member does not exist in ServiceOrg, ZUID is {0}, Domain is {1}, OrgType is {2}, ZSOID is {3}", new Object[]{user.getZuid(), validationDomain, orgType, zsoid});
                    return false;
                }
                return true;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while validatiog ServiceOrg Trusted domains. ZUID is {0}, Domain is {1}, CAUSE is {2}, ", new Object[]{user.getZuid(), validationDomain, e.getMessage()});
            }
        }
        return false;
    }

    /**
     * Builds one alternation from the org's verified access domains, each matching itself and any
     * subdomain. Example: verified example.com and corp.org give
     * ".*\.example\.com|example\.com|.*\.corp\.org|corp\.org". Unverified domains are skipped; if
     * none remain, or on an IAMException, null is returned and nothing is cached, so the next call
     * asks the API again.
     */
    static Pattern getOrgTrustedDomains(long zoid) {
        try {
            List<OrgDomain> domains = IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getAllOrgDomain(zoid, AccountsConstants.OrgDomainType.ACCESS_DOMAIN);
            if (domains == null || domains.isEmpty()) {
                return null;
            }
            String trustedDomainPatternStr = "";
            for (OrgDomain domain : domains) {
                if (domain.isVerified()) {
                    // Escapes each dot so it matches only a literal dot instead of any character.
                    String domainPattern = domain.getDomainName().replaceAll("\\.", "\\\\.");
                    domainPattern = ".*\\." + domainPattern + "|" + domainPattern;
                    trustedDomainPatternStr = IAMUtil.isValid(trustedDomainPatternStr) ? trustedDomainPatternStr + "|" + domainPattern : domainPattern;
                }

            }
            if (!IAMUtil.isValid(trustedDomainPatternStr)) {
                return null;
            }
            Pattern orgTrustedDomainPattern = Pattern.compile(trustedDomainPatternStr);
            ORGTRUSTEDDOMAINS.put(zoid, orgTrustedDomainPattern);
            return orgTrustedDomainPattern;
        } catch (IAMException e) {
            LOGGER.log(Level.SEVERE, "Exception fetching Org Trusted Domain, ZOID is {0} and the CAUSE is {1}", new Object[]{zoid, e.getMessage()});
        }
        return null;
    }

    /**
     * Takes the explicit zoid, or the user's ZOID when -1 is passed; with neither there is nothing
     * to check and the result is false. The org's own domains are tried first, then those of its
     * parent (when the org has a parent ZAID), each through ORGTRUSTEDDOMAINS.
     */
    static boolean isOrgTrustedDomain(String domain, User user, long zoid) {
        long zuid = user.getZUID();
        zoid = (zoid == -1L ? user.getZOID() : zoid);
        try {
            if (zoid != -1L) {
                Pattern orgTrustedDomainPattern = ORGTRUSTEDDOMAINS.get(zoid);
                orgTrustedDomainPattern = orgTrustedDomainPattern == null ? getOrgTrustedDomains(zoid) : orgTrustedDomainPattern;

                if (orgTrustedDomainPattern != null && orgTrustedDomainPattern.matcher(domain).matches()) {
                    return true;
                }
                Org org = ORGS.get(zoid);
                if(org == null){
                    org = IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getOrg(zoid);
                    ORGS.put(zoid, org);
                }
                if (org != null && org.getParentZAID() != -1L) {
                    orgTrustedDomainPattern = ORGTRUSTEDDOMAINS.get(org.getParentZAID());
                    orgTrustedDomainPattern = orgTrustedDomainPattern == null ? getOrgTrustedDomains(org.getParentZAID()) : orgTrustedDomainPattern;
                    if (orgTrustedDomainPattern != null && orgTrustedDomainPattern.matcher(domain).matches()) {
                        return true;
                    }
                }
                // Logged at SEVERE whenever an org was available but neither its own nor its
                // parent's domains matched.
                LOGGER.log(Level.SEVERE, "Domains not matched with Org, and ZOID is {0}", new Object[]{zoid});
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting org trusted domains. ZUID is {0}, CAUSE is {1}", new Object[]{zuid, e.getMessage()});
        }
        return false;
    }

    /**
     * Accepts "all" or one of portal_trusted, cors_trusted, service_trusted and api_trusted,
     * compared case-insensitively; any other value changes nothing. Each block has its own try, so
     * one bad pattern keeps its old value and does not stop the others.
     */
    public static void reInitTrustedDomainPatterns(String domainsToBeReinited){
        boolean isAllPatternsReinit = "all".equalsIgnoreCase(domainsToBeReinited);
        if(isAllPatternsReinit || "portal_trusted".equalsIgnoreCase(domainsToBeReinited)){
            try{
                String portalTrustedPatternStr = AccountsConfiguration.TRUSTED_PORTAL_DOMAIN_PATTERN.getValue();
                String cServicePattern = IAMProxy.getProperty("clientportal.trusted.domain",null);
                if(IAMUtil.isValid(cServicePattern)){
                    // Adds the client-portal property as another alternative: configured "P" with
                    // property "Q" gives "P|Q"; a missing or invalid property leaves "P" alone.
                    portalTrustedPatternStr = portalTrustedPatternStr + "|" + cServicePattern;
                }
                portalTrustedDomainPattern = Pattern.compile(portalTrustedPatternStr);
            }
            catch(Exception e){
                LOGGER.log(Level.WARNING, "Exception while Reinitializing Portal TrustedDomain : ", e);
            }
        }
        if(isAllPatternsReinit || "cors_trusted".equalsIgnoreCase(domainsToBeReinited)) {
            try {
                // Configuration value with a fallback default; unlike the service pattern, which
                // is read from IAMProxy properties.
                String corsDomainPatternStr = AccountsConfiguration.getConfiguration("trusted.cors.domain.pattern", ".*\\.company\\.example");
                corsTrustedDomainPattern = Pattern.compile(corsDomainPatternStr);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Exception while Reinitializing CORS TrustedDomain : ", e);
            }
        }
        if(isAllPatternsReinit || "service_trusted".equalsIgnoreCase(domainsToBeReinited)){
            try{
                String serviceTrustedDomain = IAMProxy.getProperty("service.trusted.domain.pattern", ".*\\.company\\.example");
                serviceTrustedDomainPattern = Pattern.compile(serviceTrustedDomain);
            }
            catch(Exception e){
                LOGGER.log(Level.WARNING, "Exception while Reinitializing Service TrustedDomain : ", e);
            }
        }
        if(isAllPatternsReinit || "api_trusted".equalsIgnoreCase(domainsToBeReinited)){
            try{
                String apiTrustedDomain = AccountsConfiguration.getConfiguration("trusted.api.domain.pattern", ".*\\.companyapis\\.example");
                apiTrustedDomainPattern = Pattern.compile(apiTrustedDomain);
            }
            catch(Exception e){
                LOGGER.log(Level.WARNING, "Exception while Reinitializing API TrustedDomain : ", e);
            }
        }
    }


    /**
     * Ids come in as strings and go through IAMUtil.getLong; removing an entry makes the next
     * check for that user or org fetch fresh data. A null or empty array does nothing.
     */
    public static void clearCacheForUserTrustedDomain(String[] zuids)
    {
        if(zuids != null && zuids.length > 0)
        {
            for(String zuid : zuids)
            {
                USERTRUSTEDDOMAINS.remove(IAMUtil.getLong(zuid));
            }
        }
    }

    public static void clearCacheForOrgTrustedDomain(String[] zoids)
    {
        if(zoids != null && zoids.length > 0)
        {
            for(String zoid : zoids)
            {
                ORGTRUSTEDDOMAINS.remove(IAMUtil.getLong(zoid));
            }
        }
    }

    public static void clearCacheForServiceOrgDomain(String [] zsoids){
        if(zsoids != null && zsoids.length > 0)
        {
            for(String zsoid : zsoids)
            {
                SERVICEORGDOMAINS.remove(IAMUtil.getLong(zsoid));
            }
        }
    }


    /**
     * A domain that matches the WMS cookie pattern is swapped for IAMUtil.getWildCardDomain of it;
     * anything else, including null or invalid input, is returned unchanged.
     */
    static String getDomainForWmsCookie(String domain)
    {
        if(IAMUtil.isValid(domain))
        {
            Pattern wmsCookieDomainPattern = AccountsConfiguration.WMS_COOKIE_DOMAIN_PATTERN.getValue();
            if( wmsCookieDomainPattern.matcher(domain).matches() )
            {
                return IAMUtil.getWildCardDomain(domain);
            }
        }
        return domain;
    }

    static boolean removeCookie(HttpServletRequest request, HttpServletResponse response) {
        // Cookies are removed when no IAM cookie domain is set or the server name falls outside
        // it. Example: cookie domain example.com with server app.example.com gives false, so
        // nothing is removed.
        boolean removeAllCookies = IAMProxy.getIAMCookieDomain() != null ? !request.getServerName().endsWith(IAMProxy.getIAMCookieDomain()) : true;
        return removeCookie(request, response, removeAllCookies);        
    }
    
    static boolean removeCookie(HttpServletRequest request, HttpServletResponse response, boolean removeAllCookies) {
        return removeCookie(request, response, removeAllCookies, null);
    }

    /**
     * Removal happens only when removeAllCookies is true, yet the method returns true either way.
     */
    static boolean removeCookie(HttpServletRequest request, HttpServletResponse response, boolean removeAllCookies, String zaid) {
        if (removeAllCookies) {
            TokenPairManager.removeSessionBasedCookies(request, response, zaid, true);
        }
        return true;
    }

    static boolean isOauthorizeCallbackURL(String url) {
        // Exact string equality: a trailing slash or a query string does not match any of the
        // three paths.
        return "/oauthorize/callback".equals(url) || "/aaaserver/oauthorize/callback".equals(url) || "/accounts/oauthorize/callback".equals(url);
    }
    
    /*
     * Initializes the AuthHeader instance from the request headers, This method
     * is only to be used for API alone
     */
    public static AuthHeader getAuthrizationHeader(HttpServletRequest request) {
        // Either of the two headers is enough to parse; with neither, null tells callers to look
        // at cookies or parameters.
        if (IAMUtil.isValid(request.getHeader("Authorization")) || IAMUtil.isValid(request.getHeader("Z-Authorization"))) {
            return AuthHeaderManager.initFromAuthorizationHeaderForAPI(request);
        }
        return null;
    }
    
    /*
     * Initializes the TokenPairAuthHeader instance from the request cookies /
     * header / parameters.
     */
    public static TokenPairManager.TokenPairAuthHeader getTokenPairInstance(HttpServletRequest request, String clientZaid) {
        return getTokenPairInstance(request, getAuthrizationHeader(request), clientZaid);
        
    }
    
    /*
     * Initializes the TokenPairAuthHeader instance from the authHeader / request
     * cookies / request parameters. ActionRule will be taken from the request
     * attribute "urlrule".
     */
    public static TokenPairManager.TokenPairAuthHeader getTokenPairInstance(HttpServletRequest request, AuthHeader authHeader, String clientZaid) {
        return getTokenPairInstance(request, authHeader, (ActionRule) request.getAttribute("urlrule"), clientZaid);
    }
    
    /*
     * Initializes the TokenPairAuthHeader instance from the authHeader / request
     * cookies / request parameters.
     */
    public static TokenPairManager.TokenPairAuthHeader getTokenPairInstance(HttpServletRequest request, AuthHeader authHeader, ActionRule rule, String clientZaid) {
        // A ticket-scheme header wins over the "ticket" request parameter.
        String ticket = authHeader != null && authHeader.getScheme() == AuthHeader.Scheme.ticket ? authHeader.getAuthtoken() : request.getParameter("ticket");
        boolean newAPITicket = false;
        boolean oldAPITicket = false;
        // A token-pair cookie value is not used as a ticket; nulling it sends the flow to the
        // cookie path below. The assignments in the conditions record which API ticket kind was
        // found for the checks that follow.
        if (AccountsUtil.isTokenPairCookie(ticket)) {
            ticket = null;
        } else if (newAPITicket = AccountsUtil.isAPIToken(ticket)){
            APIToken token = null;
            try {
                // Drops the four-character "api_" prefix before verifying; a verification failure
                // returns null and stops authentication.
                token = new APIToken(ticket.substring("api_".length()));
                ticket = token.verifyAndGetAPITicket(request);
            } catch (IAMException e) {
                return null;
            } 
        } else if(oldAPITicket = AccountsUtil.isTokenPairAPI(ticket)) {
            // Old-style API tickets are refused outright when disable.old.api.ticket.flow is
            // "true"; by default they go on.
            if(Boolean.parseBoolean(IAMProxy.getProperty("disable.old.api.ticket.flow", "false"))) {
                LOGGER.log(Level.SEVERE, "Old deprecated API Ticket Sent. Authentication Failed" , new IAMException(IAMException.IAMErrorCode.T106));
                return null;
            }
            
        }
        if(oldAPITicket || newAPITicket) {
            
            // An old API ticket from a non-private IP throws unless the rule marks itself
            // agent-sdk "true"; with no rule at all it does not throw.
            if((oldAPITicket) && !IAMUtil.isPrivateIP(request)) {
                if(rule != null && !"true".equalsIgnoreCase(rule.getCustomAttribute("agent-sdk"))) {
                    throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
            }
            
            String serviceDomain = IAMProxy.getAPITicketDomain();
            // The last argument is true only when a client ZAID was given.
            return TokenPairManager.TokenPairAuthHeader.getInstanceForAPIToken(ticket, serviceDomain, clientZaid != null);
        }
        
        TokenPairManager.TokenPairAuthHeader cookieTokenPairAuth = TokenPairManager.initTokenPairAuthHeaderFromCookie(request, clientZaid, IAMUtil.isValid(clientZaid));
        // For rules that are ISC but not API, the cookie result is thrown away, so only tickets or
        // API tokens can authenticate there.
        if(rule != null && !rule.isAPI() && rule.isISC()){
            // Cookie based auth is not used for ISC only rules
            cookieTokenPairAuth = null;
        }
        return cookieTokenPairAuth;
    }

    /**
     * Returns the token's trusted JS domains only for EXTERNAL_JS OAuth clients that have such a
     * list; in every other case null.
     */
    static List<String> getClientOAuthTrustedDomains() {
        OAuthToken currentOauthToken = IAMThreadLocals.get().getOAuthToken();
        if(currentOauthToken != null &&
           AccountsConstants.OAuthClientCategory.getOAuthClientCategory(currentOauthToken.getClientType()) == AccountsConstants.OAuthClientCategory.EXTERNAL_JS && 
           currentOauthToken.getTrustedJSDomains() != null) {
            return currentOauthToken.getTrustedJSDomains();
        }
        return null;
    }
    
    /**
     * Local key cache used only when service.public.key.cachefactory is not "true". Keys are the
     * service name, or service name plus "_" plus key label. Volatile lets a replaced map from a
     * clear method be seen by all threads.
     */
    private static volatile Map<String, String> publicKeyMap = Collections.synchronizedMap(new HashMap<String, String>());
    static String getServicePublicKey(String serviceName) {
        if("true".equalsIgnoreCase(IAMProxy.getProperty("service.public.key.cachefactory", "true"))) {
            JWPublicKey iscPublicKey = IAMJVMDataFactory.getInterServicePublicKey(serviceName);
            return iscPublicKey != null ? iscPublicKey.toHexEncodedString() : null;
        } else {
            // Local map caching when CacheFactory caching is not enabled
            if (publicKeyMap.containsKey(serviceName)) {
                // containsKey is true even for a stored null, so a service whose key was cached as
                // null keeps returning null until the map is replaced.
                return publicKeyMap.get(serviceName);
            } else {
                String publicKey = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName).getPublicKey();
                publicKeyMap.put(serviceName, publicKey);
                return publicKey;
            }
        }
    }
    
    static String getServicePublicKey(String serviceName, String keyLabel) {
        if("true".equalsIgnoreCase(IAMProxy.getProperty("service.public.key.cachefactory", "true"))) {
            JWPublicKey interDCPublicKey = IAMJVMDataFactory.getInterDCPublicKey(serviceName, keyLabel);
            return interDCPublicKey != null ? interDCPublicKey.toHexEncodedString() : null;
        } else {
            // Local map caching when CacheFactory caching is not enabled
            if (publicKeyMap.containsKey(serviceName + "_" + keyLabel)) {
                return publicKeyMap.get(serviceName + "_" + keyLabel);
            } else {
                String publicKey = null;
                try {
                    publicKey = IAMProxy._getIAMInstance().getServiceAPI().getServicePublicKey(serviceName, keyLabel);
                } catch (IAMException e) {
                    String log = String.format("Exception while fetching public key for service %s label %s", serviceName, keyLabel);
                    LOGGER.log(Level.WARNING, log, e);
                }
                // A failed fetch stores null, which is then served from the map until a clear
                // method swaps the map out.
                publicKeyMap.put(serviceName + "_" + keyLabel, publicKey);
                return publicKey;
            }
        }
    }
    
    /**
     * Refreshes app configuration first, logging and going on if it fails, then drops both
     * public-key caches and rebuilds all trusted patterns so they are recompiled from the
     * refreshed configuration, and last reloads security configuration.
     */
    public static void redisMessageClearAppConfig() {
        try {
            IAMProxy._getIAMInstance().refreshAppConfigurations();
        } catch (IAMException e) {
            LOGGER.log(Level.WARNING, "refresh clear app configuration failed via redis message", e);
        }
        publicKeyMap = Collections.synchronizedMap(new HashMap<String, String>());
        IAMJVMDataFactory.AgentEntityFactory.SERVICE_PUBLIC_KEY.getInstance().clear();
        reInitTrustedDomainPatterns("all");
        IAMCredentialUtil.reInitSecurityConfigurations();
    }
    
    /**
     * All steps share one try, so an IAMException from any step skips the steps after it; the
     * cached public keys are kept if the first step fails.
     */
    public static void clearAppConfigs() {
    	
		try {
			IAMProxy.clearAppConfigs();
			publicKeyMap = Collections.synchronizedMap(new HashMap<String, String>());
			IAMJVMDataFactory.AgentEntityFactory.SERVICE_PUBLIC_KEY.getInstance().clear();
			reInitTrustedDomainPatterns("all");
			IAMProxy.refreshL7IPsConfigurations();
			ZIDValidator.clearUniqueIdSequences();
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING, "redis message - app configuration cache clearance failed", e);		}
	}
    
    public static void clearAllowedMethods() {
    	try {
			IAMProxy._getIAMInstance().clearAllowedMethods();
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING, "redis message - allowed methods cache clearance failed", e);
		}
    }
    
    /**
     * Returns the first auth type in the rule's list that starts with "stateless_", e.g. ["oauth",
     * "stateless_x"] gives "stateless_x"; null when the rule, its list or a match is missing.
     */
    static String getStatelessAuthType(ActionRule rule) {
        if(rule != null) {
            List<String> authtypelist = rule.getAuthTypeList();
            if(authtypelist != null) {
                for(String authtype : authtypelist) {
                    if(authtype.startsWith("stateless_")) {
                        return authtype;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets content type and status before writing the body. Example: 401 with a redirect URL
     * writes {"status_code":401,"code":...,"message":...,"redirect_uri":...}.
     */
    static void setRediectErrorResponseJSON(HttpServletResponse response,int responseStatus,IAMException.IAMErrorCode errorCode,String redirectURL) throws IOException  {
        JSONObject errorJson = new JSONObject();
        response.setContentType("application/json");
        response.setStatus(responseStatus);
        errorJson.put("status_code", responseStatus);
        errorJson.put("code",errorCode.getErrorCode());
        errorJson.put("message",errorCode.getDescription());
        errorJson.put("redirect_uri",redirectURL);
        response.getWriter().write(errorJson.toString());
    }
    

    
    /**
     * With system-auth verification on, a verified token returns its subject and any exception
     * returns null; a token that fails verification without throwing falls through to
     * SecurityUtil, as does every token when verification is off.
     */
    public static String verifySignatureAndGetData(IAMCredentialUtil.SignatureUseCase usecase, String systemToken, List<String> scopedServices, HttpServletRequest request) {
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            try {
                SystemAuthToken systemAuthToken = IAMCredentialUtil.initSystemAuthToken(systemToken, usecase, request);
                if (IAMCredentialUtil.verifySignature(systemAuthToken, usecase, request, scopedServices)) {
                    return systemAuthToken.getSubject();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return SecurityUtil.verifySignatureAndGetData(systemToken, (SecurityRequestWrapper) request);
    }

    /**
     * A missing or invalid service id denies access before the scopes are looked at.
     */
    public static boolean isAccessAllowedForCurrentContext(User user, String serviceId, AccountsConstants.OrgType currentOrgType, String orgZid) {
        if (!IAMUtil.isValid(serviceId)) {
            return false;
        }
        return  isAccessAllowedForGivenContext(user, serviceId, currentOrgType, orgZid);
    }

    /**
     * Passes a null service id, so any scope that names a service id cannot match.
     */
    public static boolean isAccessAllowedForGivenService(User user, AccountsConstants.OrgType currentOrgType, String orgZid) {
        return isAccessAllowedForGivenContext(user, null, currentOrgType, orgZid);
    }

    /**
     * A user without ticket scopes is not restricted and gets true. Otherwise one valid scope must
     * match every constraint it sets: service id, org type and zid list. Example: a scope with
     * only service id S1 allows a call for S1 with any org type and zid, but not a call for S2.
     */
    private static boolean isAccessAllowedForGivenContext(User user, String serviceId, AccountsConstants.OrgType currentOrgType, String orgZid){
        if (user == null) {
            return false;
        }

        List<TicketScope> ticketScopes = user.getTicketScopes();
        if (!IAMUtil.isValidCollection(ticketScopes)) {
            return true;
        }
        for (TicketScope ticketScope : ticketScopes) {
            if (ticketScope != null && ticketScope.isValidDefinition()) {
                if ((!ticketScope.hasServiceId() || ticketScope.getServiceId().equals(serviceId)) &&
                        (!ticketScope.hasOrgType() || ticketScope.getOrgType() == currentOrgType) &&
                        (!ticketScope.hasZids() || ticketScope.getZids().contains(orgZid))) {
                    return true;
                }
            }
        }
        return false;
    }


    
}
