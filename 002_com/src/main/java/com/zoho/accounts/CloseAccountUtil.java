/*
 * Shared helpers for closing accounts. They build the JSON objects that close-account handlers
 * return: a status code with optional messages, plus per-user entries keyed by zuid. They also
 * check users against an org and against the org's verified email domains, and pass handler
 * responses and user and admin lookups through to the IAM APIs reached via IAMProxy. The nested
 * enums describe the kind of closure, the handler step and the outcome codes that go into those
 * JSON objects. The only shared state is the StatusCode lookup map, built once when that enum
 * loads. Call getVerifiedDomains first, then pass its set to isDomainVerifiedUser.
 */
package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.Role;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class CloseAccountUtil {
	
	static final Logger LOGGER = Logger.getLogger(CloseAccountUtil.class.getName());
	
	/**
	 * JSON keys used across the close-account flow; the builders below write STATUS_CODE, MSG and
	 * CUSTOM_MSG.
	 */
	public static final String STATUS_CODE = "status_code";
	public static final String MSG = "message";
	public static final String SERVICE_URL = "service_url";
	public static final String HELP_LINK = "help_link";
	public static final String PAYMENT_OWNER = "payment_owner";
	public static final String SUBSCRIBED = "subscribed";
	public static final String CUSTOM_MSG = "custom_message";
	public static final String CUSTOM_ACTION_LABEL = "custom_action_label";
	public static final String CRITICAL_USERS = "critical_users";
	public static final String USERS_NOT_CLOSED = "users_not_closed";
	public static final String USER = "user";
	public static final String USERS = "users";
	public static final String CREATED_BY = "created_by";
	public static final String CREATED_TIME = "created_time";
	public static final String MODIFIED_TIME = "modified_time";
	public static final String SERVICES_INFO = "services_info";
	public static final String ZIDTYPE = "zidtype";
	public static final String USERS_CAN_BE_DELETED = "users_can_be_deleted";
	public static final String USERS_TO_DELETE = "users_to_delete";
	public static final String ORG_TYPE = "org_type";
	public static final String ORG_NAME = "org_name";
	public static final String SERVICE_NAME = "service_name";
	public static final String PARENT_ZAAID = "parent_zaaid";
	public static final String PAID_STATUS = "paid_status";
	public static final String CLOSE_TYPE = "close_type";
	public static final String CURRENT_STEP = "current_step";
	public static final String NEXT_STEP = "next_step";
	public static final String ZUID = "zuid";
	public static final String ZOID = "zoid";
	public static final String IS_INTERNAL = "is_internal";
	public static final String IS_PRECHECKS_INITIATED = "is_prechecks_initiated";
	public static final String HANDLER_INITIATE_STATUS = "handler_initiate_status";
	public static final String ZID = "zid";
	public static final String ZIDS = "zids";
	public static final String ZUID_TO_CLOSE = "zuid_to_close";
	public static final String ACCOUNT_CLOSE_TYPE = "account_close_type";
	public static final String STEPS = "steps";
	
	public static JSONObject constructResponseJSON(StatusCode statusCode)
	{
		// Passes nulls so the result holds only the status code, e.g. CLOSE_ACCOUNT_SUCCESS gives
		// {"status_code":"CLACC100"}.
		return constructResponseJSON(statusCode,null,null);
	}
	/**
	 * Messages are written only together with a code, so a null statusCode yields an empty object
	 * even when messages are given; each message is added only if IAMUtil.isValid accepts it.
	 */
	public static JSONObject constructResponseJSON(StatusCode statusCode,String message,String customMessage)
	{
		JSONObject json = new JSONObject();
		if(statusCode!=null) {
			json.put(STATUS_CODE, statusCode.getCode());
			if(IAMUtil.isValid(message)) {
				json.put(MSG, message);
			}
			if(IAMUtil.isValid(customMessage)) {
				json.put(CUSTOM_MSG, customMessage);
			}
		}
		
		return json;
	}
	
	/**
	 * Puts one new object per zuid into usersJson, each carrying the same code and, if valid,
	 * customMessage under MSG rather than CUSTOM_MSG. A null statusCode adds nothing. A zuid
	 * already in usersJson, or repeated in the list, has its entry replaced.
	 */
	public static void addUsersInJson(JSONObject usersJson,List<String> users,StatusCode statusCode,String customMessage)
	{
		if(IAMUtil.isValid(users)&&usersJson!=null)
		{
			for(String zuid : users)
			{
				JSONObject json = new JSONObject();
				
				if(statusCode!=null)
				{
					json.put(STATUS_CODE, statusCode.getCode());
					if(IAMUtil.isValid(customMessage))
					{
						json.put(MSG, customMessage);
					}
					
					usersJson.put(zuid, json);

				}

			}
		}
	}
	
	
	/**
	 * Checks whether the given users are from the specified organisation or not
	 * @param zuids
	 * @param zoid
	 * @return
	 * @throws IAMException
	 */
	public static boolean hasOtherOrgUsersPresent(List<Long> zuids,String zoid) throws IAMException
	{
		// An invalid zoid or a null list skips every check and returns false.
		if(IAMUtil.isValid(zoid) && zuids != null)
		{
			// With zoid "-1", more than one zuid returns true without any lookup; a single zuid
			// still goes through the lookup below.
			if("-1".equals(zoid) && zuids.size() > 1)
			{
				return true;
			}
			// Turning the ids into a set of strings also merges duplicate zuids before the bulk
			// lookup.
			HashSet<String> zuidsSet = (HashSet<String>) zuids.stream().map(String::valueOf).collect(Collectors.toSet());
			
			// Only users the bulk API returns are compared, so an empty or invalid map gives
			// false.
			Map<String,User> users = IAMProxy._getIAMInstance().getBulkUserAPI().getUsers(zuidsSet);
			if(IAMUtil.isValidMap(users))
			{
				for(User u : users.values())
				{
					// The first found user whose zoid differs from the given one returns true at
					// once.
					if(!zoid.equals(u.getZoid()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	private static int getUsersThreshold()
	{
		return AccountsConfiguration.GETUSERS_API_ARRAY_VALUE.toIntValue();
	}
	
	
	
	/**
	 * The pattern is read from configuration and compiled on each call. matches() needs the whole
	 * name to fit, so with the default pattern a subdomain of the listed domain is excluded but
	 * the bare domain is not, because the pattern needs a dot before it.
	 */
	private static boolean isDomainMatchingWithExcludePattern(String domainName)
	{
		
		Pattern pattern = Pattern.compile(AccountsConfiguration.getConfiguration("domain.exclude.pattern", ".*\\.zoho\\.com"));
		return pattern.matcher(domainName).matches();
	}

	/**
	 * Fetches the org's USER_PROVISIONING domains and removes excluded ones from that same list.
	 * It returns null when nothing was fetched, but an empty list when every fetched domain was
	 * excluded.
	 */
	private static List<OrgDomain> getAllDomains(long zoid) throws IAMException
	{
		List<OrgDomain> domains = IAMProxy._getIAMInstance().getOrgAPI().getAllOrgDomain(zoid, AccountsConstants.OrgDomainType.USER_PROVISIONING);
		if(domains != null && !domains.isEmpty())
		{
			domains.removeIf(d -> isDomainMatchingWithExcludePattern(d.getDomainName()));
			return domains;
		}
		return null;
	}

	
	/**
	 * Works in two passes. The first collects domains flagged verified. The second adds any domain
	 * whose name ends with "." plus a name already collected. Example: verified example.com and
	 * unverified eu.example.com both end up in the set. Returns null when getAllDomains gives null
	 * or empty, and an empty set when domains exist but none qualify.
	 */
	public static Set<String> getVerifiedDomains(long zoid) throws IAMException
	{
		List<OrgDomain> allDomains = getAllDomains(zoid);
		if(allDomains != null && !allDomains.isEmpty())
		{
			List<OrgDomain> verified = new ArrayList<OrgDomain>();
			Set<String> verifiedDomainsString = new HashSet<String>();
			allDomains.stream().filter(d -> d.isVerified()).forEach(d -> {verified.add(d); verifiedDomainsString.add(d.getDomainName());});
			allDomains.stream().filter(d -> isParentDomainVerified(d.getDomainName(),verifiedDomainsString)).forEach(d -> {verified.add(d); verifiedDomainsString.add(d.getDomainName());});
			return verifiedDomainsString;
		}
		return null;
	}
	
	/**
	 * Prefixing the dot keeps badexample.com from counting as a child of example.com; deeper
	 * levels such as a.eu.example.com still match on the suffix. A null or empty set gives false.
	 */
	private static boolean isParentDomainVerified(String domainName, Set<String> verified)
	{
		if(IAMUtil.isValid(domainName) && verified != null && !verified.isEmpty())
		{
			for(String verifiedDomainName : verified)
			{
				if(domainName.endsWith("."+verifiedDomainName))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true on the first email whose domain, as taken by IAMUtil.getDomainFromEmail, is in
	 * the set. This is an exact lookup, so an email on a subdomain matches only if that subdomain
	 * itself was put in the set. A null user, null set or null email list gives false.
	 */
	public static boolean isDomainVerifiedUser(User u,Set<String> verifiedDomains) throws IAMException
	{
		if(u != null && verifiedDomains != null)
		{
			List<UserEmail> ueList = u.getEmails();
			if(ueList !=null)
			{
				for(UserEmail ue : ueList)
				{
					String email = ue.getEmailId();
					if(email != null)
					{
						String emailDomain = IAMUtil.getDomainFromEmail(email);
						if(verifiedDomains.contains(emailDomain))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	
	/**
	 * Each constant pairs the int code that getAccountCloseType looks up with a zidType of "org"
	 * or "user" and two flags. The two-argument constructor sets both flags false. For example,
	 * MULTI_USER_ORG_WITH_ADMIN is code 3 with type "org", and both isAccountClose and isMultiUser
	 * are true.
	 */
	public static enum AccountCloseType{
		
		SINGLE_USER_ORG(0,"org"),
		SINGLE_USER_ORG_WITH_ADMIN(1,"user",true,false),
		MULTI_USER_ORG(2,"org",false,true),
		MULTI_USER_ORG_WITH_ADMIN(3,"org",true,true),
		
		PERSONAL_USER(4,"user",true,false);
		
		
		private int closeType = 0;
		private String zidType;
		private boolean closeAccount;
		private boolean isMultiUserOrg;
		
		AccountCloseType(int type,String zidType)
		{
			this(type,zidType,false,false);
		}
		AccountCloseType(int type,String zidType,boolean closeAccount,boolean isMultiUserOrg)
		{
			this.closeType = type;
			this.zidType = zidType;
			this.closeAccount = closeAccount;
			this.isMultiUserOrg = isMultiUserOrg;
		}
		
		
		
		public int getCloseType()
		{
			return this.closeType;
		}
		
		public String getZIDType()
		{
			return this.zidType;
		}
		
		public boolean isAccountClose()
		{
			return this.closeAccount;
		}
		
		/**
		 * Linear scan over the constants; a code with no match returns null rather than throwing.
		 */
		public static AccountCloseType getAccountCloseType(int type)
		{
			for(AccountCloseType cltype : AccountCloseType.values())
			{
				if(cltype.closeType == type)
				{
					return cltype;
				}
			}
			
			return null;
		}
		
		public boolean isMultiUser()
		{
			return this.isMultiUserOrg;
		}
		
		
	}
	
	/**
	 * The step a close-account call refers to; it is passed to the IAM calls below to pick which
	 * step's users or response are meant.
	 */
	public static enum HandlerType {
		pre_close_members_check,
		pre_close_account_check,
		handle_pre_close_members,
		validate_change_owner,
		change_owner,
		close_members,
		close_account,
		delete_members,
		delete_account
	}
	
	public static enum HandlerDispatchStatus
	{
		INPROGRESS,
		COMPLETED
	}
	
	
	/**
	 * Each constant pairs a code string and a default message with a StatusType. The two-argument
	 * constructor defaults the type to INFO, so isWarning, isError and isInProgress are all false
	 * for those constants.
	 */
	public static enum StatusCode
	{
		PRE_CHECK_ACC_NO_DATA("PRE101","No Data in Account"),
		PRE_CHECK_ACC_CAN_CLOSE("PRE102", "Account can be closed"),
		PRE_CHECK_CANCEL_SUBSCRIPTION("PRE103", "Paid Account. Cancel Subscription to close",StatusType.WARNING),
		PRE_CHECK_CLOSE_IN_PORTAL("PRE104", "Should be redirected to Service Portal to close",StatusType.WARNING),
		PRE_CHECK_INTEGRATION_CLOSE_IN_PORTAL("PRE105", "Account is integrated with other service.Should be redirected to Service Portal to close",StatusType.WARNING),
		PRE_CHECK_REMOVE_MAIL_HOSTING("PRE106","Mail hosting should be disabled to close account",StatusType.WARNING),
		PRE_CHECK_ACC_CLOSED("PRE107", "Account closed already"),
		
		PRE_CHECK_MEMBERS_NO_CRITICAL_USER("PREMEM101", "No critical Users Found. Can be closed"),
		PRE_CHECK_MEMBERS_CRITICAL_USERS("PREMEM102","Critical Users Found.",StatusType.WARNING),
		CRITICAL_USER_ADMIN("CRUSR100","User is Admin of Service Portal",StatusType.WARNING),
		CRITICAL_USER_WORKFLOW("CRUSR101","User is critical in Workflow/Automation",StatusType.WARNING),
		CRITICAL_USER_INTEGRATION("CRUSR102","User is crucial in integrated services",StatusType.WARNING),
		CRITICAL_USER_CLOSE_FROM_SERVICE_PORTAL("CRUSR103","User should be removed from Service Portal",StatusType.WARNING),
		CRITICAL_USER_OTHER_REASON("CRUSR104","Other reasons",StatusType.WARNING),
		
		CLOSE_ACCOUNT_SUCCESS("CLACC100","Account closed Successfully"),
		CLOSE_ACCOUNT_FAILED("CLACC101","Account close Failed",StatusType.ERROR),
		CLOSE_ACCOUNT_CLOSED("CLACC102", "Account is in Closed State. No need to close"),
		
		
		DELETE_ACCOUNT_SUCCESS("DELACC100"," Accounts deleted Successfully"),
		DELETE_ACCOUNT_FAILED("DELACC101"," Accounts delete Failed"),
		DELETE_ACCOUNT_FAILED_ACCOUNTS("DELACC102","Failed to close mentioned accounts"),
		
		CLOSE_MEMBERS_SUCCESS("CLMEM100","Closed Members Successfully"),
		CLOSE_MEMBERS_FAILED("CLMEM101","Close Members Failed",StatusType.ERROR),
		CLOSE_MEMBERS_FAILED_USERS("CLMEM102", "Failed to close mentioned users",StatusType.ERROR),
		CLOSE_MEMBERS_SUCCESS_CAN_REMOVE_USER("CLMEM103","Closed Members Successfully. User can be removed from App"),
		
		DELETE_MEMBERS_SUCCESS("DELMEM100","Deleted Members Successfully"),
		DELETE_MEMBERS_FAILED("DELMEM101","Delete Members Failed"),
		DELETE_MEMBERS_FAILED_ACCOUNTS("DELMEM102", "Failed to delete mentioned users"),

		IN_PROGRESS("INP100","In Progress. Will take time to complete",StatusType.IN_PROGRESS),
		HANDLER_NOT_NEEDED("CLH100", "This Handler is not required for our use case."),
		
		ERROR_INVALID_REQUEST("CA100", "Invalid Close Account RequestId",StatusType.ERROR),
		ERROR_INVALID_HANDLER("CA101", "Invalid Close Account Handler Type",StatusType.ERROR),
		ERROR_INVALID_CLOSE_TYPE("CA102", "Invalid Account Close Type",StatusType.ERROR),
		ERROR_INVALID_RESPONSE("CA103","Invalid Close Account Handler Response",StatusType.ERROR),
		ERROR_ON_PROCESSING("CA104","Close Account Handler Processing Failed",StatusType.ERROR),
		
		STALE_INPROGRESS_ERROR("CA106","Pre-check API failed - INPROGRESS for long time",StatusType.ERROR),
		ERROR_NO_SUCH_USER("U101","User doesn't Exist",StatusType.ERROR),
		ERROR_NO_SUCH_ACCOUNT("ERR101", "Account doesn't Exist",StatusType.ERROR),
		ERROR_INVALID_DATA("ERR102","Invalid data",StatusType.ERROR),
		ERROR_NOT_IMPLEMENTED("ERR103","Handler not implemented yet",StatusType.ERROR)
		;
		
		private String code = null;
		private String message = null;
		private StatusType statusType;
		/**
		 * Keyed by code string. Its initializer sits above the static block, so the map already
		 * exists when the block fills it; the enum constants themselves are created before either
		 * runs.
		 */
		private static Map<String,StatusCode> map = new HashMap<String, CloseAccountUtil.StatusCode>();
		
		static {
			for(StatusCode stcode : StatusCode.values())
			{
				map.put(stcode.code, stcode);
			}
		}
		
		StatusCode(String code,String message)
		{
			this(code, message,StatusType.INFO);
		}
		
		StatusCode(String code,String message,StatusType statusType)
		{
			this.code = code;
			this.message = message;
			this.statusType = statusType;
		}
		
		/**
		 * Tries the code string first, e.g. "CLACC100", then the constant name, e.g.
		 * "CLOSE_ACCOUNT_SUCCESS", through valueOf. A null or unknown value makes valueOf throw;
		 * that is logged at FINE and returns null.
		 */
		public static StatusCode getStatusCode(String code)
		{
			if(map.containsKey(code))
			{
				return map.get(code);
			}
			
			try
			{
				return valueOf(code);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.FINE,"Invalid/No Such Status Code",e);
				return null;
			}
		}
		
		/**
		 * Returns the map's own key view, not a copy, so removing from it would also remove
		 * lookups.
		 */
		public static Set<String> getCodes()
		{
			return map.keySet();
		}
		
		public String getCode()
		{
			return code;
		}
		public String getMessage()
		{
			return message;
		}
		
		public boolean isWarning()
		{
			return this.statusType == StatusType.WARNING;
		}
		
		

		public boolean isError() {
			return this.statusType == StatusType.ERROR;
		}
		
		public boolean isInProgress()
		{
			return this.statusType == StatusType.IN_PROGRESS;
		}
		
		public StatusType getStatusType()
		{
			return this.statusType;
		}
	}
	
	public static enum StatusType
	{
		/**
		 * Numeric levels exposed by getCode: ERROR is -1, IN_PROGRESS 0, INFO 1 and WARNING 2.
		 */
		ERROR(-1),IN_PROGRESS(0),INFO(1),WARNING(2);
		
		private final int code;
		
		StatusType(int code)
		{
			this.code = code;
		}
		
		public int getCode()
		{
			return this.code;
		}
	}
	
	
	
	
	
	/**
	 * Hands the handler's response for this request and org to the service-org API to be recorded.
	 */
	public static void updateCloseAccountHandlerResponse(HandlerType handlerType, String requestId, int orgType, String zsoidOrZaaid, JSONObject response) throws IAMException
	{
		IAMProxy._getIAMInstance().getServiceOrgAPI().updateCloseAccountHandlerResponse(handlerType, requestId, orgType, zsoidOrZaaid, response);
	}
	
	
	/**
	 * Same users as getUsersForCloseAccount, but given as an iterator instead of one start/limit
	 * page.
	 */
	public static Iterator<User> getUsersIteratorForCloseAccount(HandlerType handler,String requestid,int orgType,String zsoidOrZaaid) throws IAMException
	{
		return IAMProxy._getIAMInstance().getUserAPI().getUsersIteratorForCloseAccount(handler, requestid, orgType, zsoidOrZaaid);
	}
	public static List<User> getUsersForCloseAccount(HandlerType handler,String requestid,int orgType,String zsoidOrZaaid,int start,int limit) throws IAMException
	{
		return IAMProxy._getIAMInstance().getUserAPI().getUsersForCloseAccount(handler, requestid, orgType, zsoidOrZaaid, start, limit);
	}
	
	/**
	 * Reads members holding the ADMIN role from offset 0 with a limit of 1000, so admins beyond
	 * that page are not returned. zsoid is parsed with IAMUtil.getLong. A null member list gives
	 * null instead of an empty list.
	 */
	public static List<Long> getServiceOrgAdmins(int orgType, String zsoid) throws IAMException {
		List<ServiceOrgMember> admins = IAMProxy._getIAMInstance().getServiceOrgAPI().getMembers(orgType, IAMUtil.getLong(zsoid),
				AppServiceMember.UserRole.ADMIN.getRoleInt(), 0,1000);

		if (admins == null) {
			return null;
		}

		return admins.stream().map(AppServiceMember::getZUID).collect(Collectors.toList());

	}
	
	/**
	 * If the org type can't be resolved, whether through an exception or a null, AA115 is thrown.
	 * Otherwise the method fetches the service's roles for that org type and collects up to 1000
	 * members for each role named exactly "Admin" or "SuperAdmin". A user holding both roles
	 * appears twice. With no roles the result is an empty list, not null.
	 */
	public static List<Long> getAppAccountAdmins(int orgType,String zaaid) throws IAMException
	{
		AccountsConstants.OrgType ot = null;
		try
		{
			ot = AccountsConstants.OrgType.valueOf(orgType,false,true,false);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"Exception while fetching the OrgType {0} :: {1}",new Object[] {orgType,e.getMessage()});
		}
		
		if(ot == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.AA115);
		}
		
		Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(ot.getServiceName());
		Collection<Role> roles = IAMProxy._getIAMInstance().getServiceAPI().getAllServiceRoles(service.getServiceName(),orgType);
		List<Long> admins = new ArrayList<Long>();
		if(roles != null)
		{
			for(Role role : roles)
			{
				if(role.getRoleName().equals("Admin") || role.getRoleName().equals("SuperAdmin")) {
					List<AccountMember> adminMems = IAMProxy._getIAMInstance().getAppAccountVOAPI().getMembers(orgType, IAMUtil.getLong(zaaid), role.getZarid(),0,1000);
					if(adminMems != null)
					{
						adminMems.stream().forEach(a -> admins.add(a.getZUID()));
					}
				}
			}
		}
		
		return admins;
		
	}
	
}
