package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scope parsed from or written as "serviceId:orgType:zid1;zid2". Either of the first two fields
 * may be empty, and the zids require an org type (see isValidDefinition).
 */
public class TicketScope {

	private static final Logger LOGGER = Logger.getLogger(TicketScope.class.getName());

	public enum LabelType {
		
		/**
		 * Only SYS overrides fetchAllowedApps. The zaid argument is not used here.
		 */
		SYS	{
			@Override
			public String fetchAllowedApps(String labelName, String zaid) {
				// Reads the configuration key "allowed.appservices." + labelName, e.g.
				// "allowed.appservices.verified_emailid". It is null when that key is absent.
				return AccountsConfiguration.getConfigurationTyped(CONFIGURATION_PREFIX + labelName, null);
			}
		}, 
		ORG;
		
		/**
		 * Fallback for constants without an override, so ORG always yields null.
		 */
		public String fetchAllowedApps(String labelName, String zaid) {
			return null;
		}
		
		public static final String CONFIGURATION_PREFIX = "allowed.appservices.";
		
		/**
		 * Resolves the {@link LabelType} from a DB key prefix string (e.g. "SYS", "ORG").
		 * Returns {@code null} if the prefix is not recognised.
		 */
		public static LabelType fromPrefix(String prefix) {
			if(prefix == null) {
				return null;
			}
			for(LabelType t : LabelType.values()) {
				// Matching ignores case and surrounding spaces, so " sys " resolves to SYS.
				if(t.name().equalsIgnoreCase(prefix.trim())) {
					return t;
				}
			}
			return null;
		}
	}

	/**
	 * Composite identifier for an entry in the label-app-service combination map.
	 * Holds both the {@link LabelType} (what kind of label) and the actual label name,
	 * so callers can branch on {@code type == LabelType.SYS} without string-prefix logic.
	 *
	 * <h3>DB key format</h3> The entries are stored as
	 * {@code "<LabelType>:<labelName>"}, e.g.
	 * 
	 * <pre>
	 *   SYS:verified_emailid
	 *   ORG:enhanced_identification
	 * </pre>
	 * 
	 * Use {@link #parse(String)} to turn those strings
	 * into a {@code LabelKey}.
	 */
	public static class LabelKey {
		private static final String SEP = ":";

		final LabelType type;
		final String name;

		public LabelKey(LabelType type, String name) {
			if(type == null || !IAMUtil.isValid(name)) {
				throw new IllegalArgumentException("LabelKey requires a non-null type and a non-empty name");
			}
			this.type = type;
			this.name = name;
		}

		/**
		 * Parses a DB key into a {@code LabelKey}, resolving the {@link LabelType} from
		 * the prefix automatically.
		 * <ul>
		 * <li>"SYS:verified_emailid" → LabelKey(LabelType.SYS, "verified_emailid")</li>
		 * <li>"ORG:enhanced_identification" → LabelKey(LabelType.ORG,
		 * "enhanced_identification")</li>
		 * <li>"bar" (no prefix, or unrecognised prefix) → {@code null} (entry is
		 * skipped)</li>
		 * </ul>
		 *
		 * @param dbKey the raw string from the DB, in the format
		 *              {@code "<LabelType>:<labelName>"}
		 * @return a new {@code LabelKey}, or {@code null} if the string is invalid
		 */
		public static LabelKey parse(String dbKey) {
			if(!IAMUtil.isValid(dbKey)) {
				return null;
			}
			// The limit of 2 keeps later ':' characters in the name, e.g. "ORG:a:b" gives the name
			// "a:b".
			String[] parts = dbKey.split(SEP, 2);
			if(parts.length < 2) {
				LOGGER.log(Level.WARNING, "Invalid LabelKey format (expected TYPE:name): {0}", dbKey);
				return null;
			}
			LabelType type = LabelType.fromPrefix(parts[0]);
			if(type == null) {
				LOGGER.log(Level.WARNING, "Unrecognised LabelType prefix in LabelKey: {0}", dbKey);
				return null;
			}
			if(!IAMUtil.isValid(parts[1])) {
				LOGGER.log(Level.WARNING, "Empty label name in LabelKey: {0}", dbKey);
				return null;
			}
			return new LabelKey(type, parts[1]);
		}

