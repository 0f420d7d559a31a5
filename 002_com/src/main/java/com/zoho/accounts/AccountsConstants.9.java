package com.zoho.accounts;
import com.adventnet.iam.IAMUtil;
import com.zoho.resource.Criteria;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.json.JSONObject;

public interface AccountsConstants 
{	
	enum UnifiedGroupSyncStatus
	{
		ENABLED(1),
		DISABLED(0)
		;
		
		private int unifiedGroupSyncStatus;
		/**
		 * Built once in the static block below, which runs after all constants exist. If two
		 * constants share a code, computeIfAbsent keeps the first one declared. An unknown code
		 * returns null.
		 */
		private static final Map<Integer, UnifiedGroupSyncStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(UnifiedGroupSyncStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		UnifiedGroupSyncStatus(int unifiedGroupSyncStatus) 
		{
			this.unifiedGroupSyncStatus = unifiedGroupSyncStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupSyncStatus;
		}
		
		/**
		 * Returns null for a code that has no constant.
		 */
		public static UnifiedGroupSyncStatus getGroupMemberStatusEnum(int unifiedGroupSyncStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupSyncStatus);
		}
		
	}
	
	enum UnifiedGroupPolicyStatus
	{
		ENABLED(1),
		DISABLED(0)
		;
		
		private int unifiedGroupPolicyStatus;
		private static final Map<Integer, UnifiedGroupPolicyStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(UnifiedGroupPolicyStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		UnifiedGroupPolicyStatus(int unifiedGroupPolicyStatus) 
		{
			this.unifiedGroupPolicyStatus = unifiedGroupPolicyStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupPolicyStatus;
		}
		
		/**
		 * Returns null for a code that has no constant.
		 */
		public static UnifiedGroupPolicyStatus getGroupMemberStatusEnum(int unifiedGroupPolicyStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupPolicyStatus);
		}
	}
	
	enum UnifiedGroupACLValidationAPIType
	{
		GET_API,
		UPDATE_OR_SUBRESOURCE_API,
		GROUP_CREATION_API,
		SUB_GROUP_CREATION_API;
	}
	
	enum SmartGroupFormulaSyncStatus
	{
		NO_SYNC_IN_PROGRESS(0),
		SYNC_IN_PROGRESS(1)
		;
		
		private int smartGroupFormulaSyncStatus;
		private static final Map<Integer, SmartGroupFormulaSyncStatus> ENUMANDVALUEMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(SmartGroupFormulaSyncStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUEMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		
		SmartGroupFormulaSyncStatus(int smartGroupFormulaSyncStatus) 
		{
			this.smartGroupFormulaSyncStatus = smartGroupFormulaSyncStatus;
		}
		
		public int getValue()
		{
			return this.smartGroupFormulaSyncStatus;
		}
		
		/**
		 * Returns null for any code other than 0 or 1.
		 */
		public static SmartGroupFormulaSyncStatus getSmartFormulaSyncStatusEnum(int smartFormulaSyncStatus)
		{
			return ENUMANDVALUEMAP.get(smartFormulaSyncStatus);
		}
	}
	
	enum SmartGroupFormulaChangeType
	{
		POST("POST"),
		PUT("PUT"),
		DELETE("DELETE"),
		NOCHANGE("NOCHANGE")
		;
		
