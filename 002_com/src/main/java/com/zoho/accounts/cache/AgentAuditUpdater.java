/*
 * Queues audit records for ticket, auth-token, OAuth, password-verification, app-service and
 * RADIUS validations, and writes them in the background on the audit executor. Each static enq
 * method builds an instance through the constructor that fits its event and submits it to the
 * AuditExecutor; the executor then calls runTask, which runs _runTask and logs any exception. The
 * base _runTask branches on auditOpeartion, and the nested subclasses replace it for app-service,
 * OAuth app-service and RADIUS audits. Audits are throttled by last-audited times kept in memcache
 * (canAudit, getLastAuditedTimefromCache, canApiTokenBeAudited) and by IAMAuditLimiterUtil. Fields
 * are set only by constructors and read later by the task body.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.AdminAuditSuccess;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AuditSuccess;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSessionValidation;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthAuditSuccess;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Role;
import com.adventnet.iam.Service;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.task.ExecutorConstants;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.task.TaskRunnable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * One instance carries the data of one audit event; the constructor used decides which fields
 * matter and which branch of _runTask runs.
 */
public class AgentAuditUpdater extends TaskRunnable
{
	private static final Logger LOGGER = Logger.getLogger(AgentAuditUpdater.class.getName());

	/**
	 * Selects the branch of the base _runTask; constructors that take a Ticket leave it at
	 * DEFAULT, and OPERATION_ISC_USAGE leads to a branch that writes nothing.
	 */
	public static enum Operation{
		OPERATION_ISC_USAGE,
		OPERATION_OAUTH_AUDIT,
		PASSWORD_VERIFICATION_AUDIT,
		DEFAULT
	}
	protected OAuthAuditSuccess audit = null;
	/**
	 * Holds a Ticket for the DEFAULT branch, which casts it back, and a plain User for password
	 * verification.
	 */
	protected User user = null;
	private String emailAddress = null;
	protected OAuthToken oauthToken=null;

	private String serviceName=null;
	protected int serviceId=-1;
	protected String remoteIp=null;
	protected String ipAddress=null;
	protected String userAgent=null;

	private String scope=null;
	private boolean internal = false;
	/**
	 * "IV" selects the auth-token audit in the DEFAULT branch; any other value, such as "V",
	 * selects the user-ticket audit.
	 */
	private String operation = null;
	private Operation auditOpeartion = Operation.DEFAULT;
	private String iscTicket = null;
	private String status = null;
	protected String ticket = null;
	protected String zuid = null;
	protected String zaid = null;
	
	protected AppService appService=null;
	protected String referrer=null;
	protected String requestURL=null;
	protected String requestURI=null;
	/**
	 * Ticket constructors take the clock at enqueue time, so queue delay does not shift the
	 * audited time; the OAuth constructor leaves it at -1.
	 */
	protected long validatedTime=-1;
	int signInFailedErrorCode = -1;
	private boolean isPwdAuth ;
	private  boolean isInternalReq;
	private String serviceDomain=null;
	protected  boolean isClientPortal=false;	
	protected  boolean isClientUser=false;	
	protected IAMUtil.TokenType tokenType;
	
	protected String reqeustId;
	protected List<String> validRolesForURL;
	
	protected boolean validRole;
	
	protected String serverIp;
	protected String hashedPassword = null;
	
	protected boolean isIAMRoleURL = false;
	
	/**
	 * RADIUS fields, set only by RadiusAgentAuditUpdater and handed unchanged to
	 * doRadiusAuthAudit.
	 */
	protected int orgType = -1;
	protected String zaaid = null;
	protected String emailId = null;
	protected long auditedTime = -1;
	protected String radiusClientIp = null;
	protected String routerOrAPAddress = null;
	protected String ssid = null;
	protected String callingStationId = null;
	protected int code = -1;
	protected int auditFrom = -1;
	protected JSONArray radiusAuditAttribues = null;
	protected int protocolBitIndex = -1;
	
	/**
	 * Lets nested subclasses call the implicit super() and assign fields themselves, while outside
	 * callers cannot create an empty task.
	 */
	private AgentAuditUpdater() {}
	
	/**
	 * Used for the auth-token path; serviceDomain and isClientUser keep their defaults.
	 */
	public AgentAuditUpdater(Ticket user, String serviceName, String ipAddress, String userAgent, String iscScope, boolean internal, String operation) {
		this.user= user;
		this.serviceName=serviceName;
		this.ipAddress=ipAddress;
		this.userAgent=userAgent;
		this.scope=iscScope;
		this.internal=internal;
		this.operation=operation;
		this.validatedTime = System.currentTimeMillis();
	}
	
