package com.zoho.accounts;
import com.zoho.resource.Resource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public interface AccountsConstants
{
	/**
	 * Each recovery step has a request mode. Steps that need a verification also carry a separate
	 * verified mode.
	 */
	enum RecoveryAuditData
	{
		NONE(-1),
		LOOKUP_DIGEST(0),
		LOOKUP_LOGINID(1),
		LOOKUP_CAPTCHA(2),
		OLD_PWD_AUTH(3),
		RECOVERY_SIGNIN(4),
		/**
		 * Across both modes of all constants, each code from 0 to 28 appears exactly once. A new
		 * constant needs a code no other constant uses.
		 */
		EMAIL(5,6),
		MOBILE(7,8),
		DEVICE(9,10),
		YUBIKEY(11,12),
		/**
		 * NONE.getMode() can be read here only because NONE is declared, and so already built,
		 * above this constant. NONE must stay first. TOTP therefore has request mode -1 and a
		 * verified mode of 13.
		 */
		TOTP(NONE.getMode(),13),
		PASSWORD_RESET(14),
		TERMINATE_SESSION(15),
		DOMAIN(16),
		DOMAIN_DIGEST(17),
		PASSKEY(18, 19),
		IP_RESET(20),
		IP_RESET_DIGEST(21),
		ORG_IP_RESET(22),
		DOMAIN_IP_DIGEST(23),
		IP_ADDITION(24),
		MOBILE_APP(25,26),
		RECOVERY_CODE(NONE.getMode(), 27),
		PIN(NONE.getMode(), 28)
        ;
		
		/**
		 * Result codes kept beside the modes: 0 for failure and 1 for success.
		 */
		public static final int RES_FAILURE = 0;
		public static final int RES_SUCCESS = 1;
		
		
		private int requestMode;
		/**
		 * Constants built with the one-argument constructor keep -1 here. For them
		 * getVerifiedMode() returns -1, the same number as NONE's request mode.
		 */
		private int requestVerifiedMode = -1;
		
		RecoveryAuditData(int requestMode){
			this.requestMode = requestMode;
		}
		
		RecoveryAuditData(int requestMode, int requestVerifiedMode){
			this.requestMode = requestMode;
			this.requestVerifiedMode = requestVerifiedMode;
		}
		
		public int getMode(){
			return requestMode;
		}
		
		public int getVerifiedMode(){
			return requestVerifiedMode;
		}
		
	}
	
	class ServiceOrgDomainType
	{
		public static final int PORTAL_NAME = 0;
		public static final int DOMAIN = 1;
	}
	
	enum IDPAppType
	{
		SAML(1), OIDC(2);
		
		private int appType;

		IDPAppType(int appType)
		{
			this.appType = appType;
		}
		
		public int getAppType()
		{
			return this.appType;
		}
		
		public static IDPAppType getIDPAppType(int appType)
		{
			for(IDPAppType typ : IDPAppType.values())
			{
				if(typ.getAppType() == appType)
				{
					return typ;
				}
			}
			
			// An unknown code falls back to SAML instead of null. A caller cannot tell an unknown
			// code from 1.
			return SAML;
		}
	}
	
	enum ClientWhiteListedType
	{
		NONE(0),
		WHITELISTED(1),
		TEMPORARY_RESTRICTED(2),
		PERMANENTLY_RESTRICTED(3);

		int type;
		
		ClientWhiteListedType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
		
		public static ClientWhiteListedType  getWLType(int type) {
			for(ClientWhiteListedType t:ClientWhiteListedType.values())
			{
				if(t.getType() == type)
				{
					return  t;
				}
			}
			
			// An unknown code returns NONE, the same result as 0.
			return NONE;
		}
	}
	
	enum ClientWhiteListPolicy
	{
		ALLOW_ALL(0),
		ALLOW_FEW(1),
		RESTRICT_FEW(2),
		RESTRICT_ALL(3);

		private int policyType;

		ClientWhiteListPolicy(int policyType)
		{
			this.policyType = policyType;
		}

		public int getType()
		{
			return this.policyType;
		}

		public static ClientWhiteListPolicy getWLPolicy(int type)
		{
			for(ClientWhiteListPolicy p : ClientWhiteListPolicy.values())
			{
				if(p.getType() == type)
				{
					return p;
				}
			}

			// An unknown code returns ALLOW_ALL, the same result as 0.
			return ALLOW_ALL;
		}    
	}
	
	enum OAuthAgentAuditType {

		normal_validate,
		api_key_validate,
		custom_oauth_validate,
		child_parent_validate,
		child_parent_api_key_validate,
		parent_jwt_validate,
        appos_validate,
        JWT_Normal;

		public static OAuthAgentAuditType getAuditType(String value) {

			for (OAuthAgentAuditType type : OAuthAgentAuditType.values()) {
				// Case is ignored, and a null value matches no constant. Unknown and null input
				// both return null.
				if (type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}

			return null;
		}
	}
	enum SAMLAttributes
	{
		IS_SAML_LOGOUT_ENABLED("isSAMLLogoutEnabled"),
		ENABLE_SIGNATURE("enableSignature"),
		NAME_ID_FORMAT("nameIdFormat"),
		GENERATE_SP_CERTIFICATE("generateCertificate")
		;

		private String  attributeName ;
		SAMLAttributes(String attributeName)
		{
			this.attributeName = attributeName ;
		}

		public String  getAttributeName()
		{
			return attributeName ;
		}
	}
	
	enum ClientHandlerOperation {
		AUTO_APPROVE("auto_approve"), 
		JOB_NOTIFICATION("job_notification"), 
		USER_SIGNUP_PRE_VALIDATION("user_signup_pre_validation"), 	;
		
		private String operation;
		
		ClientHandlerOperation(String operation) {
			this.operation = operation;
		}

		public String getOperation() {
			return operation;
		}
		
		public static ClientHandlerOperation getOperation(String operation) {
			for(ClientHandlerOperation op : ClientHandlerOperation.values()) {
				// The match is exact and case-sensitive, so "AUTO_APPROVE" returns null. Null
				// input also returns null.
				if(op.getOperation().equals(operation)) {
					return op;
				}
			}
			return null;
		}
	}
	
	enum GroupExposure 
	{
		/**
		 * These codes differ from UnifiedGroupExposure, where PUBLIC is 1 but PRIVATE is 0. A code
		 * from one enum does not map to the other.
		 */
		PUBLIC(1),
		PRIVATE(2),
		;
		
		private int exposureCode;
		
		GroupExposure(int exposureCode)
		{
			this.exposureCode = exposureCode;
		}
		
		public int getExposureCode()
		{
			return this.exposureCode;
		}
		
		public static GroupExposure getExposure(int exposureCode)
		{
			for(GroupExposure exp:GroupExposure.values())
			{
				if(exp.getExposureCode() == exposureCode)
				{
					return exp;
				}
			}
			
			// An unknown code returns null.
			return null;
		}
	}
	
	public enum PasswordType {
		
		USER_PASSORD, 
		APP_PASSORD;
		
	}
	
	enum PasswordHashFunctions
	{
		MD5("MD5",1),
		SHA1("SHA-1",2),
		SHA256("SHA-256",3),
		SHA512("SHA-512",4),
		LDAPSSHA1("LDAP-SSHA-1",5)
		;
		
		private String hashFunction = null;
		private int hashInt = -1;
		
		PasswordHashFunctions(String hashFunction,int hashInt)
		{
			this.hashFunction = hashFunction;
			this.hashInt = hashInt;
		}
		
		public static String getPrefix()
		{
			return "_CH_";
		}
		
		/**
		 * Matches the first constructor argument exactly. "SHA-256" finds SHA256, but "sha-256" or
		 * "SHA256" gives null. Null input also gives null.
		 */
		public static PasswordHashFunctions getInstanceByName(String hashFunction)
		{
			if(hashFunction != null)
			{
				for(PasswordHashFunctions hash:PasswordHashFunctions.values())
				{
					if(hash.getHashFunction().equals(hashFunction))
					{
						return hash;
					}
				}
			}
			return null;
		}
		
		/**
		 * Codes run from 1 to 5. Any other code returns null.
		 */
		public static PasswordHashFunctions getInstanceByInt(int hashInt)
		{
			for(PasswordHashFunctions hash:PasswordHashFunctions.values())
			{
				if(hash.getHashInt() == hashInt)
				{
					return hash;
				}
			}
			return null;
		}
		
		public static boolean isAllowedHashFunction(String hashFunction)
		{
			return PasswordHashFunctions.getInstanceByName(hashFunction) != null ? true : false;
		}
		
		public String getHashFunction()
		{
			return this.hashFunction;
		}
		
		public int getHashInt()
		{
			return this.hashInt;
		}
	}
	
	public enum LoginHistoryFilterFields{
		IsSuspicious, SuspiciousCause;
		
		public static boolean isValidField(String field) {
			for(LoginHistoryFilterFields filterField : LoginHistoryFilterFields.values()) {
				// field must not be null, or equalsIgnoreCase is called on null and throws. Case
				// is ignored, so "issuspicious" is accepted.
				if(field.equalsIgnoreCase(filterField.toString())) {
					return true;
				}
			}
			return false;
		}
	}
	
	enum UnifiedGroupStatus
	{
		ACTIVE(1),
		INACTIVE(0),
		LOCKED(2);
		
		private int unifiedGroupStatus;
		
		UnifiedGroupStatus(int unifiedGroupStatus)
		{
			this.unifiedGroupStatus = unifiedGroupStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupStatus;
		}

		private static final Map<Integer, UnifiedGroupStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			// computeIfAbsent keeps the first constant for a value. If two constants ever share a
			// value, the lookup returns the one declared earlier. A value no constant has returns
			// null.
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupStatus getGroupStatusEnum(int unifiedGroupStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupStatus);
		}
	}
	
	enum UnifiedGroupType
	{
		IAMGROUP(0),
		DEPARTMENT(1),
		REGULATED_IAMGROUP(2),
		ANNOUNCEMENT_ONLY(3);
		
		private int unifiedGroupType;
		
		UnifiedGroupType(int unifiedGroupType)
		{
			this.unifiedGroupType = unifiedGroupType;
		}
		
		public int getValue()
		{
			return this.unifiedGroupType;
		}

		private static final Map<Integer, UnifiedGroupType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupType getGroupTypeEnum(int unifiedGroupType)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupType);
		}
	}
	
	enum UnifiedGroupExposure
	{
		PRIVATE(0),
		PUBLIC(1);
		
		private int unifiedGroupExposure;
		
		UnifiedGroupExposure(int unifiedGroupExposure)
		{
			this.unifiedGroupExposure = unifiedGroupExposure;
		}
		
		public int getValue()
		{
			return this.unifiedGroupExposure;
		}

		private static final Map<Integer, UnifiedGroupExposure> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupExposure getExposureEnum(int exposure)
		{
			return ENUMANDVALUESMAP.get(exposure);
		}
	}
	
	enum UnifiedSmartGroup
	{
		DISABLED(0),
		SMART_GROUP(1),
		SMART_IAM_GROUP(2),
		;
		
		private int unifiedSmartGroupStatus;
		
		UnifiedSmartGroup(int unifiedSmartGroupStatus)
		{
			this.unifiedSmartGroupStatus = unifiedSmartGroupStatus;
		}
		
		public int getSmartGroupStatus()
		{
			return this.unifiedSmartGroupStatus;
		}
		
		public static UnifiedSmartGroup getGroupSmartnessEnum(int smartStatus)
		{
			return ENUMANDVALUESMAP.get(smartStatus);
		}
		
		/**
		 * This map must stay above the static block that fills it, because static initializers run
		 * in textual order. It may sit below the lookup method, since that method runs only after
		 * class setup.
		 */
		private static final Map<Integer, UnifiedSmartGroup> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartGroupStatus(), key -> enumValue));
		}
	}
	
	enum UnifiedGroupMemberRole
	{
		SUPERADMIN(4),
		ADMIN(3),
		MODERATOR(2),
		MEMBER(1),
		VIEWER(0);
		
		private int unifiedGroupMemberRole;
		
		UnifiedGroupMemberRole(int unifiedGroupMemberRole)
		{
			this.unifiedGroupMemberRole = unifiedGroupMemberRole;
		}
		
		public int getValue()
		{
			return this.unifiedGroupMemberRole;
		}
		
		public String getValueAsString()
		{
			return String.valueOf(this.unifiedGroupMemberRole);
		}

		/**
		 * Matches the constant name exactly, so "ADMIN" works but "admin" gives null. The int
		 * overload below looks up by value instead.
		 */
		public static UnifiedGroupMemberRole getGroupMemberRoleEnum(String roleName)
		{
			for(UnifiedGroupMemberRole memberRole : values())
			{
				if(memberRole.name().equals(roleName))
				{
					return memberRole;
				}
			}
			
			return null;
		}
		
		private static final Map<Integer, UnifiedGroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupMemberRole getGroupMemberRoleEnum(int unifiedGroupMemberRole)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupMemberRole);
		}
		
		/**
		 * Builds a new list on each call. Its order follows map iteration, not declaration order.
		 */
		public static List<Integer> getAllRoleIntegers()
		{
			List<Integer> rolesList = new ArrayList<>();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> {
				rolesList.add(mapKey);
			});
			return rolesList;
		}
		
		/**
		 * Constant names are already upper case, so toUpperCase leaves them as they are; the set
		 * holds "ADMIN", "VIEWER" and so on.
		 */
		public static Set<String> getAllRoles()
		{
			Set<String> rolesList = new HashSet<>();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> {
				rolesList.add(mapVal.name().toUpperCase());
			});
			return rolesList;
		}
	}
	
	enum UnifiedGroupRealmPolicies
	{
		/**
		 * The class is the type a policy value is read as; MEMBER_EXPIRATION_PERIOD takes an
		 * Integer, the others a Boolean.
		 */
		MEMBER_ADDITION(Boolean.class),
		MEMBER_DELETION(Boolean.class),
		MEMBER_EXPIRATION_PERIOD(Integer.class);
		
		private Class<?> javaClass;
		
		UnifiedGroupRealmPolicies(Class<?> javaClass)
		{
			this.javaClass = javaClass;
		}
		
		public Class<?> getJavaClassOfPolicyValue()
		{
			return this.javaClass;
		}
		
		private static final Map<String, UnifiedGroupRealmPolicies> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			// Keyed by name(), so the lookup is exact and case-sensitive. ConcurrentHashMap
			// rejects null keys, so getGroupRealmPolicyEnum(null) throws NullPointerException
			// instead of returning null.
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.name(), key -> enumValue));
		}
		
		public static UnifiedGroupRealmPolicies getGroupRealmPolicyEnum(String policyName)
		{
			return ENUMANDVALUESMAP.get(policyName);
		}
	}
	
	enum UnifiedGroupRealmStatus
	{
		ACTIVE(1),
		INACTIVE(0);
		
		private int unifiedGroupRealmStatus;
		
		UnifiedGroupRealmStatus(int unifiedGroupRealmStatus)
		{
			this.unifiedGroupRealmStatus = unifiedGroupRealmStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupRealmStatus;
		}

		private static final Map<Integer, UnifiedGroupRealmStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupRealmStatus getGroupMemberStatusEnum(int unifiedGroupRealmStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupRealmStatus);
		}
	}
	
	enum UnifiedGroupInvitationStatus
	{
		PENDING(0),
		ACCEPTED(1),
		REJECTED(2),
		EXPIRED(3),
		INVALID(4);
		
		private int invitationStatus;
		
		UnifiedGroupInvitationStatus(int invitationStatus)
		{
			this.invitationStatus = invitationStatus;
		}
		
		public int getValue()
		{
			return this.invitationStatus;
		}

		private static final Map<Integer, UnifiedGroupInvitationStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupInvitationStatus getGroupInvitationStatusEnum(int invitationStatus)
		{
			return ENUMANDVALUESMAP.get(invitationStatus);
		}
	}
	
	enum UnifiedGroupMemberType
	{
		MEMBER(0),
		SUB_GROUP(1);
		
		private int memberType;
		
		UnifiedGroupMemberType(int memberType)
		{
			this.memberType = memberType;
		}
		
		public int getValue()
		{
			return this.memberType;
		}

		private static final Map<Integer, UnifiedGroupMemberType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupMemberType getGroupMemberTypeEnum(int memberType)
		{
			return ENUMANDVALUESMAP.get(memberType);
		}
	}
	
	enum UnifiedGroupMemberStatus
	{
		ACTIVE(1),
		INACTIVE(0),
		USER_CLOSED(2),
		USER_INACTIVE(3),
		/**
		 * UNVERIFIED uses -1, so codes do not follow declaration order. Every code is still
		 * distinct, so the lookup map keeps all five.
		 */
		UNVERIFIED(-1);
		
		private int unifiedGroupMemberStatus;
		
		UnifiedGroupMemberStatus(int unifiedGroupMemberStatus)
		{
			this.unifiedGroupMemberStatus = unifiedGroupMemberStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupMemberStatus;
		}

		private static final Map<Integer, UnifiedGroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupMemberStatus getGroupMemberStatusEnum(int unifiedGroupMemberStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupMemberStatus);
		}
	}
	
	enum UnifiedIAMSmartGroupSupportedFields
	{
		COUNTRY_CODE(Accounts.RESOURCE.USER.COUNTRY_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		LANGUAGE_CODE(Accounts.RESOURCE.USER.LANGUAGE_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		TIMEZONE(Accounts.RESOURCE.USER.TIMEZONE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		CREATED_TIME(Accounts.RESOURCE.USER.CREATED_TIME, String.class, SmartGroupFormulaComparators.ComparatorType.NUMERIC_COMPARATOR),
		LOCATION_NAME_APL(Accounts.RESOURCE.USERLOCATION.LOCATION_NAME_APL, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		DESIGNATION_ID(Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		DESIGNATION_NAME(Accounts.RESOURCE.DESIGNATIONS.DISPLAY_NAME, Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		USER_EMAIL_ID(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, String.class, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		DEPT_ID(Accounts.RESOURCE.GROUPMEMBER.ZUID, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		DEPT_NAME(Accounts.RESOURCE.GROUP.GROUP_NAME, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR);
		
		private Resource dbInstanceOfTheField;
		/**
		 * Only the four-argument constructor sets this. While it is null, queries use
		 * dbInstanceOfTheField itself.
		 */
		private Resource dbFieldToQuery = null;
		private Class<?> javaClassOfTheField;
		private List<SmartGroupFormulaComparators.ComparatorType> allowedComparatorTypes;
		
		UnifiedIAMSmartGroupSupportedFields(Resource dbInstanceOfTheField, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes)
		{
			this.dbInstanceOfTheField = dbInstanceOfTheField;
			this.javaClassOfTheField = javaClass;
			// Arrays.asList gives a fixed-size list backed by the varargs array.
			// getAllowedComparatorTypes returns that same list, so add or remove on it throws
			// UnsupportedOperationException.
			this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
		}
		
		UnifiedIAMSmartGroupSupportedFields(Resource dbInstanceOfTheField, Resource dbFieldToQuery, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes)
		{
			this.dbInstanceOfTheField = dbInstanceOfTheField;
			this.dbFieldToQuery = dbFieldToQuery;
			this.javaClassOfTheField = javaClass;
			this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
		}
		
		public static final Map<String, UnifiedIAMSmartGroupSupportedFields> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			// Keyed by name(), so "DEPT_ID" finds DEPT_ID but "dept_id" gives null. Unlike
			// valueOf, an unknown name returns null rather than throwing.
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartFieldName(), key -> enumValue));
		}
		
		public String getSmartFieldName()
		{
			return this.name();
		}
		
		/**
		 * A null name throws NullPointerException, because ConcurrentHashMap does not accept null
		 * keys.
		 */
		public static UnifiedIAMSmartGroupSupportedFields getIAMSmartGroupFieldEnum(String smartFieldName)
		{
			return ENUMANDVALUESMAP.get(smartFieldName);
		}
		
		public Resource getDBInstanceOfTheField()
		{
			return this.dbInstanceOfTheField;
		}

		public Class<?> getJavaClassOfTheField()
		{
			return this.javaClassOfTheField;
		}
		
		public List<SmartGroupFormulaComparators.ComparatorType> getAllowedComparatorTypes()
		{
			return this.allowedComparatorTypes;
		}
		
		public Resource getDBFieldToQuery()
		{
			// DESIGNATION_NAME yields USEREXTENDEDINFO.DESIGNATION_ID, while COUNTRY_CODE yields
			// its own USER.COUNTRY_CODE.
			return dbFieldToQuery == null ? this.dbInstanceOfTheField : this.dbFieldToQuery;
		}
		
		public boolean queryFromAlternativeField()
		{
			return dbFieldToQuery != null ? true : false;
		}
		
		/**
		 * Builds a new list on each call, in declaration order. With the constants above it holds
		 * DESIGNATION_NAME, DEPT_ID and DEPT_NAME.
		 */
		public static List<UnifiedIAMSmartGroupSupportedFields> getAlternativeDBColumnQueryFields()
		{
			List<UnifiedIAMSmartGroupSupportedFields> alternativeDBColmnQueryFields = new ArrayList<UnifiedIAMSmartGroupSupportedFields>();
			Stream.of(values()).forEach(enumValue -> 
			{
				if(enumValue.queryFromAlternativeField())
				{
					alternativeDBColmnQueryFields.add(enumValue);
				}
			});
			return alternativeDBColmnQueryFields;
		}
	}

}
