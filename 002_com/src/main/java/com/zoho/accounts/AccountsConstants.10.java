package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public interface AccountsConstants
{
	public static final Logger LOGGER = Logger.getLogger(AccountsConstants.class.getName());
	

	/**
	 * Custom roles of an Organization.
	 */
	@Deprecated
	public enum OrgCustomRole
	{
		CONTACT_ADMIN("ContactAdmin")
		;					
		private String role;
		
		OrgCustomRole(String role)
		{
			this.role = role;
		}
		
		public String getVal()
		{
			return this.role;
		}

		public static OrgCustomRole getOrgCustomRole(String role)
		{
			for(OrgCustomRole cur : OrgCustomRole.values()) 
			{
				if(cur.getVal().equals(role))
				{
					return cur;
				}
			}
			return null;
		}

		/**
		 * Null or empty input returns null. Ids whose role name matches no constant are dropped,
		 * so the result can be an empty list.
		 */
		public static List<OrgCustomRole> getOrgCustomRoles(List<String> zarids)
		{
			if(zarids == null || zarids.isEmpty())
			{
				return null;
			}
			List<OrgCustomRole> userRoles = new ArrayList<>(zarids.size());
			for(String zarid : zarids)
			{
				String roleName = AccountsUtil.getRoleName(OrgType.ACCOUNTS.getServiceName(), zarid);
				OrgCustomRole role = OrgCustomRole.getOrgCustomRole(roleName);
				if(role != null)
				{
					userRoles.add(role);
				}
			}
			return userRoles;
		}
	}

	public enum BundleConflictType 
	{
		/*
		* Conflict type.
		* */
		CAN_BE_CONFIRMED("0", true),
		/**
		 * This is the only type not processed by IAM. It is external but neither active nor
		 * inactive.
		 */
		CAN_BE_CONFIRMED_EXTERNAL("1", false),
		NEW_CONFIRMED_ACTIVE("2", true),
		NEW_CONFIRMED_INACTIVE("3", true),
		NEW_EXTERNAL_ACTIVE("4", true),
		NEW_EXTERNAL_INACTIVE("5", true),
		;
		private final String type;
		private final boolean shouldProcessByIAM;

		BundleConflictType(String type, boolean shouldProcessByIAM){
			this.type = type;
			this.shouldProcessByIAM = shouldProcessByIAM;
		}
		
		public String getType() {
			return type;
		}
		
		public boolean shouldProcessByIAM() {
			return shouldProcessByIAM;
		}

		public boolean isActive(){
			return (this == NEW_CONFIRMED_ACTIVE || this == NEW_EXTERNAL_ACTIVE);
		}

		public boolean isExternal(){
			return (this == NEW_EXTERNAL_ACTIVE || this == NEW_EXTERNAL_INACTIVE || this == CAN_BE_CONFIRMED_EXTERNAL);
		}

		/**
		 * Matching is exact on the string codes "0" to "5". Unknown or null input returns null.
		 */
		public static BundleConflictType conflictOf(String type){
			for(BundleConflictType bundleConflictType : BundleConflictType.values()){
				if(bundleConflictType.type.equals(type)){
					return bundleConflictType;
				}
			}
			return null;
		}
	}
	
	/**
	 * Provides different scope structure types
	 **/
	public enum OAuthVersionScopeType{
		NORMAL(0), 
		IAM2_METHOD(1);
		int scopeType;
		private OAuthVersionScopeType(int scopeType) {
			this.scopeType = scopeType;
		}
		public int getScopeType(){
			return scopeType;
		}
		
		/**
		 * Unknown values fall back to NORMAL instead of null.
		 */
		public static OAuthVersionScopeType getScopeType(int scopeType) {
			for(OAuthVersionScopeType st : values()) {
				if(st.getScopeType() == scopeType) {
					return st;
				}
			}
			return OAuthVersionScopeType.NORMAL;
		}
	}

	public enum UserCertificateType{
		MFA(0),
		RADIUS(1);

		private int certType = -1;

		UserCertificateType(int certType){
			this.certType = certType;
		}

		public int getCertType(){
			return certType;
		}
	}
	
	public enum TrustedEntityType{
		DEVICE(0),
		APP(1);

		int type;
		private TrustedEntityType(int type) {
			this.type = type;
		}

		public int getEntityType(){
			return type;
		}
	}
	
	public static enum ExposureType
	{
		INTERNAL_ONLY,
		EXTERNAL_ONLY,
		BOTH;
	}
	
	public static enum ContextType
	{
		/**Context Type Starts...*/
 		NONE(0),
		@Deprecated
		DIRECTORY_CONTEXT(1,ExposureType.EXTERNAL_ONLY,"directory"),
		ORG_CONTEXT(2,"org",OAuthContextType.PARENT_CHILD,OAuthContextType.CHILD_PARENT,OAuthContextType.SUB_SERVICE_TRUST,OAuthContextType.SCOPED, OAuthContextType.RELAYING_PARTY),
		SOURCE_ORG_CONTEXT(3,ExposureType.INTERNAL_ONLY,"source",OAuthContextType.SUB_SERVICE_TRUST,OAuthContextType.TRUST),
		MULTI_ORG_SWITCH_CONTEXT(4,ExposureType.EXTERNAL_ONLY,"multi"),
		CLIENT_CONTEXT(5,"client"),
		ZUID_CONTEXT(6,"zuid",OAuthContextType.SCOPED,OAuthContextType.TRUST,OAuthContextType.RELAYING_PARTY),
		UNAUTH_ORG_CONTEXT(7,ExposureType.EXTERNAL_ONLY,"unauth"),
		INTEGRATED_ORG_CONTEXT(8,ExposureType.INTERNAL_ONLY,"integrated"),
		TENANT(9,"tenant"),
		RUNASGID(10,ExposureType.EXTERNAL_ONLY,"runasgid"),
		/** Context Type Ends...*/
		;

		private int type;
		private String attributeValue = null;
		private ExposureType exposedType = ExposureType.BOTH;
		private OAuthContextType[] oAuthContextTypes = null;
		
		/**Constructors sections begins...**/
		private ContextType(int type)
		{
			this.type=type;
		}
		
		private ContextType(int type,String attributeValues,OAuthContextType...oAuthContextTypes)
		{
			this.type=type;
			this.attributeValue=attributeValues;
			this.oAuthContextTypes = oAuthContextTypes;
		}

		private ContextType(int type,ExposureType exposedType,String attributeValues,OAuthContextType...oAuthContextTypes)
		{
			this.type=type;
			this.exposedType = exposedType;
			this.attributeValue=attributeValues;
			this.oAuthContextTypes = oAuthContextTypes;
		}
		/**Constructors section Ends**/
		
		public int getType()
		{
			return type;
			
		}
		
		public boolean isAllowedForExternal()
		{
			return(exposedType==ExposureType.EXTERNAL_ONLY || exposedType==ExposureType.BOTH);
		}
		
		public boolean isAllowedForInternal()
		{
			return(exposedType==ExposureType.INTERNAL_ONLY || exposedType==ExposureType.BOTH);
		}
		
		public boolean isAllowedInXml(){
			return IAMUtil.isValid(attributeValue);
		}
		
		public boolean isOrgContext()
		{
			return this==ORG_CONTEXT || this==SOURCE_ORG_CONTEXT || this==UNAUTH_ORG_CONTEXT || this== RUNASGID || this == INTEGRATED_ORG_CONTEXT;
		}
		
		/**
		 * True for every org context plus CLIENT_CONTEXT and ZUID_CONTEXT.
		 */
		public boolean isSpaceNeeded()
		{
			if(isOrgContext() || this == CLIENT_CONTEXT || this==ZUID_CONTEXT){
				return true;
			}
			return false;
		}
		
		/**
		 * Unknown ids yield NONE. Lookup is a linear scan that returns the first match, so ids
		 * must stay unique.
		 */
		public static ContextType getContextTypeByType(int type)
		{
			for(ContextType ct : values())
			{
				if(ct.getType()==type)
				{
					return ct;
				}
			}
			
			return NONE;
		}
		
		/**
		 * Never returns null. An unknown or null attribute, or one that fails isAllowedInXml,
		 * yields NONE.
		 */
		public static ContextType getContextTypeByAttribute(String attributeValue)
		{
			ContextType out=null;
			for(ContextType type:ContextType.values())
			{
				if(type.attributeValue!=null && type.attributeValue.equals(attributeValue))
				{
					out = type;
					break;
				}
			}
			
			if(out==null || !out.isAllowedInXml()){
				out = ContextType.NONE;
			}
			
			return out;
		}
	}
	
	public static enum OAuthContextType
	{
		EXTERNAL(0),
		/**
		 * A constant with a body, even an empty one, is an anonymous subclass. getClass() then
		 * differs from OAuthContextType.class, so use getDeclaringClass() when comparing types.
		 */
		PARENT_CHILD(1)
		{
		},
		CHILD_PARENT(2,false,"child")
		{
		},
		SUB_SERVICE_TRUST(3,true,"suborg")
		{
		},
		TRUST(4,true,""),
		RELAYING_PARTY(5),
		SCOPED(6)
		{
			@Override
			public boolean validateSource(int orgType,String zid) throws IAMException
			{
				return true;
			}
		},
		ORG_OAUTH_CONTEXT(8);

		private final int type;
		private final boolean isExposed;
		private final String attributeValues;
		
		/**
		 * Constants built with only an id are not exposed and have a null attribute value.
		 */
		private OAuthContextType(int type)
		{
			this.type=type;
			this.isExposed=false;
			this.attributeValues=null;
		}
		
		private OAuthContextType(int type,String attributeValues)
		{
			this.type=type;
			this.attributeValues=attributeValues;
			this.isExposed=false;
		}
		
		private OAuthContextType(int type,boolean isExposed,String attributeValues)
		{
			this.type=type;
			this.isExposed=isExposed;
			this.attributeValues=attributeValues;
		}
		

		public int getType()
		{
			return type;
		}
		
		public boolean isExposed()
		{
			return isExposed;
		}
		
		public String getAtrributeValues()
		{
			return attributeValues;
		}
		
		/**
		 * Only SCOPED overrides this to true. Every constant returns false from
		 * validateDestination.
		 */
		public boolean validateSource(int orgType,String zid) throws IAMException
		{
			return false;
		}
		
		public boolean validateDestination(int orgType,String zid) throws IAMException
		{
			return false;
		}
		
		/**
		 * Unknown ids return null, unlike ContextType, which falls back to NONE. No constant uses
		 * 7.
		 */
		public static OAuthContextType getOAuthContextTypeByType(int type){
			for(OAuthContextType oct:values())
			{
				
				if(oct.getType()==type)
				{
					return oct;
				}
			}
			return null;
		}
		
	}

	public enum UserRestrictStatus{
		ALLOWED(0),
		RESTRICTED(1);
		private final int status;
		private UserRestrictStatus(int state){
			this.status = state;
		}
		public int getState(){
			return this.status;
		}
		/**
		 * A null user never matches.
		 */
		public boolean appliesToUser(User user){
			return user!=null && user.getRestrictStatus()==this.status;
		}
		public static UserRestrictStatus getRestrictedStatus(int status)
		{
			for(UserRestrictStatus userRestrictStatus : values())
			{
				if(userRestrictStatus.status == status)
				{
					return userRestrictStatus;
				}
			}
			return null;
		}
	}
	public enum UserAppReservedStatus{
		NOT_RESERVED(0),
		RESERVED(1)
		;
		private int status;
		UserAppReservedStatus(int status){
			this.status = status;
		}
		public int getStatus(){
			return status;
		}
		public static UserAppReservedStatus getAppReservedStatus(int status){
			for(UserAppReservedStatus userAppReservedStatus : values()){
				if(userAppReservedStatus.status == status){
					return userAppReservedStatus;
				}
			}
			return null;
		}
	}
	
	public enum IAMAgentParams{
		IAM_ORG_TYPE("_iam_orgtype"),
		IAM_ZID("_iam_zid"),
		IAM_JIT_LAUNCH_PARAM("_iam_jit_launch");
		private String paramName = null;
		IAMAgentParams(String paramName){
			this.paramName = paramName;
		}
		public String getParamName(){
			return this.paramName;
		}
	}
	
	public static enum FiscalYearDisplayFormat {
		START(1),
		END(2),
		RANGE(3);;
		private int value;
		private FiscalYearDisplayFormat(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		/**
		 * Only 1, 2 and 3 map to a format. Anything else returns null.
		 */
		public static FiscalYearDisplayFormat getFiscalYear(int value)
		{
			for (FiscalYearDisplayFormat displayFormat : FiscalYearDisplayFormat.values())
			{
				if (displayFormat.getValue() == value) { return displayFormat; }
			}
			return null;
		}

		public static boolean isValidFiscalYear(int value)
		{
			return(getFiscalYear(value)!=null);
		}
	}

	public enum WeekStartsOn
	{
		/**
		 * 1 = Sunday through 7 = Saturday, the same numbering as java.util.Calendar DAY_OF_WEEK.
		 */
		SUNDAY(1),
		MONDAY(2),
		TUESDAY(3),
		WEDNESDAY(4),
		THURSDAY(5),
		FRIDAY(6),
		SATURDAY(7);
		
		private final int value;
		private WeekStartsOn(int value) 
		{
			this.value = value;
		}
		public int getValue() 
		{
			return this.value;
		}
		/**
		 * Values outside 1–7 return null. isValidWeekStartsOn reports exactly that case.
		 */
		public static WeekStartsOn getWeekStartsOn(int value)
		{
			for(WeekStartsOn day : values()) 
			{
				if(day.value == value) { return day; }
			}
			return null;
		}
		
		public static boolean isValidWeekStartsOn(int value)
		{
			return(getWeekStartsOn(value)!=null);
		}
	}

	public enum NameFormat
	{
		FIRST_LAST_NAME(1),
		LAST_FIRST_NAME(2),
		FIRST_NAME(3),
		LAST_NAME(4);
		
		private final int value;
		private NameFormat(int value) 
		{
			this.value = value;
		}
		
		public int getValue() 
		{
			return this.value;
		}
		public static NameFormat getFormat(int value)
		{
			for(NameFormat format : values()) 
			{
				if(format.getValue() == value) { return format; }
			}
			return null;
		}
		
		public static boolean isValidFormat(int value)
		{
			return(getFormat(value)!=null);
		}
	}

	public enum DateFormatSeparator{
		DOT(1, "."),
		HYPHEN(2,"-"),
		SLASH(3,"/"),
		SPACE(4," ")
		;
		private int value;
		private String symbol;
		private DateFormatSeparator(int value, String symbol)
		{
			this.value = value;
			this.symbol = symbol;
		}
		public int getValue() 
		{
			return this.value;
		}
		public String getSymbol(){
			return this.symbol;
		}
		
		public static DateFormatSeparator getDateSeperator(int value)
		{
			for(DateFormatSeparator displayFormat : values()) 
			{
				if(displayFormat.getValue() == value) { return displayFormat; }
			}
			return null;
		}
		
		public static boolean isValidDateSeperator(int value)
		{
			return(getDateSeperator(value)!=null);
		}

	}



	public static enum DateFormat 
	{
		DMY_SLASH_SHORT("DD/MM/YY"),
		MDY_SLASH_SHORT("MM/DD/YY"),
		YMD_SLASH_SHORT("YY/MM/DD"),
		DMY_HYPHEN_SHORT("DD-MM-YY"),
		MDY_HYPHEN_SHORT("MM-DD-YY"),
		YMD_HYPHEN_SHORT("YY-MM-DD"),
		DMY_DOT_SHORT("DD.MM.YY"),
		MDY_DOT_SHORT("MM.DD.YY"),
		YMD_DOT_SHORT("YY.MM.DD"),
		DMY_SPACE_SHORT("DD MM YY"),
		MDY_SPACE_SHORT("MM DD YY"),
		YMD_SPACE_SHORT("YY MM DD"),
		DMY_SLASH_LONG("DD/MM/YYYY"),
		MDY_SLASH_LONG("MM/DD/YYYY"),
		YMD_SLASH_LONG("YYYY/MM/DD"),
		DMY_HYPHEN_LONG("DD-MM-YYYY"),
		MDY_HYPHEN_LONG("MM-DD-YYYY"),
		YMD_HYPHEN_LONG("YYYY-MM-DD"),
		DMY_DOT_LONG("DD.MM.YYYY"),
		MDY_DOT_LONG("MM.DD.YYYY"),
		YMD_DOT_LONG("YYYY.MM.DD"),
		DMY_SPACE_LONG("DD MM YYYY"),
		MDY_SPACE_LONG("MM DD YYYY"),
		YMD_SPACE_LONG("YYYY MM DD"),
		DMY_SPACE_MEDIUM("DD MMM YY"),
		DMY_SPACE_MEDIUM_COMMA("DD MMM, YY"),
		DMY_SPACE_MEDIUM_LONG("DD MMM YYYY"),
		DMY_SPACE_MEDIUM_COMMA_LONG("DD MMM, YYYY"),
		MDY_SPACE_MEDIUM("MMM DD YY"),
		MDY_SPACE_MEDIUM_COMMA("MMM DD, YY"),
		MDY_SPACE_MEDIUM_LONG("MMM DD YYYY"),
		MDY_SPACE_MEDIUM_COMMA_LONG("MMM DD, YYYY"),
		YMD_MEDIUM("YY MMM DD"),
		YMD_MEDIUM_LONG("YYYY MMM DD"),
		DMY_TEXT("DD MMMM YY"),
		MDY_TEXT("MMMM DD YY"),
		DMY_TEXT_LONG("DD MMMM YYYY"),
		MDY_TEXT_LONG("MMMM DD YYYY"),
		DMY_TEXT_LONG_COMMA("DD MMMM, YYYY"),
		MDY_TEXT_LONG_COMMA("MMMM DD, YYYY"),
		YMD_ASIAN_LONG("YYYY年MM月DD日"),

		E_MDY_MEDIUM_LONG("EEE, MMM DD, YYYY"),
		E_MDY_FULL_LONG("EEE, MMMM DD, YYYY"),
		EEEE_MDY_MEDIUM_LONG("EEEE, MMM DD, YYYY"),
		EEEE_MDY_FULL_LONG("EEEE, MMMM DD, YYYY"),
		EEEEE_MDY_MEDIUM_LONG("EEEEE, MMM DD, YYYY"),
		EEEEE_MDY_FULL_LONG("EEEEE, MMMM DD, YYYY"),
		;

		private final String pattern;
		private DateFormat(String pattern)
		{
			this.pattern = pattern;
		}

		public String getPattern()
		{
			return pattern;
		}

		/**
		 * Matching ignores case, so "dd/mm/yy" returns DMY_SLASH_SHORT. Null or unlisted input
		 * returns null.
		 */
		public static DateFormat getFormat(String format)
		{
			for(DateFormat dateFormat : DateFormat.values())
			{
				if(dateFormat.getPattern().equalsIgnoreCase(format)){ return dateFormat; }
			}
			return null;
		}

		public static boolean isValidFormat(String format)
		{
			return(getFormat(format)!=null);
		}
	}

	public static enum AccessGroupAppServiceType{
		SHARED_APP_SERVICE(0),
		SUB_APP_SERVICE(1);
		private final int type;
		private AccessGroupAppServiceType(int type){
			this.type=type;
		}
		public int getType(){
			return type;
		}
	}


	public enum RestrictedAccessGroupStatus{
		ACTIVE(0),
		INACTIVE(1);
		private final int statusInDb;
		private RestrictedAccessGroupStatus(int statusInDb){
			this.statusInDb = statusInDb;
		}
		public int getDbValue(){
			return this.statusInDb;
		}
	}


	public enum DataType
	{
		/**
		 * The input here is itself a regular expression, and it matches when it compiles. The
		 * empty pattern passed to the constructor is never consulted.
		 */
		Regex(0,"")
		{
			@Override
			public boolean matches(String regex){
				Pattern pattern = null;
				try{
					pattern = Pattern.compile(regex);
				}
				catch (PatternSyntaxException pse){
					AccountsConstants.LOGGER.log(Level.WARNING, String.format("Exception while compiling pattern :: %s", regex), pse);
					return false;
				}
				return pattern!=null;
			}
		},
		Alphabet(1,"[a-zA-Z]+"),
		AlphaNumeric(2, "[a-zA-Z0-9]+"),
		Integer(3, "[0-9]+"),
		/**
		 * (?i) makes the match case-insensitive, so "TRUE" and "False" both match.
		 */
		Boolean(4, "^(?i)(true|false)$"),
		/**
		 * Whitespace is allowed around commas, so "1, 2 ,3" matches. BooleanList and
		 * AlphaNumericList allow no spaces.
		 */
		IntegerList(5, "^\\d+(\\s*,\\s*\\d+)*$"),
		BooleanList(6, "^(?i)(?:true|false)(?:,(?:true|false))*$"),
		AlphaNumericList(7, "^([a-zA-Z0-9]+)(,[a-zA-Z0-9]+)*$"),
		Url(8, "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9]{2,63}\\b([-a-zA-Z0-9()@:%_\\+.~#?&//=]*)$"),
		/**
		 * Labels are 1–63 characters and cannot start or end with a hyphen. The last label is 2–63
		 * letters. Upper case is allowed.
		 */
		Domain(9, "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,63}$"),
		/**
		 * Lower case only. Each entry is exactly one label plus a TLD, so "a.com|b.org" matches
		 * but "sub.a.com" does not.
		 */
		PipeSeparatedDomains(10, "^((?!\\-)[a-z0-9\\-]{1,63}(?<!\\-)\\.[a-z]{2,63})(\\|((?!\\-)[a-z0-9\\-]{1,63}(?<!\\-)\\.[a-z]{2,63}))*$"),
		PipeSeparatedIPsOrDefault(11,"",".*"){
			@Override
			public boolean matches(String ips){
				if(!IAMUtil.isValid(ips)){
					return false;
				}
				if(getDefaultValue().equals(ips)){
					return true;
				}
				// allMatch means one bad entry rejects the whole string.
				return Arrays.stream(ips.split("\\|")).allMatch(ip->{
					try
					{
						String[] adminIPRange=ip.split("-");
						// IPv6 literals use colons, not hyphens, so splitting on "-" works for
						// both families. "a-b-c" gives three parts and is rejected.
						if(adminIPRange.length>2){
							AccountsConstants.LOGGER.log(Level.WARNING,"Invalid IP range: {0}",ip);
							return false;
						}
						if(adminIPRange.length==1){
							if(ip.contains("/")){//CIDR
								String[] cidr=ip.split("/");
								InetAddress address=InetAddress.getByName(cidr[0]);
								int prefixLength=IAMUtil.getInt(cidr[1]);
								if (prefixLength < 0 || prefixLength > (address instanceof Inet4Address ? 32 : 128)) {
									AccountsConstants.LOGGER.log(Level.WARNING,"Invalid CIDR prefix length {0} for the IP {1}",new Object[]{prefixLength,address.toString()});
									return false;
								}
							}
							else{
								return InetAddress.getByName(ip)!=null; //if it throws exception, it is not a valid IP
							}
							return true; //the IP or CIDR block is valid
						}
						// For a range, both ends must resolve to the same address class, so an
						// IPv4 start with an IPv6 end is rejected.
						Class<? extends InetAddress> startAddrClass = InetAddress.getByName(adminIPRange[0]).getClass();
						if(!startAddrClass.isInstance(InetAddress.getByName(adminIPRange[1]))){
							AccountsConstants.LOGGER.log(Level.WARNING,"IP version mismatch in range: {0}",ip);
							return false;
						}
						return true;
					}
					catch (Exception e){
						AccountsConstants.LOGGER.log(Level.WARNING,new StringBuilder().append("Exception while validating IP :: ").append(ip).toString(),e);
						return false;
					}
				});
			}
		}
		;
		/**
		 * This holds the explicit id, not Enum.ordinal(), which is final and follows declaration
		 * order. getId returns this field.
		 */
		private int ordinal;
		private Pattern regex;
		private String defaultValue;
		private DataType(int id, String regex) {
			this(id, regex, null);
		}
		private DataType(int id, String regex, String defaultValue) {
			this.ordinal = id;
			// Patterns compile once, when the enum is initialised. An invalid pattern here makes
			// the whole enum fail to load.
			this.regex = Pattern.compile(regex);
			this.defaultValue = defaultValue;
		}
		public boolean matches(String input) {
			// Matcher.matches() needs the whole input to match, so the ^ and $ anchors in some
			// patterns add nothing. A null input throws NullPointerException.
			return this.regex.matcher(input).matches();
		}
		public int getId() {
			return this.ordinal;
		}
		public String getDefaultValue() {
			return this.defaultValue;
		}
	}

	public enum ClientPortalAddEmailAction{
		SECONDARY(0),
		PRIMARY(1),
		PRIMARY_AND_DELETE_OLD_PRIMARY(2)
		;

		private int action;

		private ClientPortalAddEmailAction(int action){
			this.action = action;
		}

		public int getAction(){
			return this.action;
		}

		/**
		 * Values other than 0–2 return null.
		 */
		public static ClientPortalAddEmailAction valueOfInt(int action){
			for(ClientPortalAddEmailAction clientPortalAddEmailAction : ClientPortalAddEmailAction.values())
			{
				if(clientPortalAddEmailAction.action == action){
					return clientPortalAddEmailAction;
				}
			}
			return null;
		}
	}
	public enum UXAttribute {
		FAV_APPS,
		PIN_SWITCHER_BAR,
		OTHER_APPS;
		@Override
		public String toString(){
			return this.name();
		}
	}

	public static enum TokenStatus {
		NONE(0),
		PRIMARY_IDLE_REAUTH(1),
		SIM_CHANGED_REAUTH(2);

		TokenStatus(int value){
			this.value = value;
		}
		private int value;

		public int getValue(){
			return this.value;
		}
	}
}
