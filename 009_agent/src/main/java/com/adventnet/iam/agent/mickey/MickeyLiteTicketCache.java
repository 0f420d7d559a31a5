package com.adventnet.iam.agent.mickey;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.iam.agent.IAMConfiguration;
import com.adventnet.iam.agent.IAMException;
import com.adventnet.iam.agent.Ticket;
import com.adventnet.iam.agent.TicketCache;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements com.adventnet.iam.agent.TicketCache and implements methods to perform various operations of Ticket 
 *<br>
 * On getting the add request this class will add the recieved ticket details to a TicketCache
 *<br>
 * On getting the update request this class will update the ticket details present in the Ticket Cache with the recieved properties.
 *<br>
 * On get request this class retrieves the ticket details present in the Ticket Cache from the recieved ticket.
 *<br>
 * On delete request this class will remove the ticket details present in the Ticket Cache for the recieved ticket.
 *
 */
public class MickeyLiteTicketCache implements TicketCache{
	
	Logger logger = Logger.getLogger(MickeyLiteTicketCache.class.getName());
	TableDefinition td = null;
	
	/**
     * Only logs the received properties; no table is created here.
     * @param properties
     * @throws IAMException
     */
	
	public void init(Properties properties) throws IAMException {
	 	logger.log(Level.FINE, " The properties received for initializing ticket cache is {0}", properties);
	 }


    /**
     * this method return null if the ticket is not present in the cache
     *
     * @param ticket
     * @return the ticket object
     */
    public Ticket get(String ticket) {
    	
    	Row tRow = null;
    	Row uRow = null;
    	try {
            DataObject dobj = MickeyUtil.getTicket(ticket, true);
    		logger.log(Level.INFO,"The Ticket DO is {0}",dobj);
    		if(dobj!=null && !dobj.isEmpty()) {
    			uRow = dobj.getRow("AaaUser");
				tRow = dobj.getRow("IAMTicket");
    		}
    	}catch(DataAccessException ex){
            logger.log(Level.WARNING,"",ex);
          }
    	
    	// Read failures are logged and return null, the same as a ticket that does not exist.
    	if(tRow!=null) {
    		Ticket t = new Ticket();
    		// IN_USE and LAST_ACCESS_TIME are unboxed directly, so they must be non-null in the
    		// stored row. Otherwise get throws NullPointerException.
    		t.inUse=((Boolean)tRow.get("IN_USE")).booleanValue();
    		t.ticket=(String)tRow.get("TICKET");
    		t.sessionId=(String)tRow.get("SESSION_ID");
    		t.ipaddress=(String)tRow.get("IP_ADDRESS");
    		t.lastAccessTime=((Long)tRow.get("LAST_ACCESS_TIME")).longValue();
            t.lastLoginTime=((Long)tRow.get("LAST_LOGIN_TIME")).longValue();
            t.roles = (String)tRow.get("ROLES");
    		// Properties are taken from the AaaUser row, not from the ticket row.
    		t.properties=IAMConfiguration.getProperties(uRow);
    		return t;
    	}
		return null;
    }

    /**
     * this method return null if the Session ticket is not present in the cache
     *
     * @param sessionId
     * @return the ticket object
     */
    public  Ticket getSessionTicket(String sessionId){

    	
    	Row tRow = null;
    	Row uRow = null;
    	try {
            DataObject dobj = MickeyUtil.getSessionTicket(sessionId, true);
    		logger.log(Level.INFO,"The Session Ticket DO is {0}",dobj);
    		if(dobj!=null && !dobj.isEmpty()) {
    			uRow=dobj.getRow("AaaUser");
    			tRow = dobj.getRow("IAMTicket");
    		}
    	}catch(DataAccessException ex){
            logger.log(Level.WARNING,"",ex);
        }
    	
    	if(tRow!=null) {
    		Ticket t = new Ticket();
    		// principal is filled only by this lookup, from LOGIN_ID of the user row.
    		// LAST_LOGIN_TIME is not read here.
    		t.principal=(String)uRow.get("LOGIN_ID");
    		t.inUse=((Boolean)tRow.get("IN_USE")).booleanValue();
    		t.ticket=(String)tRow.get("TICKET");
    		t.sessionId=(String)tRow.get("SESSION_ID");
    		t.ipaddress=(String)tRow.get("IP_ADDRESS");
    		t.lastAccessTime=((Long)tRow.get("LAST_ACCESS_TIME")).longValue();
            t.roles = (String)tRow.get("ROLES");
            t.properties=IAMConfiguration.getProperties(uRow);
    		return t;
    	}
		return null;
    }
    
