package com.zoho.accounts;
import com.adventnet.iam.IAMUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Types nested in an interface are implicitly public and static, so every enum and holder class
 * here is reachable as AccountsConstants.X from anywhere.
 */
public interface AccountsConstants 
{
    enum ServiceType {
		APPACCOUNT(1),
		SERVICEORG(2),
		NONE(0);
		
		private int value;

		private ServiceType(int val) {
			this.value = val;
		}

		public int getValue() {
			return this.value;
		}
	}

    enum OrgType {
	;

		private final int type;
		private final String serviceName;
		private final ServiceType serviceType;
		private static final Map<Integer,AccountsConstants.OrgType> VALID_TYPES;

		public int getType()
		{
			return this.type;
		}

		public String getServiceName()
		{
			return getServiceName(false);
		}

		public String getServiceName(boolean forCRMPush)
		{
			// Types are compared by int rather than by constant, so any constant sharing BOOKS's
			// type also reports BOOKSNEW's name. BOOKSNEW must not share that type, or this call
			// recurses without end.
			if(type == BOOKS.type)
			{
				return BOOKSNEW.getServiceName();
			}
			// SITES reports SITES_ONE's name everywhere except the CRM push path, which asks for
			// the plain SITES name.
			if(type == SITES.type && !forCRMPush)
			{
				return SITES_ONE.getServiceName();
			}
			return serviceName;
		}

		public boolean isServiceOrg()
		{
			return serviceType == ServiceType.SERVICEORG;
		}

		public boolean isAppAccountType()
		{
			return serviceType == ServiceType.APPACCOUNT;
		}
		/**
		 * 
		 * @param serviceName
		 * 
		 * @return <code>AccountsConstants.OrgType</code> with the specified AppAccount name.
		 * 
		 * @return NULL if the specified name does not match any existing AppAccount.  
		 */
		public static AccountsConstants.OrgType getAppAccountOrgType(String serviceName) 
		{
			if(serviceName != null)
			{
				for(AccountsConstants.OrgType sot: AccountsConstants.OrgType.values())
				{
					// Matching goes through getServiceName(), so a redirected constant is found
					// under the name it reports. Matching ignores case, and the first match in
					// declaration order wins.
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isAppAccountType())
					{
						return sot;
					}
				}
			}
			return null;
		}

	/**
	 * 
	 * @param type
	 * @return true if the passed int value represents a AppAccountType and false otherwise
	 */
		public static boolean isAppAccountType(int type) 
		{
			// BCOrgType and DEFAULT count as app accounts even if VALID_TYPES does not classify
			// them so. Any other type is checked silently, asking for app accounts only.
			if(type == BCOrgType.getType() || type == DEFAULT.getType() || valueOf(type,true,true) != null)
			{
				return true;
			}
			return false;
		}

		/**
		 * A type found in VALID_TYPES but of a kind not asked for is treated like an unknown type:
		 * null when silent, IllegalArgumentException otherwise. Passing both flags true accepts
		 * either kind.
		 */
		public static OrgType valueOf(int type,boolean silent,boolean appaccount,boolean isServiceOrg)
		{
			OrgType sot = VALID_TYPES.get(type);
			if(sot != null)
			{
				if(appaccount && sot.isAppAccountType() )
				{
					return sot;
				}
				if(isServiceOrg && sot.isServiceOrg())
				{
					return sot;
				}
			}
			if(silent)
			{
				return null;
			}
			throw new IllegalArgumentException("No enum const type "+type );
		}

		public static OrgType valueOf(int type,boolean silent,boolean appaccount)
		{
			// This form always asks for exactly one kind: app accounts when appaccount is true,
			// service orgs when it is false.
			boolean isServiceOrg = !appaccount;
			return valueOf(type, silent, appaccount, isServiceOrg);
		}

