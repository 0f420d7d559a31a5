/*
 * Static helpers for finding persistence beans by name and for reading user, account, ticket and
 * principal data through them. Each query builds a Criteria on one of the fixed Column constants
 * and fetches a fixed list of related tables at once, so callers can take several rows from one
 * data object. Most methods catch failures, log them and return null, so callers must check for
 * null, while getSASPersistence and getObject pass exceptions on. Three bean names select the full
 * persistence, a pure cached read-only view and a lighter cached view, and the IAM variants add an
 * "iamdb" lookup argument on SAS.
 */
package com.adventnet.iam.agent.mickey;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MickeyUtil {

    static Logger logger = Logger.getLogger(MickeyUtil.class.getName());

    /**
     * The user list spans login, account, status and contact tables so one fetch gives the handler
     * every row it reads or updates through getRow.
     */
    public static List accountTables = Arrays.asList(new String [] {"AaaLogin","AaaAccount","AaaService"});

    public static List userTables = Arrays.asList(new String [] {"AaaUser","AaaUserStatus","AaaLogin","AaaAccount","AaaService","AaaUserContactInfo","AaaContactInfo", "AaaAccountStatus"});

    public static Column SERVICE_NAME = new Column("AaaService","NAME");
    public static Column LOGIN_NAME = new Column("AaaLogin","NAME");
    public static Column EMAILID = new Column("AaaContactInfo","EMAILID");

    public static Column TICKET_COLUMN = new Column("IAMTicket", "TICKET");
    public static Column SESSION_COLUMN = new Column("IAMTicket", "SESSION_ID");

    /**
     * Keys that updateRow never copies into a row, even when the row has a column of that name.
     */
    public static List nonProperties = Arrays.asList(new String [] { "TICKET_ID","TICKET", "IN_USE","SESSION_ID","LAST_ACCESS_TIME","IP_ADDRESS" });

    public static Column USER_LOGINID = new Column("AaaUser", "LOGIN_ID");
    public static Column USER_EMAILID = new Column("AaaUser", "EMAIL_ID");
    public static List ticketTables = Arrays.asList(new String [] {"IAMTicket","AaaUser"});

    /**
     * Gets the Object for the get column based on the given column
     *
     * @param tablename represents the tablename
     * @param getColName Represents the ColumnName required
     * @param gvnColName Represents the ColumnName given
     * @param value Represents the object to search for
     * @exception DataAccessException
     *
     * @return Value of the getColumnName value
     */

    public static Object getObject(String tablename,String getColName,String gvnColName,Object value) throws DataAccessException{
	    // Returns the getColName value of the first row whose gvnColName equals value, or null
	    // when nothing matches; any lookup failure, including a missing persistence bean, is
	    // wrapped in DataAccessException.
	    Criteria criteria = new Criteria( new Column( tablename, gvnColName ), value, 0, false);
	    DataObject dobj = null;
	    try{
		    dobj = getPersistence().get(tablename,criteria);
	    }catch(Exception re){
		    throw new DataAccessException("Exception occured while fetching dataobject",re);
	    }
	    // The table is absent from the result when no row matched, which is how the null result
	    // arises.
	    if(dobj.containsTable(tablename))
		    return dobj.getFirstValue(tablename,getColName);
	    return null;
    }

    /**
     * A failed lookup is logged as SEVERE and yields null, which the bean getters below pass on to
     * their callers as a null persistence.
     */
    public static Object getBeanInstance(String beanName) {
       Object instance = null;
       try {
          instance = BeanUtil.lookup(beanName);
       }
       catch (Exception e) {
            logger.log(Level.SEVERE,"Exception caught while looking up Bean : {0}  : {1}", new Object[]{beanName,e});
       }
       return instance;
    }


    public static Persistence getPersistence() {
        return (Persistence) getBeanInstance("Persistence");
    }

    public static ReadOnlyPersistence getCachedPersistence() {
        return (ReadOnlyPersistence)getBeanInstance("PureCachedPersistence");
    }

    public static Persistence getIAMPersistence() {
        try {
           // On SAS the bean is looked up with the extra "iamdb" argument; any failure is logged
           // and gives null instead of an exception.
           Persistence p = (Persistence)( PersistenceInitializer.onSAS() ? BeanUtil.lookup("Persistence","iamdb") : BeanUtil.lookup("Persistence"));
           return p;
        } catch(Exception e) {
           logger.log(Level.WARNING, "", e);
           return null;
        }
    }

    public static ReadOnlyPersistence getIAMCachedPersistence() {
        try {
           ReadOnlyPersistence p = (ReadOnlyPersistence)( PersistenceInitializer.onSAS() ? BeanUtil.lookup("PureCachedPersistence","iamdb") : BeanUtil.lookup("PureCachedPersistence"));
           return p;
        } catch(Exception e) {
           logger.log(Level.WARNING, "", e);
           return null;
        }
    }

    /**
     * The criteria read as (service is serviceName OR service is "System") AND login is loginName;
     * for service "CRM" and login "jdoe" this returns jdoe's accounts under CRM or System.
     */
    public static DataObject getAccountDO(String loginName,String serviceName) {
        try {
            DataObject accountDobj = null;
            Criteria criteria = new Criteria( SERVICE_NAME ,serviceName,0,false);
            criteria = criteria.or(new Criteria( SERVICE_NAME ,"System",0,false));
            criteria = criteria.and(new Criteria(LOGIN_NAME, loginName,0,false));

            accountDobj = getCachedPersistence().get(accountTables, criteria);
            logger.log(Level.FINE, "The account DO is {0}", accountDobj);

            return accountDobj;
        }catch(Exception e) {
            logger.log(Level.WARNING,"",e);
            return null;
        }
    }


    /**
     * The one-argument form reads from the cache.
     */
    public static DataObject getUserDO(String email){
        return getUserDO(email,true);
    }

    /**
     * The persistence bean is looked up by the login name itself; unlike most helpers here, lookup
     * failures propagate to the caller.
     */
    public static Persistence getSASPersistence(String loginName) throws Exception {
        
        Persistence sasPersistence = (Persistence)BeanUtil.lookup("Persistence",loginName);
        return sasPersistence;

    }

    /**
     * Matches on AaaLogin.NAME through the per-login persistence; failures are logged only at FINE
     * and give null, which callers treat the same as a missing user.
     */
    public static DataObject getSASUserDO( String loginName ) {
        try {
           Persistence sasPersistence = getSASPersistence(loginName);
           DataObject userDO = null;
           Criteria criteria = new Criteria(LOGIN_NAME,loginName,0,false);
           userDO = sasPersistence.get(userTables,criteria);
           logger.log( Level.FINE, "The user DO is {0}", userDO );
           return userDO;

        } catch(Exception e) {
           logger.log( Level.FINE, "", e );
        }
        return null;
    }

    /**
     * fromCache picks the pure cached view; false reads through the full persistence, as the
     * handler does when checking before an add.
     */
    public static DataObject getUserDO(String email,boolean fromCache)  {
        try {
            DataObject userDO = null;
            Criteria criteria = new Criteria( EMAILID, email, 0, false);
            if( fromCache ){
                userDO = getCachedPersistence().get(userTables,criteria);
            }
            else{
                userDO = getPersistence().get(userTables,criteria);
            }
            logger.log( Level.FINE,"The user DO is {0}", userDO);
            return userDO;
        }catch(Exception e){
            logger.log( Level.WARNING, "",e);
            return null;
        }
    }


    /**
     * Returns ticket DO for the given ticket
     *
     * @param  ticket Ticket for which the dataobject is requested 
     *
     * @return Ticket dataobject for the given ticket
     */


    public static DataObject getTicketDO( String ticket, boolean readonly ) {
        
       // Returns null when the needed persistence bean is unavailable or a DataAccessException
       // occurs; readonly chooses the cached IAM view over the full one, and only the IAMTicket
       // table is fetched.
       DataObject dO = null;
       try {
           Criteria criteria = new Criteria(TICKET_COLUMN, ticket, 0, false);
           if (readonly) {
             ReadOnlyPersistence persistence = getIAMCachedPersistence();
             if( persistence != null ) {
                dO = persistence.get("IAMTicket", criteria);
             }
           } else {
             Persistence persistence = getIAMPersistence();
             if( persistence != null ) {
                dO = persistence.get("IAMTicket", criteria);
             }
           }
       } catch( DataAccessException e ) {
            logger.log(Level.WARNING,"",e);
       }
       logger.log( Level.FINE, "The ticket DO  is {0}", dO);
       return dO;
    }


    /**
     * Returns ticket DO for the given SESSION
     *
     * @param  sessionid SessionId for which the dataobject is requested 
     *
     * @return Ticket dataobject for the given ticket
     */


    public static DataObject getSessionTicketDO( String sessionid, boolean readonly ) {
        
       // Same as getTicketDO but matched on SESSION_ID; other runtime exceptions are not caught
       // here.
       DataObject dO = null;
       try {
           Criteria criteria = new Criteria(SESSION_COLUMN, sessionid, 0, false);
           if (readonly) {
             ReadOnlyPersistence persistence = getIAMCachedPersistence();
             if( persistence != null ) {
                dO = persistence.get("IAMTicket", criteria);
             }
           } else {
             Persistence persistence = getIAMPersistence();
             if( persistence != null ) {
                dO = persistence.get("IAMTicket", criteria);
             }
           }
           logger.log( Level.FINE, "The ticket DO [session] is {0}", dO);
       } catch( DataAccessException e ) {
            logger.log(Level.WARNING,"",e);
       }
       return dO;
    }


    /*
      Updates the given row with the given property 
     */

    public static void updateRow( Row row, Properties p) {
        // Copies each property whose key is a column of the row and not listed in nonProperties,
        // always as a string value; with columns FIRST_NAME and TICKET, properties FIRST_NAME and
        // TICKET set only FIRST_NAME.
        if( p != null && p.size() != 0 ) {
            Enumeration e = p.propertyNames();
            List columns = row.getColumns();
            while( e.hasMoreElements() ) {
                String key = (String)e.nextElement();
                String value = p.getProperty(key);
                if( !nonProperties.contains(key) && columns.contains(key) ){
                    row.set(key, value);
                }
            }
        } else {
            logger.log( Level.FINE, " Empty property; not updating the row {0}",row);
        }
    }


    /**
      Returns the user details based on the login or email 
     */    
    public static DataObject getPrincipalDO( String principal ) {
        
        // A principal matches either the LOGIN_ID or the EMAIL_ID column of AaaUser, read through
        // the lighter cached view.
        try {
            Criteria criteria = new Criteria(USER_LOGINID, principal, 0, false);
            criteria = criteria.or(new Criteria(USER_EMAILID, principal, 0, false));
            return getCachedPersistenceLite().get("AaaUser",criteria);
        } catch( DataAccessException e ) {
            logger.log( Level.WARNING, "", e );
        }
        return null;
    }



    /**
      Returns the user ID of the given principal
     */

    public static Long getPrincipalID( String principal ) {
        // Gives the USER_ID of the AaaUser row returned by getRow, or null when nothing matches or
        // the read fails.
        DataObject userDO = getPrincipalDO( principal );
        if( userDO != null && !userDO.isEmpty()){
            try {

               Row user = userDO.getRow("AaaUser");
               return (Long)user.get("USER_ID");

            }  catch( DataAccessException e ) {
               logger.log( Level.WARNING, "", e );
            }
        }
        return null;
    }


    /**
     Retrieves the ticket
     */


    public static DataObject getTicket( String ticket, boolean fromCache) {
        // Fetches the ticket together with AaaUser; unlike getTicketDO, the cache path uses the
        // lighter cached view and the other path uses the default, not the IAM, persistence.
        try {
            Criteria ticketCriteria = new Criteria(TICKET_COLUMN, ticket, 0, false);
            if ( fromCache ) {
                return getCachedPersistenceLite().get(ticketTables, ticketCriteria);
            } else {

                return getPersistence().get(ticketTables, ticketCriteria);
            }
        } catch( DataAccessException e ) {
            logger.log( Level.WARNING,"",e );
        }
        return null;
    }


    /**
     Retrieves the ticket
     */

    public static DataObject getSessionTicket( String sessionId, boolean fromCache) {
        try {
            Criteria ticketCriteria = new Criteria(SESSION_COLUMN, sessionId, 0, false);
            if ( fromCache ) {
                return getCachedPersistenceLite().get(ticketTables, ticketCriteria);
            } else {

                return getPersistence().get(ticketTables, ticketCriteria);
            }
        } catch( DataAccessException e ) {
            logger.log( Level.WARNING,"",e );
        }
        return null;
    }


    /**
     * Lighter cached view used by the principal and ticket lookups, separate from the pure cached
     * view.
     */
    public static ReadOnlyPersistence getCachedPersistenceLite() { 
      return (ReadOnlyPersistence)getBeanInstance("CachedPersistence");
    }



}
