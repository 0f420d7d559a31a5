/*
 * Holds one routing policy record and moves it between a column-keyed map and typed fields:
 * initialize reads the map, and getData writes it back, leaving out any field still at its -1 or
 * null "unset" value. Enforced sign-in modes and client apps are stored as Base64 URL-encoded
 * bitset strings. getSigninPrimaryModes and getClientApps decode them on first use, cache the
 * result in primaryModes and apps, and fall back to defaults when nothing is enforced.
 * getClientApps calls getSigninPrimaryModes, so it may fill both caches. The SAML, JWT and OIDC id
 * arrays travel as comma-joined strings in the map.
 */
package com.adventnet.iam;

import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.ConditionalPolicy.ConditionMatch;
import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants.SignInPrimaryModes;
import com.zoho.accounts.AccountsUtil;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the Routing Policy vo object.
 */
@WireObject
public class RoutingPolicy extends VO
{
	public static final String ROUTING_POLICY_KEY = "rou_pol";

	@WireField(name = "ZAID", number = 1)
	private String zaid;

	@WireField(name = "POLICY_ID", number = 2)
	private String policyId;

	@WireField(name = "NEXT_ID", number = 3)
	private String nextId;

	@WireField(name = "DISPLAY_NAME", number = 4, kind = FIELDKIND.LOG_PARTIAL)
	private String displayName;

	/**
	 * A value of -1 means unset. getData omits ENABLED while the field is -1, and isEnabled treats
	 * only 1 as enabled.
	 */
	@WireField(name = "ENABLED", number = 5)
	private int enabled = -1;

	@WireField(name = "APPLIES_TO", number = 6)
	private int appliesTo = -1;

	@WireField(name = "IDLE_TIMEOUT", number = 7)
	private int idleTimeOut = -1;

	@WireField(name = "SESSION_TIMEOUT", number = 8)
	private int sessionTimeOut = -1;

	/**
	 * A bitset encoded with AccountsUtil.toBase64URLEncodedString, where each set bit index is a
	 * mode's getPrimaryMode value; null means no modes are enforced.
	 */
	@WireField(name = "ALLOWED_MODES", number = 9)
	private String allowedModes = null;

	@WireField(name = "REMOVED_MODES", number = 10)
	private int removedModes = -1;

	@WireField(name = "REMOVED_MODES_V2", number = 11)
	private String removedModesV2 = null;

	@WireField(name = "CREATED_TIME", number = 12)
	private long createdTime = -1;

	@WireField(name = "MODIFIED_TIME", number = 13)
	private long modifiedTime = -1;

	/**
	 * Not read by initialize. It is filled only by setPrimaryModes or on the first
	 * getSigninPrimaryModes call, and is then returned unchanged.
	 */
	@WireField(name = "PRIMARY_MODES", number = 14)
	private List<SignInPrimaryModes> primaryModes;

	/**
	 * Lazily filled cache for getClientApps; it is neither written to nor read from the map.
	 */
	@WireField(name = "APPS", number = 15)
	private List<ClientApp> apps = null;

	/**
	 * A ClientApp bitset encoded the same way as allowedModes; it stays null unless client apps
	 * are given.
	 */
	@WireField(name = "ALLOWED_CLIENTS", number = 16)
	private String allowedClients = null;

	@WireField(name = "SAML_IDS", number = 17)
	private String[] samlIds;

	@WireField(name = "JWT_IDS", number = 18)
	private String[] jwtIds;

	@WireField(name = "OIDC_IDS", number = 19)
	private String[] oidcIds;

	/**
	 * A value of -1 means unset. getConditionMatch reports ANY for every value except ALL's.
	 */
	@WireField(name = "CONDITION_MATCH", number = 20)
	private int conditionMatches = -1;

	@WireField(name = "ROUTING_CONDITION_LIST", number = 21)
	private List<RoutingPolicyCondition> routingConditionList = null;

	public RoutingPolicy(String displayName, AppliesTo appliesTo, int idleTimeOut, int sessionTimeOut)
	{
		// Passing null clientApps leaves allowedClients null, so no client restriction is
		// enforced.
		this(displayName, appliesTo, idleTimeOut, sessionTimeOut, null);
	}

	public RoutingPolicy(String displayName, AppliesTo appliesTo, int idleTimeOut, int sessionTimeOut, List<ClientApp> clientApps)
	{
		this.displayName = displayName;
		this.idleTimeOut = idleTimeOut;
		this.sessionTimeOut = sessionTimeOut;
		// Policies built through these constructors start enabled; the no-arg and map constructors
		// keep enabled at -1 unless the map supplies it.
		this.enabled = 1;
		if (clientApps != null)
		{
			allowedClients = AccountsUtil.toBase64URLEncodedString(ClientApp.toBitSet(clientApps));
		}
		// A null appliesTo is stored as -1, which getData omits and getAppliesTo turns back into
		// null.
		setAppliesTo(appliesTo);
	}