		private String changeType;
		private static final Map<String, SmartGroupFormulaChangeType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(SmartGroupFormulaChangeType.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getChangeType(), key -> {
					
					return enumValue;
				});
			});
		}
		
		SmartGroupFormulaChangeType(String changeType) 
		{
			this.changeType = changeType;
		}
		
		public String getChangeType()
		{
			return this.changeType;
		}
		
		/**
		 * The lookup is case-sensitive and matches only the exact strings listed above. Any other
		 * value returns null.
		 */
		public static SmartGroupFormulaChangeType getChangeTypeEnum(String changeType)
		{
			return ENUMANDVALUESMAP.get(changeType);
		}
	}
	
	enum SmartGroupFormulaOperations
	{
		AND,
		OR,
		IAM_VALIDATION_OPERATOR,
	}
	
	enum SmartGroupFormulaComparators 				//No I18N
	{
		EQUALS(Criteria.Comparator.EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR),
		NOT_EQUALS(Criteria.Comparator.NOT_EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR),
		STARTS_WITH(Criteria.Comparator.STARTS_WITH, ComparatorType.PATTERN_COMPARATOR),
		ENDS_WITH(Criteria.Comparator.ENDS_WITH, ComparatorType.PATTERN_COMPARATOR),
		CONTAINS(Criteria.Comparator.CONTAINS, ComparatorType.PATTERN_COMPARATOR),
		NOT_CONTAINS(Criteria.Comparator.NOT_CONTAINS, ComparatorType.PATTERN_COMPARATOR),
		GREATER_THAN(Criteria.Comparator.GREATER_THAN, ComparatorType.NUMERIC_COMPARATOR),
		LESS_THAN(Criteria.Comparator.LESS_THAN, ComparatorType.NUMERIC_COMPARATOR),
		GREATER_EQUALS(Criteria.Comparator.GREATER_EQUALS, ComparatorType.NUMERIC_COMPARATOR),
		LESS_EQUALS(Criteria.Comparator.LESS_EQUALS, ComparatorType.NUMERIC_COMPARATOR),
		NOT_IN(Criteria.Comparator.NOT_IN, ComparatorType.EXACT_VALUE_COMPARATOR),
		IN(Criteria.Comparator.IN, ComparatorType.EXACT_VALUE_COMPARATOR),
		LIKE(Criteria.Comparator.LIKE, ComparatorType.PATTERN_COMPARATOR),
		NOT_LIKE(Criteria.Comparator.NOT_LIKE, ComparatorType.PATTERN_COMPARATOR),
		BETWEEN(Criteria.Comparator.BETWEEN, ComparatorType.NUMERIC_COMPARATOR),
		NOT_BETWEEN(Criteria.Comparator.NOT_BETWEEN, ComparatorType.NUMERIC_COMPARATOR),
		;
		
		private Criteria.Comparator criteriaComparator;
		private ComparatorType comparatorType;
		public enum ComparatorType														
		{
			EXACT_VALUE_COMPARATOR,
			PATTERN_COMPARATOR,
			NUMERIC_COMPARATOR,
		}
		
		SmartGroupFormulaComparators(Criteria.Comparator criteriaComparator, ComparatorType comparatorType)
		{
			this.criteriaComparator = criteriaComparator;
			this.comparatorType = comparatorType;
		}
		
		public ComparatorType getComparatorType()
		{
			return this.comparatorType;
		}
		
		public Criteria.Comparator getCriteriaComparator()
		{
			return this.criteriaComparator;
		}
		
		/**
		 * Unlike the built-in valueOf(String), an unknown or null name returns null here instead
		 * of throwing.
		 */
		public static SmartGroupFormulaComparators getSmartGroupFormulaComparator(String name)
		{
			for(SmartGroupFormulaComparators comparator : values())
			{
				if(comparator.name().equals(name))
				{
					return comparator;
				}
			}
			return null;
		}
		
		/**
		 * These are the five negated comparators. Adding a new negated comparator requires listing
		 * it here as well.
		 */
		public boolean isReverseComparator() 
		{
			return this == NOT_EQUALS || this == NOT_BETWEEN || this == NOT_IN || this == NOT_LIKE || this == NOT_CONTAINS; 
		}
	}
	
	enum AuthMode
	{
		SIGNIN(0),
		TPCLIENT(1),
		ALL_OTHER(2),
		OAUTH(3);

		private int value;

		private AuthMode(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		/**
		 * A linear scan over the constants. An unmatched value returns null.
		 */
		public static AuthMode getAuthMode(int value)
		{
			for (AuthMode authMode : AuthMode.values())
			{
				if (authMode.getValue() == value)
				{
					return authMode;
				}
			}
			return null;
		}
	}
	
	enum ScopeExposedType
	{
		EXTERNAL(0),
		INTERNAL(1),
		RESTRICTED(2),
		MOBILEAPP(3),
		SENSITIVE(4),
		REAUTH_INSENSITIVE(5),
		PSEUDO_INTERNAL(6),
		INSTALLABLE_APPS(7);
		
		private int scopeExposedType;
		
		private ScopeExposedType(int scopeExposedType)
		{
			this.scopeExposedType = scopeExposedType;
		}
		
		public int getScopeExposedType()
		{
			return this.scopeExposedType;
		}
		
		/**
		 * An unmatched code returns null.
		 */
		public static ScopeExposedType getScopeExposedType(int exposedStatus)
		{
			for(ScopeExposedType type :ScopeExposedType.values())
			{
				if(type.getScopeExposedType() == exposedStatus)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeExposedType {
		EXTERNAL(0),
		INTERNAL(1),
		ZOHO_MANAGED(3),
		PSEUDO_INTERNAL(4);
		
		private int scopeExposedType;
		
		private OAuthScopeExposedType(int scopeExposedType)
		{
			this.scopeExposedType = scopeExposedType;
		}
		
		public int getScopeExposedType()
		{
			return this.scopeExposedType;
		}
		
		/**
		 * Code 2 has no constant, so it returns null, as does any other unknown code.
		 */
		public static OAuthScopeExposedType getOAuthScopeExposedType(int scopeExposedType)
		{
			for(OAuthScopeExposedType type : OAuthScopeExposedType.values())
			{
				if(type.getScopeExposedType() == scopeExposedType)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeSensitivity {
		LOW(0),
		MEDIUM(1),
		HIGH(2),
		SENSITIVE(3),
		REAUTH_INSENSITIVE(4);
		
		
		private int sensitivityLevel;
		
		private OAuthScopeSensitivity(int sensitivityLevel)
		{
			this.sensitivityLevel = sensitivityLevel;
		}
		
		public int getSensitivityLevel()
		{
			return this.sensitivityLevel;
		}
		
		/**
		 * An unmatched level returns null.
		 */
		public static OAuthScopeSensitivity getOAuthScopeSensitivity(int sensitivityLevel)
		{
			for(OAuthScopeSensitivity type : OAuthScopeSensitivity.values())
			{
				if(type.getSensitivityLevel() == sensitivityLevel)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeContext {
		USER_BASED(0),
		ORG_BASED(1),
		RECORD_BASED(2),
		APPLICATION_BASED(3);
		
		private int contextType;
		
		private OAuthScopeContext(int type)
		{
			this.contextType = type;
		}
		
		public int getContextType()
		{
			return this.contextType;
		}
		
		/**
		 * An unmatched type returns null.
		 */
		public static OAuthScopeContext getScopeContext(int type)
		{
			for(OAuthScopeContext ctx : values())
			{
				if(ctx.getContextType() == type)
				{
					return ctx;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeAccessMode {
		ALLOW(0),
		RESTRICT(1),
		REAUTH(2),
		REAUTH_INSENSITIVE(3);
		
		private int accessMode;
		
		private OAuthScopeAccessMode(int accessMode)
		{
			this.accessMode = accessMode;
		}
		
		/**
		 * This private instance getter shares its name with the public static lookup below. The
		 * two differ only by parameters.
		 */
		private int getAccessMode()
		{
			return this.accessMode;
		}
		
		/**
		 * Returns null for any code with no constant.
		 */
		public static OAuthScopeAccessMode getAccessMode(int accessMode)
		{
			for(OAuthScopeAccessMode amode : OAuthScopeAccessMode.values())
			{
				if(amode.getAccessMode() == accessMode)
				{
					return amode;
				}
			}
			return null;
		}
	}
	
	enum AllowedSetup {
		
		ONCLOUD {
			@Override
			public boolean isAllowed(boolean isOnPremiseSetup) {
				return !isOnPremiseSetup;
			}
		},
		ONPREMISE {
			@Override
			public boolean isAllowed(boolean isOnPremiseSetup) {
				return isOnPremiseSetup;
			}
		},
		/**
		 * BOTH does not override the default, so it is allowed on either kind of setup.
		 */
		BOTH,
		;
		
		public boolean isAllowed(boolean isOnPremiseSetup) {
			return true;
		}
		
	}
	
	enum AccountsAgentEARLabel {
		CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL("custom.domain.accounts.secret.label"),		//No I18N
		OAUTH_TOKEN_SECRET_LABEL("oauth.token.secret.label"),								//No I18N
		RADIUS_EAR_SECRET_KEY_LABEL("radius.ear.secret.label"),								//No I18N
		PORTAL_DOMAIN_SECRET_LABEL("portal.domain.secret.label"),							//No I18N
		DEVICE_EAR_SECRET_KEY_LABEL("device.ear.secret.label"),								//No I18N
		REDIRECTURL_DETAILS_SECRET_LABEL("redirecturl.details.secret.label"),				//No I18N
		;

		AccountsAgentEARLabel(String label)
		{
			this.label = label;
		}
		
		/**
		 * Field initializers run before the constructor body, so this null never overwrites the
		 * label set above.
		 */
		private String label = null;
		
		public String getLabel()
		{
			return this.label;
		}
	}
	
	enum OrgDomainType
	{
		DEFAULT(1),
		/**
		 * DEFAULT must stay declared before the constants that list it here. A constant named in
		 * these arguments before it is created would be stored as null, and getAllowedTypes would
		 * then throw.
		 */
		USER_PROVISIONING(2, OrgDomainType.DEFAULT),		//Provisioned domains are eligible for default login
		ACCESS_DOMAIN(3, OrgDomainType.DEFAULT),			//Access domains also count as default domains
		ALL(-1),
		;
	
		private int type;
		private OrgDomainType[] includedTypes;
		
		private OrgDomainType(int type, OrgDomainType... values)
		{
			this.type = type;
			this.includedTypes = values;
		}
		
		public int getType()
		{
			return this.type;
		}
		
		public boolean canAllowUserProvisioning()
		{
			return this == DEFAULT || this == USER_PROVISIONING;
		}
		
		/**
		 * ALL also counts as shared, because only DEFAULT returns false.
		 */
		public boolean isSharedDomain() {
			return this != DEFAULT;
		}
		
		/**
		 * This is true for all four constants, because each allowed list contains 1.
		 */
		public boolean hasDefaultDomains()
		{
			for (int type : getAllowedTypes()) {							//No I18N
				if(type == DEFAULT.getType())
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Gives this type's own code first, then the codes it includes. For example,
		 * USER_PROVISIONING gives [2, 1] and DEFAULT gives [1]. ALL has no included types, so it
		 * expands to every code except -1, giving [1, 2, 3].
		 */
		public List<Integer> getAllowedTypes()
		{
			List<Integer> out = new ArrayList<>();
			// Only ALL has a negative code. The varargs constructor stores an empty array, never
			// null, when no types are passed.
			if(this.type < 0)	//All
			{
				if(this.includedTypes != null && this.includedTypes.length > 0)
				{
					for (OrgDomainType odt : this.includedTypes) {		//No I18N
						out.add(odt.getType());
					}
				}
				else
				{
					for(OrgDomainType odt : values())
					{
						if(odt.getType() != -1)
						{
							out.add(odt.getType());
						}
					}
				}
			}
			else
			{
				out.add(this.type);
				if(this.includedTypes != null)
				{
					for(OrgDomainType odt : this.includedTypes)
					{
						out.add(odt.getType());
					}
				}
			}
			return out;
		}
		
		/**
		 * Negative codes are rejected, so this never returns ALL. The plain valueOf(-1) below does
		 * return ALL.
		 */
		public static OrgDomainType validValueOf(int type)
		{
			if(type < 0)
			{
				return null;
			}
			for(OrgDomainType odt : values())
			{
				if(odt.getType() == type)
				{
					return odt;
				}
			}
			return null;
		}
		
		public static OrgDomainType valueOf(int type)
		{
			for(OrgDomainType odt : values())
			{
				if(odt.getType() == type)
				{
					return odt;
				}
			}
			return null;
		}
	}

	enum DomainOperation
	{
		MAIL_BOX(0, true),
		USER_PROVISIONING(1),
		ACCESS_DOMAIN(2),
		SEND_MAIL(3),
		EPROTECT_MAIL_BOX(5, true),
		RESTRICTED(6, true),
		;

		private int position;
		private boolean isUniqueDomain;															//Whether this operation type is tied to a unique domain of the org
		private static final List<DomainOperation> UNIQUE_DC_OPERATIONS;										//List of unique domain operation
		
		/**
		 * An enum's static block runs after every constant is constructed, so isUniqueDomain is
		 * already set here. The result is [MAIL_BOX, EPROTECT_MAIL_BOX, RESTRICTED]. It is
		 * unmodifiable, so callers cannot change the shared list.
		 */
		static
		{
			List<DomainOperation> list = new ArrayList<>();
			for(DomainOperation operation : values())
			{
				if(operation.isUniqueDomain)
				{
					list.add(operation);
				}
			}
			UNIQUE_DC_OPERATIONS = Collections.unmodifiableList(list);
		}
		
		private DomainOperation(int position)
		{
			this(position, false);
		}
		
		private DomainOperation(int position, boolean isUniqueDomain)
		{
			this.position = position;
			this.isUniqueDomain = isUniqueDomain;
		}

		public int getPosition() {
			return this.position;
		}

		/**
		 * Overloads the built-in valueOf(String). Position 4 is not used, so valueOf(4) returns
		 * null, as does any other unknown position.
		 */
		public static DomainOperation valueOf(int position) 
		{
			for (DomainOperation operation : values()) 
			{
				if (operation.getPosition() == position) 
				{
					return operation;
				}
			}
			return null;
		}
		
		public static List<DomainOperation> getUniqueDCDomainOperations() 
		{
			return UNIQUE_DC_OPERATIONS;
		}
		
		/**
		 * Map the domain operation to its equivalent OrgDomainType.
		 * @return OrgDomainType.DEFAULT, OrgDomainType.USER_PROVISIONING or OrgDomainType.ACCESS_DOMAIN, null for operations without one
		 */
		public OrgDomainType getEquivalentOrgDomainType()
		{
			switch (this) {
				case MAIL_BOX:
				case EPROTECT_MAIL_BOX:
				case RESTRICTED:
					return OrgDomainType.DEFAULT;
				case USER_PROVISIONING:
					return OrgDomainType.USER_PROVISIONING;
				case ACCESS_DOMAIN:
					return OrgDomainType.ACCESS_DOMAIN;	
				// SEND_MAIL has no equivalent domain type and reaches this branch.
				default:
					return null;
			}
		}
		
		/**
		 * Compares the position only, so it does not treat EPROTECT_MAIL_BOX as a mailbox.
		 */
		public static boolean isMailBoxOperation(int position) 
		{
			return MAIL_BOX.getPosition() == position;
		}
	}
	
	enum GroupMemberStatus
	{
		ACTIVE(1),
		INACTIVE(0),
		CLOSED(2),
		USER_INACTIVE(3),
		UNVERIFIED(-1)
		;
		
		private int groupMemberStatus;
		private static final Map<Integer, GroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(GroupMemberStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		
		GroupMemberStatus(int groupMemberStatus) 
		{
			this.groupMemberStatus = groupMemberStatus;
		}
		
		public int getValue()
		{
			return this.groupMemberStatus;
		}
		
		/**
		 * Returns null for a code with no constant. UNVERIFIED uses -1.
		 */
		public static GroupMemberStatus getGroupMemberStatusEnum(int groupMemberStatus)
		{
			return ENUMANDVALUESMAP.get(groupMemberStatus);
		}
		
		/**
		 * USER_INACTIVE has no unified status and returns null. A null argument throws
		 * NullPointerException at the switch.
		 */
		public static UnifiedGroupMemberStatus getUnifiedGroupMemberStatusForGroupMember(GroupMemberStatus status)
		{
			UnifiedGroupMemberStatus ugStatus = null;
			switch (status)
			{
				case ACTIVE:
					ugStatus = UnifiedGroupMemberStatus.ACTIVE;
					break;
				case INACTIVE:
					ugStatus = UnifiedGroupMemberStatus.INACTIVE;
					break;
				case CLOSED:
					ugStatus = UnifiedGroupMemberStatus.USER_CLOSED;
					break;
				case UNVERIFIED:
					ugStatus = UnifiedGroupMemberStatus.UNVERIFIED;
					break;
				default:
					break;
			}
			return ugStatus;
		}
	}
	
	enum GroupMemberRole
	{
		OWNER(1),
		MODERATOR(2),
		FOLLOWER(3),
		EXTERNAL_MEMBER(4),
		NONE(0)
		;
		
		private int groupMemberRole;
		private static final Map<Integer, GroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(GroupMemberRole.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		
		GroupMemberRole(int groupMemberStatus) 
		{
			this.groupMemberRole = groupMemberStatus;
		}
		
		public int getValue()
		{
			return this.groupMemberRole;
		}
		
		/**
		 * Returns null for a code with no constant. NONE uses 0.
		 */
		public static GroupMemberRole getGroupMemberRoleEnum(int groupMemberRole)
		{
			return ENUMANDVALUESMAP.get(groupMemberRole);
		}
		
		/**
		 * Builds a new array on every call, so callers may change it freely. The order differs
		 * from both declaration order and the numeric codes, so any ranking must come from this
		 * array.
		 */
		public static GroupMemberRole[] getSortedRoles() {
			GroupMemberRole[] roles = new GroupMemberRole[5];
			roles[0] = EXTERNAL_MEMBER;
			roles[1] = FOLLOWER;
			roles[2] = NONE;
			roles[3] = MODERATOR;
			roles[4] = OWNER; 
			return roles;
		}

		/**
		 * Returns a new mutable set on each call.
		 */
		public static Set<String> getAllRoles() {
			GroupMemberRole[] roles = GroupMemberRole.values();
			Set<String> rolesSet = new HashSet<String>();
			for(GroupMemberRole role : roles) {
				rolesSet.add(role.name().toUpperCase());
			}
			return rolesSet;
		}
		
		/**
		 * FOLLOWER and EXTERNAL_MEMBER both become VIEWER, so this mapping cannot be reversed one
		 * to one. A null argument throws NullPointerException at the switch.
		 */
		public static UnifiedGroupMemberRole getUnifiedGroupMemberRole(GroupMemberRole groupMemberRole)
		{
			UnifiedGroupMemberRole role = null;
			
			switch (groupMemberRole)
			{
				case OWNER:
					role = UnifiedGroupMemberRole.ADMIN;
					break;
				case MODERATOR:
					role = UnifiedGroupMemberRole.MODERATOR;
					break;
				case FOLLOWER:
					role = UnifiedGroupMemberRole.VIEWER;
					break;
				case EXTERNAL_MEMBER:
					role = UnifiedGroupMemberRole.VIEWER;
					break;
				case NONE:
					role = UnifiedGroupMemberRole.MEMBER;
					break;
				default:
					role = UnifiedGroupMemberRole.MEMBER;
					break;
			}
			return role;
		}
	}
	
	enum RestProtoMethods
	{
		POSTonPUT,
		POST,
		PUT,
		DELETE,
		GET,
		GETS,
		POST_NoDuplicateError,
		getAllMessages
	}
	
	enum ServerDomainType
	{
		EXTERNAL_DOMAIN,
		INTERNAL_DOMAIN,
		API_DOMAIN,
		PORTAL_DOMAIN,
		CUSTOM_DOMAIN,
	}
	
	enum MailToLabelFormat
	{
		/**
		 * org.json optString returns an empty string for a missing key rather than null. If
		 * neither name passes the check, the last name is returned as read.
		 */
		FIRST_LAST_NAME {
			@Override
			public String getLabel(JSONObject data)
			{
				String firstName = data.optString("FIRST_NAME");
				String lastName = data.optString("LAST_NAME");
				if(IAMUtil.isValid(firstName)) // handle null values to avoid addition in null values
				{
					if(IAMUtil.isValid(lastName))
					{
						return new StringBuilder().append(firstName).append(" ").append(lastName).toString();
					}
					return firstName;
				}
				return lastName;
			}
		},
		/**
		 * Mirrors FIRST_LAST_NAME with the order reversed. If neither name passes the check, the
		 * first name is returned as read. A null data object throws NullPointerException.
		 */
		LAST_FIRST_NAME	{
			@Override
			public String getLabel(JSONObject data)
			{
				String firstName = data.optString("FIRST_NAME");
				String lastName = data.optString("LAST_NAME");
				if(IAMUtil.isValid(lastName)) // handle null values to avoid addition in null values
				{
					if(IAMUtil.isValid(firstName))
					{
						return new StringBuilder().append(lastName).append(" ").append(firstName).toString();
					}
					return lastName;
				}
				return firstName;
			}
		};
		
		public abstract String getLabel(JSONObject data);
	}

	enum ConfigLevels {
		IGNORE(0),
		LOG(1),
		AGENT_LOG(2),
		SERVER_LOG(3),
		THROW(4),
		THROW_WITH_LOG(5),
		;
		
		ConfigLevels(int level) 
		{
			this.level = level;
		}
		
		int level;
		
		public int getLevel() {
			return level;
		}
		
		/**
		 * Gives the decimal code, for example "5" for THROW_WITH_LOG, which getConfigLevel maps
		 * back to the same constant.
		 */
		public String getLevelAsString() 
		{
			return String.valueOf(level);
		}
		
		/**
		 * THROW_WITH_LOG both throws and logs. THROW throws without logging. IGNORE does neither.
		 */
		public boolean shouldThrow()
		{
			return this == THROW || this == THROW_WITH_LOG;
		}
		
		public boolean canLog()
		{
			return this == LOG || this == AGENT_LOG || this == SERVER_LOG || this == THROW_WITH_LOG;
		}
		
		/**
		 * Any string whose number matches no level falls back to IGNORE, so it never returns null.
		 */
		public static ConfigLevels getConfigLevel(String level)
		{
			int levelAsInt = IAMUtil.getInt(level);
			for(ConfigLevels configLevel : values())
			{
				if(configLevel.level == levelAsInt)
				{
					return configLevel;
				}
			}
			return IGNORE;
		}
	}
}