	/**
	 * Used for the user-ticket path; scope and internal keep their defaults.
	 */
	public AgentAuditUpdater(Ticket user, String serviceName, String ipAddress, String userAgent, String operation, String serviceDomain, boolean isClientUser) {
		this.user= user;
		this.serviceName=serviceName;
		this.ipAddress=ipAddress;
		this.userAgent=userAgent;
		this.operation=operation;
		this.isClientUser = isClientUser;
		this.serviceDomain = serviceDomain;
		this.validatedTime = System.currentTimeMillis();
	}
	
	/**
	 * Leaves user null and validatedTime at -1; only oauthToken, service and client details reach
	 * auditValidate.
	 */
	public AgentAuditUpdater(OAuthToken oAuthToken, String serviceName, String ipAddress, String userAgent, Operation operation) {
		this.oauthToken=oAuthToken;
		this.serviceName=serviceName;
		this.ipAddress=ipAddress;
		this.userAgent=userAgent;
		this.auditOpeartion = operation;
	}
		
	public AgentAuditUpdater(String iscTicket, String serviceName, String iscScope, boolean internal, String ipaddress, long iscValidatedTime, String userAgent, Operation operation) {
		this.iscTicket = iscTicket;
		this.serviceName = serviceName;
		this.scope = iscScope;
		this.internal = internal;
		this.ipAddress = ipaddress;
		this.validatedTime = iscValidatedTime;
		this.userAgent = userAgent;
		this.auditOpeartion=operation;
		
	}
	public AgentAuditUpdater(String emailID, User user, String serviceName, String ipAddress, String userAgent,
			Operation passwordVerificationFailureAudit, long validatedTimeinMillis,String status,boolean isPwdAuth, boolean isInternalReq,
			String hashedPassword) {
		this.emailAddress = emailID;
		this.user = user;
		this.serviceName = serviceName;
		this.ipAddress = ipAddress;
		this.userAgent = userAgent;
		this.auditOpeartion = passwordVerificationFailureAudit;
		this.validatedTime = validatedTimeinMillis;
		this.status=status;
		this.isPwdAuth=isPwdAuth;
		this.isInternalReq=isInternalReq;
		this.hashedPassword = hashedPassword;
	}
	 /**
	  * Leaves user null, so if the passed operation falls into the DEFAULT or password branch of
	  * the base _runTask, nothing is audited.
	  */
	 public AgentAuditUpdater(String zaid, String zuid, String ticket, int currentServiceId, AppService appService, String remoteIPAddr, String userAgent, String referrer, long currentTimeMillis, Operation appServiceValidateAudit) {
	    this.zaid = zaid;
	    this.zuid = zuid;
	    this.ticket = ticket;
	    this.serviceId = currentServiceId;
	    this.appService = appService;
	    this.ipAddress = remoteIPAddr;
	    this.userAgent = userAgent;
	    this.validatedTime = currentTimeMillis;
	    this.auditOpeartion = appServiceValidateAudit;
	    this.referrer = referrer;
	}
	/**
	 * Delegates to the OAuth iValidate, which enqueues only when the token reports that it should
	 * be audited.
	 */
	public static void enqOAuthTokenValidate(OAuthToken t, String serviceName, String ipAddress, String userAgent,boolean isUser) 
	{
		iValidate(t, serviceName, ipAddress, userAgent);
	}

	/**
	 * Passes "IV" so the task takes the auth-token audit branch.
	 */
	public static void enqAuthTokenValidate(Ticket t, String serviceName, String ipAddress, String userAgent, String iscScope,boolean internal) 
	{
		iValidate(t, serviceName, ipAddress, userAgent, iscScope, internal, "IV");
	}
	
	
	/**
	 * Passes "V" so the task takes the user-ticket audit branch.
	 */
	public static void enqUserTicketValidate(Ticket t,String domain,String serviceName,String ipAddress, String userAgent, boolean isClientUser) 
	{
		iValidate(t,serviceName,ipAddress,userAgent,"V", domain, isClientUser);
	}
	
	/**
	 * A null token, or one whose toBeAudited() is false, queues nothing.
	 */
	private static void iValidate(OAuthToken authtoken, String serviceName,String ipAddress, String userAgent)
	{
		if(authtoken != null && authtoken.toBeAudited()) {
			long currentTime = System.currentTimeMillis();
			// The audit time is stamped on the token before submission, so it is recorded even if
			// submitTask throws.
			authtoken.setLastAuditedTime(currentTime);
			
			try											
			{
				AgentAuditUpdater a = new AgentAuditUpdater(authtoken,serviceName,ipAddress,userAgent,Operation.OPERATION_OAUTH_AUDIT);
				TaskExecutor.getInstance(ExecutorConstants.AuditExecutor).submitTask(a);
			}
			catch (Exception e)												
			{
				LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ",e);
			}
		}
	}
	