    /**
     * this method add the specified ticket into the cache
     *
     * @param t
     */
    public void add(Ticket t) {
    	
    	try {			
    		// The ticket row is tied to the user id resolved from the principal.
    		Long userId = MickeyUtil.getPrincipalID(t.principal);
    		Row r = new Row("IAMTicket");
    		r.set("USER_ID",userId);
    		
    		//Deleting the ticket with  'userId' if its already exists
    		MickeyUtil.getPersistence().delete(r);    		
    		//Constructing a row with mandatory fields!
			r.set("TICKET", t.ticket);
			r.set("IN_USE",new Boolean(t.inUse));
			r.set("IP_ADDRESS", t.ipaddress);
			r.set("LAST_ACCESS_TIME", new Long(t.lastAccessTime));
			r.set("SESSION_ID", t.sessionId);
			r.set("ROLES",t.roles);
            
            
            //getting persistence to add the ticket to DB
			DataObject dO = DataAccess.constructDataObject();
			dO.addRow(r);
            Persistence persistence = MickeyUtil.getIAMPersistence();
            dO = persistence.add(dO);
            logger.log(Level.FINE,"The ticket DO added is {0}",dO);
            
		}catch(DataAccessException ex) {
            logger.log(Level.WARNING,"",ex);
        }
    	    	
    }

    /**
     * this method update the specified ticket within the cache
     *
     * @param t
     */

    public void update(Ticket t) {
    	try{
    		

    		DataObject dO = MickeyUtil.getTicket(t.ticket, false);
    		// Only a null result counts as missing persistence. An empty result continues and ends
    		// in the not-found branch.
    		if(dO==null) {
    			logger.log(Level.WARNING," Persistence not available for ticket cache");
    			return;
    		}
    		Row tRow = dO.getRow("IAMTicket");
    		if(tRow!=null) {

    			// Only these four columns change. TICKET, SESSION_ID and ROLES keep their stored
    			// values.
    			tRow.set("IN_USE", new Boolean(t.inUse));
    			tRow.set("IP_ADDRESS", t.ipaddress);
    			tRow.set("LAST_ACCESS_TIME", new Long(t.lastAccessTime));
    			tRow.set("LAST_LOGIN_TIME",new Long(t.lastLoginTime));
    			dO.updateRow(tRow);
    			
    			//Persist changes
                Persistence persistence = MickeyUtil.getIAMPersistence();
                if(persistence != null) {
                	dO = persistence.update(dO);
                	logger.log(Level.FINE," The ticket successfully updated in the db {0}", dO);
                }else{
                	logger.log(Level.WARNING,"Persistence not available to add the ticket {0}", dO);
                }
    		}else{
    			logger.log(Level.FINE," The given ticket is not available in the database {0}", t);
    		}

    	}catch(DataAccessException ex) {
         logger.log(Level.WARNING,"",ex);
       }
    }


    /**
     * this method delete the specified ticket from cache
     *
     * @param ticket
     */
    public void delete(String ticket) {
    	
    	try {
    		
            DataObject dobj = MickeyUtil.getTicket(ticket, false);
    		if(dobj==null || dobj.isEmpty()) {
    			return;
    		}
    		Row tRow = dobj.getRow("IAMTicket");
    		// After a found row, the method returns. The not-found log below is reached only when
    		// no row exists or the lookup failed.
    		if(tRow!=null) {
    			//get Persistence to delete the row
    			Persistence persistence = MickeyUtil.getIAMPersistence();
    			if(persistence!=null) {
    				persistence.delete(tRow);
    				logger.log(Level.FINE,"Ticket row deleted is {0}",tRow);
    			}else{
    				logger.log(Level.WARNING,"Persistence not available to add {0}", tRow);
    			}
    			
    			return;
    		}
    	}catch(DataAccessException ex){
    		logger.log(Level.WARNING,"",ex);
    	}
    	logger.log(Level.FINE,"Ticket row for delete is not present in the db {0}",ticket);
    }

	/**
	 * this method is to close the cache 
	 */
    public void close() throws IAMException {

	}
}
