/*
 * Binds a user credential to the current thread for each request. handle reads the credential
 * cached in the HTTP session; if there is none, it builds one from the ticket's login name and
 * roles plus the account record that MickeyUtil looks up, and stores it back in the session so
 * later requests skip the lookup. handle then sets the thread credential through AuthUtil and
 * wraps the request in an IAMHttpRequest carrying the ticket's identity. cleanup clears the thread
 * credential, so each handle call should be paired with a cleanup on the same thread.
 */
package com.adventnet.iam.agent.mickey;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.agent.CredentialHandler;
import com.adventnet.iam.agent.IAMException;
import com.adventnet.iam.agent.IAMHttpRequest;
import com.adventnet.iam.agent.Ticket;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MickeyCredentialHandler implements CredentialHandler{
	private static Logger logger = Logger.getLogger(MickeyCredentialHandler.class.getName());
	/**
	 * Default service name for the account lookup and for the built credential; it is static, so
	 * init on any instance changes it for every instance.
	 */
	static String serviceName = "System";
	
	public void init(Properties properties) throws IAMException {
		logger.log(Level.FINE, "CredentialHandler initialized with the properties {0}", properties);
        // The default is replaced only when the properties are non-empty and contain a serviceName
        // entry; otherwise "System" stays.
        if(properties!=null && properties.size()>0 && properties.getProperty("serviceName")!=null) {
        	serviceName=properties.getProperty("serviceName");
        }
	}

	public void close() throws IAMException {

	}
	
    /**
     * Handles the thread Credential for the invocation of each api calls.
     * 
     * @param environment : Application Object
     * @param t : Ticket Object
     * @return Object
     */
    public Object handle(Object environment, Ticket t) {
    	// The environment is cast to a servlet request; getSession() with no argument creates a
    	// session if the request has none.
    	HttpServletRequest iamHttpRequest = (HttpServletRequest)environment;
    	Credential cr = (Credential) iamHttpRequest.getSession().getAttribute("com.adventnet.authentication.Credential");
    	logger.log(Level.FINE, "session credential is  : {0}", cr);
        // A credential is built only when the session holds none; when building fails, nothing is
        // stored and the next request tries the lookup again.
        if(cr == null) {
			cr = constructCredential(t);
			if(cr!=null) {
				iamHttpRequest.getSession().setAttribute("com.adventnet.authentication.Credential", cr);
			}
		}
        logger.log(Level.FINE, "The credential set in the thread is {0}", cr);
		// cr may be null here when no account was found, and it is passed to AuthUtil anyway.
		AuthUtil.setUserCredential(cr);
		// The wrapper takes LOGIN_NAME and ROLES from the ticket properties, not from the
		// credential, so it carries them even when no credential could be built.
		return new IAMHttpRequest(iamHttpRequest, t.properties.getProperty("LOGIN_NAME"), t.properties.getProperty("ROLES"), t.properties);
    }
    
    /**
     * Cleanup the Object and do the operation that required for cleaning up the resources.
     * 
     * @param env : Application Object
     * @param t : Ticket Object
     * @return Object
     */
    public Object cleanup(Object env, Ticket t) {
    	// Runs after handle so the credential bound to this thread does not stay with it for the
    	// next request the thread serves.
    	AuthUtil.setUserCredential(null);
        return env;
    }

    /**
     * This method is for constructing Credential object with all the available AaaAccount details.
     * @param Ticket
     * @return Credential
     */
    private Credential constructCredential(Ticket t)
    {
    	String loginName = t.properties.getProperty("LOGIN_NAME");
        String roleNames = t.properties.getProperty("ROLES"); 
        logger.log(Level.FINE, "The ticket properties are {0}", t.properties);
        String hostName = t.ipaddress;
        // Session and locale ids are never read from the account record, so every credential built
        // here carries zero for both.
        Long userId = new Long(0);
        Long loginId = new Long(0);
        Long accId = new Long(0);
        Long serviceId = new Long(0);
        Long sessionId = new Long(0);
        Long localeId = new Long(0);
        String sql = "";
        DataObject accountDO = null;
    	try {
    		accountDO = MickeyUtil.getAccountDO(loginName, serviceName);
    		logger.log(Level.FINE, "The user account in the CredentialHandler {0}", accountDO);
    		// An unknown login for this service gives null, which leaves the session without a
    		// credential.
    		if(accountDO == null || accountDO.isEmpty())
    		{
    			return null;
    		}
    		userId = (Long)accountDO.getFirstValue("AaaLogin", "USER_ID");
    		loginId = (Long)accountDO.getFirstValue("AaaLogin", "LOGIN_ID");
    		accId = (Long)accountDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
    		serviceId = (Long)accountDO.getFirstValue("AaaService", "SERVICE_ID");
    		List roleList = getRolesAsList(roleNames);
    		Credential cr=null;
    		// These two service names use the Credential constructor without a locale id; every
    		// other name passes localeId, which is zero.
    		if(serviceName.equals("ZohoPlanner") || serviceName.equals("ZohoChat")) {
    			cr = new Credential(userId,loginId,accId,sessionId,loginName,serviceName,hostName,null, null,roleList);
    		}else {
    			cr = new Credential(userId,loginId,accId,sessionId,localeId,loginName, serviceName, hostName, null,null,roleList);
    		}
    	    logger.log(Level.FINE, "The credential constructed is {0}", cr);
    	    return cr;
    	}catch(Exception ex) {
    		logger.log(Level.SEVERE,"",ex);
    	}
    	return null;
    	
    }
    
    /**
     * Coverts a semicolon delimited roles value into a List
     * @param roleNames
     * @return List List value of roles
     */
    private List getRolesAsList(String roleNames)
    {
    	// A null value gives an empty list. For "admin;user" the result is [admin, user];
    	// StringTokenizer skips empty tokens, so "a;;b" gives [a, b] and ";" gives an empty list.
    	List roleList = new ArrayList();
		if(roleNames ==  null) {
			return roleList;
		}
    	StringTokenizer tokenizer = new StringTokenizer(roleNames, ";");
    	while(tokenizer.hasMoreTokens())
    	{
    		roleList.add(tokenizer.nextToken());
    	}
    	return roleList;
    }
}
