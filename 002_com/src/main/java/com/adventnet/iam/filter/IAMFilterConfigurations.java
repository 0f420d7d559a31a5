/*
 * Holds one service's filter settings, built once from a Properties object. The constructor
 * creates the optional handler classes named in the properties, copies page paths and flags into
 * fields, and pushes a few values into process-wide static setters. loadConfiguration must then be
 * called to fetch the Service record, and getService returns null until it succeeds. At request
 * time the same instance serves the login redirect, the cross-org sharing callback and the handler
 * action endpoint, each calling whichever handler was loaded. Most getters expose the parsed
 * settings or read app-space settings from IAMProxy.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthServiceHandler;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.Service;
import com.adventnet.iam.TicketManager;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.EDiscoveryRequestHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAMFilterConfigurations
{
    private static final Logger LOGGER = Logger.getLogger(IAMFilterConfigurations.class.getName());

    /**
     * Set only when use.iam.login is exactly true; when true, handleLogin skips the service's own
     * login page even if one is configured.
     */
    private boolean redirectToIAMLogin = false;
    private Service service = null;
    private String serviceName = null;
    private String loginPage = null;
    private String logoutPage = null;
    private String signupPage = null;
    private boolean iszuid = true;
    private IAMHandler handler = null;
    private OAuthServiceHandler oauthHandler = null;
    private RARNHandler rarnHandler = null;
    private ClientHandler clientHandler = null;
    /**
     * Static, so it is shared by every instance; it starts at the production value and nothing in
     * this class assigns it.
     */
    private static int environment = AccountsConstants.Environment.PRODUCTION.getasInt();
    /**
     * Stays "default" unless grid.name is present.
     */
    private String gridName = "default";
    
	private boolean isSoidMigrationMode = false;
	
	private boolean isPortalAuthCSRFEnabled = true; // either to enable or disable CSRF for Client Portal login
    
    /**
     * Each handler class is loaded through the current thread's context class loader and created
     * with its no-arg constructor. A missing class or constructor aborts construction with the
     * thrown exception.
     */
    IAMFilterConfigurations(String serviceName, Properties properties) throws Exception
    {
        this.serviceName = serviceName;
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        String handlerClass = IAMFilterConfig.IAMHandler.getValue(properties);
        if(handlerClass != null)
        {
            IAMHandler iamHandler = ((Class<IAMHandler>)classLoader.loadClass(handlerClass)).getDeclaredConstructor().newInstance();
            this.handler = iamHandler;
            // The IAM handler is also registered statically with AccountsAgentFilter, so building
            // another configuration replaces the handler held there.
            AccountsAgentFilter.setIAMHandler(this.handler);
        }
        
        String rarnhandlerClass = IAMFilterConfig.RARNHandler.getValue(properties);
        if(rarnhandlerClass != null)
        {
        	rarnHandler = ((Class<RARNHandler>)classLoader.loadClass(rarnhandlerClass)).getDeclaredConstructor().newInstance();
        }
        
        String oauthhandlerClass = IAMFilterConfig.OAuthHandler.getValue(properties);
        if(oauthhandlerClass != null)
        {
            this.oauthHandler = ((Class<OAuthServiceHandler>)classLoader.loadClass(oauthhandlerClass)).getDeclaredConstructor().newInstance();
        }
        
        String clientHandlerClass = IAMFilterConfig.ClientHandler.getValue(properties);
		if (clientHandlerClass != null)
		{
			this.clientHandler = ((Class<ClientHandler>) classLoader.loadClass(clientHandlerClass)).getDeclaredConstructor().newInstance();
			// The client handler gets the full Properties right after it is created, before any of
			// the settings below are read.
			clientHandler.init(properties);
		}
		
		String ediscHandlerName = IAMFilterConfig.EDiscoveryHandler.getValue(properties);
		
		// E-discovery setup runs only when IAMUtil.isValid accepts the configured name.
		if(IAMUtil.isValid(ediscHandlerName))
		{
			EDiscoveryRequestHandler.init(ediscHandlerName);
		}
        
        // Application Callback Urls
        
        if(IAMFilterConfig.LoginPage.hasValue(properties))
        {
            this.loginPage = IAMFilterConfig.LoginPage.getValue(properties);
        }
        
        if(IAMFilterConfig.SignUpPage.hasValue(properties))
        {
            this.signupPage = IAMFilterConfig.SignUpPage.getValue(properties);
        }
        
        if(IAMFilterConfig.LogoutPage.hasValue(properties))
        {
            this.logoutPage = IAMFilterConfig.LogoutPage.getValue(properties);
        }
        
        if(IAMFilterConfig.IsZuid.hasValue(properties))
        {
            // Only the exact string true keeps this on, so TRUE or yes turn it off; an absent key
            // keeps the default true.
            this.iszuid = "true".equals(IAMFilterConfig.IsZuid.getValue(properties));
        }
        
        if(properties.containsKey("enable.currentuser.cache"))
        {
            // Copied into a JVM system property, so it affects the whole process and not just this
            // service.
            System.setProperty("enable.currentuser.cache", properties.getProperty("enable.currentuser.cache"));
        }
        
        String cryptoLenDelim = IAMFilterConfig.CrytoLenDelim.getValue(properties); 
        if(IAMUtil.isValid(cryptoLenDelim))
        {
            CryptoUtil.setLengthDelimiter(cryptoLenDelim);
        }
        
        if(IAMFilterConfig.TicketCacheValidity.hasValue(properties))
		{
			// The configured number is multiplied by 1000 before it is passed on, so 300 becomes
			// 300000. A non-numeric value throws NumberFormatException out of the constructor, and
			// values above 2147483 overflow int.
			TicketManager.setTicketCacheValidity(Integer.parseInt(IAMFilterConfig.TicketCacheValidity.getValue(properties)) * 1000);
		}

		if (properties.containsKey("soid.migration.mode"))
		{
			this.isSoidMigrationMode = "true".equals(properties.getProperty("soid.migration.mode"));
		}

		if (IAMFilterConfig.UseIAMLogin.hasValue(properties))
		{
			setRedirectToIAMLogin("true".equals(IAMFilterConfig.UseIAMLogin.getValue(properties)));
		}
		String enableClientPortalAuthCSRF = IAMFilterConfig.EnableClientAuthCSRF.getValue(properties);
		// Only the literal false turns portal CSRF off; any other value, or a missing key, leaves
		// it on.
		if (enableClientPortalAuthCSRF != null && "false".equals(enableClientPortalAuthCSRF))
		{
			this.isPortalAuthCSRFEnabled = false;
		}
		
		if(IAMFilterConfig.GridName.hasValue(properties))
		{
			this.gridName = IAMFilterConfig.GridName.getValue(properties);
		}
		
        LOGGER.log(Level.INFO, "IAMContextManager loaded status: {0}",IAMCredentialUtil.isIAMCredentialLoaded());
        LOGGER.log(Level.INFO, "\n\n\n\nSECURITY_INFO_STATEMENT - SecurityFilterProperties initialized\n\n\n\n");
    }
    
    public void loadConfiguration() throws IAMException
    {
        try
        {
            // Looks up the Service by the name given to the constructor. Any failure is logged and
            // replaced by SU101, so the original cause appears only in the log.
            this.service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.WARNING, null, ex);
            throw new IAMException(IAMException.IAMErrorCode.SU101);
        }
    }
    
    /**
     * Reads a details parameter holding JSON with an integer action. Action 0 returns the orgs
     * available for sharing, action 1 records a handshake result, and any other value writes no
     * response body.
     */
    public void processOrgOAuthRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		String details = request.getParameter("details");
		JSONObject jObj = new JSONObject(details);
		int action = jObj.getInt("action");
		JSONArray avaliableOrgs = null;
		if (action == 0) // to get the avaliable orgs to share data
		{
			JSONArray orgs = jObj.getJSONArray("orgs");
			String zuid = jObj.getString("zuid");
			String serviceName = jObj.getString("serviceName");
			// env is optional and falls back to the static environment. It is passed only to the
			// OAuth handler, because the IAM handler call takes no environment.
			int env = jObj.has("env") ? jObj.getInt("env") : IAMFilterConfigurations.getEnvironment();
			try
			{
				// The OAuth handler takes precedence whenever one was configured; otherwise the
				// IAM handler is used.
				avaliableOrgs = oauthHandler != null ? oauthHandler.getAvailableOrgs(serviceName, env, zuid, orgs) : handler.getAvailableOrgs(serviceName, zuid, orgs);
				LOGGER.log(Level.INFO, "avaliable orgs being sent {0}", avaliableOrgs);
				response.setContentType("application/json");
				response.getWriter().println(avaliableOrgs.toString());
			}
			catch (IAMException ex)
			{
				LOGGER.log(Level.SEVERE, "Exception while getting availble orgs for cross org integration", ex);
				// Errors here are reported in the response body as the plain text error, whereas
				// action 1 rethrows them as ServletException.
				response.getWriter().println("error");
				return;
			}
		}
		else if (action == 1) // to handle tokens
		{
			String handShakeId = jObj.getString("handshakeid");
			int status = jObj.getInt("status");
			// Status 1 means accepted, and only then is orgId read; optString yields an empty
			// string when orgId is absent.
			String orgId = status == 1 ? jObj.optString("orgId") : null;
			try
			{
			    if(oauthHandler != null) {
			        oauthHandler.handleTokenStatus(handShakeId, status == 1, orgId);
			    }else {
			        handler.handleTokenStatus(handShakeId, status == 1, orgId);
			    }
			}
			catch (IAMException ex)
			{
				LOGGER.log(Level.SEVERE, "Exception for setting status for handshakeId {0} : Exception {1}", new Object[] { handShakeId, ex });
				throw new ServletException(ex);
			}
		}
	}
    
    /**
     * Redirects to either the service's own login page or the central IAM login, carrying the
     * original location as a URL-encoded serviceurl parameter.
     */
    public void handleLogin(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException
    {
        String    queryString = request.getQueryString(); 
        StringBuilder url = new StringBuilder();
        String serviceurl = "";
        // The service's own page is used only when it is configured and use.iam.login is not true.
        // The return address is then the bare request URI, left empty for the root path.
        if( loginPage != null && !isRedirectToIAMLogin())
        {
        	String loginURL = loginPage;
        	String orgType = request.getParameter(AccountsConstants.IAMAgentParams.IAM_ORG_TYPE.getParamName() );
        	if(IAMUtil.isValid(orgType))
        	{
        		loginURL = IAMUtil.appendParam(loginURL, AccountsConstants.IAMAgentParams.IAM_ORG_TYPE.getParamName(), orgType);
        	}
        	
            String serviceName = request.getParameter("servicename") ;
            if( IAMUtil.isValid(serviceName))
            {
                loginURL = IAMUtil.appendParam(loginURL, "servicename", serviceName);
            }
        	
            url.append(loginURL);
			String uri = request.getRequestURI();
			if (IAMUtil.isValid(uri) && !uri.equals("/"))
			{
				serviceurl = uri;
			}
        }
        else
        {
        	try
			{
				// On the IAM login path, the full request URL becomes the return address. If
				// building the login URL fails, the default login URL is used instead.
				serviceurl = request.getRequestURL().toString();
				url.append(IAMUtil.getLoginURL(request, response, IAMProxy.getServiceName(), null, null ));
			}
        	catch (Exception e)
			{
        		LOGGER.log(Level.WARNING, "Invalid ServiceName registered {0}", IAMProxy.getServiceName() );
				url.append(IAMUtil.getLoginURL());
			}
            // Adds the context path and, when one is configured, the signup page as further
            // parameters.
            url.append("&context=").append(request.getContextPath());
            if(IAMUtil.isValid(signupPage))
            {
                url.append("&signupurl=").append(signupPage);
            }
        }
        
        if(IAMUtil.isValid(queryString) )
        {
			// The query string is kept on the return address after IAMUtil.removeTicket. With a
			// root URI on the own-page path, the value starts with ? and has no path.
			serviceurl = serviceurl + "?" + IAMUtil.removeTicket(queryString);
        }

		if (IAMUtil.isValid(serviceurl))
        {
			// The separator depends on whether url already holds a ?. For example, login page
			// /login with request URI /app and no query gives /login?serviceurl=%2Fapp.
			url.append(url.indexOf("?") != -1 ? "&" : "?").append("serviceurl=").append(encode(serviceurl));
        }
    	LOGGER.log(Level.FINE, "Redirecting to IAM server for authentication with the url {0}", url);
        response.sendRedirect(url.toString());
    }
    
    /**
     * Encodes as UTF-8. The catch branch would return the input unencoded, but every JVM must
     * support UTF-8.
     */
    public String encode( String input )
    {
    	try
		{
			return URLEncoder.encode(input, "UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			LOGGER.log(Level.WARNING, null, ex);
			return input;
		}
    }
    
    /**
     * Sends the action parameter to the IAM handler and writes a JSON reply whose result is
     * success or failure. Handler results are embedded as JSON strings, not as nested objects.
     */
    public void handleIAMActionRequest(HttpServletRequest request,HttpServletResponse response){
        
        try{
            if(this.handler == null) {
                LOGGER.fine("handler is not configured");
                throw new IAMException("handler not configured");
            }           
            IAMUtil.Action action = null;
            String actionParam = request.getParameter("action");
            try{
                // The action name is upper-cased and matched against IAMUtil.Action. A missing
                // parameter or an unknown name ends as the No Such Action error.
                action = IAMUtil.Action.valueOf(actionParam.toUpperCase());
            }
            catch(Exception e){
                LOGGER.log(Level.WARNING,"Unsupported `action` : {0}",actionParam);
                throw new IAMException("No Such Action");      
            }
            JSONObject responseData = new JSONObject();
            // Every action needs the data parameter to be valid JSON. A parse failure is not an
            // IAMException, so it is only logged and no body is written.
            JSONObject requestData = new JSONObject(request.getParameter("data"));
            switch(action){
                case GET_ORG_DATA:
                    JSONObject resData = new JSONObject();
                    resData = this.handler.getOrgInformation(requestData);
                    if(resData != null) {
                    	responseData.put("result", "success");
                    	responseData.put("response", resData.toString());
                    }
                    else{
                        responseData.put("result", "failure");
                    }
                    break;    
                case UPDATE_ZOID :
                    // Reports success whatever boolean comes back and passes that boolean through
                    // as response; missing ids become empty strings via optString.
                    boolean result = this.handler.updateZOID(requestData.optString("fromZoid"), requestData.optString("toZoid"));
                    responseData.put("result", "success");
                    responseData.put("response",result);
                    break;  
                case GET_ORG_STATUS:    

                    // Parses data again and requires a nested org_data object holding zid and zuid
                    // strings.
                    JSONObject reqData = (new JSONObject(request.getParameter("data"))).getJSONObject("org_data");
                    JSONObject res  = new JSONObject();

                    res =  this.handler.getOrgCreationInfo(reqData.getString("zid"), reqData.getString("zuid"));
                
                    if(res != null){
                        responseData.put("result", "success");
                        responseData.put("response", res.toString() );
                    }
                    else{
                        responseData.put("result", "failure");
                    }                    
                    break;           
                default :
                    LOGGER.log(Level.WARNING,"Unsupported `action` : {0}",actionParam);
                    throw new IAMException("No Such Action");      

            }

            if(IAMUtil.isValid(responseData)){
                response.getWriter().print(responseData.toString());
            }
        }
        
        catch(Exception e )
        {
            try{
                // An IAMException becomes a failure JSON carrying its error code. Any other
                // exception, including one thrown while writing that JSON, is only logged.
                if(e instanceof IAMException)
                {
                    JSONObject errorJson = new JSONObject();
                    IAMException ex = (IAMException)e;
                    errorJson.put("result", "failure");
                    errorJson.put("error", ex.getErrorCodeObj().getErrorCode());
                    response.getWriter().print(errorJson.toString());
                    return;
                    
                }
                else {
                    LOGGER.log(Level.WARNING, "Exception occured while handling IAM Action", e);
                }
            }
            catch(Exception exec){
                LOGGER.log(Level.WARNING, "Exception occured while handling IAM Action ", exec);
            }
        }
    }
    public Service getService()
    {
        return this.service;
    }
    
    public String getServiceName(){
        return this.serviceName;
    }
    /**
     * Compares exactly against the configured path, and a null on either side gives false;
     * isLogoutPage works the same way.
     */
    public boolean isLoginPage(String uri)
    {
		if (loginPage != null && uri != null)
        {
			return loginPage.equals(uri);
        }
        return false;
    }
    
    public boolean isLogoutPage(String uri)
    {
        if(this.logoutPage != null && uri != null )
        {
            return this.logoutPage.equals(uri);
        }
        return false;
    }

    public boolean isZuid() {
        return this.iszuid;
    }

    public IAMHandler getIAMHandler(){
        return this.handler;
    } 
    
	public static boolean isClientDomainRedirectionEnabled()
	{
		return IAMProxy._getIAMInstance().isClientL7RedirectionEnabled();
	}

	private void setRedirectToIAMLogin(boolean enableIamLogin)
	{
		this.redirectToIAMLogin = enableIamLogin;
	}

	public boolean isRedirectToIAMLogin()
	{
		return redirectToIAMLogin;
	}
	
	public static int getEnvironment()
	{
		return environment;
	}

	/** The app account type of this service (AppSpaceSettings), -1 when app accounts are off. */
	public static int getOrgType()
	{
		return IAMProxy.getAppSpaceSettings().getAppAccountType();
	}

	/** The service org type of this service (AppSpaceSettings), -1 when service orgs are off. */
	public static int getSeviceOrgType()
	{
		return IAMProxy.getAppSpaceSettings().getServiceOrgType();
	}

	public boolean getIsAppAccountEnabled()
	{
		return IAMProxy.getAppSpaceSettings().isAppAccountEnabled();
	}

	public boolean getIsSeviceOrgEnabled()
	{
		return IAMProxy.getAppSpaceSettings().isServiceOrgEnabled();
	}
	
	public OAuthServiceHandler getOAuthHandler()
	{
		return oauthHandler;
	}
	
	public boolean isPortalAuthCSRFEnabled()
	{
		return isPortalAuthCSRFEnabled;
	}
	
	public boolean isSoidMigrationMode()
	{
		return isSoidMigrationMode;
	}
	
	public RARNHandler getRARNHandler()
	{
		return rarnHandler;
	}
	
	public boolean hasClientHandler()
	{
		return clientHandler != null;
	}
	
	public ClientHandler getClientHandler()
	{
		return clientHandler;
	}
	
	public String getGridName()
	{
		return gridName;
	}

	/**
	 * Maps each setting to its property key. hasValue tests only whether the key is present, so an
	 * empty value still counts, while getValue returns null for an absent key.
	 */
	public enum IAMFilterConfig
    {
        IAMHandler("com.adventnet.iam.handler"),
        ContextHandler("com.zoho.context.handler"), ClientHandler("com.zoho.client.handler"), RARNHandler("com.zoho.rarn.handler"), OAuthHandler("com.zoho.oauth.handler"), EDiscoveryHandler("com.zoho.ediscovery.handler"), 
        SignUpPage("signup.page"), LoginPage("login.page"), LogoutPage("logout.page"), UseIAMLogin("use.iam.login"), IsZuid("is.zuid"), CrytoLenDelim("com.adventnet.iam.cryptolendelim"), TicketCacheValidity("ticket.cache.validity"), EnableClientAuthCSRF("enable.clientuser.authcsrf"), GridName("grid.name");
        
        String propName;
        
        IAMFilterConfig(String propName)
        {
            this.propName = propName;
        }
        
        boolean hasValue(Properties props)
        {
            return props.containsKey(propName);
        }
        
        String getValue(Properties props)
        {
            return props.getProperty(propName);
        }
    }
}