		public static OrgType getServiceOrgType(String serviceName)
		{
			if(serviceName != null)
			{
				for(OrgType sot: AccountsConstants.OrgType.values())
				{
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isServiceOrg())
					{
						return sot;
					}
				}
			}
			return null;
		}
		/**
		 * Unlike the two lookups above, this ignores the kind and returns the first constant whose
		 * reported name matches.
		 */
		public static OrgType getOrgType(String serviceName)
		{
			if(serviceName != null)
			{
				for(OrgType sot: AccountsConstants.OrgType.values())
				{
					if(serviceName.equalsIgnoreCase(sot.getServiceName()))
					{
						return sot;
					}
				}
			}
			return null;			
		}
	}

    /**
     * Each constant wraps an OrgType and delegates to it, so the BOOKS and SITES name redirection
     * applies here too. The names do not always match, for example FIRSTPAGE wraps LANDINGPAGE.
     */
    @Deprecated
    enum ServiceOrgType {
		RECRUIT(OrgType.RECRUIT),
		DISCUSSIONS(OrgType.DISCUSSIONS),
		SITES(OrgType.SITES),
		MEETING(OrgType.MEETING),
		CRM(OrgType.CRM),		
		INVOICE(OrgType.INVOICE),
		SUPPORT(OrgType.SUPPORT),
		CAMPAIGN(OrgType.CAMPAIGN),
		LIVESUPPORT(OrgType.LIVESUPPORT),
		BOOKS(OrgType.BOOKS),
		WIKI(OrgType.WIKI),
		MAIL_SOID_GROUP(OrgType.MAIL_SOID_GROUP),
		CONTACTMANAGER(OrgType.CONTACTMANAGER),
		ZSM(OrgType.ZSM),
		CONNECT(OrgType.CONNECT),
		PROJECTS(OrgType.PROJECTS),
		SURVEY(OrgType.SURVEY),
		MOTIVATOR(OrgType.MOTIVATOR),
		REPORTS(OrgType.REPORTS),
		SPOTLIGHT(OrgType.SPOTLIGHT),
		SOCIAL(OrgType.SOCIAL),
		CRMPLUS(OrgType.CRMPLUS),
		ZBSMSORG(OrgType.ZBSMSORG),
		SHOWTIME(OrgType.SHOWTIME),
		BACKSTAGE(OrgType.BACKSTAGE),
		ZPEOPLE(OrgType.ZPEOPLE),
		TEAMDRIVE(OrgType.TEAMDRIVE),
		SPRINTS(OrgType.SPRINTS),
		FLOW(OrgType.FLOW),
		CODE(OrgType.CODE),
		SIGN(OrgType.SIGN),
		CREATOR(OrgType.CREATOR),
		SITES_ONE(OrgType.SITES_ONE),
		TAX(OrgType.TAX),
		PAGESENSE(OrgType.PAGESENSE),
		ASP( OrgType.ASP),
		NAMESERVER( OrgType.NAMESERVER),
        INK( OrgType.INK ),
		STARTWITH(OrgType.STARTWITH),
        WORKFLOW(OrgType.WORKFLOW),
        ASSIST(OrgType.ASSIST),
        PAY(OrgType.PAY),
        PARSER(OrgType.PARSER),
		ORCHESTLY(OrgType.ORCHESTLY),
		NOTEBOOK(OrgType.NOTEBOOK),
		WEBINAR(OrgType.WEBINAR),
		CLOUDWATCH(OrgType.CLOUDWATCH),
        WORKERLY(OrgType.WORKERLY),
        PHONEBRIDGE(OrgType.PHONEBRIDGE),
        OFFICEAPI(OrgType.OFFICEAPI),
        FIRSTPAGE(OrgType.LANDINGPAGE),
        ZIA(OrgType.ZIA),
        DATAPREP(OrgType.DATAPREP),
        EMAIL_VALIDATOR(OrgType.EMAIL_VALIDATOR),
        TRENDS(OrgType.TRENDS),
        DOMAINS(OrgType.DOMAINS),
		CIRRUS(OrgType.CIRRUS),
        TEAMINBOX(OrgType.TEAMINBOX),
        MARKETPLACE(OrgType.MARKETPLACE),
        STRATUS(OrgType.STRATUS),
        SHOW(OrgType.SHOW),
		CATALYST(OrgType.CATALYST),
		SEARCH(OrgType.SEARCH),
		OFFICE(OrgType.OFFICE),
		ZANALYTICS(OrgType.ZANALYTICS),
		BOOKINGS(OrgType.BOOKINGS),
		CLOUD(OrgType.CLOUD),
		WRITERAUTOMATION(OrgType.WRITERAUTOMATION),
	    VIDEOPLATFORM(OrgType.VIDEOPLATFORM),
		JEEVES(OrgType.JEEVES),
		MTACENTRAL(OrgType.MTACENTRAL),
		GSP(OrgType.GSP),
		CONTRACTS(OrgType.CONTRACTS),
		MARKETINGHUB(OrgType.MARKETINGHUB),
		ZAPPS(OrgType.ZAPPS),
		THRIVE(OrgType.THRIVE),
		IOT(OrgType.IOT),
		PILOT(OrgType.PILOT),
		CREATORPLUS(OrgType.CREATORPLUS),
		PUBLISH(OrgType.PUBLISH),
		TABLES(OrgType.TABLES),
		SHORTENURL(OrgType.SHORTENURL),
		LENS(OrgType.LENS),
		ZVOICE(OrgType.ZVOICE),
		MURPHY(OrgType.MURPHY),
		BIGIN(OrgType.BIGIN),
		MAPS(OrgType.MAPS),
		ZOHOIM(OrgType.ZOHOIM),
		SOLUTION(OrgType.SOLUTION),
		REPOSITORY(OrgType .REPOSITORY);

		private final OrgType type1;


		private ServiceOrgType(OrgType orgtype) {
			this.type1 = orgtype;
		}

		
		public int getType() {
			return this.type1.getType();
		}
		
		public  OrgType getOrgType() {
			return this.type1;
		}

		public String getServiceName() {
			return this.type1.getServiceName();
		}

	}

     class ServiceOrgSubServiceStatus
     {
        public static final int ACTIVE=1;
        public static final int INACTIVE=0;
        public static final int CLOSED=2;
        public static final int DISABLED=3;
        public static final int CLOSED_IN_IAM=4;
		public static final int PAUSED = 5;
     }
    
     class ServiceOrgMemberStatus
     {
        public static final int ACTIVE=1;
        public static final int INACTIVE=0;
        public static final int CLOSED=2;
        public static final int DELETED=3;
        public static final int CLOSED_IN_IAM=4;
		/**
		 * These three are negative, so they cannot be confused with any of the statuses above.
		 */
		public static final int ALL= -1;
		public static final int INCLUDING_CLOSED = -2;
		public static final int INCLUDING_DELETED = -3;
     }

     /**
      * Values are powers of two, but getType matches single values only: a combined value such as
      * 3 (WORK plus HOME) yields null.
      */
     enum AddressType {
      	 WORK(1),
           HOME(2),
           PERMANENT(4),
           KYC(8),
           GEOFENCING(16),
           ;
           private final int type;
           private AddressType(int type) {
              this.type  = type;
           } 
           public int getIntType() {
              return type;
           }
           public static AddressType getType(int type) {
              // The -1 guard only skips the loop. No constant holds -1, so the result is null
              // either way.
              if(type != -1) {
                 for(AddressType at : values()) {
                    if(type == at.getIntType()) {
                       return at;
                    }
                 }
              }
              return null;
           }
           public static boolean isValidType(int type) {
              return getType(type) != null;
           }
     }

     enum LocationType
     {
    	 GEOFENCING_RESTRICT(0),
    	 GEOFENCING_ALLOW(1),
    	 ;
    	 LocationType(int type)
    	 {
    		 this.type = type;
    	 }
    	 /**
    	  * The field initializer runs before the constructor body, so every constant keeps its
    	  * constructor value and -1 never survives.
    	  */
    	 int type = -1;
    	 public int getIntType()
    	 {
    		 return type;
    	 }
    	 public static LocationType getType(int type)
    	 {
    		 if(type != -1)
    		 {
               for(LocationType at : values())
               {
            	   if(type == at.getIntType())
                       {
            	       return at;
                       }
               }
    		 }
             return null;
    	 }
     }
     
     enum IPType
     {
    	 ALLOW(0),
    	 RESTRICT(1),
    	 ;
    	 IPType(int type)
    	 {
    		 this.type = type;
    	 }
    	 int type = -1;
    	 public int getIntType()
    	 {
    		 return type;
		}
    	 public static IPType getIPType(int type)
    	 {
    		 if(type != -1)
    		 {
		   for(IPType ipType : values())
		   {
			   if(type == ipType.getIntType())
                   {
			       return ipType;
                   }
		   }
    		 }
		return null;
    	 }
     }
     
     enum AddressKind {
     	USERADDRESS(0),
     	SERVICEORG(1),
     	APPACCOUNT(2),
     	;
     	private final int kind;
     	private AddressKind(int kind)
     	{
     		this.kind = kind;
     	}
        
     	public int getIntKind() {
           return kind;
        }
     	public static  AddressKind  getKind(int kind) {
           if(kind != -1) {
              for(AddressKind ak: values() ) {
                 if(kind == ak.getIntKind()) {
                    return ak;
                 }
              }
           }
           return null;  
        }
     }
    
     class AppAccountAttribute
     {
    	 public static final String  PARENTACCOUNT_RESTRICT_NEW_MEMBER = "iam.paccount.newmem.restrict";
    	 public static final String  PARENTACCOUNT_NOTIFY_AUTOADD = "iam.paccount.notify.autoadd";
    	 public static final String  PARENTACCOUNT_SKIP_CONFLICT_USERS = "iam.paccount.newmem.skip.conflict";    	 
     }
     
     class AccountMemberUserType
     {
    	 public static final int NORMAL = 1;
    	 public static final int FREE_USER = 2;
    	 public static final int EXTERNAL_USER = 4;
    	 public static final int PARTNER = 5;
    	 public static final int PENDING = 7;
    	 public static final int PSEUDO_USER = 8;
    	 public static final int AGENT_USER = 9;
    	 public static final int SERVICE_ACCOUNT = 10;
		public static final int AD_HOC_AGENT_USER = 11;
		public static final int INTEROP_USER = 12;
		public static final int PERSONAL_ASSISTANT = 13;
    	 
    	 public static boolean isUnLicensedType(int memberType)
    	 {
    		 // Pseudo, agent, service-account, ad hoc agent, interop and personal-assistant
    		 // members are the types treated as unlicensed.
    		 if(memberType == PSEUDO_USER || memberType == AGENT_USER || memberType == SERVICE_ACCOUNT || memberType == AD_HOC_AGENT_USER || memberType == INTEROP_USER || memberType == PERSONAL_ASSISTANT)
    		 {
    			 return true;
    		 }
    		 return false;
    	 }
    	 
    	 public static boolean isValidMemberUserType(int memberType) {
    		 // Accepts only the listed values. Anything else, such as 3 or 6, returns false.
    		 switch(memberType) {
 				case NORMAL : return true;
 				case FREE_USER : return true;
 				case EXTERNAL_USER : return true;
 				case PARTNER : return true;
 				case PENDING : return true;
 				case PSEUDO_USER : return true;
 				case AGENT_USER : return true;
			case SERVICE_ACCOUNT : return true;
			case AD_HOC_AGENT_USER : return true;
			case INTEROP_USER : return true;
    			default : return false; 
    		 }
    	 }
     }

     /**
      * The shared kinds use the same numbers as AccountMemberUserType: 1, 2, 4, 5, 7, 8, 9, 12 and
      * 13. TEMP_USER (6) exists only here.
      */
     class ServiceOrgMemberType
     {
    	 public static final int NORMAL = 1;
    	 public static final int FREE_USER = 2;
    	 public static final int EXTERNAL = 4;
    	 public static final int PARTNER = 5;
    	 public static final int TEMP_USER = 6;
    	 public static final int PENDING = 7;
    	 public static final int PSEUDO_USER = 8;
    	 public static final int AGENT_USER = 9;
		public static final int INTEROP_USER = 12;
		public static final int PERSONAL_ASSISTANT = 13;
     }

	enum OrgExposedTypes
	{
		NORMAL_ORG(1, true),
		INTERNAL_INTEGRATION_ORG(2, false),
		BUNDLED_ORG(3, true),
		EXTERNAL_INTEGRATION_ORG(4, false),
		INTEGRATION_CREATED_ORG(5, true)
		;

		private boolean isExposed;
		private int type;

		OrgExposedTypes(int type, boolean isExposed)
		{
			this.type = type;
			this.isExposed = isExposed;
		}

		public boolean getIsExposed()
		{
			return this.isExposed;
		}

		public int getType()
		{
			return this.type;
		}

		public static List<OrgExposedTypes> getExposedOrgType(boolean isExposed)
		{
			List<OrgExposedTypes> exposedOrgType = new ArrayList<>();
			for (OrgExposedTypes org : values())
			{
				if(org.getIsExposed() == isExposed)
				{
					exposedOrgType.add(org);
				}
			}
			// An empty result is returned as null rather than as an empty list, so callers must
			// check for null.
			return exposedOrgType.isEmpty()?null:exposedOrgType;
		}

		public static OrgExposedTypes getOrgExposedTypes(int type)
		{
			for (OrgExposedTypes oa: OrgExposedTypes.values())
			{
				if(oa.getType() == type)
				{
					return oa;
				}
			}
			return null;
		}
	}

	enum OAuthClientCategory
    {
    	EXTERNAL(1,6,8,9,10,13,14,16,18,20,21,35,38,39,40),
        MOBILE_APP(2,3),
    	INTERNAL(4,5,7,15,19,26,36),
    	INTERNAL_SCHEDULER(32),
    	EXTERNAL_JS(11,12,17),
    	EXTERNAL_INSTALLABLE(22,23,27,28,31,37,41),
    	EXTERNAL_JS_DYNAMIC_URI(24,25),
    	INTERNAL_DIRECTORY_AUTH(100)
    	;
    	int[] var;
    	OAuthClientCategory(int... val)
		{
    		this.var = val;
		}
		
		/**
		 * The first category listing the value wins, and an unlisted value falls back to EXTERNAL,
		 * never null. For example 3 gives MOBILE_APP, 32 gives INTERNAL_SCHEDULER and 99 gives
		 * EXTERNAL.
		 */
		public static OAuthClientCategory getOAuthClientCategory(int clientType)
		{
			for (OAuthClientCategory oa : values())
			{
				for(int type : oa.var)
				{
					if(type == clientType)
					{
						return oa;
					}
				}
			}
			return EXTERNAL;
		}
		public boolean isInternal()
		{
			// INTERNAL, INTERNAL_SCHEDULER and INTERNAL_DIRECTORY_AUTH count as internal.
			// isIPCheckRequired and isIAM2AccessSupported both derive from this set.
			return (this == INTERNAL || this == INTERNAL_SCHEDULER || this == INTERNAL_DIRECTORY_AUTH);
		}
		public boolean isJSBased()
		{
			return this == EXTERNAL_JS;
		}

		public boolean isJSDynamicUriBased()
		{
			return this == EXTERNAL_JS_DYNAMIC_URI;
		}

		/**
		 * Every non-internal category needs the IP check, including MOBILE_APP and all the
		 * EXTERNAL variants.
		 */
		public boolean isIPCheckRequired()
		{
			return !isInternal();
		}
		public boolean isRTcheckneeded()
		{
			// INTERNAL_SCHEDULER and INTERNAL_DIRECTORY_AUTH are left out here even though they
			// count as internal.
			return (this == INTERNAL || this == MOBILE_APP || this == EXTERNAL_INSTALLABLE);
		}
		public boolean isATcheckneeded()
		{
			return (this == INTERNAL || this == INTERNAL_DIRECTORY_AUTH || this == MOBILE_APP);
		}
		public boolean isIAM2AccessSupported()
		{
			return isInternal(); 
		}
    }

	enum OAuthAppType
    {
		THIRD_PARTY_APP(0),
		TRUSTED_APP(1),
		IN_HOUSE_APP(2),
		INTERNAL_APP(3),
    	;
		int oauthAppType;
		OAuthAppType(int oauthAppType)
		{
			this.oauthAppType=oauthAppType;
		}
		public int getAsInt()
		{
			return oauthAppType;
		}
		public static OAuthAppType getOAuthAppType(int oauthAppType)
		{
			for (OAuthAppType oaAppType : values())
			{
				if(oaAppType.getAsInt() == oauthAppType)
				{
					return oaAppType;
				}
			}
			return null;
		}
    }

	enum Environment
    {
		PRODUCTION(1,"PRODUCTION"),
		SANDBOX(2,"SANDBOX"),
		DEVELOPERACCOUNT(3,"DEVELOPERACCOUNT"),
		STAGE(4,"STAGE"),
		TEMPLATE(5,"TEMPLATE")
    	;
    	String envname;
    	int envvalue;
    	Environment(int envvalue,String envname)
		{
    		this.envname = envname;
    		this.envvalue = envvalue;
		}
    	/**
    	 * An unknown id falls back to PRODUCTION's value rather than failing. For example 7 gives
    	 * 1, and 2 stays 2.
    	 */
    	public static int getValidEnvironment(int environment)
		{
    		if(getValidEnvironmentName(environment) != null)
    		{
    			return environment;
    		}
    		else
    		{
    			return Environment.PRODUCTION.envvalue;
    		}
		}
		public int getasInt()
		{
			return envvalue;
		}
		public static String getValidEnvironmentName(int environment)
		{
			for(Environment env : Environment.values())
			{
				if(env.envvalue == environment)
				{
					return env.envname;
				}
			}
			return null;
		}
    	/**
    	 * Returns -1 when no name matches. A null name never matches and also gives -1.
    	 */
    	public static int getValidEnvironmentId(String envname)
		{
			for(Environment env : Environment.values())
			{
				if(env.envname.equalsIgnoreCase(envname))
				{
					return env.envvalue;
				}
			}
			return -1;
		}
    }

    enum DeviceTokenStatus
    {
		ACTIVE(1),
		TEMPORARLY_BLOCKED(2),
		PERMANENT_BLOCKED(3),
    	;
    	
    	
		int status;

		DeviceTokenStatus(int val)
		{
			this.status = val;
		}
		
		public int getStatus()
		{
			return status;
		}
		
		public static DeviceTokenStatus getDeviceTokenStatus(int status)
		{
			for(DeviceTokenStatus s : DeviceTokenStatus.values())
			{
				if(s.getStatus() == status)
				{
					return s;
				}
			}
			return null;
		}
    	
    }
    
    class PortalMappingType
    {
    	public static final String DOMAIN = "DOMAIN";
    	public static final String ZAID = "ZAID";
    }

	enum AppRoleOperation{
    	DEFAULT_MANAGEMENT(0),
    	APPACCOUNT_MANAGEMENT(1),
    	GROUP_MANAGEMENT(2),
    	USER_MANAGEMENT(3),
    	DOMAIN_MANAGEMENT(4),
    	USER_PROVISION(5),
    	USER_INVITATION(6),
    	ORG_MANAGEMENT(7),
    	UNIFIED_GROUP_MANAGEMENT(8),
    	AUTHENTICATION_MANAGEMENT(9),
    	APPLICATION_MANAGEMENT(10),
    	SUPPORT_USER_MANAGEMENT(11),
    	INCIDENT_MANAGEMENT(12),
    	ORG_CONTACT_MANAGEMENT(13),
    	APPSERV_MEMBER_MANAGEMENT(14),
    	APPSERV_ACF_MANAGEMENT(15),
		DEVICE_MANAGEMENT(16)
	;
    	private int dbValue;
    	AppRoleOperation(int dbValue) {
    		this.dbValue = dbValue;
    	}
    	public int getDbValue() {
    		return dbValue;
    	}
    	/**
    	 * Zero, negative and unknown values all fall back to DEFAULT_MANAGEMENT, so this never
    	 * returns null. For example 17 gives DEFAULT_MANAGEMENT and 3 gives USER_MANAGEMENT.
    	 */
    	public static AppRoleOperation getAppRoleOperation(int dbValue) {
    		if(dbValue > DEFAULT_MANAGEMENT.getDbValue()) {
    			for(AppRoleOperation roleOperations : values()) {
    				if(roleOperations.getDbValue() == dbValue){
    					return roleOperations;
    				}
    			}
    		}
    		return DEFAULT_MANAGEMENT;
    	}
    	public boolean isValidatedForCurrentRequest() {
    		HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
    		if(currentRequest != null) {
    			// The attribute key is the db value plus a suffix, for example "3.aro.db.value"
    			// for USER_MANAGEMENT. A missing attribute becomes the string "null" and yields
    			// false. Only an attribute whose string form is "true", in any case, yields true.
    			return "true".equalsIgnoreCase(String.valueOf(currentRequest.getAttribute(this.getDbValue()+".aro.db.value")));
    		}
    		return false;
    	}
    }
}