	private static void iValidate(Ticket ticket,String serviceName,String ipAddress, String userAgent, String operation, String serviceDomain, boolean isClientUser)
	{
		// A null ticket queues nothing; executor errors are logged and never reach the caller's
		// request.
		if(ticket!=null)
		{
			try											
			{
				AgentAuditUpdater a = new AgentAuditUpdater(ticket,serviceName,ipAddress,userAgent,operation, serviceDomain, isClientUser);
				TaskExecutor.getInstance(ExecutorConstants.AuditExecutor).submitTask(a);
			}
			catch (Exception e)												
			{
				LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ",e);
			}
		}
	}
	
	private static void iValidate(Ticket ticket, String serviceName, String ipAddress, String userAgent, String iscScope, boolean internal, String operation)
	{
		if(ticket!=null)
		{
			try									
			{
				AgentAuditUpdater a = new AgentAuditUpdater(ticket,serviceName,ipAddress,userAgent,iscScope,internal,operation);
				TaskExecutor.getInstance(ExecutorConstants.AuditExecutor).submitTask(a);
			}
			catch (Exception e)												
			{
				LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ",e);
			}
		}
	}
	
	/**
	 * Queues the usage of an ISC ticket validated at validatedTime.
	 */
	public static void enQUpdateAuthISCTicketUsageTime(String iscTicket, String serviceName, String iscScope, boolean internal, String ipAddress, long validatedTime, String userAgent)
	{
		try
		{
			// In the base _runTask the OPERATION_ISC_USAGE case only breaks, so this task writes
			// nothing there.
			AgentAuditUpdater a = new AgentAuditUpdater(iscTicket, serviceName, iscScope, internal, ipAddress, validatedTime, userAgent, Operation.OPERATION_ISC_USAGE);
			TaskExecutor.getInstance(ExecutorConstants.AuditExecutor).submitTask(a);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ",e);
		}
	}

	/**
	 * Enqueues only when validateTime is past the last audit by more than the window.
	 * Boolean.valueOf(status) is true only for "true" in any case, which picks the success
	 * validity; null or any other value picks the failure validity. The window is
	 * minsToMillSeconds() times days: if that returns 3,600,000 and days is 2, the window is
	 * 7,200,000 ms, and with the last audit at 1,000,000 an event at 8,200,000 is dropped while
	 * 8,200,001 is queued. With days 0 the window is 0.
	 */
	public static void enQPasswordVerifyAudit(String emailID,User user, String serviceName, String ipAddress, long validateTime,long lastAuditedTimeInMillis, String userAgent, String status,int days, boolean isPwdAuth, boolean isInternalReq, String hashedPassword) 
	{
		long auditEnableDurationInMillis = 0L;
		if(Boolean.valueOf(status)) {
			auditEnableDurationInMillis = AccountsConfiguration.MAIL_CLIENT_SUCCESS_AUDIT_VALIDITY.minsToMillSeconds()*days;
		}
		else {
			auditEnableDurationInMillis = AccountsConfiguration.MAIL_CLIENT_FAILURE_AUDIT_VALIDITY.minsToMillSeconds()*days;
		}
		if(validateTime > (lastAuditedTimeInMillis + auditEnableDurationInMillis)) {
			try											
			{
				AgentAuditUpdater a = new AgentAuditUpdater(emailID,user,serviceName,ipAddress,userAgent, Operation.PASSWORD_VERIFICATION_AUDIT, validateTime, status,isPwdAuth,isInternalReq, hashedPassword);
				TaskExecutor.getInstance(ExecutorConstants.AuditExecutor).submitTask(a);
			}
			catch (Exception e)												
			{
				LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ",e);
			}
		}
		
	}
			
	/**
	 * Executor entry point; catching everything keeps a failed audit from escaping into the
	 * executor thread.
	 */
	public void runTask() {
		try 
		{
			_runTask();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while running AgentAuditUpdated :: ", e);
		}
	}
	
