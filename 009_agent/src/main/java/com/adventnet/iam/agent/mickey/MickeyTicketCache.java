/*
 * Keeps agent tickets as rows of the IAMTicket table through the persistence layer. init makes
 * sure the table is defined by loading a data dictionary file inside a transaction. get and
 * getSessionTicket look a row up by ticket or by session id and turn it into a Ticket. add, update
 * and delete write through the Persistence returned by MickeyUtil.getIAMPersistence. Data access
 * failures are logged rather than thrown, so a caller sees null from a read and nothing at all
 * from a failed write.
 */
package com.adventnet.iam.agent.mickey;

import com.adventnet.db.persistence.metadata.MetaDataAccess;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.iam.agent.IAMConfiguration;
import com.adventnet.iam.agent.IAMException;
import com.adventnet.iam.agent.Ticket;
import com.adventnet.iam.agent.TicketCache;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

public class MickeyTicketCache implements TicketCache {
	
	Logger logger = Logger.getLogger(MickeyTicketCache.class.getName());
	/**
	 * Assigned only by the table lookup in init; it stays null when init returns early, and after
	 * the dictionary is loaded it is not looked up again.
	 */
	TableDefinition td = null;
	
	/**
     * Does nothing when running on SAS.
     * <br> 
     * Otherwise, if the IAMTicket table is not defined, the table is created here by parsing the dd file given by 'ddFilePath' in properties.
     * @param properties
     * @throws IAMException
     */
	
	public void init(Properties properties) throws IAMException {
	 	// When onSAS() is true, nothing is checked or loaded; the properties may even be empty.
	 	if(PersistenceInitializer.onSAS()) {
	 		return;
	 	}
	 	// The dictionary path comes from the 'ddFilePath' key, so an empty property set cannot
	 	// supply it and is rejected before any database work.
	 	if(properties.size()==0){
	 		throw new IAMException("Required properties not present for this agent to function. Please make sure you have given value for the property 'ddPath' in the TICKET_CACHE_PROPERTY field of agent configuration");
	 	}
	 	logger.log(Level.FINE, " The properties received for initializing ticket cache is {0}", properties);
	 	TransactionManager tx = null;
	 	try {
	 		td = MetaDataUtil.getTableDefinitionByName("IAMTicket");
	 		// The dictionary is loaded only while the table is unknown, so calling init again
	 		// after the table is defined does no database work.
	 		if(td==null){
	 			String path = properties.getProperty("ddFilePath");
	 			// The transaction is begun before the path is used. A missing 'ddFilePath' makes
	 			// new File(null) throw NullPointerException after begin, so the catch block rolls
	 			// the transaction back.
	 			tx = DataAccess.getTransactionManager();
	 			tx.begin();
	 			URL url = new File(path).toURL();
	 			MetaDataAccess.loadDataDictionary(url, true);
	 			tx.commit();
	 		}
	 	}catch(Exception ex) {
	 		// tx is non-null only once the manager was obtained; errors from rollback are
	 		// swallowed so the IAMException carries the original cause.
	 		if(tx!=null){
	 			try{
	 				tx.rollback();
	 			}catch(Exception e){}
	 		}
	 		throw new IAMException("Exception while initializing ticket cache provider ",ex);
	 	}
	 }


