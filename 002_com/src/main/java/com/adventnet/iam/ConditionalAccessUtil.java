/*
 * Decides whether an organization user's sign-in or token request may proceed, first under
 * conditional access policies and then under allowed-IP and geo-fencing rules.
 * getConditionalAccessLite builds a map of condition inputs from the request (IP, device token,
 * platform, routing policy, day, time). validateConditionalAccessLite walks the user's allowed
 * policies in order and has the conditional policy API evaluate each one. validateRequest turns
 * the outcome into a return value or an IAMException, and runs isUserIPAllowedV1 unless a policy
 * already covered IP, location or managed device. Non-null results are kept as current-request
 * attributes and reused by later calls in that request.
 */
package com.adventnet.iam;

import com.adventnet.iam.ConditionalAccess.ConditionType;
import com.adventnet.iam.ConditionalAccess.MDMEnrollment;
import com.adventnet.iam.ConditionalAccess.Platform;
import com.adventnet.iam.ConditionalPolicy.AccessControl;
import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.security.UserAgent;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants.AuthMode;
import com.zoho.accounts.AccountsUtil;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ConditionalAccessUtil {
    
	private static final Logger LOGGER = Logger.getLogger(ConditionalAccessUtil.class.getName());
	
	/**
	 * Sign-in entry point: takes the IP and user agent from the servlet request and resolves
	 * device details from mdmToken, then delegates with SIGNIN_TOKEN.
	 */
	public static ConditionalAccessLite getConditionalAccessLite(User user, HttpServletRequest req, String mdmToken) throws IAMException {
		return getConditionalAccessLite(TokenType.SIGNIN_TOKEN, user, IAMUtil.getRemoteUserIPAddress(req), IAMUtil.getUserAgent(req), IAMUtil.validateAndGetDeviceDetails(mdmToken));
	}
	
	/**
	 * Returns null for a null or non-organization user; otherwise returns the policy result
	 * computed from the inputs gathered here, or a result already cached on the request.
	 */
	public static ConditionalAccessLite getConditionalAccessLite(TokenType tokenType, User user, String ipAddress, String userAgent, ManagedDeviceDetails deviceDetails) throws IAMException {
		if(user != null && user.isOrgUser()) {
			HttpServletRequest req = IAMUtil.getCurrentRequest();
			// Same per-user key that validateConditionalAccessLite writes in its finally block; a
			// cached hit returns before any device status check below.
			String CALite_Attrs = "CA_" + "LITE_" + user.getZuid();
			if(req != null && req.getAttribute(CALite_Attrs) != null) {
				return (ConditionalAccessLite) req.getAttribute(CALite_Attrs);
			}
			// Stays as this sentinel when there are no device details or the device status is
			// neither active nor blocked, since the switch has no default.
			String mdmToken = "UNKNOWN_DEVICE";
			if(deviceDetails != null) {
				switch(deviceDetails.getStatus()) {
					case ACTIVE :{
						// A restricted device must grant access to this user's organization and
						// user id, otherwise the request fails with MDM002.
						if(deviceDetails.getRestrictedType() == ManagedDeviceDetails.ManagedDeviceRestrictedType.RESTRICTED && !deviceDetails.checkForDeviceAccess(user.getZaid(), user.getZuid())) {
							throw new IAMException(IAMErrorCode.MDM002);
						}
						// The security score is appended when present, so a device token "abc"
						// with score 80 becomes "abc:80".
						mdmToken = (deviceDetails.getSecurityScore() != null) ? (deviceDetails.getMdmToken() + ":" + deviceDetails.getSecurityScore().getScore()) : deviceDetails.getMdmToken();
						break;
					}
					case PERMANENT_BLOCKED:
					case TEMPORARLY_BLOCKED : {
						throw new IAMException(IAMErrorCode.MDM004);
					}
				}
			}
			Map<String, Object> conditionInputMap = new HashMap<>();
			// One pass per condition type; a type without a case here leaves condValue null and is
			// not added to the map.
			for (ConditionType conditionType : ConditionType.values()) {
				String condValue = null;
		        switch(conditionType) {
		        	case LOCATION:
		        	case IP_ADDRESS: {
		        		condValue = ipAddress;
		        		break;
		        	}
		        	case MANAGED_DEVICE: {
		        		condValue = mdmToken;
		        		break;
		        	}
		        	case PLATFORM: {
		        		String platform = null;
    					// Platform is resolved only for sign-in, ticket and
    					// MDM_SKIP_INTERNAL_TICKET tokens; the OS name is tried first and the
    					// device name is the fallback, and anything unresolved becomes
    					// "UNKNOWN_PLATFORM".
    					if((TokenType.SIGNIN_TOKEN == tokenType || TokenType.TICKET == tokenType || tokenType == TokenType.MDM_SKIP_INTERNAL_TICKET) && userAgent != null) {
            				UserAgent userAgentObj = new UserAgent(userAgent);
        		        	if(userAgentObj != null) {
        		        		Platform plt = Platform.getPlatform(userAgentObj.getOsName());
        		        		plt = (plt == null) ? Platform.getPlatform(userAgentObj.getDeviceName()) : plt;
        		        		if(plt != null) {
        		        			platform = plt.name();
    							}
    						}
        		        }
    					condValue = (platform != null) ? platform : "UNKNOWN_PLATFORM";
		        		break;
		        	}
		        	case ROUTING_POLICY: {
		        		// Uses the same three token types as the platform case; every other token
		        		// type, or no matching routing policy, yields "UNKNOWN_POLICY".
		        		RoutingPolicy routingPolicy = (TokenType.SIGNIN_TOKEN == tokenType || TokenType.TICKET == tokenType || tokenType == TokenType.MDM_SKIP_INTERNAL_TICKET) ? 
	        		                                    ConditionalAccessUtil.getHighPriorityRoutingPolicy(user, tokenType) 
	        		                                  : null;
		        		condValue = (routingPolicy != null) ? routingPolicy.getPolicyId() : "UNKNOWN_POLICY";
		        		break;
		        	}
		        	case DAY: {
		        		String userTimezone = user.getTimezone();
						try {
							// ISO day number in the user's zone, 1 for Monday to 7 for Sunday, so
							// a Wednesday gives "3"; an invalid zone id makes ZoneId.of throw, and
							// the catch falls back to the system default zone.
							ZoneId zoneId = (userTimezone != null) ? ZoneId.of(userTimezone) : ZoneId.systemDefault();
							condValue = String.valueOf(LocalDate.now(zoneId).getDayOfWeek().getValue());
						}
						catch(Exception e) {
							condValue = String.valueOf(LocalDate.now().getDayOfWeek().getValue());
						}
		        		break;
		        	}
		        	case TIME: {
		        		String userTimezone = user.getTimezone();
						try {
							ZoneId zoneId = (userTimezone != null) ? ZoneId.of(userTimezone) : ZoneId.systemDefault();
							// 24-hour "HHmm" in the user's zone, so 9:05 pm gives "2105", with the
							// same fallback as DAY on a bad zone id.
							condValue = String.valueOf(LocalTime.now(zoneId).format(DateTimeFormatter.ofPattern("HHmm")));
						}
						catch(Exception e) {
							condValue = String.valueOf(LocalTime.now().format(DateTimeFormatter.ofPattern("HHmm")));
						}
						break;
		        	}
		        }	
		        if(condValue != null) {
            		conditionInputMap.put(conditionType.name(), condValue);
            	}
			}
			return ConditionalAccessUtil.validateConditionalAccessLite(tokenType, user, conditionInputMap);
		}
		return null;
	}
	
	/**
	 * Walks the user's allowed policies in stored order and returns the deciding
	 * ConditionalAccessLite, or null when no policy applies.
	 */
	public static ConditionalAccessLite validateConditionalAccessLite(TokenType tokenType, User user, Map<String, Object> conditionInputMap) throws IAMException {
	    ConditionalAccessLite conditionAccess = null;
		HttpServletRequest req = IAMUtil.getCurrentRequest();
		String CALite_Attrs = "CA_" + "LITE_" + user.getZuid();
		if(req != null && req.getAttribute(CALite_Attrs) != null) {
			conditionAccess = (ConditionalAccessLite) req.getAttribute(CALite_Attrs); 
		}
		else {
			// Without a valid "con_pol" modification time the method returns null and stores
			// nothing on the request.
			Map<String, String> row = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(user.getZaid());
			String conditionalPolicyModifiedAt = null;
			if(row != null && (conditionalPolicyModifiedAt = row.get("con_pol")) != null && IAMUtil.isValid(conditionalPolicyModifiedAt)) {
				long authPolTime = IAMUtil.getLong(conditionalPolicyModifiedAt);
				try {
					List<String> allowedSecurity = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAllowedConditionalPolicy(user.getZaid(), user.getZuid(), authPolTime);
					// Collects the validated-condition bits of every policy evaluated, so the
					// returned object reports all conditions checked so far and not only its own.
					BitSet checkedConditions = new BitSet();
					if(allowedSecurity != null && !allowedSecurity.isEmpty()) {
						// IP iteration needs both the configuration flag set to "true" and the
						// organization being IP-iteratable.
						boolean iterateIP = "true".equalsIgnoreCase((String) AccountsConfiguration.ENABLE_CONDITIONAL_ACCESS_IP_ITERATION.getValue()) ? IAMProxy._getIAMInstance().getConditionalPolicyAPI().isConditionalAccessIPIteratable(user.getZaid()) : false;
						// Keeps the latest null-cache result whose evaluation validated IP, as a
						// fallback for the deny handling below.
						ConditionalAccessLite nullConditionalLite = null;
						for (int i = 0; i < allowedSecurity.size(); i++) {
							ConditionalPolicyLite conPolicyLite = ConditionalPolicyLite.parseLiteString(allowedSecurity.get(i));
							if (conPolicyLite != null) {
								List<ClientApp> clientApps = conPolicyLite.getClientApps();
								// A policy with no client app list applies only to WEBCLIENT
								// tokens; a policy with a list applies only when the token's
								// client app is in it.
								if((clientApps == null || clientApps.contains(tokenType.getClientApp())) && (clientApps != null || ClientApp.WEBCLIENT == tokenType.getClientApp())) { 
									List<ConditionType> allowedConditions = conPolicyLite.getAllowedConditions();
									// A policy with no conditions matches at once, carrying the
									// bits gathered from earlier policies, and ends the loop.
									if(!IAMUtil.isValidCollection(allowedConditions)) {
										conditionAccess = new ConditionalAccessLite(conPolicyLite.getConditionalId(), conPolicyLite.getConditionMatch().getValue(), conPolicyLite.getAccessControl().getValue());
										conditionAccess.setValidatedConditions(AccountsUtil.toInt(checkedConditions));
										break;
									}
									// Only the inputs this policy's conditions need are forwarded,
									// and invalid values are dropped, so a policy on IP_ADDRESS
									// and DAY receives at most those two entries.
									Map<String, Object> conditionRequestMap = new HashMap<>();
					            	for (ConditionType conditionType : allowedConditions) {
										Object conValue = conditionInputMap.get(conditionType.name());
										if(IAMUtil.isValid(conValue)) {
											conditionRequestMap.put(conditionType.name(), conValue);
										}
									}
					            	conditionAccess = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getConditionalAccessLite(user.getZaid(), conPolicyLite.getConditionalId(), conPolicyLite.isConditionMatchAny(), tokenType, user.getTimezone(), conditionRequestMap, authPolTime);
					            	if(conditionAccess != null) {
						            	BitSet validateConditions = AccountsUtil.toBitSet(conditionAccess.getValidatedConditions());
						            	// ORing merges the bit sets, so earlier bits {IP_ADDRESS}
						            	// and this result's {DAY} give {IP_ADDRESS, DAY}.
						            	checkedConditions.or(validateConditions);
						            	conditionAccess.setValidatedConditions(AccountsUtil.toInt(checkedConditions));
						            	boolean isIPValidated = validateConditions.get(ConditionType.IP_ADDRESS.getValue());
						            	// A null-cache result never ends the loop; it is only
						            	// remembered when it validated IP.
						            	if(conditionAccess.getIsNullCache()) {
						            		if(isIPValidated) {
						            			nullConditionalLite = conditionAccess;
						            		}
						            	}
						            	else {
						            		// With IP iteration on, an IP-validated DENY keeps the
						            		// loop going when a fallback exists or the next policy
						            		// also denies, and the fallback replaces the deny; any
						            		// other non-null-cache result ends the loop. If the
						            		// loop runs out, the last assigned value is returned.
						            		if(iterateIP && isIPValidated && conditionAccess.getAccessControl() == AccessControl.DENY && (nullConditionalLite != null || (i + 1 < allowedSecurity.size() && ((conPolicyLite = ConditionalPolicyLite.parseLiteString(allowedSecurity.get(i + 1))) != null && conPolicyLite.getAccessControl() == AccessControl.DENY)))) {
						            			if(nullConditionalLite != null) {
						            				conditionAccess = nullConditionalLite;
						            			}
					            			}
						            		else {
						            			break; //Found the match
					            			}
						            	}
									}	
								}
							}
						}
					}	
				}
			    finally {
			    	// Runs even when evaluation throws; a stored null is not reused, because cache
			    	// reads test for non-null.
			    	if(req != null) {
			    		req.setAttribute(CALite_Attrs, conditionAccess);
			    	}
			    }
			}
		}
		return conditionAccess;
	}
	
	public static boolean isOidcCacheValid(long latestModifiedTime) {
		// The long literal matters: 30 days is 2,592,000,000 ms, more than int's 2,147,483,647.
		return (latestModifiedTime == -1 || (System.currentTimeMillis() - latestModifiedTime) < (30L * 24 * 60 * 60 * 1000)); //-1 never expires, otherwise valid for 30 days
	}
	
	public static ConditionalAccessLite validateRequest(TokenType tokenType, User user, String ipAddress, String mdmToken) throws IAMException {
		// The cast selects the String user-agent overload, since a bare null would match both
		// five-argument overloads.
		return validateRequest(tokenType, user, ipAddress, mdmToken, (String)null);
	}
	
	public static ConditionalAccessLite validateRequest(TokenType tokenType, User user, String ipAddress, String mdmToken, String userAgent) throws IAMException {
		// The device token is resolved to device details here; the target overload takes the user
		// agent before the device details.
		return validateRequest(tokenType, user, ipAddress, userAgent, IAMUtil.validateAndGetDeviceDetails(mdmToken));
	}
	
    /**
     * Returns the policy result or null when access is allowed and throws IAMException when it is
     * denied; every IAMException is logged at SEVERE and rethrown.
     */
    public static ConditionalAccessLite validateRequest(TokenType tokenType, User user, String ipAddress, String userAgent , ManagedDeviceDetails deviceDetails) throws IAMException {
        try {
        	ConditionalAccessLite conditionalAccess = getConditionalAccessLite(tokenType, user, ipAddress, userAgent, deviceDetails);
    		boolean validateIP = true;
    		if(conditionalAccess != null) { //Conditional access policy is configured
    			//Validating IP
    			BitSet validatedCond = AccountsUtil.toBitSet(conditionalAccess.getValidatedConditions());
    			if(validatedCond != null && validatedCond.cardinality() > 0) {
	    			// If policy evaluation already validated IP, location or managed device, the
	    			// separate allowed-IP check below is skipped.
	    			validateIP = !validatedCond.get(ConditionType.IP_ADDRESS.getValue()) && !validatedCond.get(ConditionType.LOCATION.getValue()) && !validatedCond.get(ConditionType.MANAGED_DEVICE.getValue());
    			}
    			// A null-cache result is returned to the caller as null, but its validated bits
    			// above can still skip the IP check.
    			if(conditionalAccess.getIsNullCache()) {
    				conditionalAccess = null;
    			}
    			else {
    				BitSet matchedCond = AccountsUtil.toBitSet(conditionalAccess.getMatchedConditions());
		        	if(conditionalAccess.getAccessControl() == AccessControl.DENY) {
		        		// A sign-in denial that calls for self-enrollment is returned rather than
		        		// thrown, and the IP check does not run.
		        		if(TokenType.SIGNIN_TOKEN == tokenType && MDMEnrollment.SELF_ENROLLMENT.getValue() == conditionalAccess.getMDMEnrollment()) {
		        			return conditionalAccess;
		        		}
		        		// Error precedence: the result's own error code, then the first matched
		        		// condition in enum declaration order, and CAP105 when neither exists.
		        		if(conditionalAccess.getIAMErrorCode() != null) {
		        			throw new IAMException(conditionalAccess.getIAMErrorCode());
		        		}
		        		else if(matchedCond.cardinality() > 0) {
		        			for(ConditionType conditionType : ConditionType.values()) {
			        			if(matchedCond.get(conditionType.getValue())) {
			        				throw new IAMException(conditionType.getIAMErrorCode(), conditionType.getCause());
			        			}
			        		}
		        		}
						throw new IAMException(IAMErrorCode.CAP105);
		        	}
		        	//Access is not denied
		        	if (validateIP) {
		        		// An allowed result that matched IP, location or managed device also skips
		        		// the allowed-IP check.
		        		validateIP = !matchedCond.get(ConditionType.IP_ADDRESS.getValue()) && !matchedCond.get(ConditionType.LOCATION.getValue()) && !matchedCond.get(ConditionType.MANAGED_DEVICE.getValue());
		        	}
    			}
    		}
        	if(validateIP) {
        		boolean isIPAllowed = false;
            	IAMErrorCode ex = null;
            	// The finally block turns any failed check into an IAMException with cause
            	// "IP_NOT_ALLOWED". A false return, which happens only for a malformed IP, uses
            	// T102, and a caught IAMException keeps its own code.
            	try {
	        		isIPAllowed = isUserIPAllowedV1(tokenType.getAuthMode(), user.getZaid(), user.getZuid(), user.isOrgUser(), ipAddress);
	        	}
	        	catch(IAMException e) {
	        		ex = e.getErrorCodeObj();
	        	}
	        	finally {
	        		if(!isIPAllowed) {
	        			if(ex == null) {
	        				ex = IAMErrorCode.T102;
	        			}
	        			throw new IAMException(ex, "IP_NOT_ALLOWED");
	        		}
	        	}
        	}
        	return conditionalAccess;
        }
        catch(IAMException e) {
        	LOGGER.log(Level.SEVERE, "Exception occured while validating the request", e);
        	throw e;
        }
    }
    
    /**
     * Returns false only when ipAddress is not a valid IP and true when all checks pass; range and
     * geo failures throw, and a missing GeoInfo allows the request.
     */
    public static boolean isUserIPAllowedV1(AuthMode authMode, String zaid, String zuid, boolean isOrgUser, String ipAddress) throws IAMException{
		if(!IAMUtil.isIP(ipAddress)) {
			return false;
		}
		GeoInfo geoinfo = IAMProxy._getIAMInstance().getUserAPI()._getGeoInfoV1(authMode, zaid, zuid, isOrgUser);
		if (geoinfo != null) {
			List<IPRange> ipRanges = null;
			// TPCLIENT auth uses the third-party client ranges and every other auth mode uses the
			// web client ranges.
			ClientApp clientApp = AuthMode.TPCLIENT == authMode ? ClientApp.TPCLIENT : ClientApp.WEBCLIENT; 
			ipRanges = geoinfo.getIPRanges(clientApp);
			if (clientApp == ClientApp.TPCLIENT && geoinfo.isUserAllowedIPEnforced() && (ipRanges == null || ipRanges.isEmpty())) {
				throw new IAMException(IAMErrorCode.IP107); //Allowed IPs are enforced but no IP ranges are configured for this client
			}
			if (!GeoInfo.isIPWithinRange(ipAddress, ipRanges)) {
				throw new IAMException(IAMErrorCode.T102);
			}
			List<GeoLocation> geoList = geoinfo.getGeoLocations(authMode);
			if (geoList != null && !geoList.isEmpty()) {
				JSONObject jsonObj = IAMProxy._getIAMInstance().getUserAPI().getGeoFencingStatusJSON(zuid, geoinfo, ipAddress);
				if ((jsonObj != null) && (!jsonObj.isEmpty())) {
					// One bit per auth mode, so mode value 3 gives mask 8. Access is denied when
					// deny_bs has that bit, or allow_bs exists without it; for example, allow_bs 5
					// with mode 1 gives 5 & 2 = 0, so GEO100.
					int bs = 1 << authMode.getValue();
					if( (jsonObj.has("deny_bs") && (jsonObj.getInt("deny_bs") & bs) > 0 ) || (jsonObj.has("allow_bs") && (jsonObj.getInt("allow_bs") & bs) == 0 ) ) {
						throw new IAMException(IAMErrorCode.GEO100);
					}
				}
			}
		}
		return true;
	}
    
    public static boolean isCurrentDayAllowed(ZoneId zoneId, List<String> days) {
		// A null zone means the system default zone.
		LocalDate date = (zoneId != null) ? LocalDate.now(zoneId) : LocalDate.now();
		return ConditionalAccessUtil.isCurrentDayAllowed(String.valueOf(date.getDayOfWeek().getValue()), days);
	}
	
	public static boolean isCurrentDayAllowed(String currentDay, List<String> days) {
		// Compares strings, so days must be ISO day numbers as text such as "1"; an empty list or
		// blank day gives false.
		return (IAMUtil.isValidCollection(days) && IAMUtil.isValid(currentDay)) ? (days.contains(currentDay)) : false;
	}

	public static boolean isCurrentTimeAllowed(ZoneId zoneId, List<String> time) {
		LocalTime currentTime = (zoneId != null) ? LocalTime.now(zoneId) : LocalTime.now();
		return ConditionalAccessUtil.isCurrentTimeLiesBetween(currentTime, time);
	}
	
	public static boolean isCurrentTimeAllowed(String currentTime, List<String> time) {
    	boolean isAllowed = false;
		if(IAMUtil.isValid(currentTime)) {
			// Expects "HHmm": "0930" becomes 09:30; a shorter or non-numeric string throws.
			LocalTime time1 = LocalTime.of(Integer.parseInt(currentTime.substring(0, 2)), Integer.parseInt(currentTime.substring(2)));
			isAllowed = ConditionalAccessUtil.isCurrentTimeLiesBetween(time1, time);
		}
		return isAllowed;
    }
	
	/**
	 * Each interval is "HHmm-HHmm" and includes both ends, and the first matching interval wins. A
	 * start not before the end wraps past midnight, so "2200-0600" allows 23:00 and 05:00 but not
	 * 12:00, and "0900-0900" allows every time.
	 */
	private static boolean isCurrentTimeLiesBetween(LocalTime currentTime, List<String> time) {
		boolean isAllowed = false;
		if(currentTime != null && IAMUtil.isValidCollection(time)) {
			for (String interval : time) {
    			String[] intervals = interval.split("-");    			
    			LocalTime localTime1 = LocalTime.of(IAMUtil.getInt(intervals[0].substring(0, 2)), IAMUtil.getInt(intervals[0].substring(2)));
    			LocalTime localTime2 = LocalTime.of(IAMUtil.getInt(intervals[1].substring(0, 2)), IAMUtil.getInt(intervals[1].substring(2)));
    			if(localTime1.isBefore(localTime2)) {
	        		isAllowed = (!currentTime.isBefore(localTime1) && !currentTime.isAfter(localTime2));
	        	}
	        	else {
	        		isAllowed = (!currentTime.isBefore(localTime1) || !currentTime.isAfter(localTime2));
	        	}
    			if(isAllowed) {
    				break;
    			}
			}
		}
		return isAllowed;
	}
	
	/**
	 * Null for a null or non-organization user, or when no "rou_pol" modification time is
	 * recorded.
	 */
	public static List<String> getAllowedRoutingPolicy(User user) throws IAMException {
		if(user != null && user.isOrgUser()) {
			Map<String, String> row = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(user.getZaid());
			String routingPolicyModifiedAt = null;
			if(row != null && (routingPolicyModifiedAt = row.get("rou_pol")) != null && IAMUtil.isValid(routingPolicyModifiedAt)) {
				return IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllowedRoutingPolicy(user.getZaid(), user.getZuid(), IAMUtil.getLong(routingPolicyModifiedAt));
			}
		}
		return null;
	}

	/**
	 * Same lookup keyed by raw ids, with no organization-user check.
	 */
	public static List<String> getAllowedRoutingPolicy(String zaid, String zuid) throws IAMException {
		Map<String, String> row = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(zaid);
		String routingPolicyModifiedAt = null;
		if(row != null && (routingPolicyModifiedAt = row.get("rou_pol")) != null && IAMUtil.isValid(routingPolicyModifiedAt)) {
			return IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllowedRoutingPolicy(zaid, zuid, IAMUtil.getLong(routingPolicyModifiedAt));
		}
		return null;
	}
	
	public static RoutingPolicy getHighPriorityRoutingPolicy(User user) throws IAMException {
		return getHighPriorityRoutingPolicy(user, TokenType.SIGNIN_TOKEN);
	}
	
	public static RoutingPolicy getHighPriorityRoutingPolicy(User user, TokenType tokenType) throws IAMException {
		if(user != null && user.isOrgUser()) {
			return getHighPriorityRoutingPolicy(user.getZaid(), user.getZuid(), tokenType);
		}
		return null;
	}

	/**
	 * Cached under a single "HP_RP" attribute, not keyed by user or token type, so the first
	 * non-null result in a request is reused for every later call in it.
	 */
	public static RoutingPolicy getHighPriorityRoutingPolicy(String zaid, String zuid, TokenType tokenType) throws IAMException {
		HttpServletRequest req = IAMUtil.getCurrentRequest();
		if(req != null && req.getAttribute("HP_RP") != null) {
			return (RoutingPolicy) req.getAttribute("HP_RP"); 
		}
		RoutingPolicy routingPolicy = null;
		try {
			List<String> allowedRoutingPolicyList = ConditionalAccessUtil.getAllowedRoutingPolicy(zaid, zuid);
			if(allowedRoutingPolicyList != null && !allowedRoutingPolicyList.isEmpty()) {
		    	for(String routingPolicyId : allowedRoutingPolicyList) {
		    		RoutingPolicy policy = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getRoutingPolicy(zaid, routingPolicyId);
		    		if(policy != null) {
		    			List<ClientApp> clientApps = policy.getEnforcedClientApps();
		        		// The first policy in list order is chosen when it has enforced client
		        		// apps or no allowed-clients value, and its client apps include the
		        		// token's client app.
		        		if((IAMUtil.isValidCollection(clientApps) || !IAMUtil.isValid(policy.getAllowedClients())) && policy.getClientApps().contains(tokenType.getClientApp())) {
		        			routingPolicy = policy;
		        			break;
		        		}
		    		}
				}
			}
		}
		finally {
			if(req != null) {
				req.setAttribute("HP_RP", routingPolicy);
			}
		}
		return routingPolicy;
	}
	
	/**
	 * DAY maps to "D" and TIME to "T"; any other type, or a null type, returns value unchanged.
	 */
	public static String getConditionKey(ConditionType conditionType, String value) {
		if(conditionType != null) {
			switch(conditionType) {
				case DAY: return "D";
				case TIME: return "T";
			}
		}
		return value;
	}
}