	/**
	 * The base body catches its own exceptions too; subclass overrides have no inner catch and
	 * rely on runTask.
	 */
	protected void _runTask() throws Exception 
	{
		try 
		{
			switch(auditOpeartion)
			{
			case OPERATION_ISC_USAGE:
				break;

			case OPERATION_OAUTH_AUDIT:
				// Only client type 8 is audited, and only when canApiTokenBeAudited finds no
				// recent entry for this token and service.
				if(oauthToken.getClientType()==8 && canApiTokenBeAudited(oauthToken.getAuthToken(), serviceName))
				{
					IAMProxy._getIAMInstance().getOAuthAPI().auditValidate(oauthToken, serviceName, ipAddress, userAgent);
				}
				break;
				
			case PASSWORD_VERIFICATION_AUDIT:
				if (user!=null) 
				{
					IAMProxy._getIAMInstance().getAgentAuditAPI().passwordVerifyAudit(user.getZuid(), emailAddress, serviceName, ipAddress, userAgent, validatedTime, status, isPwdAuth, isInternalReq, hashedPassword);
				}
				break;
			
			default:
				// The cast to Ticket relies on the Ticket constructors having stored a Ticket in
				// user.
				if (user!=null) 
				{
					// The configured flow compares validatedTime with the cached last-audited
					// time; the other flow calls the deprecated canAudit, which compares the
					// current clock instead.
					if(AccountsConfiguration.SESSION_VALIDATION_API_FLOW_ENABLED.toBooleanValue()) {
						Ticket ticket = (Ticket)user;
						long auditInterval = getAuditInterval(serviceName);
						long lastAuditedTime = getLastAuditedTimefromCache(ticket.getTicket(), serviceName, ipAddress);
						// With the 30-minute default interval of 1,800,000 ms, a last audit at
						// 1,000,000 and a validation at 2,900,000 differ by 1,900,000, so the
						// audit is due.
						boolean isTimeForAudit = isTimeForAudit(lastAuditedTime, validatedTime, auditInterval);
						if ("IV".equals(this.operation)) {
							if(isTimeForAudit) {
								IAMProxy._getIAMInstance().getAgentAuditAPI().auditAuthTokenValidate(ticket.getZaid(),ticket.getTicket(),ticket.getZUID(),ticket.getLoginName(),serviceName,validatedTime,ipAddress,userAgent,scope,internal,false);
							}
						} else 
						{
							long ipLocationCheckIntervalInMillis = AccountsConfiguration.IP_LOCATION_ANOMALY_CHECK_INTERVAL.hoursToMilliSeconds();
							// The IP-location check reuses the same last-audited time but its own
							// interval, and runs only when it is enabled on the thread and either
							// logout or relogin is enabled for the ticket.
							boolean isTimeForIPLocationCheck = isTimeForAudit(lastAuditedTime, validatedTime, ipLocationCheckIntervalInMillis);
							try {
								if(isTimeForIPLocationCheck && IAMSessionValidation.SessionValidationAttributes.IP_LOCATION.onThreadEnabled() && (IAMSessionValidation.SessionValidationAttributes.IP_LOCATION.isLogoutEnabled(ticket) || IAMSessionValidation.SessionValidationAttributes.IP_LOCATION.isReloginEnabled(ticket))) {
								
									IAMProxy._getIAMInstance().getAuthAPI().validateAnomalies(ticket, userAgent, ipAddress, IAMSessionValidation.SessionValidationAttributes.IP_LOCATION);
								}
								// A ticket with an idle timeout, or a user-agent mismatch with
								// logout enabled, is audited on every validation regardless of the
								// interval.
								if(isTimeForAudit || ticket.getIdleSessionTimeOut() > 0 || (IAMSessionValidation.isUserAgentMismatch(ticket.getUserAgent(), this.userAgent) && IAMSessionValidation.SessionValidationAttributes.USER_AGENT.isLogoutEnabled(ticket))) {
									IAMProxy._getIAMInstance().getAgentAuditAPI().auditUserTicketValidate(ticket,ticket.getLoginName(),serviceName,validatedTime,ipAddress,userAgent, serviceDomain, isClientUser, AccountsAuditConstants.AuditRequestType.IS_AGENT);
								}
							}
							 catch(IAMException e) {
									// An IAMException from the anomaly check or the audit is
									// logged at INFO, and the flow still goes on to update the
									// last-accessed time.
									LOGGER.log(Level.INFO, "The User Session has been invalidated for ZUID, {0}, Error Code: {1}", new Object[] {ticket.getZUID(), e.getErrorCode()});
							}
							// Records the access time under the ticket's audit digest, even when
							// the audit call above threw.
							if(ticket.getIdleSessionTimeOut() > 0) {
								MemCacheUtil.updateLastAccessedTime(ticket.getAuditDigest(), validatedTime);
							}
						}	
					}else {
						Ticket ticket = (Ticket)user;
						if ("IV".equals(this.operation)) {
							if (canAudit(ticket.getTicket(), serviceName, ipAddress)) 
							{
								IAMProxy._getIAMInstance().getAgentAuditAPI().auditAuthTokenValidate(ticket.getZaid(),ticket.getTicket(),ticket.getZUID(),ticket.getLoginName(),serviceName,validatedTime,ipAddress,userAgent,scope,internal,false);
							}
						} else {
							// canAudit is evaluated last, so its cache lookup is skipped when an
							// earlier condition already holds.
							if(ticket.getIdleSessionTimeOut() > 0 || (IAMSessionValidation.isUserAgentMismatch(ticket.getUserAgent(), this.userAgent) && IAMSessionValidation.SessionValidationAttributes.USER_AGENT.isLogoutEnabled(ticket)) || (canAudit(ticket.getTicket(), serviceName, ipAddress))) {
								IAMProxy._getIAMInstance().getAgentAuditAPI().auditUserTicketValidate(ticket,ticket.getLoginName(),serviceName,validatedTime,ipAddress,userAgent, serviceDomain, isClientUser, AccountsAuditConstants.AuditRequestType.IS_AGENT);
							}
							if(ticket.getIdleSessionTimeOut() > 0) {
								MemCacheUtil.updateLastAccessedTime(ticket.getAuditDigest(), validatedTime);
							}
						}
					}
				}
				break;
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while running agent audit updater :: ",ex);
		}
	}
	// Validation Agent Audit Updater for  ZohoHandler and filter
	public static class AppServiceValidateAgentAuditUpdater extends AgentAuditUpdater
	 {
		    /**
		     * The auth token string goes into ticket and the Ticket object into user; auditedTime
		     * becomes validatedTime.
		     */
		    public AppServiceValidateAgentAuditUpdater(IAMUtil.TokenType tokenType, String authToken, Ticket ticket, String remoteIp, String ipAddress, String userAgent, String pageURL, String requestURI, String referer, long auditedTime, boolean isClientUser, boolean isClientPortal, AppService appService, int serverAppID,String serverIp,String requestID, List<String> validRolesForURL, boolean validRole) {
		        this.tokenType = tokenType;
		        this.ticket = authToken;
		        this.user = ticket;
		        this.remoteIp = remoteIp;
		        this.ipAddress = ipAddress;
		        this.userAgent = userAgent;
		        this.requestURL = pageURL;
		        this.requestURI = requestURI;
		        this.referrer = referer;
		        this.validatedTime = auditedTime;
		        this.isClientUser = isClientUser;
		        this.isClientPortal = isClientPortal;
		        this.appService = appService;
		        this.serviceId = serverAppID;
		        this.serverIp = serverIp;
		        this.reqeustId = requestID;
		        this.validRole =validRole;
		        this.validRolesForURL = validRolesForURL;
		    }

		    /**
		     * Skips excluded URLs, then picks the audit type: APPSERVICEAUDIT by default,
		     * ADMINAPPSERVICEAUDIT when the URL needs roles and the user holds one, or when the
		     * role check failed and the configuration routes failures there. The limiter then
		     * decides whether the matching AuditSuccess or AdminAuditSuccess is written.
		     */
		    protected void _runTask() throws Exception {
		      if (AgentAuditUpdater.isZOHandlerCall(this.requestURI))
		        return; 
		      boolean allowAudit = true;
		      Ticket usrTicket = (Ticket)this.user;
		      
		      // Null when no app service is attached; it is passed through to the limiter.
		      String appServiceID = (this.appService != null) ? this.appService.getZid() : null;//ZID
		      String cacheTicketKey = usrTicket.getAuditDigest();
		      String currentUserRolesStr = null;
		      IAMAuditLimiterUtil.AppServiceAuditType appServiceAuditType = IAMAuditLimiterUtil.AppServiceAuditType.APPSERVICEAUDIT;
		      
		      // A non-empty role list means the URL is restricted to those roles.
		      if (IAMUtil.isValidCollection(this.validRolesForURL)) {
		        if (this.validRole) {
		          //is admin api success
		          List<String> userRoleList = usrTicket.getRolesList();
		          // When the ticket carries no roles, the account's role ids for this service are
		          // resolved into ';'-separated names, so "A;B" becomes [A, B].
		          if (!IAMUtil.isValidCollection(userRoleList)) 
		          {
		            UserAccount userAccount = IAMProxy._getIAMInstance().getUserAPI().getAccount(usrTicket.getZUID(), this.serviceId);
			          if (IAMUtil.isValid(userAccount.getRoleIds())) 
			          {
			        	//Role can have multiple roles, so it got from getRoleNames instead of getRoleName
			            String roleNames = IAMProxy._getIAMInstance().getServiceAPI().getRoleNames(userAccount.getRoleIds());
			            if (IAMUtil.isValid(roleNames)) {
			              userRoleList = Arrays.asList(roleNames.split(";"));
			            }
			          }
		          }
		          if (IAMUtil.isValidCollection(userRoleList))
				  {    
		        	  HashSet<String> accessedRoles = new HashSet<String>();
		            // A user role counts when it is a URL role itself or has a sub-role that is;
		            // the user's own role name is recorded, and the set drops duplicates.
		            for (String userRole : userRoleList) {
				      //If current ZID Roles contains any URLRoles then added to accessedRoles directly
				      if (this.validRolesForURL.contains(userRole)) {
				        accessedRoles.add(userRole);
		               } else {
				        //Gets the childRoles of the currentRoleID and adds to accessedRoles if any matched else continue with next loop
				        List<String> childRoles = SystemRoleUtil.getInstance().getSubRoles(userRole);
				        if(childRoles != null && childRoles.stream().anyMatch(role -> this.validRolesForURL.contains(role))){
		                   accessedRoles.add(userRole);
		                } else {
		                  continue;
		                }
		              } 
		            }
		            if (!accessedRoles.isEmpty()) {
		              appServiceAuditType = IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT;
		              // Matched role names are resolved to Role objects of this service and their
		              // ids joined with commas, so ids 5 and 9 give "5,9".
		              String serviceName = IAMProxy._getIAMInstance().getServiceAPI().getService(this.serviceId).getServiceName();
		              List<Role> userAccessedRoles = IAMProxy._getIAMInstance().getServiceAPI().getRoles(serviceName, accessedRoles);
		              if (IAMUtil.isValidCollection(userAccessedRoles)) 
		              {
		            	int size = userAccessedRoles.size();
		            	StringBuilder str = new StringBuilder(); 
		            	for(int i=0;i<size;i++) {
		            		Role r = userAccessedRoles.get(i);
		  		        	str.append(String.valueOf(r.getRoleId()));
		  		        	if(i<size-1) {
		  		        		str.append(",");
		  		        	}
		  		        }
		  		        
		                 currentUserRolesStr = str.toString();
		              }
		            }
		          }
		        }
		        else if (AccountsConfiguration.getConfigurationTyped("appservice.audit.admin.failure.to.adminutvaudit", false).booleanValue())  {
		          appServiceAuditType = IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT;
		        }
		      }
			      // The limiter is consulted for every audit type, keyed by the ticket's audit
			      // digest, service, app service, IP and user agent; false suppresses the write.
			      boolean canAudit = IAMAuditLimiterUtil.canAuditForUserAppServiceOrgAudit(cacheTicketKey, this.serviceId, appServiceID, this.ipAddress, this.userAgent, this.validatedTime, null, appServiceAuditType, -1);
			      if (!canAudit) 
			      {
			        allowAudit = false;
			      }
		      if (allowAudit) {
		        AuditSuccess successAudit = null;
		        if (appServiceAuditType == IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT) {
		          successAudit = new AdminAuditSuccess();
		        } else {
		          successAudit = new AuditSuccess();
		        } 
		        // The third argument records whether the URL is role-restricted.
		        successAudit.addBasicAuditParams(this.validatedTime, this.tokenType, IAMUtil.isValidCollection(this.validRolesForURL), usrTicket, this.isClientUser, this.remoteIp, this.ipAddress, this.userAgent, this.requestURL, this.referrer, this.serviceId, this.appService, this.isClientPortal,this.serverIp,this.reqeustId);
		        successAudit.setMDMToken(usrTicket.getValidMDMToken());
		        if (appServiceAuditType == IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT) {
		          ((AdminAuditSuccess)successAudit).setRoleIds(currentUserRolesStr);
		          IAMProxy._getIAMInstance().getAgentAuditAPI().auditAdminUserAppServiceValidateAudit((AdminAuditSuccess)successAudit);
		        } else {
		          IAMProxy._getIAMInstance().getAgentAuditAPI().auditUserAppServiceValidateAudit(successAudit);
		        } 
		      } 
		    }
	 }
	 
	  /**
	   * True when the URL matches the configured comma-separated exclude list; such requests are
	   * never audited by the app-service task.
	   */
	  public static boolean isZOHandlerCall(String reqURL) {
		      boolean isZOHandlerCall = AccountsConfiguration.AUDIT_APPSERVICE_EXCLUDE_URLS.checkCommaSpearatedList(reqURL,false);
		      return isZOHandlerCall;
		    }

	/**
	 * Services listed as heavy use "ticket.agent.heavy.audit.interval", default 1440 minutes or
	 * 86,400,000 ms; others, including unknown services, use "ticket.agent.audit.interval",
	 * default 30 minutes or 1,800,000 ms.
	 */
	public static long getAuditInterval(String serviceName) {
		Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
		if(service != null && AccountsConfiguration.AUDIT_VALIDATES_HEAVY_APPS.checkCommaSpearatedList(String.valueOf(service.getServiceId()), false)) {
			return TimeUnit.MINUTES.toMillis(AccountsConfiguration.getConfigurationTyped("ticket.agent.heavy.audit.interval", 1440).intValue());
		}
		return TimeUnit.MINUTES.toMillis(AccountsConfiguration.getConfigurationTyped("ticket.agent.audit.interval", 30).intValue());
	}
	
	/**
	 * Returns false while the cached time for this ticket, service and IP is within the interval
	 * of now, inclusive; a missing entry returns true. It reads the cache but never writes it.
	 */
	@Deprecated
	public static boolean canAudit(String ticket, String serviceName,String ipAddress) 
	{
		try {
			// If conversion to the stored token form fails, the raw ticket is used for the cache
			// key.
			ticket = AccountsUtil.getTokenPairDBValue(ticket);
		}
		catch(IAMException e) {
			LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while fetching DB ticket", e);
		}
		MemCacheKey ticketKey = MemCacheConstants.getTicketAuditKey(ticket);
		String entry = MemCacheConstants.getTicketEntry(serviceName,ipAddress);
		String lastAuditedTime = MemCacheUtil.getStringFromMap(MemCacheConstants.TICKET, ticketKey, entry);
		long intervalInMs = Integer.parseInt(AccountsConfiguration.getConfiguration("ticket.agent.audit.interval", "30"))*60*1000;
		
		Service serv = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
		if(serv != null && AccountsConfiguration.AUDIT_VALIDATES_HEAVY_APPS.checkCommaSpearatedList(String.valueOf(serv.getServiceId()), false)) {
			intervalInMs = Integer.parseInt(AccountsConfiguration.getConfiguration("ticket.agent.heavy.audit.interval", "1440"))*60*1000;
		}

		if(IAMUtil.isValid(lastAuditedTime) && ((System.currentTimeMillis()-IAMUtil.getLong(lastAuditedTime))<=intervalInMs))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the same cache key as canAudit but returns the stored time, so the caller can compare
	 * it with validatedTime.
	 */
	public static long getLastAuditedTimefromCache(String ticket, String serviceName,String ipAddress) 
	{
		try {
			ticket = AccountsUtil.getTokenPairDBValue(ticket);
		}
		catch(IAMException e) {
			LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while fetching DB ticket", e);
		}
		MemCacheKey ticketKey = MemCacheConstants.getTicketAuditKey(ticket);
		String entry = MemCacheConstants.getTicketEntry(serviceName,ipAddress);
		String lastAuditedTime = MemCacheUtil.getStringFromMap(MemCacheConstants.TICKET, ticketKey, entry);
		return IAMUtil.getLong(lastAuditedTime);
	}
	
	/**
	 * -1 means no earlier audit; otherwise the gap must strictly exceed the interval, so a gap of
	 * exactly 1,800,000 against a 1,800,000 interval returns false.
	 */
	public static boolean isTimeForAudit(long lastAuditedTime, long currentTime, long intervalMilliSecond) {
		if (lastAuditedTime == -1 || currentTime - lastAuditedTime > intervalMilliSecond) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false while the cached time for this API token and service is within
	 * "apitoken.agent.audit.interval" of now, default 3,600,000 ms, inclusive; a missing entry
	 * returns true.
	 */
	public static boolean canApiTokenBeAudited(String apiToken, String serviceName)
	{
		MemCacheKey auditForService = MemCacheConstants.getApiTokenAuditKey(apiToken, serviceName);
		String value = MemCacheUtil.get(MemCacheConstants.OAUTH, auditForService);
		
		if(value != null && (System.currentTimeMillis() - Long.parseLong(value)) <= Integer.parseInt(AccountsConfiguration.getConfiguration("apitoken.agent.audit.interval", "3600000")))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false if the service is already in the memcache set for this JWT id; it does not add
	 * the service itself.
	 */
	public static boolean canOAuthAudit(String serviceName,String jti_id) 
	{
		MemCacheKey iss = MemCacheConstants.getJWTIDAuditKey(jti_id);
		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, iss, serviceName))
		{
			return false; // Keep quite if entry present in memcache.
		}
		return true;
	}

	
	/**
	 * Takes every value from the OAuth audit record and writes it only when the limiter allows the
	 * OAUTH_APPSERVICE_AUDIT type.
	 */
	public static class OauthAuditAgentAuditUpdater extends AgentAuditUpdater
	{
	
		public OauthAuditAgentAuditUpdater(OAuthAuditSuccess audit)
		{
			this.audit=audit;
		}

		@Override
		protected void _runTask() throws Exception 
		{
			String cacheTicketKey = String.valueOf(this.audit.get(OAuthAuditSuccess.AuditSuccessKeys.token));
			String appServiceID = (this.audit.getAppService() != null) ? this.audit.getAppService().getZid() : null;
			int serviceId = this.audit.getServerAppID();//Server App ID
		    String ipAddress = this.audit.getUserIpAddress();
		    String userAgent = this.audit.getUserAgent();
			long auditedTime = this.audit.getAuditedTime();
			// A missing client type defaults to -1 before it reaches the limiter.
			int clientType = VO.getInteger(this.audit.getData(), OAuthAuditSuccess.AuditSuccessKeys.clientType.toString(), -1);
			boolean canAudit = IAMAuditLimiterUtil.canAuditForUserAppServiceOrgAudit(cacheTicketKey, serviceId, appServiceID, ipAddress, userAgent, auditedTime, null, IAMAuditLimiterUtil.AppServiceAuditType.OAUTH_APPSERVICE_AUDIT,clientType);
			if(canAudit) {
	            IAMProxy._getIAMInstance().getAgentAuditAPI().auditOauthAppServiceValidation(this.audit);
			}
		}

	}

	/**
	 * Forwards every RADIUS field unchanged, with errorCode held in code; there is no throttling
	 * here.
	 */
	public static class RadiusAgentAuditUpdater extends AgentAuditUpdater {

		public RadiusAgentAuditUpdater(int orgType, String zaid, String zaaid, String zuid, String emailId,
				long auditedTime, String radiusClientIp, String routerOrAPAddresss, String ssid,
				String callingStationId, int errorCode, String hashedPassword, int protocolBitIndex,int auditFrom,JSONArray radiusAuditAttribues) {
			this.orgType = orgType;
			this.zaid = zaid;
			this.zaaid = zaaid;
			this.zuid = zuid;
			this.emailId = emailId;
			this.auditedTime = auditedTime;
			this.radiusClientIp = radiusClientIp;
			this.routerOrAPAddress = routerOrAPAddresss;
			this.ssid = ssid;
			this.callingStationId = callingStationId;
			this.code = errorCode;
			this.hashedPassword = hashedPassword;
			this.protocolBitIndex = protocolBitIndex;
			this.auditFrom = auditFrom;
			this.radiusAuditAttribues = radiusAuditAttribues;
		}
		@Override
		protected void _runTask() throws Exception {
			IAMProxy._getIAMInstance().getAgentAuditAPI().doRadiusAuthAudit(orgType, zaid, zaaid, zuid, emailId,
					auditedTime, radiusClientIp, routerOrAPAddress, ssid, callingStationId, code,
					hashedPassword, protocolBitIndex,auditFrom, radiusAuditAttribues);

		}

	}

	/**
	 * Builds a RADIUS task and queues it; any submission error is logged and not thrown.
	 */
	public static void enQRadiusAuditint(int orgType, String zaid, String zaaid, String zuid, String emailId,
			long auditedTime, String radiusClientIp, String routerOrAPAddresss, String ssid, String callingStationId,
			int errorCode, String hashedPassword, int protocolBitIndex, int auditFrom, JSONArray radiusAuditAttribues) {
	
		try 
		{
		AgentAuditUpdater a = new AgentAuditUpdater.RadiusAgentAuditUpdater(orgType, zaid, zaaid, zuid, emailId,
		auditedTime, radiusClientIp, routerOrAPAddresss, ssid, callingStationId, errorCode, hashedPassword, protocolBitIndex, auditFrom,radiusAuditAttribues);
		TaskExecutor.getInstance(ExecutorConstants.AuditExecutor).submitTask(a);
		}
		catch (Exception e)												
		{
		LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting enQRadiusAuditint agent audit updater :: ",e);                        
		}
	}

    public void onComplete() {
    }
	/**
	 * Cuts URLs longer than 250 characters to their first 250, so a 300-character URL keeps 250;
	 * null and shorter URLs are returned unchanged.
	 */
	public static String trimURLForAudit(String url) {
		int maxLen = 250;
		if(url != null && url.length() > maxLen) {
			return url.substring(0,maxLen);
		}
		return url;
	}

}
