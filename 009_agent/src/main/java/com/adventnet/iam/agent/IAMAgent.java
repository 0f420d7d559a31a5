package com.adventnet.iam.agent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

/**
 *	<p>This is an agent class to communicate with the IAMServer
 */
public class IAMAgent
{
	public static final String ENCODE_SCHEME = "UTF-8";
	public static Connection conn = null;
	public static InetSocketAddress inet = null;
	public static final String CERT_ALIAS = "iam";

	static Logger logger = Logger.getLogger(IAMAgent.class.getName());
	/**
	 * These maps are keyed by service name. After loadProviders, each of the five provider maps
	 * holds an entry for every initialized service, and closeAgent relies on that.
	 */
	static List services = new ArrayList();
	static Map ticketCacheProviders = new HashMap();
	static Map configCacheProviders = new HashMap();
	static Map auditCacheProviders = new HashMap();
	static Map credentialHandlers = new HashMap();
	static Map userDBHandlers = new HashMap();

	/*
	 * This function creates the necessary instances that are initialized
	 * to start communication with the IAMServer.
	 * The initialization of the variables varies as per the server side setup.
	 * If the IAMServer and IAMAgent are running in the same server,
	 * the agent reads the initialization variables from the java system properties. 
	 * If IAM is using the same database as the agent, the agent reads 
	 * the Agent Configuration from the system properties.
	 * @param serviceName the serviceName to which the agent implementation communicates with the IAMServer
	 * @param iamServer the IAMServer's IP
	 * @param iamSecure flag to indicate whether communication with IAMServer is secure(SSL) or not.
	 * allowed values are true or false
	 * @param local flag to indicate whether the server is using the same database with an IAMServer.
	 */
	public static void init(String serviceName, String iamServer,String iamSecure, boolean local) throws IAMException
	{
		logger.log(Level.FINE,"Inside init agent Method with params : iamServer: {0} and iamSecure : {1}",new Object [] {iamServer,iamSecure});
		
		// The name is recorded only once the providers are loaded, so a repeat call returns here
		// only after an earlier call got that far. A call that stopped early can be retried.
		if(services.contains(serviceName))
		{
			logger.log(Level.FINE," Agent Already initialized");
			return;
		}
		
		
		
		if((System.getProperty("com.adventnet.iam.server") != null) && (iamServer == null))
		{
			iamServer = System.getProperty("com.adventnet.iam.server");
		}
		else if(iamServer==null)
		{
			throw new IAMException("In-sufficient Agent parameters");
		}
		else 
		{	
			// System.setProperty rejects a null value, so a null iamSecure is not recorded.
			System.setProperty("com.adventnet.iamserver",iamServer);
			if(iamSecure!=null)
				System.setProperty("com.adventnet.iamserver.secure",iamSecure);
			System.setProperty("service.name",serviceName);
		}
		
		// conn is a single static field, so every init call that gets this far replaces it. All
		// services then talk to the server named by the most recent call.
		conn = new Connection(iamServer);
		
		// Only the exact string "false" turns off SSL. Any other value, including null, leaves the
		// setting Connection chose.
		if((iamSecure!=null) && (iamSecure.equals("false")))
		{
			conn.iamSecure=false;
		}
		
		conn.useLocalIAM = local;
                
		logger.log(Level.FINE,"The connection details are {0}",conn);
		AgentConf conf = downloadAgentConf(serviceName);
		
		logger.log(Level.FINE,"The downloaded agent conf is {0}",conf);
		
		// No providers are registered for this service. getAgentConf then returns null, and
		// isConfigured will try the download again.
		if(conf == null)
		{
			return;
		}
		
		// The order matters. Providers must be created before init is called on them, and
		// updateConfiguration looks up the config cache by conf.serviceName. That name must
		// therefore equal serviceName, or the lookup finds no provider.
		loadProviders(serviceName,conf);
		initProviders(serviceName,conf);
		services.add(serviceName);
		
		updateConfiguration(conf);
		
		printProviders();
		
		
	}
	/**
	 * closes all the instances initialized by this agent
	 **/
	 