		/**
		 * Returns the DB-compatible string representation of this key, i.e.
		 * {@code "<type>:<name>"}. This is the inverse of {@link #parse(String)}.
		 *
		 * @return the DB-compatible string, e.g. {@code "SYS:verified_emailid"} or
		 *         {@code "ORG:enhanced_identification"}
		 */
		public String toDBKey() {
			// Writes the enum name, so "sys:x" parses but writes back as "SYS:x".
			return type.name() + SEP + name;
		}

		@Override
		public String toString() {
			return toDBKey();
		}
	}

	private static final String SEPARATOR_APP_CONFIG = ":";
	private static final String SEPARATOR_ZIDS = ";";

	private String serviceId;
	private AccountsConstants.OrgType orgType = null;
	private List<String> zids;

	/**
	 * Default constructor. Initializes an empty TicketScope.
	 * Use this for programmatic construction.
	 */
	public TicketScope() {
		this.zids = new ArrayList<>();
	}

	/**
	 * Constructor with service ID, organization type and multiple zids.
	 *
	 * @param serviceId the service ID
	 * @param orgType   the organization type
	 * @param zids      the list of allowed zids
	 */
	public TicketScope(String serviceId, int orgType, List<String> zids) {
		this.serviceId = serviceId;
		this.orgType = AccountsConstants.OrgType.valueOf(orgType, true, true, true);
		// Copies the caller's list, so later changes to that list do not reach this scope.
		this.zids = zids != null ? new ArrayList<>(zids) : new ArrayList<>();
	}

	/**
	 * Constructor with service ID, organization type and one zid.
	 *
	 * @param serviceId the service ID
	 * @param orgType   the organization type
	 * @param zid       the zid
	 */
	public TicketScope(String serviceId, int orgType, String zid) {
		this.serviceId = serviceId;
		this.orgType = AccountsConstants.OrgType.valueOf(orgType, true, true, true);
		this.zids = new ArrayList<>();
		// A single zid must pass isValidZid. Zids parsed from a string are only checked with
		// isValid.
		if (IAMUtil.isValidZid(zid)) {
			this.zids.add(zid);
		}
	}

	/**
	 * Constructor for parsing from app config string.
	 *
	 * @param appConfigString the configuration string in format:
	 *                        serviceId:orgType:zid1;zid2;...
	 */
	public TicketScope(String appConfigString) {
		this.zids = new ArrayList<>();
		// The parse result is dropped, so a bad string leaves a partly filled or empty scope.
		// Callers must check isValidDefinition, as parseTicketScopes does.
		parseFromString(appConfigString);
	}

	/**
	 * Skips invalid zids silently and returns this so calls can be chained.
	 */
	TicketScope addZid(String zid) {
		if (IAMUtil.isValidZid(zid)) {
			this.zids.add(zid);
		}
		return this;
	}

	/**
	 * Parse the app configuration string.
	 *
	 * @param appConfigString The configuration string to parse
	 * @return true if parsing was successful and the result is a valid definition
	 */
	private boolean parseFromString(String appConfigString) {
		if (!IAMUtil.isValid(appConfigString)) {
			return false;
		}

		try {
			// Limit -1 keeps trailing empty fields, so "svc:2:" still gives three parts. Fields
			// after the third, as in "svc:2:z1:x", are ignored.
			String[] parts = appConfigString.trim().split(SEPARATOR_APP_CONFIG, -1);

			if (parts.length < 3) {
				LOGGER.log(Level.WARNING,
						"Invalid app config format: {0}. Expected format: serviceId:orgType:zids",
						appConfigString);
				return false;
			}

			String servicePart = parts[0].trim();
			String orgTypePart = parts[1].trim();
			String zidsPart = parts[2].trim();

			// Parse service ID
			if (IAMUtil.isValid(servicePart)) {
				this.serviceId = servicePart;
			}

			// Parse organization type
			if (IAMUtil.isValid(orgTypePart)) {
				// Any exception from this conversion is logged below and the method returns false.
				// serviceId is cleared then, so the scope stays invalid.
				this.orgType = AccountsConstants.OrgType.valueOf(IAMUtil.getInt(orgTypePart), true, true, true);
				if (this.orgType == null) {
					this.serviceId = null;
					return false;
				}
			}

			// Parse zids
			parseZids(zidsPart);

			return isValidDefinition();

		} catch (Exception e) {
			this.serviceId = null;
			LOGGER.log(Level.SEVERE,
					"Error parsing app config string: " + appConfigString,
					e);
			return false;
		}
	}

