/*
 * Caches the results of remote ISC ticket validation in process-wide LRU maps so that repeated
 * requests can skip the server call. loadISCTicket validates through the IAM auth API, stamps the
 * validation time, stores the ticket, records the service/scope/internal hash it was checked for,
 * and indexes it under its ZUID. getTicket returns a cached ticket only when that hash was
 * recorded, the ZUID matches and the validity window has not passed. A ticket the server rejects
 * as INVALID_TICKET is stored as null, so later loads fail before reaching the server. clearCache,
 * deleteTicket and deleteTickets drop entries, one at a time or per ZUID, together with
 * AuthHeaderManager's org caches.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AuthHeaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ISCTicketManager {
    
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = 500;
    /**
     * The default is 600000 ms (10 minutes). The maps below receive this value once, at class
     * initialisation, so setTicketCacheValidity changes only the threshold in isCacheExpired.
     */
    private static int ticketCacheValidity = 10 * 60 * 1000;
    static final Logger LOGGER = Logger.getLogger( ISCTicketManager.class.getName() );
    /**
     * Maps a ticket to its validated Ticket. A key present with a null value marks a ticket the
     * server rejected.
     */
    static final LRUCacheMap<String, Ticket> TICKETS = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS);
    /**
     * Maps a ticket to the scope hashes it has been validated for.
     */
    static final LRUCacheMap<String, List<String>> TICKET_SCOPES = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS);
    /**
     * Maps a ZUID to the tickets loaded for that user, so deleteTickets can purge them together.
     */
    static final LRUCacheMap<Long, ArrayList<String>> ZUID_TICKET = new LRUCacheMap<>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS);

    public static String getScopeHash(String serviceName, String scope, boolean internal)
    {
        // For example, ("crm", "read", true) gives "crm#Z#read#Z#true".
        return serviceName + "#Z#" + scope + "#Z#" + internal;
    }
    
    /**
     * Records that the key (a ticket or authtoken) has been validated for the scope hash. Lookups
     * reuse a cached ticket only for hashes recorded here.
     */
    public static void addScopeHash(LRUCacheMap<String, List<String>> scopes, String key, String scopeHash)
    {
        // Locking the whole map makes the get-then-put atomic, so two threads cannot each create a
        // list for the same key and lose one hash. The contains check at 44 keeps each hash listed
        // once.
        synchronized (scopes) {
            List<String> scopeList = scopes.get(key);
            if (scopeList == null) 
            {
                scopeList = Collections.synchronizedList(new ArrayList<String>());
                scopes.put(key, scopeList);
            }
            if (!scopeList.contains(scopeHash)) 
            {
                scopeList.add(scopeHash);
            }
        }
    }
    
    // Only the last 5 characters of a ticket are written to the log
    private static String maskTicket(String ticket)
    {
        // For example, "abcdefgh" becomes "***defgh", while null or anything shorter than 5
        // characters becomes "***".
        return ticket != null && ticket.length() >= 5 ? "***"+ticket.substring( ticket.length() - 5 ) : "***";
    }
    
    public static Ticket getTicket(String ticket, long ZUID, String serviceName, String scope, boolean internal, String ipAddress)
    {
        Ticket t = TICKETS.get(ticket);
        LOGGER.log(Level.FINE, "getTicket {0} result {1}", new Object[]{maskTicket(ticket), t});
        List<String> scopeList = TICKET_SCOPES.get(ticket);
        // A ticket validated only for other service/scope/internal combinations is treated as a
        // miss, so the caller must run loadISCTicket for this combination.
        if(scopeList != null && scopeList.contains(getScopeHash(serviceName, scope, internal)))
        {
            if (t != null) 
            {
                // A requested ZUID of -1 accepts a ticket of any user.
                if (ZUID != -1 && t.getZUID() != ZUID) 
                {
                    LOGGER.log(Level.FINE, "ISCTicket ZUID mismatched. ISCTicket : {0}, ISCTicket ZUID : {1}, Requested ZUID : {2}", new Object[]{maskTicket(ticket), t.getZUID(), ZUID});
                    return null;
                }
                // Only the ticket entry is removed; its scope hashes stay, and the next
                // loadISCTicket revalidates it with the server.
                if (isCacheExpired(t.getValidatedTime())) {
                    LOGGER.log(Level.FINE, "Ticket cache expired validating from server {0}", t);
                    TICKETS.remove(ticket);
                    return null;
                }
            }
            // This may be null when a scope was recorded but the ticket entry holds null or has
            // been evicted; callers see that as a miss.
            return t;
        }
        return null;
    }
    
    public static void clearCache( String ticket )
    {
        // The ZUID is known only from the cached Ticket, so the ticket is taken out of the ZUID
        // index before the entry is removed.
        if(TICKETS.get(ticket) != null)
        {
            changeZUIDMap(TICKETS.get(ticket).getZUID(), ticket, false);
        }
        TICKETS.remove( ticket );
        // The same string is cleared under both token types, since it may have been cached as
        // either.
        AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.AUTHOKEN);
        AuthHeaderManager.clearServiceOrgTicketCache(ticket, IAMUtil.TokenType.AUTHOKEN);
        AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.ISCTICKET);
        AuthHeaderManager.clearServiceOrgTicketCache(ticket, IAMUtil.TokenType.ISCTICKET);
    }
    
    public static void deleteTicket( String ticket )
    {
        if(IAMUtil.isValid(ticket))
        {
            // Local caches are cleared only when the key exists, which includes null-marked
            // rejections. The server delete is attempted regardless, and its failure is only
            // logged.
            if(TICKETS.containsKey( ticket ))
            {
                clearCache( ticket );
            }
            try 
            {
                IAMProxy._getIAMInstance().getAuthAPI().deleteISCTicket(ticket);
            }
            catch (IAMException ie) 
            {
                LOGGER.log(Level.WARNING, "", ie);
            }
        }
    }
    
    public static boolean isCacheExpired(long startTime) {
        // For example, with a validity of 600000 and a ticket validated at 1000, the cache counts
        // as expired once the current time exceeds 601000.
        return System.currentTimeMillis() - startTime > ticketCacheValidity;
    }
    
    public static void setTicketCacheValidity(int timeInMillis) {
        ticketCacheValidity = timeInMillis;
    }
    
    public static int getTicketCacheValidity() {
        return ticketCacheValidity;
    }
    
    public static Ticket loadISCTicket( String ticket, long zuid, String serviceName, String iscScope, boolean isInternalAccessOnly, HttpServletRequest request )
    {
        String ipAddress = IAMUtil.getRemoteUserIPAddress( request );
        // containsKey separates an absent ticket from one stored as null after rejection, which
        // fails here at once without a server call.
        if ( TICKETS.containsKey( ticket ) && TICKETS.get(ticket) == null )
        {
            String ticketReferer = ticket != null && ticket.length() >= 5 ? "***"+ticket.substring( ticket.length() - 5 ) : "***"; 
            LOGGER.log( Level.WARNING, "iscTicket is {0}, iscScope is {1}, serviceName is {2}, ZUID is {3}, IP_ADDRESS is {4}, isInternalAccessOnly is {5}", new Object[]{ticketReferer,iscScope,serviceName,zuid,ipAddress,isInternalAccessOnly} );
            throw new IAMSecurityException( "INVALID_TICKET", request.getRequestURI(), ipAddress,  request.getHeader( "Referer" ));
        }
        Ticket t = null;
        try
        {
            t = IAMProxy._getIAMInstance().getAuthAPI().validateISC(ticket, zuid, serviceName, iscScope, isInternalAccessOnly, ipAddress, IAMUtil.getUserAgent(request));
            if ( t != null )
            {
                // This stamp is what isCacheExpired later measures against.
                t.setValidatedTime(System.currentTimeMillis());
                changeZUIDMap(t.getZUID(), ticket, true);
            }
            // A null result is stored too, which makes later loads of this ticket throw
            // INVALID_TICKET at 129. The scope hash is still recorded.
            TICKETS.put( ticket, t );
            LOGGER.log( Level.FINE, "loadTicket {0} result {1}", new Object[]{maskTicket(ticket), t} );
            addScopeHash(TICKET_SCOPES, ticket, getScopeHash(serviceName, iscScope, isInternalAccessOnly));
            return t;
        }
        catch ( IAMException ie )
        {
            LOGGER.log( Level.WARNING, null, ie );
            // Only an INVALID_TICKET error adds a negative entry, so other errors leave the cache
            // untouched and a later request reaches the server again.
            if ( "INVALID_TICKET".equals( ie.getErrorDescription() ) )
            {
                TICKETS.put( ticket, null );
            }
            String ticketReferer = ticket != null && ticket.length() >= 5 ? "***"+ticket.substring( ticket.length() - 5 ) : "***"; 
            LOGGER.log( Level.WARNING, "iscTicket is {0}, iscScope is {1}, serviceName is {2}, ZUID is {3}, IP_ADDRESS is {4}, isInternalAccessOnly is {5}", new Object[]{ticketReferer,iscScope,serviceName,zuid,ipAddress,isInternalAccessOnly} );
            // This exception reports request.getRemoteAddr(), whereas the one at 133 reports the
            // address derived by IAMUtil.
            throw new IAMSecurityException( ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader( "Referer" ));
        }
    }
    
    private static void changeZUIDMap(Long ZUID, String ticket, boolean isLoad) {
        if(ZUID != null)
        {
            // Interned strings give one shared lock object per ZUID value, so loads and clears for
            // the same user are serialised while other users proceed in parallel.
            synchronized(ZUID.toString().intern()) {
                try {
                    if(isLoad){
                        // The first ticket for a ZUID creates its list, and later tickets are
                        // appended, so reloading a ticket can list it more than once.
                        if(ZUID_TICKET.containsKey(ZUID))
                        {
                            ZUID_TICKET.get(ZUID).add(ticket);
                        }  
                        else if(!ZUID_TICKET.containsKey(ZUID))
                        {
                            ArrayList<String> tmp= new ArrayList<>(); 
                            tmp.add(ticket);
                            ZUID_TICKET.put(ZUID, tmp);
                        }
                        else{
                            ZUID_TICKET.get(ZUID).add(ticket);
                        }
                    }
                    else if(ZUID_TICKET.get(ZUID)!=null)
                    {
                        ZUID_TICKET.get(ZUID).remove(ticket);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "cant load zuid map for zuid "+ZUID, e);
                }
            }
        }
    }
    
    public static void deleteTickets(Long zuid)
    {
        if(ZUID_TICKET.containsKey(zuid)){
            ArrayList<String> list;
            // The list is copied under the same per-ZUID lock that changeZUIDMap uses, so the loop
            // below does not iterate a list another thread is changing.
            synchronized(zuid.toString().intern()) {
                list = new ArrayList<>(ZUID_TICKET.get(zuid));
            }
            for(int i=0;i<list.size();i++)
            {
                String ticket = list.get(i);
                // Only the ticket and org caches are cleared here. The ZUID's list and the scope
                // hashes remain until they are evicted.
                TICKETS.remove( ticket );
                AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.AUTHOKEN);
                AuthHeaderManager.clearServiceOrgTicketCache(ticket, IAMUtil.TokenType.AUTHOKEN);
                AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.ISCTICKET);
                AuthHeaderManager.clearServiceOrgTicketCache(ticket, IAMUtil.TokenType.ISCTICKET);
            }
        }
    }
}
