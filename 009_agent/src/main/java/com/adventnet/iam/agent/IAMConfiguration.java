/*
 * Reads one service's agent settings from a cached persistence bean. init looks up the bean,
 * builds a criteria on the service-name column and copies the service host and port into the
 * shared IAMAgent connection. getConnection and getConfiguration then rerun the same query with
 * that stored criteria. getConfiguration turns the agent configuration row into properties, adds
 * service fields and a comma-joined role list, and maps each role name to its URL pattern. init
 * must run first, since both readers use the persistence and criteria it sets, and the update,
 * delete and close methods do nothing.
 */
package com.adventnet.iam.agent;

import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMConfiguration implements ConfigCache {
  Logger logger = Logger.getLogger(IAMConfiguration.class.getName());

  /**
   * One query fetches rows from all three tables into a single DataObject, and each method then
   * picks the row it needs by table name.
   */
  static List serviceTables = Arrays.asList(new String[] {"AaaService","AaaAgentConfiguration","AaaRole"});
  /**
   * Static, so init on any instance sets the persistence that every instance reads.
   */
  private static ReadOnlyPersistence cachedPersistence;
  /**
   * Stays null until init runs; getConnection and getConfiguration pass it on as it is.
   */
  Criteria criteria = null;

  public void init(Properties props) throws IAMException {
    try {
      cachedPersistence = (ReadOnlyPersistence) BeanUtil.lookup("CachedPersistence");

      criteria = new Criteria(IAMConstants.SERVICE_NAME_COLUMN, IAMConstants.getServiceName(),
          0);

      Row service  = cachedPersistence.get(serviceTables, criteria).getRow("AaaService");
      IAMAgent.conn.iamHost = (String) service.get("HOSTNAME");
      // Writes into the shared IAMAgent.conn rather than a new Connection, so the agent's live
      // connection takes the stored service host and port.
      IAMAgent.conn.iamPort = (Integer) service.get("PORT_NUMBER");

    }
    catch (Exception ex) {
      // Any failure in the bean lookup, the query or the casts is wrapped here, so callers see one
      // checked exception type with the cause kept.
      throw new IAMException("Exception while initializing configuration", ex);
    }
	}


	public Connection getConnection() {
		// A fresh Connection is built on each call; if the query throws DataAccessException the
		// error is logged at FINE and the Connection comes back without host and port set here.
		Connection conn = new Connection();
    try {
    Row service  = cachedPersistence.get(serviceTables, criteria).getRow("AaaService");

     conn.iamHost = (String) service.get("HOSTNAME");
     conn.iamPort = (Integer) service.get("PORT_NUMBER");
    } catch(DataAccessException e) {
       logger.log(Level.FINE, "" , e);
    }
		return conn;
	}


	public AgentConf getConfiguration() {

   // Stays null if the query throws DataAccessException, so callers get null rather than an
   // exception.
   AgentConf conf = null;
   try {
     DataObject serviceDO = cachedPersistence.get(serviceTables, criteria);

    Row _conf = serviceDO.getRow("AaaAgentConfiguration");
    Row _service = cachedPersistence.get(serviceTables, criteria).getRow("AaaService");
    // Column values go in first, so the three service fields set next overwrite any
    // agent-configuration column with the same name.
    Properties props = getProperties(_conf);
    props.setProperty("SERVICE_NAME", (String) _service.get("SERVICE_NAME"));
    props.setProperty("HOME_PAGE", (String) _service.get("HOME_PAGE"));
    props.setProperty("HOSTNAME", (String) _service.get("HOSTNAME"));

    List roleList = new ArrayList();
    Iterator it = serviceDO.getRows("AaaRole");
    while(it.hasNext())
    {
      Row roleRow = (Row) it.next();
      roleList.add(roleRow.get("ROLE_NAME"));
    }

    // Example: roles admin and user give SERVICE_ROLES "admin,user"; with no role rows the key is
    // not set at all.
    if(roleList.size() != 0) {
      String serviceRoles = (String) roleList.get(0);

      for(int i=1; i<roleList.size(); i++)
      {
        String role = (String) roleList.get(i);
        serviceRoles = serviceRoles + "," + role;
      }
      props.setProperty("SERVICE_ROLES", serviceRoles);
    }

    // Each role name becomes a property key holding the URL_PATTERN of its AaaURLAuthPolicy row,
    // read through the IAMRole personality; roles without such a row add no key, and a role named
    // like an existing key overwrites it.
    for(int j=0; j<roleList.size(); j++)
    {
      String roleName = (String) roleList.get(j);
      Criteria roleCrit = new Criteria(IAMConstants.ROLE_NAME_COLUMN, roleName, 0);
      Row roleRow = cachedPersistence.getForPersonality("IAMRole", roleCrit).getRow("AaaURLAuthPolicy");
      if(roleRow != null) {
        props.setProperty(roleName, (String) roleRow.get("URL_PATTERN"));
      }
    }

     conf = new AgentConf(props);
   } catch(DataAccessException e) {
     logger.log(Level.WARNING, "",e);
   }
	  return conf;
	}


	/**
	 * Updates, connection changes, deletes and close are accepted and ignored, so the stored data
	 * is only ever read.
	 */
	public void updateConfiguration(AgentConf conf) {
	}


	public void updateConnection(Connection conn) {

	}

	public void deleteConfiguration() {

	}


	public void close() throws IAMException  {
	}


   /**
    * Copies each non-null column into properties under its column name as its toString value, e.g.
    * an Integer 8080 becomes "8080"; null columns are left out rather than stored.
    */
   public static Properties getProperties(Row r){
        Properties props = new Properties();
        Iterator cols = r.getColumns().iterator();
        while(cols.hasNext()){
            String columnName = (String)cols.next();
            Object columnValue = r.get(columnName);
            if(columnValue != null){
                props.setProperty(columnName,columnValue.toString());
            }
        }

        return props;
    }


}