	/**
	 * Parses the zids section (semicolon-separated).
	 *
	 * @param zidsStr The zids string to parse
	 */
	private void parseZids(String zidsStr) {
		if (!IAMUtil.isValid(zidsStr)) {
			return;
		}

		// Appends to the existing list and drops blank entries, e.g. "z1; ;z2" gives [z1, z2].
		// Duplicates are kept.
		Arrays.stream(zidsStr.split(SEPARATOR_ZIDS))
				.map(String::trim)
				.filter(IAMUtil::isValid)
				.forEach(this.zids::add);
	}

	/**
	 * Parses multiple app config strings.
	 * This handles parsing of all app configs when ticket-scopes config contains comma-separated values.
	 *
	 * @param ticketScopesConfig The configuration string containing comma-separated app configs
	 * @return List of parsed TicketScope objects
	 */
	public static List<TicketScope> parseTicketScopes(String ticketScopesConfig) {
		List<TicketScope> ticketScopes = new ArrayList<>();

		if (!IAMUtil.isValid(ticketScopesConfig)) {
			return ticketScopes;
		}

		// Scopes are split on ',' and each is parsed alone. Invalid entries are dropped, e.g.
		// "svc::,:2:z1" gives two scopes.
		String[] appConfigs = ticketScopesConfig.split(",");
		for (String appConfig : appConfigs) {
			String appConfigTrimmed = appConfig.trim();
			if (IAMUtil.isValid(appConfigTrimmed)) {
				TicketScope ticketScope = new TicketScope(appConfigTrimmed);
				if (ticketScope.isValidDefinition()) {
					ticketScopes.add(ticketScope);
				}
			}
		}

		return ticketScopes;
	}

	/**
	 * Gets the service ID.
	 *
	 * @return the service ID
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Gets the organization type enum.
	 *
	 * @return the OrgType enum value
	 */
	public AccountsConstants.OrgType getOrgType() {
		return orgType;
	}

	/**
	 * Gets the list of zids.
	 *
	 * @return the list of zids
	 */
	public List<String> getZids() {
		// Returns the live list, so callers' changes alter this scope.
		return zids;
	}

	/**
	 * Checks if service ID is defined.
	 *
	 * @return true if service ID is defined
	 */
	public boolean hasServiceId() {
		return IAMUtil.isValid(serviceId);
	}

	/**
	 * Checks if organization type is defined.
	 *
	 * @return true if organization type is defined
	 */
	public boolean hasOrgType() {
		return orgType != null;
	}

	/**
	 * Checks if any zids are defined.
	 *
	 * @return true if zids are defined
	 */
	public boolean hasZids() {
		return IAMUtil.isValidCollection(zids);
	}

	/**
	 * Checks if this configuration defines valid rules.
	 *
	 * @return true if at least one appservice id or org type is defined and zids are only given together with an org type
	 */
	public boolean isValidDefinition() {
		// "svc::" and ":2:z1" are valid. "::" and "svc::z1" are not, because zids without an org
		// type are rejected.
		if (!hasServiceId() && !hasOrgType()) {
			return false;
		}
		if (hasZids() && !hasOrgType()) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Returns a string representation of the TicketScope in the app config format.
	 * Format: serviceId:orgType:zid1;zid2;zid3
	 *
	 * @return the formatted app config string
	 */
	public String toFormattedString() {
		// An invalid scope yields "" rather than a partial string.
		if(!isValidDefinition()) {
			return "";
		}
		StringBuilder zidsBuilder = new StringBuilder();
		if (hasZids()) {
			for (int i = 0; i < zids.size(); i++) {
				if (i > 0) {
					zidsBuilder.append(SEPARATOR_ZIDS);
				}
				zidsBuilder.append(zids.get(i));
			}
		}

		String servicePart = hasServiceId() ? serviceId : "";
		String orgTypePart = hasOrgType() ? String.valueOf(orgType.getType()) : "";
		// An absent part leaves its field empty, e.g. a service-only scope gives "svc::".
		return servicePart + SEPARATOR_APP_CONFIG + orgTypePart + SEPARATOR_APP_CONFIG + zidsBuilder.toString();
	}

	/**
	 * Returns a readable string representation.
	 *
	 * @return the string representation
	 */
	@Override
	public String toString() {
		return "TicketScope [serviceId=" + serviceId + ", orgType=" + orgType + ", zids=" + zids + "]";
	}
}