	public static void closeAgent() throws IAMException
	{
		Iterator it = services.iterator();
		while(it.hasNext())
		{
			String serviceName = (String)it.next();
			logger.log(Level.FINE,"Inside Close Agent Method");
			((TicketCache)ticketCacheProviders.get(serviceName)).close();
			((ConfigCache)configCacheProviders.get(serviceName)).close();
			((AuditCache)auditCacheProviders.get(serviceName)).close();
			((CredentialHandler)credentialHandlers.get(serviceName)).close();
			((UserDBHandler)userDBHandlers.get(serviceName)).close();
		}
	}

	/**
	 * Validates the ticket with the IAMServer.
	 * The agent uses this function to validate the presented ticket with the IAMServer.
	 * The IAMServer returns back with the associated properties.
	 * @param ticket the ticket to be validated
	 * @param remoteIp the ip address from where the ticket is presented
	 * @param serviceName the name of the agent to be validated against.
	 * @return a Ticket object if the validation is successful. null otherwise
	 */
	 
	public static Ticket validateTicket(String ticket,String remoteIp,String serviceName)
	{
		try
		{
			logger.log(Level.FINE," Service  Name :{0} ", serviceName);
			String url=getServerURL();
			url+="/validate?ticket="+encode(ticket)+"&ip="+encode(remoteIp)+"&servicename="+encode(serviceName);
			logger.log(Level.FINE,"The validate URL is {0}",url);
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			uc.setRequestProperty("Connection", "close");
			Properties p = new Properties();
			try(InputStream ic = uc.getInputStream())
			{
				p.load(ic);
			}
			logger.log(Level.FINE,"The validate properties is {0}",p);
			
			// Boolean of a string is true only for "true", ignoring case. A missing RESULT
			// therefore counts as a failed validation.
			boolean result = new Boolean(p.getProperty("RESULT")).booleanValue();
			
			if(result==false)
			{
				logger.log(Level.FINE,"The validation result is false");
				return null;
			}
			
			String lat = p.getProperty("LAST_ACCESS_TIME");
			String llt = p.getProperty("LAST_LOGIN_TIME");
			Ticket t = new Ticket();
			t.inUse=true;
			t.ticket=ticket;
			t.principal = p.getProperty("LOGIN_ID");
			// SESSION_ID is removed rather than read, so t.properties carries every returned key
			// except that one.
			t.sessionId = (String)p.remove("SESSION_ID");
			t.roles = p.getProperty("ROLES");
			
			// isValid rejects null, "" and the literal "null". A non-numeric time makes parseLong
			// throw, and the catch below then returns null for the whole validation.
			if(isValid(lat))
				t.lastAccessTime =Long.parseLong(lat);
			if(isValid(llt))
				t.lastLoginTime =Long.parseLong(llt);
			
			t.ipaddress = remoteIp;
			t.properties = p;
			
			logger.log(Level.FINE,"The ticket upon validation is {0}",t);
			return t;
		}
		catch(SSLHandshakeException e)
		{
			logger.log(Level.WARNING,"",e);
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"",e);
		}
			