	public RoutingPolicy()
	{
	}

	public RoutingPolicy(Map<String, Object> map)
	{
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		this.zaid = getString(map.get("ZAID"));
		this.policyId = getString(map.get("POLICY_ID"));
		this.displayName = getString(map.get("DISPLAY_NAME"));
		// The current field value is passed as the third argument; on a fresh object that is the
		// field's initial -1.
		this.enabled = getInteger(map, "ENABLED", this.enabled);
		this.appliesTo = getInteger(map, "APPLIES_TO", this.appliesTo);
		this.idleTimeOut = getInteger(map, "IDLE_TIMEOUT", this.idleTimeOut);
		this.sessionTimeOut = getInteger(map, "SESSION_TIMEOUT", this.sessionTimeOut);
		this.allowedModes = getString(map.get("ALLOWED_MODES"));
		this.removedModes = getInteger(map, "REMOVED_MODES", this.removedModes);
		this.removedModesV2 = getString(map, "REMOVED_MODES_V2", this.removedModesV2);
		this.allowedClients = getString(map.get("ALLOWED_CLIENTS"));
		this.createdTime = getLong(map, "CREATED_TIME", this.createdTime);
		this.modifiedTime = getLong(map, "MODIFIED_TIME", this.modifiedTime);
		String samlId = getString(map.get("SAML_IDS"));
		if (samlId != null)
		{
			// Splits the stored string, so "a,b" becomes {"a","b"}; getData joins it back.
			// String.split drops trailing empty pieces, so "a,b," also gives two ids.
			this.samlIds = samlId.split(",");
		}
		String jwtIds = getString(map.get("JWT_IDS"));
		if (jwtIds != null)
		{
			this.jwtIds = jwtIds.split(",");
		}
		String oidcIds = getString(map.get("OIDC_IDS"));

		if (oidcIds != null)
		{
			this.oidcIds = oidcIds.split(",");
		}
		this.nextId = getString(map.get("NEXT_ID"));

		conditionMatches = getInteger(map, "CONDITION_MATCH", conditionMatches);
		// The conditions may arrive under the fully qualified class name or under
		// ROUTING_CONDITION_LIST; the class-name key wins when both are present. The cast is
		// unchecked, so a non-List value fails with ClassCastException here.
		routingConditionList = (List<RoutingPolicyCondition>) map.get("com.adventnet.iam.RoutingPolicyCondition");
		routingConditionList = (routingConditionList == null) ? (List<RoutingPolicyCondition>) map.get("ROUTING_CONDITION_LIST") : routingConditionList;

	}

	public String getPolicyId()
	{
		return policyId;
	}

	public void setDisplayName(String newDisplayName)
	{
		this.displayName = newDisplayName;
	}

	public void setEnabled(boolean isEnabled)
	{
		this.enabled = isEnabled ? 1 : 0;
	}

	public void setAppliesTo(AppliesTo newAppliesTo)
	{
		this.appliesTo = newAppliesTo != null ? newAppliesTo.getValue() : -1;
	}

	public void setIdleTimeOut(int minutes)
	{
		this.idleTimeOut = minutes;
	}

	public void setSessionTimeOut(int minutes)
	{
		this.sessionTimeOut = minutes;
	}

	public void setPrimaryModes(List<SignInPrimaryModes> modes, String[] samlIds, String[] jwtIds, String[] oidcIds)
	{
		this.primaryModes = modes;
		// Sets one bit per mode; modes whose getPrimaryMode values are 0 and 2 produce bits {0,2}
		// before encoding. modes must not be null, and the list is cached as given.
		BitSet modeBitset = new BitSet();
		for (SignInPrimaryModes mode : modes)
		{
			modeBitset.set(mode.getPrimaryMode(), true);
		}
		this.allowedModes = AccountsUtil.toBase64URLEncodedString(modeBitset);
		this.samlIds = samlIds;
		this.jwtIds = jwtIds;
		this.oidcIds = oidcIds;
	}

	public void removePrimaryModes(List<SignInPrimaryModes> modes)
	{
		BitSet modeBitset = new BitSet();
		for (SignInPrimaryModes mode : modes)
		{
			modeBitset.set(mode.getPrimaryMode(), true);
		}
		// Replaces any earlier removedModesV2 rather than merging with it; an empty list encodes
		// an empty BitSet.
		this.removedModesV2 = AccountsUtil.toBase64URLEncodedString(modeBitset);
	}

	/**
	 * Sets The next policy id.
	 *
	 * @param nextId
	 */
	public void setNextId(String nextId)
	{
		this.nextId = nextId;
	}

