/*
 * Checks an email and password against the remote auth API and caches each outcome for a short
 * time, so repeated calls with the same credentials and request context skip the remote call.
 * Outcomes are stored per email, or per "zaid/email" for portals, under a SHA-512 hash of the
 * password together with IP, service, user agent and MDM token. Successful checks also cache a
 * Ticket built from the user's data. Instances wrap an AuthHeader: loadAuthCredential runs the
 * non-portal check with its username and password, and checkSanity publishes the header as the
 * current one.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasswordManager extends TicketManager{
    
    static  final int MAX_ENTRIES = 5000;
    
    /**
     * Here MAX_ENTRIES only feeds this value, so each of the four maps is created with a size of
     * 15000.
     */
    static final int MAX_PWD_ENTRIES = 3*MAX_ENTRIES;
    
    static final int EVICTION_BATCH_SIZE = 500;

    /**
     * Used twice: as the validity given to every map, and by isCacheExpired against the
     * millisecond timestamp stored inside each cached status.
     */
    static final int PWD_CACHE_VALIDITY = 300000; //5mins
    
    /**
     * Maps an email to a map from request hash to "status_millis", where status is "true" or an
     * error code.
     */
    static final LRUCacheMap<String, Map<String,String>> PWDHASHRESPONSE = new LRUCacheMap<>(MAX_PWD_ENTRIES,EVICTION_BATCH_SIZE,PWD_CACHE_VALIDITY,TimeUnit.MILLISECONDS);
    
    /**
     * Tickets of successful checks, keyed by email; read only after a cached "true" status
     * matches.
     */
    static final LRUCacheMap<String,Ticket> TICKET = new LRUCacheMap<>(MAX_PWD_ENTRIES,EVICTION_BATCH_SIZE,PWD_CACHE_VALIDITY,TimeUnit.MILLISECONDS);

    /**
     * Same layout as PWDHASHRESPONSE, but keyed by "zaid/email" so the same email in different
     * portals is cached separately.
     */
    static final LRUCacheMap<String, Map<String, String>> PORTAL_PWDHASHRESPONSE = new LRUCacheMap<>(MAX_PWD_ENTRIES, EVICTION_BATCH_SIZE, PWD_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    static final LRUCacheMap<String, Ticket> PORTAL_TICKET = new LRUCacheMap<>(MAX_PWD_ENTRIES, EVICTION_BATCH_SIZE, PWD_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    static final Logger LOGGER = Logger.getLogger(PasswordManager.class.getName());
    
    private final boolean isMailClient;
    
    private final AuthHeader ah;

    /**
     * Returns null when no user was found, which callers treat as a failed check.
     */
    private static Ticket convertToTicketObj(User user, String emailId, String password) throws IAMException{
        if (user == null) {
            return null;
        }
        String hash = null;
        try {
            // Hashes only email and password, unlike the request hash, so the ticket value does
            // not change with IP or user agent.
            hash = CodecUtil.sha512Hex(new String[]{emailId, password});
        } catch (Exception e) {
            LOGGER.log(Level.WARNING,"Exception occured in digesting the email and pwd ",e);
            throw new IAMException(IAMErrorCode.Z101, e);
        }
        Map<String, Object> ticketMap = user.getData();
        // The ticket is built from the user's data map with the hash added under "TICKET".
        ticketMap.put("TICKET", hash);
        return new Ticket(ticketMap);
    }
    
    public static User verifyPassword(String emailId, String password, String serviceName, String ipAddress, String userAgent,String mdmToken) throws IAMException {
        return verifyPassword(emailId, password, serviceName, ipAddress, userAgent, true,mdmToken);
    }

    /**
     * Verifies the password through the auth API v1 and returns the user as a
     * ticket. Results are cached per email for 5 mins.
     *
     * @return the ticket of the verified user, or null for invalid input
     * @throws IAMException
     */
    public static User verifyPassword(String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient,String mdmToken) throws IAMException {
        // Email, password, service and IP are required; userAgent and mdmToken may be empty and
        // become "" in the hash.
        if (IAMUtil.isValid(emailId) && IAMUtil.isValid(password) && IAMUtil.isValid(serviceName) && IAMUtil.isValid(ipAddress)) {
            Map<String, String> pwdhash = PWDHASHRESPONSE.get(emailId);
            // Normalised before hashing and before it is passed on, so the hash stored by
            // loadPasswordResponse matches the one looked up here.
            userAgent = IAMUtil.isValid(userAgent) ? userAgent : "";
            if (pwdhash != null) {
                String passwordHash = null;
                try {
                    // The hash covers the request context, so the same password from a different
                    // IP or user agent misses the cache and goes remote.
                    passwordHash = CodecUtil.sha512Hex(new String[]{password, ipAddress, serviceName, userAgent, IAMUtil.isValid(mdmToken) ? mdmToken : ""});
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "@@@@PasswordManager: Exception in getting password hash for email", e);
                    throw new IAMException(IAMErrorCode.Z101, e);
                }
                String response = pwdhash.get(passwordHash);
                if (IAMUtil.isValid(response)) {
                    // A value such as "true_1000" splits into status "true" and time 1000; a value
                    // that does not split into exactly two parts is left in place and the call
                    // goes remote.
                    String[] result = response.split("_");
                    if (result.length == 2) {
                        long validatedTime = IAMUtil.getLong(result[1]);
                        if (!isCacheExpired(validatedTime)) {

                            String status = result[0];
                            // Boolean.valueOf is true only for "true" (any case), so every error
                            // code takes the else branch.
                            if (Boolean.valueOf(status)) {
                                Ticket ticket = TICKET.get(emailId);
                                if (ticket == null) {
                                    // The cached ticket may have been evicted separately, so it is
                                    // rebuilt from the user API without a remote password check.
                                    ticket = convertToTicketObj(IAMProxy._getIAMInstance().getUserAPI().getUser(emailId), emailId, password);
                                    if (ticket == null) {
                                        return null;
                                    }
                                    TICKET.put(emailId, ticket);
                                }
                                // A cached success is marked as not validated remotely;
                                // loadPasswordResponse sets true instead.
                                ticket.setIsValidatedFromRemote(false);
                                return ticket;
                            } else if (!IAMErrorCode.Z101.getErrorCode().equals(status)) {
                                LOGGER.log(Level.FINE, "@@@PasswordManager - API Response to the Email {0}, {1}, {2}, {3}", new Object[]{emailId, response, ipAddress, userAgent});
                                IAMErrorCode iamErrorCode = IAMErrorCode.getErrorCode(status);
                                throw new IAMException(iamErrorCode != null ? iamErrorCode : IAMErrorCode.U110);
                            }
                        }
                        // Reached for an expired entry or a cached Z101; removing it frees a slot
                        // under the limit of ten kept by savePasswordHash.
                        pwdhash.remove(passwordHash);
                    }
                }
            }
            // Every miss, expiry or Z101 ends in a remote check.
            return loadPasswordResponse(emailId, password, serviceName, ipAddress, userAgent, isMailClient, mdmToken);
        }
        LOGGER.log(Level.WARNING, "Invalid values found. email - {0}, serviceName - {1}, ipAddress - {2}", new Object[]{emailId, serviceName, ipAddress});
        return null;
    }

    private static Ticket loadPasswordResponse(String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient, String mdmToken) throws IAMException {
        String status = null;
        Ticket ticket = null;
        try {
            // True only when a current request exists and its remote address is private.
            boolean isInternalReq = IAMUtil.getCurrentRequest() != null && IAMUtil.isPrivateIP(IAMUtil.getCurrentRequest().getRemoteAddr());
            User user = IAMProxy._getIAMInstance().getAuthAPI().authenticateV1(emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq, mdmToken);                        
            ticket = convertToTicketObj(user, emailId, password);
            if (ticket != null) {
                TICKET.put(emailId, ticket);
                ticket.setIsValidatedFromRemote(true);
                status = "true";
            } else {
                // A null user is recorded as Z101, which verifyPassword does not replay, so the
                // next call goes remote again.
                status = IAMErrorCode.Z101.getErrorCode();
            }
        } catch (IAMException e) {
            // The status is recorded before rethrowing, so the failure is cached by the finally
            // block.
            status = e.getErrorCode();
            throw e;
        } finally {
            // Runs on success and on failure; a hashing or storage error is only logged, so the
            // ticket is still returned or the original exception still propagates.
            try {
                String passwordHash = CodecUtil.sha512Hex(new String[]{password, ipAddress, serviceName, userAgent, IAMUtil.isValid(mdmToken) ? mdmToken : ""});
                savePasswordHash(PWDHASHRESPONSE, emailId, passwordHash, status);
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "@@@@PasswordManager: Exception in loading password hash for email, {0}, {1}", new Object[]{emailId, ex});
            }
        }
        return ticket;
    }

    /**
     * Records a check's status under its password hash, for the email or portal cache.
     */
    private static void savePasswordHash(LRUCacheMap<String, Map<String, String>> cache, String key, String passwordHash, String status) {
        // Locking the outer map keeps the get-then-put of the inner map atomic for callers on the
        // same cache.
        synchronized (cache) {
            Map<String, String> passwords = cache.get(key);
            if (passwords == null) {
                // A concurrent map, since verifyPassword reads and removes entries without holding
                // this lock.
                passwords = new ConcurrentHashMap<>();
            }
            // At most 10 distinct hashes are kept per key, so repeated guesses stop filling
            // the cache. An IP107 status is never stored, so the next call always goes remote.
            if (passwords.size() < 10 && !status.equals(IAMErrorCode.IP107.getErrorCode())) {
                passwords.put(passwordHash, status + "_" + System.currentTimeMillis());
                cache.put(key, passwords);
            }
        }
    }

    /**
     * This checks whether the time since the last remote API call has exceeded
     * the cache validity
     */
    public static boolean isCacheExpired(long startTime) {
        // With a stored time of 1000, the entry expires once the clock passes 301000; at exactly
        // 300000 ms elapsed it is still valid.
        return ((System.currentTimeMillis() - startTime) > PWD_CACHE_VALIDITY);
    }

    /**
     * Removes cached tickets for every email of the user found by zuid; the user lookup is skipped
     * when the ticket cache is empty.
     */
    public static void clearUserTicket(String zuid) throws IAMException {
        if (TICKET.size() > 0) {
            User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(zuid);
            if (user != null && user.getEmails() != null) {
                for (UserEmail email : user.getEmails()) {
                    // Only entries that are email ids are removed; others are left untouched.
                    if (email != null && email.isEmailId()) {
                        TICKET.remove(email.getEmailId());
                    }
                }
            }
        }
    }

    /**
     * Removes the cached outcomes for each of the user's emails; the portal caches are not touched
     * here or in clearUserTicket.
     */
    public static void clearEmailCache(String zuid) throws IAMException {
        if (PWDHASHRESPONSE.size() > 0) {
            User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(zuid);
            if (user != null && user.getEmails() != null) {
                for (UserEmail email : user.getEmails()) {
                    if (email != null) {
                        PWDHASHRESPONSE.remove(email.getEmailId());
                    }
                }
            }
        }
    }
    
    /**
     * Portal version of verifyPassword, with the same cache steps on the portal maps and portal
     * user and auth APIs.
     */
    public static User verifyPortalPassword(int orgType, String portalID, String emailId, String password, String serviceName, String ipAddress, String userAgent, String mdmToken) throws IAMException {
        if (!IAMUtil.isValid(portalID)) {
            // Without a portal id, this falls back to the non-portal check through the overload
            // that passes isMailClient true.
            return verifyPassword(emailId, password, serviceName, ipAddress, userAgent, mdmToken);
        }
        if (IAMUtil.isValid(emailId) && IAMUtil.isValid(password) && IAMUtil.isValid(serviceName) && IAMUtil.isValid(ipAddress)) {
            // The portal id is mapped to a zaid when one is returned; otherwise the portal id
            // itself forms the key, for example "p1/a@b" for portal p1.
            String newZaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalID).getZAIDfromZAAID(portalID);
            String zaid = IAMUtil.isValid(newZaid) ? newZaid : portalID;
            String lruCacheKey = zaid + "/" + emailId;
            Map<String, String> pwdhash = PORTAL_PWDHASHRESPONSE.get(lruCacheKey);
            userAgent = IAMUtil.isValid(userAgent) ? userAgent : "";
            if (pwdhash != null) {
                String passwordHash = null;
                try {
                    passwordHash = CodecUtil.sha512Hex(new String[]{password, ipAddress, serviceName, userAgent, IAMUtil.isValid(mdmToken) ? mdmToken : ""});
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "@@@@PasswordManager: Exception in getting password hash for email", e);
                    throw new IAMException(IAMErrorCode.Z101, e);
                }
                String response = pwdhash.get(passwordHash);
                if (IAMUtil.isValid(response)) {
                    String[] result = response.split("_");
                    if (result.length == 2) {
                        long validatedTime = IAMUtil.getLong(result[1]);
                        if (!isCacheExpired(validatedTime)) {

                            String status = result[0];
                            if (Boolean.valueOf(status)) {
                                Ticket ticket = PORTAL_TICKET.get(lruCacheKey);
                                if (ticket == null) {
                                    // On a cached success with no cached ticket, the user is read
                                    // through the portal API as a mail client user.
                                    User user = IAMProxy._getIAMInstance().getClientPortalAPI(portalID).getMailClientUser(orgType, portalID, emailId);
                                    ticket = convertToTicketObj(user, emailId, password);
                                    if (ticket == null) {
                                        return null;
                                    }
                                    PORTAL_TICKET.put(lruCacheKey, ticket);
                                }
                                ticket.setIsValidatedFromRemote(false);
                                return ticket;
                            } else if (!IAMErrorCode.Z101.getErrorCode().equals(status)) {
                                LOGGER.log(Level.FINE, "@@@PasswordManager - API Response to the Email {0}, {1}, {2}, {3}, {4}", new Object[]{emailId, response, ipAddress, userAgent, portalID});
                                IAMErrorCode iamErrorCode = IAMErrorCode.getErrorCode(status);
                                throw new IAMException(iamErrorCode != null ? iamErrorCode : IAMErrorCode.U110);
                            }
                        }
                        pwdhash.remove(passwordHash);
                    }
                }
            }
            // Remote portal checks always pass isMailClient as true.
            return loadPortalPasswordResponse(orgType, portalID, emailId, password, serviceName, ipAddress, userAgent, true, mdmToken, lruCacheKey);
        }
        LOGGER.log(Level.WARNING, "Invalid values found. email - {0}, serviceName - {1}, ipAddress - {2} for the portal {3}", new Object[]{emailId, serviceName, ipAddress, portalID});
        return null;
    }

    private static Ticket loadPortalPasswordResponse(int orgType, String portalID, String emailId, String password, String serviceName, String ipAddress, String userAgent, boolean isMailClient, String mdmToken, String lruCacheKey) throws IAMException {
        String status = null;
        Ticket ticket = null;
        try {
            boolean isInternalReq = IAMUtil.getCurrentRequest() != null && IAMUtil.isPrivateIP(IAMUtil.getCurrentRequest().getRemoteAddr());
            // Uses the auth API for this portal and the portal-specific authenticate call; status
            // handling matches loadPasswordResponse.
            User user = IAMProxy._getIAMInstance().getAuthAPI(portalID).authenticateV1ForPortal(orgType, portalID, emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq, mdmToken);                        
            ticket = convertToTicketObj(user, emailId, password);
            if (ticket != null) {
                PORTAL_TICKET.put(lruCacheKey, ticket);
                ticket.setIsValidatedFromRemote(true);
                status = "true";
            } else {
                status = IAMErrorCode.Z101.getErrorCode();
            }
        } catch (IAMException e) {
            status = e.getErrorCode();
            throw e;
        } finally {
            try {
                String passwordHash = CodecUtil.sha512Hex(new String[]{password, ipAddress, serviceName, userAgent, IAMUtil.isValid(mdmToken) ? mdmToken : ""});
                savePasswordHash(PORTAL_PWDHASHRESPONSE, lruCacheKey, passwordHash, status);
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "@@@@PasswordManager: Exception in loading password hash for email, {0}, {1}", new Object[]{emailId, ex});
            }
        }
        return ticket;
    }  
    
    /**
     * The header's string form is passed to the parent as the ticket value, while the header
     * itself is kept for its username and password.
     */
    public PasswordManager(AuthHeader ah,String clientZaid, String serviceDomain, String ipAddress, String userAgent, String mdmToken,String[] roles, boolean isMailClient) throws IAMException {
        super(ah.toString(), clientZaid, serviceDomain, ipAddress, userAgent,mdmToken, roles);
        this.isMailClient = isMailClient;
        this.ah=ah;
        }
    
    
    @Override
    public void loadAuthCredential() throws IAMException {
        // The cast holds because the shown paths of verifyPassword return a Ticket or null.
        token = (Ticket) verifyPassword(ah.getUsername(), ah.getPassword(), serviceName, ipAddress, userAgent, isMailClient,mdmToken);
        if(token== null)
        {
            // Both invalid input and a user that cannot be found end here as an INVALID_TICKET
            // security error.
            throw new IAMSecurityException("INVALID_TICKET");
        }
        // The verified ticket serves as both the token and the user.
        user = token;
        }

    @Override
    public void checkSanity() throws IAMException {
        // Parent checks run first, so the header is published only if they pass.
        super.checkSanity();
        if(isMailClient)
            ah.setScheme(AuthHeader.Scheme.mailclient);
        AuthHeader.setCurrentAuthHeader(ah);
    }
    
    
    @Override
    public TokenType getTokenType() {
        // Mirrors the isMailClient flag chosen at construction.
        return isMailClient ? TokenType.MAILCLIENT : TokenType.PASSWORD;
    }
    
}
