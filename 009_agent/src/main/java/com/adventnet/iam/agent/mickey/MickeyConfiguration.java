package com.adventnet.iam.agent.mickey;

import com.adventnet.db.persistence.metadata.MetaDataAccess;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.agent.AgentConf;
import com.adventnet.iam.agent.ConfigCache;
import com.adventnet.iam.agent.Connection;
import com.adventnet.iam.agent.IAMAgent;
import com.adventnet.iam.agent.IAMConfiguration;
import com.adventnet.iam.agent.IAMException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

/**
 * This class implements com.adventnet.iam.agent.ConfigCache and implements getConnection(), getConfiguration() and updateConfiguration() methods
 * <br>  
 * This configuration is a database agent specific Non AaaAccount Table configuration.
 * <br>
 * This is used for getting the connection details for the resource from the config cache and update the connection details to Configuration Cache.
 */

public class MickeyConfiguration implements ConfigCache {
    static Logger logger = Logger.getLogger(MickeyConfiguration.class.getName());
    DataObject temp =null;
	/**
	 * Does nothing when running on SAS. Otherwise loads the data dictionary given by 'ddFilePath'
	 * if the IAMAgentConfiguration table is not yet defined.
     * @param props properties
     * @throws IAMException
	 */
	 public void init(Properties props) throws IAMException {
	 	// On SAS this returns at once, without checking the properties or loading any table.
	 	if(PersistenceInitializer.onSAS()) {
	 		return;
	 	}
	 	// Only a completely empty property set is rejected here. A set without ddFilePath passes
	 	// this check, and new File then fails on the null path, which is reported through the
	 	// IAMException below.
	 	if(props.size()==0){
	 		throw new IAMException("Required properties not present for this agent to function. Please make sure you have given value for the property 'ddPath' in the TICKET_CACHE_PROPERTY field of agent configuration");
	 	}
	 	logger.log(Level.FINE, " The properties received for initializing ticket cache is {0}", props);
	 	TransactionManager tx = null;
	 	try {
	 		
            // The data dictionary is loaded only while IAMAgentConfiguration is undefined, so
            // calling init again does not reload it.
            TableDefinition td = MetaDataUtil.getTableDefinitionByName("IAMAgentConfiguration"); 
            if(td==null){
	 		String path = props.getProperty("ddFilePath");
	 			URL url = new File(path).toURL();
	 			tx = DataAccess.getTransactionManager();
	 			// The load runs in a transaction so that a failure can be rolled back in the catch
	 			// block.
	 			tx.begin();
	 			MetaDataAccess.loadDataDictionary(url, true);
	 			tx.commit();
            }
	 		
	 	}catch(Exception ex) {
	 		// tx is still null if the failure came before the transaction was obtained. Rollback
	 		// errors are ignored, so the original exception is the one wrapped and thrown.
	 		if(tx!=null){
	 			try{
	 				tx.rollback();
	 			}catch(Exception e){}
	 		}
	 		throw new IAMException("Exception while initializing configuration cache provider ",ex);
	 	}
	 }
	
	/**
     * Returns the Connection object
     * 
     * @return Connection
     */
    public Connection getConnection() {
    	return IAMAgent.conn;
    }
    
    /**
     * This method is used to get the Configuration Informations
     *
     * @return AgentConf
     */
    public AgentConf getConfiguration() 
    {
    	AgentConf conf = null;
    	try
    	{
    		// This reads through the cached read-only persistence. A missing persistence, an empty
    		// table or any exception all end in a null AgentConf.
    		DataObject confDO =  getConfigurationDO(true);
    		if(confDO != null && !confDO.isEmpty())
            {
                Row row = confDO.getRow("IAMAgentConfiguration");
                Properties props = IAMConfiguration.getProperties(row);
                conf = new AgentConf(props);
            }
    		logger.log(Level.FINE,"The configuration DO from DB  is {0}", confDO);
    	}
    	catch (Exception ex)
    	{
    		logger.log(Level.WARNING,"",ex);
    	}
        return conf;
    }
    
    /**
     * This method is used to update the Connection Informations
     *
     * @param Connection conn
     */
    public void updateConnection(Connection conn) {
    }

    /**
     * This method is used to update the Configuration Informations
     *
     * @param AgentConf conf
     */
    public void updateConfiguration(AgentConf conf)
    {
        Row row=null;
        
    	try
    	{
    		// The writable persistence is used because this DataObject is changed and written
    		// back.
    		DataObject confDO =  getConfigurationDO(false);
    		if(confDO != null && confDO.containsTable("IAMAgentConfiguration"))
            {
                row = confDO.getRow("IAMAgentConfiguration");
            }
            else
            {
                row = new Row("IAMAgentConfiguration");
            }
    		// Every non-key column whose name is also a property in conf is copied. Columns
    		// missing from conf keep their stored value, and primary key columns are never
    		// overwritten.
    		Iterator columns=row.getColumns().iterator();
    		List pkColumns = row.getPKColumns();
    		while(columns.hasNext())
    		{
    			String columnName=(String)columns.next();
    	    	String columnValue=conf.getProperty(columnName);
    			if(!pkColumns.contains(columnName) && columnValue!=null)
    			{
                    // These two columns hold booleans. new Boolean(String) gives true only for
                    // "true" in any case, and any other text gives false.
                    if(columnName.equals("AUDIT_ENABLED")){
                        row.set(columnName,new Boolean(columnValue));
                    }
                    else if(columnName.equals("AUTHORIZE_CONTROL")){
                        row.set(columnName,new Boolean(columnValue));
                    }
    				else{
                        row.set(columnName,columnValue);
                    }
    			}
    		}
    		
            // An existing configuration row is updated in place. Otherwise the new row is added,
            // using a fresh DataObject when the read returned null.
            if(confDO != null && confDO.containsTable("IAMAgentConfiguration"))
            {
                confDO.updateRow(row);
                Persistence per = MickeyUtil.getIAMPersistence();
                // With no persistence, the change stays in the local DataObject and is not stored.
                if(per != null)
                {
                   confDO = per.update(confDO);
                }
    		}
    		else
            {
                if(confDO == null)
                {
                    confDO = DataAccess.constructDataObject();
                }
                confDO.addRow(row);
                Persistence per = MickeyUtil.getIAMPersistence();
                if (per != null)
                {
                	confDO=per.add(confDO);
                }
            }
    		logger.log(Level.FINE,"The configuration DO added is {0}", confDO);
    	}
    	catch (DataAccessException ex)
    	{
    		logger.log(Level.WARNING,"",ex);
    		throw new IllegalStateException("Unable to store the agent configuration", ex);
    	}
    	
    }
    
    /**
     * This methods retrieves the DO Object from the database 
	 * @return DataObject
	 */
    private DataObject getConfigurationDO(boolean readonly) {
    	DataObject dobj = null;
    	try {
            if(readonly)
            {
                ReadOnlyPersistence per = MickeyUtil.getIAMCachedPersistence();
                if(per != null)
                {
                    dobj = per.get("IAMAgentConfiguration", (Criteria) null);
                }
            }
            else
            {
                Persistence per = MickeyUtil.getIAMPersistence();
                if (per != null)
                {
                    dobj = per.get("IAMAgentConfiguration", (Criteria) null);
                }
            }
    	}catch(Exception e) {
    		logger.log(Level.WARNING,"",e);
    	}
		return dobj;
    }
    
    /**
     * This method does not need to do any operation
     * @throws IAMException
     */
	public void close() throws IAMException {

	}

	/**
	 * This method does not need to do any operation.
	 */
	public void deleteConfiguration() {

	}
}
