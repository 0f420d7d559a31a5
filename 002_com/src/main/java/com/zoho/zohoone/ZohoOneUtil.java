/*
 * Routes incoming callback requests to their processors, keeps per-thread state for the current
 * org, user and response representation, checks whether the current user may act on a given ZID,
 * and resolves AppAccount and ServiceOrg records. handleRequest picks the processor by matching
 * the servlet path against the two request URIs and passes callbacks on through processRequest.
 * The thread-local setters must run before getCurrentZohoOneUser or isUserAllowed read them, and
 * clearThreadLocalCache resets all three. Account and org lookups try the current thread's record,
 * then the records attached to the current ticket, and only then query IAM. A Redis notification
 * handler drops org cache entries by ZAAID.
 */
package com.zoho.zohoone;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.adventnet.iam.security.ActionRule;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.Credential;
import com.zoho.accounts.DepAppAccountUtil;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.RedisMessageProto;
import com.zoho.resource.ResourceException;
import com.zoho.zohoone.vo.ZohoOneOrg;
import com.zoho.zohoone.vo.ZohoOneUser;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ZohoOneUtil {
	private static final Logger LOGGER = Logger.getLogger(ZohoOneUtil.class.getName());
	/**
	 * Compared with equals, so only this exact path matches; a trailing slash or a difference in
	 * case does not.
	 */
	public static final String ZOHO_ONE_REQUEST_URI = "/_zohoone_/zohandler"; // No I18N
	public static final String ZD_LIBRARY_REQUEST_URI = "/zdlibrary/handler"; // No I18N
	/**
	 * Each thread sees only the value set on it, and a value stays until it is replaced or cleared
	 * by clearThreadLocalCache.
	 */
	private static final ThreadLocal<ZohoOneOrg> CURRENT_ZOHO_ONE_ORG_CACHE = new ThreadLocal<ZohoOneOrg>();
	private static final ThreadLocal<ZohoOneUser> CURRENT_ZOHO_ONE_USER_CACHE = new ThreadLocal<ZohoOneUser>();
	private static final ThreadLocal<ZohoOneRepresentation> CURRENT_ZOHO_ONE_REPRESENTATION_CACHE = new ThreadLocal<ZohoOneRepresentation>();
	public static final String SECRET_KEY_ZOHANDLER_LABEL = "zohandler_secret";

	/**
	 * Each constant's value is its name in lower case, except SDP, whose value is sdpondemand.
	 */
	public static class AppName {
		public static final String CRM = "crm";
		public static final String PROJECTS = "projects";
		public static final String CAMPAIGNS = "campaigns";
		public static final String SURVEY = "survey";
		public static final String SALESIQ = "salesiq";
		public static final String SOCIAL = "social";
		public static final String SUPPORT = "support";
		public static final String REPORTS = "reports";
		public static final String MAIL = "mail";
		public static final String DOCS = "docs";
		public static final String TEAMDRIVE = "teamdrive";
		public static final String NOTEBOOK = "notebook";
		public static final String ORCHESTLY = "orchestly";
		public static final String PAGESENSE = "pagesense";
		public static final String FORMS = "forms";
		public static final String CREATOR = "creator";
		public static final String SIGN = "sign";
		public static final String VAULT = "vault";
		public static final String CONTACTMANAGER = "contactmanager";
		public static final String CONNECT = "connect";
		public static final String FLOW = "flow";
		public static final String SPRINTS = "sprints";
		public static final String SHOWTIME = "showtime";
		public static final String MEETING = "meeting";
		public static final String MOTIVATOR = "motivator";
		public static final String SITES = "sites";
		public static final String BOOKS = "books";
		public static final String INVOICE = "invoice";
		public static final String EXPENSE = "expense";
		public static final String INVENTORY = "inventory";
		public static final String SUBSCRIPTIONS = "subscriptions";
		public static final String CHECKOUT = "checkout";
		public static final String PAYROLL= "payroll";
		public static final String ASSIST= "assist";
		public static final String PEOPLE = "people";
		public static final String RECRUIT = "recruit";
		public static final String CHAT = "chat";
		public static final String SDP = "sdpondemand";
		public static final String MDM = "mdm";
		public static final String SHEET = "sheet";
		public static final String SHOW = "show";
		public static final String WRITER = "writer";
		public static final String BACKSTAGE = "backstage";
		public static final String STORE = "store";
		public static final String WORKERLY = "workerly";
		public static final String MARKETINGHUB = "marketinghub";
		public static final String FINANCEPLUS = "financeplus";
		public static final String PEOPLEPLUS = "peopleplus";
		public static final String CRMPLUS = "crmplus";
	}

	//To return proper action representation , this action will specify the request
	public enum Action {
		APPACCOUNT, // NO I18N
		CHILD_SERVICE, // NO I18N
		APPACCOUNT_LOGO, // NO I18N
		APPLICATION_PROPERTIES, // NO I18N
		APPLICATION_SPECIFIC_FIELDS, // NO I18N
		MEMBER, // NO I18N
		DOMAIN, // NO I18N
		MEMBER_STATUS, // NO I18N
		MEMBER_INVITATION, //NO I18N
		INVITATION_STATUS, //NO I18N
		CONFIRM_INVITATION, //NO I18N
		CHANGE_OWNER, //NO I18N
		ACCOUNT_INFO, //NO I18N
		MEMBERS_INFO, //NO I18N
		SUBSCRIPTION_CHANGE, //NO I18N
		USED_ACCOUNTS, //NO I18N
		SERVICE_MESSAGE,
		INTEGRATION,
		NOTIFICATION
	}

	public enum Operation { // No I18N
		CREATE, READ, UPDATE, DELETE
	}

	/**
	 * The notification_type of a "service" RARN notification (ZORarnHandlerImpl).
	 */
	public enum RARNServiceNotificationType {
		ZD_GROUPS_SYNC
	}

	public static class RedirectURLAction {

		public static final String ADMINHOME = "adminhome"; // No I18N
		public static final String HOMEPAGE = "homepage"; // No I18N
		public static final String PRODUCT = "product"; // No I18N
		public static final String SUBSCRIPTION = "subscription"; // No I18N
		public static final String NEW_USER = "newuser"; // No I18N
		public static final String SUPPORT = "support"; // No I18N
		public static final String FORUMS = "forums"; // No I18N
		public static final String BLOGS = "blogs"; // No I18N
		public static final String GROUPS = "groups"; // No I18N
		public static final String SECURITY = "security"; // No I18N
		public static final String AD = "ad"; // No I18N
		public static final String USERS = "users"; // No I18N
		public static final String CREATE_APPLICATION = "create_application"; // No I18N
		public static final String ORG = "org"; // No I18N
		public static final String APPLICATION = "application"; // No I18N
	}

	public static class AccountAction {

		public static final String INFO = "info"; // No I18N
		public static final String PROFILES = "profiles"; // No I18N
		public static final String ROLES = "roles"; // No I18N
		public static final String DEPARTMENTS = "departments"; // No I18N
		public static final String TERRITORIES = "territories"; // No I18N
		public static final String MEMBERS = "members"; // No I18N
		public static final String FILTER_MEMBERS = "filter_members"; // No I18N
		public static final String ORG_DEPARTMENTS = "org_departments"; // No I18N
		public static final String ORG_DESIGNATIONS = "org_designations"; // No I18N
		public static final String ORG_LOCATIONS = "org_locations"; // No I18N
		public static final String PERMISSIONS = "permissions"; //No I18N
		public static final String POLICIES = "policies"; // No I18N
		public static final String PENDING_USERS = "pending_users"; // No I18N
		public static final String PORTAL = "portal"; // No I18N
		public static final String REPORTING_HIERARCHY = "reporting_hierarchy"; // No I18N
	}

	public static class MemberAction {

		public static final String GENERAL = "general"; // No I18N
	}

	/**
	 * Exact, case-sensitive match; a null path throws NullPointerException from the equals call.
	 */
	public static boolean isZohoOneRequest(String servletPath) {
		return servletPath.equals(ZOHO_ONE_REQUEST_URI);
	}

	/**
	 * Uses the request URI, which under the servlet API includes the context path and excludes the
	 * query string, so this matches only when the whole URI equals ZOHO_ONE_REQUEST_URI.
	 */
	public static boolean isZohoOneRequest(HttpServletRequest request) {
		return isZohoOneRequest(request.getRequestURI());
	}

	public static boolean isZDLibraryRequest(String servletPath) {
		return servletPath.equals(ZD_LIBRARY_REQUEST_URI);
	}

	/**
	 * Same as the overload below with isInternalRequest false.
	 */
	public static boolean handleRequest(HttpServletRequest req, HttpServletResponse res, int orgType, ZohoOneHandler zoHandler, String servletPath, ActionRule actionRule) {
		return handleRequest(req, res, orgType, zoHandler, servletPath, actionRule, false);
	}

	/**
	 * isInternalRequest: the callback comes from a trusted server channel rather than from the
	 * directory server over HTTP (see processRequest).
	 */
	public static boolean handleRequest(HttpServletRequest req, HttpServletResponse res, int orgType, ZohoOneHandler zoHandler, String servletPath, ActionRule actionRule, boolean isInternalRequest) {
		// The ZDLibrary path is checked before the handler null check, so these requests are
		// served even when no ZohoOneHandler is configured.
		if (isZDLibraryRequest(servletPath)) {
			LOGGER.log(Level.FINE, "Gonna handle ZDLibrary Request : {0}", servletPath); // No I18N
			ZDLibraryRequestProcessor.processZDLibraryRequest(req, res);
			return true;
		}

		// A false return tells the caller the request was not handled here.
		if (zoHandler == null) {
			LOGGER.fine("ZohoOneHandler is not configured"); // No I18N
			return false;
		}

		if (isZohoOneRequest(servletPath)) {
			LOGGER.log(Level.FINE, "Gonna handle ZohoOne Request : {0}", servletPath); // No I18N
			// zid -1 and null action, operation, properties and data make the processor read them
			// from the request, and authentication is required on this path.
			processRequest(req, res, orgType, zoHandler, -1, null, null, null, null, actionRule, true, isInternalRequest);
			return true;
		}
		return false;
	}

	/**
	 * Runs one callback through ZohoOneRequestProcessor. jsonData is the callback ("action",
	 * "operation", "zid", "req_props", "data" ...), read from the request's "data" parameter when
	 * null; action, operation and reqProps, when null, are read from it, and its "zid" replaces
	 * the given zid. isAuthRequired false skips the IAM user checks. An internal request (a RARN
	 * notification, no HTTP request) skips the private IP check, and with no response nothing is
	 * written.
	 */
	public static void processRequest(HttpServletRequest req, HttpServletResponse res, int orgType, ZohoOneHandler zoHandler, long zid, Action action, Operation operation, JSONObject reqProps, JSONObject jsonData, ActionRule actionRule, boolean isAuthRequired, boolean isInternalRequest) {
		// The handler comes first in this call, ahead of the request and response.
		ZohoOneRequestProcessor.processZohoOneRequest(zoHandler, req, res, orgType, actionRule, zid, action, operation, reqProps, jsonData, isAuthRequired, isInternalRequest);
	}
	
	/**
	 * Sets all three per-thread values to null; since they otherwise stay on the thread, running
	 * this when a request finishes keeps a later request on the same thread from seeing them.
	 */
	public static void clearThreadLocalCache() {
		CURRENT_ZOHO_ONE_ORG_CACHE.set(null);
		CURRENT_ZOHO_ONE_USER_CACHE.set(null);
		CURRENT_ZOHO_ONE_REPRESENTATION_CACHE.set(null);
	}

	public static void setCurrentZohoOneOrg(ZohoOneOrg org) {
		CURRENT_ZOHO_ONE_ORG_CACHE.set(org);
	}

	public static void setCurrentZohoOneUser(ZohoOneUser zoUser) {
		CURRENT_ZOHO_ONE_USER_CACHE.set(zoUser);
	}

	public static void setZohoOneRepresentation(ZohoOneRepresentation zohoOneRepresentation) {
		CURRENT_ZOHO_ONE_REPRESENTATION_CACHE.set(zohoOneRepresentation);
	}

	public static ZohoOneRepresentation getZohoOneRepresentation() {
		return CURRENT_ZOHO_ONE_REPRESENTATION_CACHE.get();
	}

	/**
	 * Decides in two stages. First, an admin or a call with isAllowNonAdmin passes; otherwise,
	 * when a zid is given, the user must be a service admin of it. Second, for any zid other than
	 * -1, the zid must belong to zoOrg: its bundle ID, or else its associated ZAAID, must equal
	 * the org's ID or bundle ID. The current user must already be set on this thread. With zid -1
	 * a non-admin is refused unless isAllowNonAdmin is true.
	 */
	public static boolean isUserAllowed(ZohoOneHandler zoHandler, ZohoOneOrg zoOrg, int orgType, long zid, boolean isAllowNonAdmin) throws IAMException, ZohoOneException, ResourceException {
		ZohoOneUser zoUser = getCurrentZohoOneUser();
		boolean isAllowed = zoUser.isSuperAdminOrAdmin() || isAllowNonAdmin;
		if (!isAllowed && zid != -1) // non-admin access for a particular ZID
		{
			isAllowed = zoHandler.isServiceAdmin(zid, zoUser.getZuid());
			if (!isAllowed) {
				LOGGER.log(Level.WARNING, "Step 2: Failed. Non Admin users trying to perform action. ZID : {0}, ZUID : {1}", new Object[] { zid, zoUser.getZuid() });
			}
		}

		if (isAllowed && zid != -1) {
			long associatedZaaid = -1;
			// A bundle ID from the handler takes precedence; only when it is -1 is the ZID
			// resolved as a ServiceOrg, AppAccount or user.
			long bundleID = zoHandler.getBundleID ( zid );
			if( bundleID != -1 )
			{ 
				associatedZaaid = bundleID;
			}
			else
			{
				associatedZaaid = getAssociatedZaaid(zoOrg, orgType, zid);
			}
			// Example: org ID 100, bundle ID 200 and an associated ZAAID of 200 pass through the
			// bundle match; an associated ZAAID of 300 or -1 is refused.
			isAllowed = associatedZaaid != -1 && (zoOrg.getOrgId() == associatedZaaid || zoOrg.getBundleId() == associatedZaaid);
			if (!isAllowed) {
				LOGGER.log(Level.WARNING, "Step 3: Failed. ZID is not assoicated with the user''s Org. ZID : {0}, Migrated ZAID : {1}", new Object[] { zid, associatedZaaid });
			}
		}
		return isAllowed;
	}

	/**
	 * orgType other than -1 selects the ServiceOrg lookup, -1 the AppAccount lookup. A directory
	 * org is matched on the directory ZAAID, any other org on the parent ZAAID. Both lookups pass
	 * ignoreCache true so that a cached record with -1 in those fields is fetched again from IAM.
	 * Returns -1 when nothing is found.
	 */
	private static long getAssociatedZaaid(ZohoOneOrg zoOrg, int orgType, long zid) throws ZohoOneException, IAMException {
		long associatedZaaid = -1;
		if (orgType != -1) { // ServiceOrg
			ServiceOrg serviceOrg = getServiceOrg(orgType, zid, true);
			if (serviceOrg != null) {
				associatedZaaid = zoOrg.isDirectory() ? serviceOrg.getDirectoryZaaid() : serviceOrg.getParentZaaid();
			}
		} else { // AppAccount
			AccountsProto.Account.AppAccount aa = getAppAccount(zid, true);
			if (aa != null) {
				associatedZaaid = IAMUtil.getLong(zoOrg.isDirectory() ? aa.getDirectoryZaaid() : aa.getParentZaaid());
			} else {
				LOGGER.log(Level.FINE, "ZID ({0}) is not an AppAccount or ServiceOrg. It could be Admin ZUID of ZReports service", zid); // No I18N
				// Last fallback: a ZID that is a user and not a group is tied to zoOrg's own ID,
				// so the org match in isUserAllowed succeeds for it.
				User zidUser = IAMProxy.getInstance().getUserAPI().getUser(zid);
				if (zidUser != null && !zidUser.isGroup()) // ZUSER MODE
				{
					associatedZaaid = zoOrg.getOrgId();
				}
			}
		}
		return associatedZaaid;
	}

	/**
	 * The message is a comma-separated list of ZAAIDs, for example "101, 202": each entry is
	 * trimmed and parsed, entries that parse to -1 are skipped, and here both 101 and 202 are
	 * removed from the org cache.
	 */
	@RedisMessageHandle
	public static void handleZohoOneOrgCache(RedisMessageProto.IAMNotification notification)
	{
		try {
			String message = notification.getMessage();
			String[] arr = message.split(",");
			LOGGER.log(Level.FINE, "Gonna clear cache for ZAAIDs : {0}", message);
			for (String zaaidStr : arr) {
				long zaaid = IAMUtil.getLong(zaaidStr.trim());
				if (zaaid != -1) {
					ZohoOneAPIUtil.removeFromZohoOneOrgCache(zaaid);
				}
			}
		} catch (Exception ex) {
			// Any failure is logged and not rethrown; entries after the failing one are not
			// processed.
			LOGGER.log(Level.WARNING, null, ex);
		}
	}

	/**
	 * Public lookup that accepts cached records as they are.
	 */
	public static AccountsProto.Account.AppAccount getAppAccount(long zaaid) throws ZohoOneException {
		return getAppAccount(zaaid, false);
	}

	/**
	 * Searches three places in turn: the AppAccount bound to the current thread when its ZAAID
	 * matches; otherwise, when the current user is a Ticket, the AppAccounts of that ticket's
	 * credential; and finally IAM. Any exception is wrapped in a ZohoOneException with
	 * UNKNOWN_ERROR.
	 */
	private static AccountsProto.Account.AppAccount getAppAccount(long zaaid, boolean ignoreCache ) throws ZohoOneException {
		try {
			if (zaaid == -1) {
				return null;
			}

			AccountsProto.Account.AppAccount returnAA = null;
			int type = IAMFilterConfigurations.getOrgType();
			AccountsProto.Account.AppAccount currentAppAccount = AccountsUtil.getCurrentDepAppAccount();
			if (currentAppAccount != null && IAMUtil.getLong(currentAppAccount.getZaaid()) == zaaid) // fetch from CurrentAppAccount thread local
			{
				LOGGER.log(Level.FINE, "Returning AppAccount from CurrentAppAccount  thread local. ZAAID : {0}", zaaid); // No I18N
				returnAA = currentAppAccount;
			} else if (com.adventnet.iam.IAMUtil.getCurrentUser() != null && com.adventnet.iam.IAMUtil.getCurrentUser() instanceof Ticket) {
				Credential credential = AuthHeaderManager.getAppAccountDetails(type, com.adventnet.iam.IAMUtil.getCurrentTicket(), com.adventnet.iam.IAMUtil.getCurrentTokenType(),
						com.adventnet.iam.IAMUtil.getCurrentUser().getZUID());
				AppAccount[] aas = (credential != null) ? credential.getAppAccounts() : null; // Fetch from TicketManager
				if (aas != null) {
					for (AppAccount aa : aas) {
						if (aa.getZAAID() == zaaid) {
							LOGGER.log(Level.FINE, "Returning AppAccount from all AppAccounts thread local. ZAAID : {0}", zaaid); // No I18N
							returnAA = DepAppAccountUtil.toProtoAppAccount(aa);
							break;
						}
					}
				}
			}
			// With ignoreCache, a record found in either of the first two places is dropped when
			// its parent or directory ZAAID is -1, so the IAM copy is used instead.
			if ( ignoreCache && returnAA != null && ( IAMUtil.getLong( returnAA.getParentZaaid()) == -1 || IAMUtil.getLong( returnAA.getDirectoryZaaid()) == -1 ) )
			{
				LOGGER.log(Level.FINE, "Ignoring TicketManager cache as `-1` present in AppAccount.ParentZaaid");
				returnAA = null;
			}
			if (returnAA != null) {
				return returnAA;
			}
			LOGGER.log(Level.FINE, "Returning AppAccount from IAM. ZSOID : {0}", zaaid); // No I18N
			return IAMProxy.getInstance().getAppAccountAPI().getAppAccount(type, zaaid);
		} catch (Exception ex) {
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, ex);
		}
	}

	/**
	 * A cached org is reused only when it is not a directory org; a directory org or an empty
	 * cache leads to a fresh lookup, and the result is not stored back in the cache.
	 */
	public static ZohoOneOrg getCurrentZohoOneOrg() throws Exception {
		if (CURRENT_ZOHO_ONE_ORG_CACHE.get() != null && !CURRENT_ZOHO_ONE_ORG_CACHE.get().isDirectory()) {
			return CURRENT_ZOHO_ONE_ORG_CACHE.get();
		}

		int orgType = -1;
		long zaaid = -1;
		// The current AppAccount wins over the current ServiceOrg when both exist; if neither
		// gives a ZAAID the method returns null.
		AccountsProto.Account.AppAccount aa = AccountsUtil.getCurrentDepAppAccount();
		ServiceOrg sorg = IAMUtil.getCurrentServiceOrg();
		if (aa != null) {
			orgType = aa.getServiceType();
			zaaid = IAMUtil.getLong(aa.getZaaid());
		} else if (sorg != null) {
			orgType = sorg.getOrgType();
			zaaid = sorg.getZSOID();
		}
		if (zaaid == -1) {
			return null;
		}

		return ZohoOneAPIUtil.getZohoOneOrg(orgType, zaaid);
	}

	/**
	 * Returns null unless setCurrentZohoOneUser ran on this thread.
	 */
	public static ZohoOneUser getCurrentZohoOneUser() {
		return CURRENT_ZOHO_ONE_USER_CACHE.get();
	}

	public static ServiceOrg getServiceOrg(int orgType, long zsoid) throws ZohoOneException {
		return getServiceOrg(orgType, zsoid, false);
	}

	/**
	 * Same three-step search as getAppAccount, matching on both orgType and ZSOID, with the same
	 * ignoreCache rule for a -1 parent or directory ZAAID and the same exception wrapping.
	 */
	private static ServiceOrg getServiceOrg(int orgType, long zsoid, boolean ignoreCache ) throws ZohoOneException {

		try {
			if (zsoid == -1) {
				return null;
			}

			ServiceOrg returnSOrg = null;
			ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
			if (currentServiceOrg != null && currentServiceOrg.getOrgType() == orgType && currentServiceOrg.getZSOID() == zsoid) // fetch from CurrentServiceOrg thread local
			{
				LOGGER.log(Level.FINE, "Returning ServiceOrg from CurrentServiceOrg thread local. ZSOID : {0}", zsoid); // No I18N
				returnSOrg = currentServiceOrg;
			} else if (com.adventnet.iam.IAMUtil.getCurrentUser() != null && com.adventnet.iam.IAMUtil.getCurrentUser() instanceof Ticket) {
				ServiceOrg[] serviceOrgs = AuthHeaderManager.getServiceOrgs(com.adventnet.iam.IAMUtil.getCurrentTicket(), com.adventnet.iam.IAMUtil.getCurrentTokenType(),
						com.adventnet.iam.IAMUtil.getCurrentUser().getZUID(), orgType); // Fetch from TicketManager
				if (serviceOrgs != null) {
					for (ServiceOrg sorg : serviceOrgs) {
						if (sorg.getOrgType() == orgType && sorg.getZSOID() == zsoid) {
							LOGGER.log(Level.FINE, "Returning ServiceOrg from all ServiceOrgs thread local. ZSOID : {0}", zsoid); // No I18N
							returnSOrg = sorg;
							break;
						}
					}
				}
			}
			if ( ignoreCache && returnSOrg != null && ( returnSOrg.getParentZaaid() == -1 || returnSOrg.getDirectoryZaaid() == -1 ) )
			{
				LOGGER.log(Level.FINE, "Ignoring TicketManager cache as `-1` present in ServiceOrg.ParentZaaid");
				returnSOrg = null;
			}
			if (returnSOrg != null) {
				return returnSOrg;
			}
			LOGGER.log(Level.FINE, "Returning ServiceOrg from IAM. ZSOID : {0}", zsoid); // No I18N
			return IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, zsoid);
		} catch (Exception ex) {
			throw new ZohoOneException(ZohoOneException.ErrorCode.UNKNOWN_ERROR, ex);
		}
	}

	public static String getRedirectURL(long zaaid, String action, String serviceName, String serviceURL) {
		return getRedirectURL(zaaid, action, serviceName, serviceURL, null);
	}

	/**
	 * Builds the server URL plus /sredirect with zaaid, action and servicename parameters, then an
	 * optional serviceurl and extra parameters, each appended exactly as given. Example: zaaid 5,
	 * action homepage, servicename crm and extraParam x=1 give
	 * SERVER/sredirect?zaaid=5&action=homepage&servicename=crm&x=1.
	 */
	public static String getRedirectURL(long zaaid, String action, String serviceName, String serviceURL, String extraParam) {

		if (action != null && serviceName != null) {
			String serverURL = (String) AccountsConfiguration.ZOHOONE_SERVER_URL.getValue();
			StringBuilder sb = new StringBuilder(serverURL).append("/sredirect"); // No I18N
			sb.append("?zaaid=").append(zaaid);
			sb.append("&action=").append(action);
			sb.append("&servicename=").append(serviceName);

			if (serviceURL != null && !serviceURL.isEmpty()) {
				sb.append("&serviceurl=").append(serviceURL);
			}

			if (extraParam != null) {
				// Adds the joining & only when extraParam lacks one; an empty extraParam adds
				// nothing, and one that already starts with & is appended unchanged.
				if (!extraParam.isEmpty() && extraParam.charAt(0) != '&') {
					sb.append('&');
				}
				sb.append(extraParam);
			}
			return sb.toString();
		}
		// Without this check a null action or service name would be appended as the text "null".
		throw new NullPointerException("ServiceName and action cannot be NULL"); // No I18N
	}
	
	protected static boolean isInMemoryCacheEnabled() 
	{
		return AccountsConfiguration.ZOHOONE_ENABLE_INMEMORY_CACHE.toBooleanValue(); 
	}
	
	/**
	 * Returns the cached org exactly as stored, including a directory org, without the lookup
	 * getCurrentZohoOneOrg performs; null when nothing was set on this thread.
	 */
	public static ZohoOneOrg getOneHandlerRequestBundleOrg() {
		return CURRENT_ZOHO_ONE_ORG_CACHE.get();
	}
}