		return null;
	}
	
	/**
	 * Logouts the user from IAMServer.
	 * The IAMServer receives the logout request from this agent implementation and
	 * marks the ticket as not in use.
	 * @param ticket the ticket to logout
	 * @param serviceName the service name from where the user is logged in?
	 */
	 
	public static void serverLogout(String ticket,String serviceName)
	{
		Ticket t = ((TicketCache)ticketCacheProviders.get(serviceName)).get(ticket);
		logger.log(Level.FINE,"The ticket cache is {0}",ticketCacheProviders.get(serviceName));
		logger.log(Level.FINE,"The ticket present in the cache is {0}",t);
		try
		{
			String u = getServerURL();
			// If the ticket is not cached, t is null. The resulting NullPointerException is caught
			// and logged below, and no logout request is sent.
			u+="/logout?servicename="+encode(serviceName)+"&ticket="+encode(ticket)+"&ip="+encode(t.ipaddress);
			invokeURL(u);
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"",e);
		}
	}
	/**
	 * Invokes a particular URL and returns the associated result.
	 */
	 
	public static String invokeURL(String url)	
	{
		InputStream is = null;
		try
		{
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			uc.setRequestProperty("Connection", "close");
			is = uc.getInputStream();
			Properties p = new Properties();
			p.load(is);
			// The result is Properties.toString form, for example "{RESULT=true}". It is null when
			// the request fails.
			return p.toString();
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,url,e);
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}catch(Exception e){}
			}
		}
		return null;
	}
	/**
	 * downloads the Agent Configuration from the IAMServer.
	 */
	
	 
	public static AgentConf downloadAgentConf(String serviceName)
	{
		try
		{
			// Inside the server, or when useLocalIAM is set, the conf is built from system
			// properties with no network call and no SERVICE_NAME check.
			if(isIAMServer()||conn.useLocalIAM)
			{
				return new AgentConf(System.getProperties());
			}
			String url = getServerURL();
			url+="/configuration?servicename="+encode(serviceName);
			logger.log(Level.FINE,"The download url is {0}",url);
			BufferedReader r = null;
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			uc.setRequestProperty("Connection", "close");		
			Properties p = new Properties();
			try(InputStream ic = uc.getInputStream())
			{
				p.load(ic);
			}
			logger.log(Level.FINE,"Downloaded configuration is {0}",p.keySet());
			// An empty reply, or one without SERVICE_NAME, is treated as no configuration.
			if(p.isEmpty() || p.getProperty("SERVICE_NAME") == null)
			{
				return null;
			}
			AgentConf conf = new AgentConf(p);
			logger.log(Level.FINE,"The Agent Conf after download is {0}",conf);
			return conf;
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"",e);
			return null;
		}
	}
	
	/**
	 * downloads the user information from the IAMServer.
	 */
	 
	public static Properties downloadUser(String serviceName,String email)
	{
		try
		{
			// Running inside the server, no user is downloaded and the caller gets null.
			if(isIAMServer())
				return null;
			String url = getServerURL();
			url+="/user?servicename="+encode(serviceName)+"&email="+encode(email);
			BufferedReader r = null;
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			uc.setRequestProperty("Connection", "close");		
			Properties p = new Properties();
			try(InputStream ic = uc.getInputStream())
			{
				p.load(ic);
			}
			logger.log(Level.FINE,"Downloaded user is {0}",p);
			return p;
		}
		catch(SSLHandshakeException e)
		{
			logger.log(Level.WARNING,"",e);
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"",e);
		}
		return null;
	}
	/**
	 * Uploads the logs from this agent implementation to the IAMServer.
	 */
	 
	public static void uploadTrails(String serviceName)
	{
		String file = ((AuditCache)auditCacheProviders.get(serviceName)).getTrails();
		logger.log(Level.FINE,"Uploading the log file {0}",file);
		if(! new File(file).exists())
		{
			logger.log(Level.FINE,"File does not exist");
			return;
		}
		String url = getServerURL();
		url+="/audit";
		// The trail file is deleted only after Upload.upload returns. If upload throws, the file
		// stays and is sent on a later call.
		Upload.upload(file,url);
		logger.log(Level.FINE,"The file uploaded successfully");
		new File(file).delete();
	}
	
	/**
	 * returns true if the received logout request is of type RemoteUri. When sharing the same context path
	 * among the applications the agent identifies the logout request of type RemoteUri by verifying the present status of the ticket.
	 * Returns true only if the ticket is present and its status is not-in-use; returns false otherwise.
	 */
	
	 
	public static boolean processForRemoteLogout(String ticket,String serviceName)
	{
		Ticket t = ((TicketCache)ticketCacheProviders.get(serviceName)).get(ticket);
		logger.log(Level.FINE,"processForRemoteLogout() : Ticket : {0}",t);
		if(t!=null && t.inUse==false)
		{
			return true;
		}
		return false;
	}
	/**
	 * returns true if the received logout request is of type LocalUri.
	 */
	 
	public static boolean processForLocalLogout(AgentConf conf,String ticket, String uri,String queryString)
	{
		logger.log(Level.FINE,"processForLocalLogout() : uri : {0}",uri);
		// The logout page is matched as a substring of the uri, so "/app/logout.do" matches a
		// logoutPage of "logout.do".
		if((conf.logoutPage == null) || (uri.indexOf(conf.logoutPage)==-1))
		{
			return false;
		}
		if(checkQueryString(conf.logoutParam,queryString))
			return true;
		else 
			return false;
		
	}
	/**
	 * Closes the associated ticket information from this agent implementation.
	 * If the ticket is in use the agent communicates the intention to the IAMServer.
	 */
	 
	public static boolean closeTicketSession(AgentConf conf, String ticket)
	{
		Ticket t = ((TicketCache)ticketCacheProviders.get(conf.serviceName)).get(ticket);
		logger.log(Level.FINE,"processForLocalLogout() : Ticket : {0}",t);
		if(t==null)
		{
			return false;
		}
		// The server is told only about tickets still in use. The cached entry is removed in both
		// cases.
		if(t.inUse==true)
			serverLogout(ticket,conf.serviceName);
		cleanupTicket(ticket,conf.serviceName);
		return true;
	}
	
	/**
	 * Returns the LocalLogoutURL.
	 */
	 
	public static String getLocalLogoutURL(AgentConf conf )
	{
		// logoutPage must not be null. For example, "logout.do" with logoutParam "a=1" gives
		// "/logout.do?a=1".
		String url = conf.logoutPage.startsWith("/")?conf.logoutPage:"/"+conf.logoutPage;
		if(conf.logoutParam!=null && !conf.logoutParam.equals(""))
		{
			url+="?"+conf.logoutParam;
		}
		
		return url;
	}
	
	/**
	 * Returns the LoginURL, through which the authorization of the user is done.
	 */
	
	 
	
	public static String getIAMLoginURL(AgentConf conf,String uri,String queryString)
	{
		try
		{
			logger.log(Level.FINE,"getIAMLoginURL().. uri  : {0}, queryString : {1}",new Object [] {uri,queryString});

			((ConfigCache)configCacheProviders.get(conf.serviceName)).getConnection();
		
			String agentUrl="";
			if(isValid(uri))
			{
				agentUrl = uri;
			}
			
			if(isValid(queryString))
			{
				// An example: uri "/app/home" with query "x=1&ticket=abc" gives "/app/home?x=1".
				// That value is then URL-encoded into serviceurl.
				queryString = removeTicket(queryString);
				
				if(queryString.equals(""))
				agentUrl=agentUrl;
				else if(queryString.startsWith("?"))
				agentUrl+=queryString;
				else
				agentUrl+="?"+queryString;
				
			}
			logger.log(Level.FINE," THE AGENT URL IS : {0}",agentUrl);
			
			String url=getServerURL();
			url+="/login?servicename="+encode(conf.serviceName)+"&serviceurl="+encode(agentUrl);
			return url;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
		
	}
	/**
	 * Returns the associated ticket object present in this agent implementation.
	 */
	 
	public static Ticket getTicket(String ticket, String serviceName)
	{
		return ((TicketCache)ticketCacheProviders.get(serviceName)).get(ticket);
	}	
	/**
	 * Returns the true if the agent is initialized.
	 * Tries to download the agent configuration if required and 
	 * returns true and false in all other cases.
	 */
	public static boolean isConfigured(String serviceName)
	{
		AgentConf conf = getAgentConf(serviceName);
		// An empty serviceName in the cached conf counts as unconfigured. A successful download is
		// stored through the config cache, which is loaded first if init did not get that far.
		if(conf == null || conf.serviceName==null || conf.serviceName.equals(""))
		{
			conf = downloadAgentConf(serviceName);
			if(conf == null || conf.serviceName==null || conf.serviceName.equals(""))
			{
				return false;
			}
			if(!services.contains(serviceName))
			{
				try
				{
					loadProviders(serviceName,conf);
					initProviders(serviceName,conf);
					services.add(serviceName);
				}
				catch(IAMException e)
				{
					logger.log(Level.WARNING,"",e);
					return false;
				}
			}
			updateConfiguration(conf);
		}
		return true;
	}
	
	/**
	 * Returns the associated agent configuration object presented in this agent implementation.
	 */
	public static AgentConf getAgentConf(String serviceName)
	{
		logger.log(Level.FINE,"getAgentConf called for service {0}",serviceName);
		logger.log(Level.FINE,"configCacheProviders are {0}",configCacheProviders);
		
		ConfigCache cache =(ConfigCache)configCacheProviders.get(serviceName);
		if(cache != null)
		{
			return cache.getConfiguration();
		}
		return null;
	}
	/**
	 * compares the incoming uri with the configured inclusive and exclusive uri patterns.
	 */
	 
	public static boolean isScoped(AgentConf conf,String uri)
	{
		// The login page is compared exactly and is never in scope, whatever the include patterns
		// say.
		if(conf.loginPage!=null)
		{
			if(conf.loginPage.equals(uri))
			{
				return false;
			}
		}
		// A uri is in scope only when it matches includeURL and does not match excludeURL.
		if(isUriMatches(conf.includeURL,uri)==false)
		{
			return false;
		}
		
		else if(isUriMatches(conf.excludeURL,uri)==true)
		{
			return false;
		}
		else
			return true;
	}
	
	/**
	 * compares the incoming uri pattern with the configured Strict uri patterns.
	 */
	
	public static boolean isStrictURL(AgentConf conf,String uri)
	{
		// The logout page is never treated as strict, even if strictURL matches it.
		if((conf.logoutPage != null) && (conf.logoutPage.equals(uri)))
		{
			return false;
		}
		return isUriMatches(conf.strictURL,uri);	
	}
	
	/**
	 * compares the incoming uri pattern with the associated roles of the user.
	 */
	 
	public static boolean isAuthorized(String operation,String roles,AgentConf conf)
	{
		List userRoles = new ArrayList();
		if((roles != null) && (roles.length() !=0))
		{
			String [] rs = roles.split(";");
			for(int i=0; i<rs.length;i++)
			{
				// add(i, …) places each role at the next index, so the list keeps the order of the
				// roles string.
				userRoles.add(i,rs[i]);
			}
		}
		List requiredRole = getRequiredRole(operation,conf);
		logger.log(Level.FINE,"The required Role to access this uri is :{0} ",requiredRole);
		
		// Access is allowed when no role patterns are configured or none matches the operation.
		// Otherwise the user needs at least one matching role. For example, roles "admin;user"
		// with required [user] gives true.
		if(requiredRole!=null && !requiredRole.isEmpty())
		{
			Iterator rit = requiredRole.iterator();
			while(rit.hasNext())
			{
				if(userRoles.contains(rit.next()))
					return true;
			}
			return false;
		}
		
		return true; 
	}
	
	/**
	 * Returns the role of the incoming uri.
	 */
	
	public static List  getRequiredRole(String operation,AgentConf conf)
	{
		if(conf.serviceRoles == null || conf.serviceRoles.isEmpty())
		{
			return null;
		}
		else
		{
			List uriMatchedRoles = new ArrayList();
			Iterator it = conf.serviceRoles.iterator();
			while(it.hasNext())
			{
				String roleName =(String) it.next();
				// Each role name is also a key in conf. Its value is a regex that must match the
				// whole operation. The regex is compiled on every call, and a bad pattern throws
				// out of isAuthorized.
				String patternStr =  conf.getProperty(roleName);
				
				if(patternStr!=null)
				{
					Pattern p = Pattern.compile(patternStr);
					if(p.matcher(operation).matches())
						uriMatchedRoles.add(roleName);
				}
			}
			return uriMatchedRoles;
		}
	}
	/**
	 * updates the associated ticket object in the cache.
	 */
	 
	public static void updateTicket(Ticket t, String serviceName)
	{
		((TicketCache)ticketCacheProviders.get(serviceName)).update(t);
	}
	/**
	 * removes the associated ticket object from the cache.
	 */
	 
	public static void cleanupTicket(String ticket, String serviceName)
	{
		((TicketCache)ticketCacheProviders.get(serviceName)).delete(ticket);
	}
	/**
	 * adds the received ticket object into the cache.
	 */
	 
	public static void addTicket(Ticket t, String serviceName)
	{
		// Only one ticket is kept per session. An older ticket with the same sessionId is deleted
		// before the new one is added.
		Ticket old = ((TicketCache)ticketCacheProviders.get(serviceName)).getSessionTicket(t.sessionId);
		if(old != null)
		{
			((TicketCache)ticketCacheProviders.get(serviceName)).delete(old.ticket);
		}
		((TicketCache)ticketCacheProviders.get(serviceName)).add(t);
	}
	
	/**
	 * calls the associated credentialhandler's handle method.
	 */
	
	public static Object handleCredential(Object env,Ticket t,String serviceName)
	{
		return ((CredentialHandler)credentialHandlers.get(serviceName)).handle(env,t);
	}
	/**
	 * calls the associated credentialhandler's cleanup method.
	 */
	 
	public static Object cleanupCredential(Object env,Ticket t,String serviceName)
	{
		return ((CredentialHandler)credentialHandlers.get(serviceName)).cleanup(env,t);
	}
	
	/**
	 * calls the associated auditcache's add method.
	 */
	
	public static void audit(AuditRecord record,String serviceName)
	{
		((AuditCache)auditCacheProviders.get(serviceName)).add(record);
	}
	
	/**
	 * updates the associated configcache with the new configuration.
	 */
	
	public static void updateConfiguration(AgentConf conf)
	{
		((ConfigCache)configCacheProviders.get(conf.serviceName)).updateConfiguration(conf);
	}
	
	/**
	 * Returns true if the notification handling is done properly. false otherwise.
	 */
	
	public static boolean handleUserNotification(Object env,String serviceName,String email,String type)
	{
		logger.log(Level.FINE,"Inside User Notification for {0}",email);
		UserDBHandler handler = (UserDBHandler)userDBHandlers.get(serviceName);
		Properties props = null;
		// An email of "old@x;new@x" downloads the user by "new@x" and passes "old@x" as
		// OLD_EMAILID.
		if(type.equals("UPDATE") && email.indexOf(";")>=0)
		{
			// the email holds "old;new" when the primary email id has changed
			String[] es= email.split(";");
			email=es[1];
			props = downloadUser(serviceName,email);
			if(props==null)
			{
				logger.log(Level.WARNING, "User information not available in the server. Notification not handled for {0}", email);
				return false;
			}
			props.setProperty("OLD_EMAILID", es[0]);
		}
		else if(type.equals("DELETE"))
			props = new Properties();
		else
			props = downloadUser(serviceName,email);
		
		logger.log(Level.FINE,"The Properties are {0} :",props);
		// With no handler registered, the notification is logged and still reported as handled.
		if(handler!=null)
			return handler.handle(env,email,props,type);
		else
		{	
			logger.log(Level.WARNING,"No user db handler configured for the service {0}. Ignoring notification of type {1} for the user {2} with the properties {3}",new Object [] {serviceName,type,email,props });
		}
		return true;
	}
	
	/**
	 * returns the queryString in the same format, but removes the ticket parameter.
	 */
	
	static String skipTicketParam(String uri,String queryString)
	{
		if(queryString == null)
			return uri;
		String [] params = queryString.split("&");
		StringBuffer buffer = new StringBuffer();
		buffer.append(uri);
		buffer.append("?");
		for(int i=0; i<params.length;i++)
		{
			// Any parameter named ticket is skipped, whatever its value.
			if(!params[i].startsWith("ticket="))
			{
				buffer.append(params[i]);
				if(i<params.length-1)
				{
					buffer.append("&");
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Compares the incoming uri with the associated patterns.
	 */
	
	static boolean isUriMatches(String patterns,String uri)
	{
		logger.log(Level.FINE,"The patterns {0} matched with the incoming uri {1}",new Object [] {patterns,uri});
		// An empty pattern list matches nothing. An empty includeURL therefore puts no uri in
		// scope.
		if(patterns==null || patterns.equals(""))
		{
			logger.log(Level.FINE,"returning false as the pattern is null");
			return false;
		}
		String[] urls = patterns.split(",");
		for(int i=0;i<urls.length;i++)
		{
			String url = urls[i];
			if(url.equals(""))
				continue;
			// Each comma-separated entry matches when it is "*", equal to the uri, or a regex that
			// matches the whole uri. For example, "/a/.*" matches "/a/b". An entry that is not a
			// valid regex makes Pattern throw.
			if(url.equals("*") || uri.equals(url) || java.util.regex.Pattern.matches(url,uri))
			{
				logger.log(Level.FINE,"returning true as the patterns ({0}) matched",url);
				return true;
			}
		}
		logger.log(Level.FINE,"returning false as nothing is matched");
		return false;
	}
	
	/**
	 *	encodes the parameter with a particular enode scheme.
	 */
	
	static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s,ENCODE_SCHEME);
		}
		catch(UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Loads the cache providers which are used to handle the ticket caching and auditing.
	 */
	 
	static void loadProviders(String serviceName,AgentConf conf) throws IAMException
	{
		try
		{	
				
			// Each provider is built by class name with its no-arg constructor. A failure partway
			// leaves the earlier maps filled for this service and is rethrown as IAMException.
			ticketCacheProviders.put(serviceName,Class.forName(conf.ticketCacheProvider).newInstance());
			configCacheProviders.put(serviceName,Class.forName(conf.configCacheProvider).newInstance());
			auditCacheProviders.put(serviceName,Class.forName(conf.auditCacheProvider).newInstance());
			credentialHandlers.put(serviceName,Class.forName(conf.credentialHandler).newInstance());
			userDBHandlers.put(serviceName,Class.forName(conf.userDBHandler).newInstance());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new IAMException(e.getMessage(),e);
		}
	}
	/**
	 * Initialize the cache providers.
	 */
	
	static void initProviders(String serviceName,AgentConf conf) throws IAMException
	{
		((TicketCache)ticketCacheProviders.get(serviceName)).init(getProperties(conf.ticketCacheProperty));
		((ConfigCache)configCacheProviders.get(serviceName)).init(getProperties(conf.configCacheProperty));
		((AuditCache)auditCacheProviders.get(serviceName)).init(getProperties(conf.auditCacheProperty));
		((CredentialHandler)credentialHandlers.get(serviceName)).init(getProperties(conf.credentialProperty));
		((UserDBHandler)userDBHandlers.get(serviceName)).init(getProperties(conf.userDBProperty));
	}
	
	/**
	 * Logs the classes which are used to cache the tickets/configurations and auditrecords.
	 */
	static void printProviders() throws IAMException
	{

		Iterator it = services.iterator();
		while(it.hasNext())
		{
			String serviceName = (String)it.next();
			logger.log(Level.FINE,"TicketCache \t\t\t:  {0}",(TicketCache)ticketCacheProviders.get(serviceName));
			logger.log(Level.FINE,"ConfigCache\t\t\t\t:  {0}",(ConfigCache)configCacheProviders.get(serviceName));
			logger.log(Level.FINE,"AuditCache        :  {0}",(AuditCache)auditCacheProviders.get(serviceName));
			logger.log(Level.FINE,"CredentialHandler :  {0}",(CredentialHandler)credentialHandlers.get(serviceName));
			logger.log(Level.FINE,"UserDBHandler     :  {0}",(UserDBHandler)userDBHandlers.get(serviceName));
		}

	}
	/**
	 * Checks for the ticket and other configured params in the query string.
	 */
	static boolean checkQueryString(String confParams,String queryParams)
	{
		// When no logout parameters are configured, matching the logout page alone is enough.
		if((confParams == null ) || "".equals(confParams))
		{
			logger.log(Level.FINE,"Conf params are either null or empty.");
			return true;
		}
		if((queryParams == null ) || "".equals(queryParams))
		{
			logger.log(Level.FINE,"Query params are either null or empty.");
			return false;
		}
		String [] cParams = confParams.split("&");
		for(int i=0; i<cParams.length;i++)
		{
			// This is a plain substring test against the whole query. Conf "action=logout" matches
			// "x=1&action=logout", and also any parameter that merely contains that text.
			if(queryParams.indexOf(cParams[i]) <0)
				return false;
		}
		return true;
	}
	/**
	 *  Returns the properties configured
	 */
	public static Properties getProperties(String properties)
	{
		Properties prop = new Properties();
		if(properties != null)
		{
			String property[] = properties.split("&");
			for(int i=0; i<property.length; i++)
			{
				// "a=1&b=2" gives {a=1, b=2}. An entry without "=" or with an empty value is
				// skipped, and "k=v=w" keeps "v=w".
				String []entry = property[i].split("=",2);
				if(entry.length >1 && entry[1].length() >0)
					prop.setProperty(entry[0],entry[1]);
			}
		}
		return prop;
	}
	/**
	 * Returns true if the input string is not invalid
	 */
	
	public static boolean isValid(String str)
	{
		return ((str != null)&&(!str.equals("null"))&&(!str.equals("")));
	}
	/**
	 * removes the ticket param from the query param
	 */
	
	public static String removeTicket(String args)
	{
		// Inputs shorter than three characters cannot hold a parameter of the kind kept below, so
		// "" is returned.
		if((args==null)||(args.equals(""))||(args.length()<3)) 
		{
			return "";
		}
		logger.log(Level.FINE,"Remove ticket input {0}",args);
		String toReturn="";
		String [] params = args.split("&");
		for(int i=0; i<params.length;i++)
		{
			// Any parameter containing "ticket=" is dropped, and so is any parameter of two
			// characters or fewer. For example, "a=1&ticket=xyz&bb" becomes "a=1".
			if(params[i].indexOf("ticket=")<0 && params[i].length()>2)
			{
				if(toReturn.equals(""))
					toReturn=params[i];
				else
					toReturn+="&"+params[i];
			}
		}
		logger.log(Level.FINE,"Remove ticket output {0}",toReturn);
		return toReturn;
	}
	public static String getServerURL()
	{
		String url = conn.iamSecure?"https://":"http://";
		if(isIAMServer())
		{
			if(conn.iamSecure)
			{
				 // Inside the server, a port of 0 falls back to 8443 for https or 8080 for http.
				 // Elsewhere the port is simply omitted.
				 return url+conn.iamHost+":"+(conn.iamPort==0?"8443":conn.iamPort);
			}
			else
			{
				 return url+conn.iamHost+":"+(conn.iamPort==0?"8080":conn.iamPort);
			}
		}
		url+=conn.iamHost;
		if(conn.iamPort!=0)
		{
			url+=":"+conn.iamPort;
		}
		return url; 
	}
	
	public static boolean isIAMServerUP()
	{
		try
		{
			Socket socket = null;
			if(inet == null)
			{
				// The address is resolved once and kept, so later changes to conn are not seen
				// here. The connect attempt waits at most 2000 ms.
				// A port of 0 takes the port that getServerURL would use.
				int port = conn.iamPort;
				if(port == 0)
				{
					URL su = new URL(getServerURL());
					port = su.getPort() == -1 ? su.getDefaultPort() : su.getPort();
				}
				inet = new InetSocketAddress(conn.iamHost,port);
			}
			try
			{
				socket = new Socket();
				socket.connect(inet,2000);
				if(socket.isConnected())
				{
					return true;
				}
			}
			catch(Exception e){ }
			finally
			{
				socket.close();
			}
		}
		catch(Exception e)
		{
			logger.log(Level.WARNING,"",e);
		}
		
		return false;
	}
	public static boolean isIAMServer()
	{
		String iamServerAgent = System.getProperty("com.adventnet.iamserver");
		String iamServer = System.getProperty("com.adventnet.iam.server");
		// This is true when com.adventnet.iam.server is set and com.adventnet.iamserver is either
		// unset or equal to it. init sets the second property from its iamServer argument, so an
		// agent pointed at the same host counts as running inside the server.
		return ((iamServer !=null) && ((iamServerAgent==null)||(iamServer.equals(iamServerAgent))));
	}
}