	/**
	 * Gets the next policy id.
	 *
	 * @return The next id
	 */
	public String getNextId()
	{
		return nextId;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public boolean isEnabled()
	{
		return enabled == 1;
	}

	public int getEnabled()
	{
		return enabled;
	}

	public AppliesTo getAppliesTo()
	{
		// Returns null for -1 or for any stored number that matches no constant.
		return AppliesTo.getAppliesTo(appliesTo);
	}

	public int getIdleTimeOut()
	{
		return idleTimeOut;
	}

	public int getSessionTimeOut()
	{
		return sessionTimeOut;
	}

	public String getAllowedModes()
	{
		return allowedModes;
	}

	@Deprecated
	public int getRemovedModes()
	{
		return removedModes;
	}

	public String getRemovedModesV2()
	{
		return removedModesV2;
	}

	public String getZaid()
	{
		return zaid;
	}

	/**
	 * This method returns the list of enforced primary modes to sign in.
	 *
	 * @return List of enforced primary modes.
	 */
	public List<SignInPrimaryModes> getSigninPrimaryModes()
	{
		if (this.primaryModes == null)
		{
			// With no enforced modes, every primary mode counts as allowed. The chosen list is
			// cached, so later calls skip decoding.
			List<SignInPrimaryModes> enforcedModes = getEnforcedSigninPrimaryModes();
			this.primaryModes = (enforcedModes != null && !enforcedModes.isEmpty()) ? enforcedModes : SignInPrimaryModes.getAllPrimaryModes();
		}
		return (this.primaryModes);
	}

	public List<SignInPrimaryModes> getEnforcedSigninPrimaryModes()
	{
		// Returns null rather than an empty list when allowedModes fails IAMUtil.isValid; callers
		// use null to mean "nothing enforced".
		if (IAMUtil.isValid(this.allowedModes))
		{
			return SignInPrimaryModes.toPrimaryModes(this.allowedModes);
		}
		else
		{
			return null;
		}
	}

	/**
	 * This method Returns the all SAMLAuthIds added to this Routing Policy
	 *
	 * @return String[]
	 * @see SignInPrimaryModes
	 */
	public String[] getSAMLAuthIds() throws IAMException
	{
		return samlIds;
	}

	/**
	 * This method Returns the all JWTAuthIds added to this Routing Policy
	 *
	 * @return String[]
	 * @see SignInPrimaryModes
	 */
	public String[] getJWTAuthIds() throws IAMException
	{
		return jwtIds;
	}

	/**
	 * This method Returns the all OIDCAuthIds added to this Routing Policy
	 *
	 * @return String[]
	 * @see SignInPrimaryModes
	 */
	public String[] getOIDCAuthIds() throws IAMException
	{
		return oidcIds;
	}

	public long getCreatedTime()
	{
		return createdTime;
	}

	public long getModifiedTime()
	{
		return modifiedTime;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// These four keys are put even when null, unlike the sentinel-checked fields below.
		map.put("DISPLAY_NAME", displayName);
		map.put("POLICY_ID", policyId);
		map.put("NEXT_ID", nextId);
		map.put("ZAID", zaid);
		if (enabled != -1)
		{
			map.put("ENABLED", enabled);
		}
		if (appliesTo != -1)
		{
			map.put("APPLIES_TO", appliesTo);
		}
		if (idleTimeOut != -1)
		{
			map.put("IDLE_TIMEOUT", idleTimeOut);
		}
		if (sessionTimeOut != -1)
		{
			map.put("SESSION_TIMEOUT", sessionTimeOut);
		}
		if (allowedModes != null)
		{
			map.put("ALLOWED_MODES", allowedModes);
		}
		if (removedModes != -1)
		{
			map.put("REMOVED_MODES", removedModes);
		}
		// removedModesV2 and allowedClients must pass IAMUtil.isValid, while allowedModes is
		// written whenever it is non-null.
		if (IAMUtil.isValid(removedModesV2))
		{
			map.put("REMOVED_MODES_V2", removedModesV2);
		}
		if (IAMUtil.isValid(allowedClients))
		{
			map.put("ALLOWED_CLIENTS", allowedClients);
		}
		if (samlIds != null)
		{
			// The inverse of the split in initialize, so {"a","b"} becomes "a,b".
			map.put("SAML_IDS", String.join(",", samlIds));
		}
		if (jwtIds != null)
		{
			map.put("JWT_IDS", String.join(",", jwtIds));
		}
		if (oidcIds != null)
		{
			map.put("OIDC_IDS", String.join(",", oidcIds));
		}

		if (createdTime != -1)
		{
			map.put("CREATED_TIME", createdTime);
		}
		if (modifiedTime != -1)
		{
			map.put("MODIFIED_TIME", modifiedTime);
		}

		if (conditionMatches != -1)
		{
			map.put("CONDITION_MATCH", conditionMatches);
		}

		if (routingConditionList != null)
		{
			// Written under the same key that initialize reads as its fallback, so a map from
			// getData round-trips the conditions.
			map.put("ROUTING_CONDITION_LIST", routingConditionList);
		}
		return map;
	}

	public boolean hasOnlyFIDOComplianceModes()
	{
		// Uses only the enforced modes, not the all-modes default, so an unenforced policy returns
		// false. With three enforced modes, of which two are compliant, the count is 2, which is
		// not 3, so the result is false.
		List<SignInPrimaryModes> enforcedModes = getEnforcedSigninPrimaryModes();
		if (enforcedModes != null && !enforcedModes.isEmpty())
		{
			int compilanceModesCount = (int) enforcedModes.stream().filter(mode -> mode.isFIDOCompilanceMode()).count();
			return compilanceModesCount == enforcedModes.size();
		}
		return false;
	}

	/*
	 * This method is used to return the allowed clients as a base64 encoded bitset
	 */
	public String getAllowedClients()
	{
		return allowedClients;
	}

	public void setAllowedClients(List<ClientApp> apps)
	{
		allowedClients = AccountsUtil.toBase64URLEncodedString(ClientApp.toBitSet(apps));
	}

	public List<ClientApp> getClientApps()
	{
		if (apps == null)
		{
			// Decides in order: decoded allowedClients if that is a valid collection; else every
			// app when the sign-in modes include PASSWORD; else WEBCLIENT alone. The PASSWORD
			// check may fill the primaryModes cache, and the Arrays.asList result is fixed-size.
			List<ClientApp> enforcedApps = getEnforcedClientApps();
			if (IAMUtil.isValidCollection(enforcedApps))
			{
				apps = enforcedApps;
			}
			else if (getSigninPrimaryModes().contains(SignInPrimaryModes.PASSWORD))
			{
				apps = ClientApp.getAllApps();
			}
			else
			{
				apps = Arrays.asList(ClientApp.WEBCLIENT);
			}
		}
		return apps;
	}

	public List<ClientApp> getEnforcedClientApps()
	{
		if (IAMUtil.isValid(allowedClients))
		{
			return ClientApp.toClientApps(allowedClients);
		}
		else
		{
			return null;
		}
	}

	public boolean isPasswordLessEnabled()
	{
		List<SignInPrimaryModes> enforcedModes = getEnforcedSigninPrimaryModes();
		// An unenforced policy (null) counts as passwordless; otherwise the DEVICE mode must be
		// among the enforced modes.
		return enforcedModes == null || enforcedModes.contains(SignInPrimaryModes.DEVICE);
	}

	public void setConditionMatch(ConditionMatch conditionMatch)
	{
		// conditionMatch must not be null.
		this.conditionMatches = conditionMatch.getValue();
	}

	public ConditionMatch getConditionMatch()
	{
		// An unset value of -1 therefore resolves to ANY.
		if (ConditionMatch.ALL.getValue() == conditionMatches)
		{
			return ConditionMatch.ALL;
		}
		else
		{
			return ConditionMatch.ANY;
		}

	}

	public boolean isConditionMatchAny()
	{
		return ConditionMatch.ANY == getConditionMatch();
	}

	public List<RoutingPolicyCondition> getAllRoutingConditionList()
	{
		return routingConditionList;
	}

	public enum AppliesTo
	{

		/**
		 * These numbers are what the appliesTo field and the APPLIES_TO map entry store, so
		 * changing them changes how stored policies are read back.
		 */
		ALL_USERS(0), SELECTED_USERS(1), ROUTING_ACCESS_ALL_USERS(2), ROUTING_ACCESS_SELECTED_USERS(3);

		private int appliesTo;

		private AppliesTo(int appliesTo)
		{
			this.appliesTo = appliesTo;
		}

		public int getValue()
		{
			return appliesTo;
		}

		public boolean isRestrictedPolicyUsers()
		{
			return this == SELECTED_USERS || this == ROUTING_ACCESS_SELECTED_USERS;
		}

		public boolean isConditionAppliedUsers()
		{
			return this == ROUTING_ACCESS_ALL_USERS || this == ROUTING_ACCESS_SELECTED_USERS;
		}

		public static AppliesTo getAppliesTo(int appliesTo)
		{
			// Negative input returns null at once; a non-negative number with no matching constant
			// also ends at null after the scan.
			if (appliesTo > -1)
			{
				for (AppliesTo appliesToConst : AppliesTo.values())
				{
					if (appliesToConst.getValue() == appliesTo)
					{
						return appliesToConst;
					}
				}
			}
			return null;
		}
	}
}