    /**
     * this method return null if the ticket is not present in the cache
     *
     * @param ticket
     * @return the ticket object
     */
    public Ticket get(String ticket) {
    	
    	Row tRow = null;
    	try {
            // Lookups in the read methods pass true, while update and delete pass false.
            DataObject dobj = MickeyUtil.getTicketDO(ticket, true);
    		if(dobj!=null && !dobj.isEmpty()) {
				tRow = dobj.getRow("IAMTicket");
    		}
    	}catch(DataAccessException ex){
            logger.log(Level.WARNING,"",ex);
          }
    	
    	// null is returned when the lookup threw, found no data, or the DataObject had no
    	// IAMTicket row.
    	if(tRow!=null) {
    		Ticket t = new Ticket();
    		t.inUse=((Boolean)tRow.get("IN_USE")).booleanValue();
    		t.ticket=(String)tRow.get("TICKET");
    		t.sessionId=(String)tRow.get("SESSION_ID");
    		t.ipaddress=(String)tRow.get("IP_ADDRESS");
    		t.lastAccessTime=((Long)tRow.get("LAST_ACCESS_TIME")).longValue();
    		// Besides the fields copied above, the whole ticket row is turned into the ticket's
    		// properties through IAMConfiguration.getProperties.
    		t.properties=IAMConfiguration.getProperties(tRow);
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
    	try {
            // Same row-to-Ticket mapping as get, but keyed by the session id.
            DataObject dobj = MickeyUtil.getSessionTicketDO(sessionId, true);
    		if(dobj!=null && !dobj.isEmpty()) {
    			tRow = dobj.getRow("IAMTicket");
    		}
    	}catch(DataAccessException ex){
            logger.log(Level.WARNING,"",ex);
        }
    	
    	if(tRow!=null) {
    		Ticket t = new Ticket();
    		t.inUse=((Boolean)tRow.get("IN_USE")).booleanValue();
    		t.ticket=(String)tRow.get("TICKET");
    		t.sessionId=(String)tRow.get("SESSION_ID");
    		t.ipaddress=(String)tRow.get("IP_ADDRESS");
    		t.lastAccessTime=((Long)tRow.get("LAST_ACCESS_TIME")).longValue();
    		t.properties=IAMConfiguration.getProperties(tRow);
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
    		// The row is filled from the fixed ticket fields first, and then MickeyUtil.updateRow
    		// applies t.properties to the same row before it is added. No check for an existing
    		// ticket is made here.
    		Row r = new Row("IAMTicket");
			r.set("TICKET", t.ticket);
			r.set("IN_USE",new Boolean(t.inUse));
			r.set("IP_ADDRESS", t.ipaddress);
			r.set("LAST_ACCESS_TIME", new Long(t.lastAccessTime));
			r.set("SESSION_ID", t.sessionId);
            
            MickeyUtil.updateRow(r,t.properties);
            //getting persistence to add the ticket to DB
			DataObject dO = DataAccess.constructDataObject();
			dO.addRow(r);
            Persistence persistence = MickeyUtil.getIAMPersistence();
            // Without a Persistence the ticket is not stored; the failure is only logged.
            if(persistence!=null) {
            	dO = persistence.add(dO);
            	logger.log(Level.FINE,"The ticket DO added is {0}",dO);
            }else{
            	logger.log(Level.WARNING,"Persistence not available to add {0}", dO);
            }
            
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
    		
    		// A null DataObject is treated as persistence being unavailable, and the update is
    		// skipped.
    		DataObject dO = MickeyUtil.getTicketDO(t.ticket, false);
    		if(dO==null) {
    			logger.log(Level.WARNING," Persistence not available for ticket cache");
    			return;
    		}
    		Row tRow = dO.getRow("IAMTicket");
    		if(tRow!=null) {
    			// Only the in-use flag, the IP address, the last access time and the properties
    			// are changed; TICKET and SESSION_ID keep their stored values.
    			tRow.set("IN_USE", new Boolean(t.inUse));
    			tRow.set("IP_ADDRESS", t.ipaddress);
    			tRow.set("LAST_ACCESS_TIME", new Long(t.lastAccessTime));
    			
    			MickeyUtil.updateRow(tRow, t.properties);
    			// The changed row is marked in the DataObject, and that DataObject is what
    			// persistence.update writes.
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
    		
    		// A missing or empty result returns without logging anything.
    		DataObject dobj = MickeyUtil.getTicketDO(ticket, false);
    		if(dobj==null || dobj.isEmpty()) {
    			return;
    		}
    		Row tRow = dobj.getRow("IAMTicket");
    		if(tRow!=null) {
    			//get Persistence to delete the row
    			Persistence persistence = MickeyUtil.getIAMPersistence();
    			if(persistence!=null) {
    				// The stored row is deleted directly rather than through a DataObject.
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
    	// Reached when the DataObject had no IAMTicket row or when the lookup threw
    	// DataAccessException.
    	logger.log(Level.FINE,"Ticket row for delete is not present in the db {0}",ticket);
    }

	/**
	 * this method is to close the cache 
	 */
    public void close() throws IAMException {

	}
}
