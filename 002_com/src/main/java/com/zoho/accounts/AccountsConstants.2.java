package com.zoho.accounts;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;
import com.zoho.resource.CaseInsensitiveKeyMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

public interface AccountsConstants
{
	/**
	 * Account types. {@code ORG}, {@code CENTRALORG}, {@code PARTNER} and {@code RESELLER}
	 * are treated as organization accounts.
	 */
    public static enum AccountType
    {
        PERSONAL,
        ORG,
        CENTRALORG,
        ED,
        CLIENT,
        PARTNER,
        RESELLER;

        /**
         * Cache for getOrgAccountTypes; it stays null until the first call.
         */
        private static List<String> orgAccountTypes = null;

        public boolean isOrg()
        {
            return (
                this == ORG
                || this == CENTRALORG
                || this == PARTNER
                || this == RESELLER);
        }

		/**
		 * The type must not be null: the NullPointerException from toUpperCase is not caught here.
		 * An unknown name is logged and returns null.
		 */
		public static AccountType getAccountType(String type)
		{
			AccountType accType = null;
			try
			{
				accType = AccountType.valueOf(type.toUpperCase());
			}
			catch(IllegalArgumentException iex)
			{
				Logger.getLogger(AccountsConstants.class.getName()).log(Level.WARNING, "Unknown Account Type "+type, iex);
			}
			return accType;
		}

		public boolean isOrgOrClient()
		{
		    return ( isOrg() || this == CLIENT );
		}
	
		/**
		 * Org types collapse to "org", CLIENT to "client", and PERSONAL and ED to "personal". Any
		 * failure, including a null or unknown type, is logged and returns the input unchanged.
		 */
		public static String getAccountTypeForMail(String type)
		{
		    try
		    {
		        AccountType accType = valueOf(type.toUpperCase());
		        
		        if(accType.isOrg())
		        {
		            return ORG.name().toLowerCase();
		        }else if(accType == CLIENT)
		        {
		            return CLIENT.name().toLowerCase();
		        }else
		            {
		                return PERSONAL.name().toLowerCase();
		            }
		    }catch(Exception e)
		    {
		        Logger.getLogger(AccountsConstants.class.getName()).log(Level.WARNING, "Unknown Account Type "+type, e);
		        
		        return type;
		    }
		}
		
		/**
		 * The list is built on the first call, in enum declaration order, and kept as an
		 * unmodifiable list of constant names. For example, it yields [ORG, CENTRALORG, PARTNER,
		 * RESELLER].
		 */
		public static List<String> getOrgAccountTypes()
		{
			if(AccountType.orgAccountTypes == null)
			{
				List<String> accTypes = new ArrayList<String>();
				for(AccountType accType : AccountType.values())
				{
					if(accType.isOrg())
					{
						accTypes.add(accType.name());
					}
				}
				AccountType.orgAccountTypes = Collections.unmodifiableList(accTypes);
			}
			return AccountType.orgAccountTypes;
		}
    }
    
    public static enum AppServiceAccountType
    {
    	PARTNER(1),
    	GLOBAL_DISTRIBUTOR(2),
    	SUB_DISTRIBUTOR(3),
    	FRANCHISE(4),
    	DIVISION(5),
    	BRANCH(6);
    	
    	private final int type;
    	private static final Map<Integer, AppServiceAccountType> TYPE_MAP = new ConcurrentHashMap<>();
    	
    	
    	/**
    	 * Enum constants are created before this block runs, so values() is fully populated here.
    	 */
    	static
    	{
    		for(AppServiceAccountType accountType : values())
    		{
    			TYPE_MAP.put(accountType.type, accountType);
    		}
    	}

		AppServiceAccountType(int type)
		{
			this.type = type;
		}
		
		public int getType()
		{
			return type;
		}
		
		/**
		 * Returns null for a code with no type, for example 0 or 7.
		 */
		public static AppServiceAccountType getAccountType(int type)
		{
			return TYPE_MAP.get(type);
		}
		
		public static boolean isValidAccountType(int type)
		{
			return TYPE_MAP.containsKey(type);
		}
    }

	/**
	 * Codes should stay unique. B2A and BD2A both use 4, and getRelationType returns the first
	 * match in declaration order, so code 4 always resolves to B2A and never to BD2A. Reordering
	 * these two constants changes that result.
	 */
	public static enum ZIDRelationType
	{
		P2C(1,"Partner to Customer"),
		D2D(2,"Distributor to Distributor"),
		D2C(3,"Distributor to Customer"),
		B2A(4,"Bundle to App"),
		BD2A(4, "Bundle to App"),
		F2D(5,"Franchise to Division"),
		D2B(6,"Division to Branch"),
		B2B(7,"Branch to Branch");

		private ZIDRelationType(int type, String desc)
		{
			this.type = type;
			this.desc = desc;
		}

		public static ZIDRelationType getRelationType(int type)
		{
			for(ZIDRelationType relType : values())
			{
				if(type == relType.getType())
					return relType;
			}
			return null;
		}

		public int getType()
		{
			return this.type;
		}

		public String getDescription()
		{
			return this.desc;
		}

		private int type;
		private String desc;
	}
	
	public static enum AppServiceRelationType
	{
		SOLUTION(0);
		
		private AppServiceRelationType(int type)
		{
			this.type = type;
		}
		
		/**
		 * Only 0 resolves, to SOLUTION; any other code returns null.
		 */
		public static AppServiceRelationType getRelationType(int type)
		{
			for(AppServiceRelationType relType : values())
			{
				if(type == relType.getType())
					return relType;
			}
			return null;
		}
		
		public int getType()
		{
			return this.type;
		}
		
		private int type;
	}
	
	public static enum ZidGeneratorType
	{
		ZID,
		CLIENTZID;
	}
	
	/**
     * {@code USER} Regular user
     * {@code GROUP} Group
     * {@code CLIENT} Client
     * {@code TEMP} Temp
     * {@code AGENTUSER} Agent user
	 * {@code DEVICE} Device user
	 * {@code SERVICE_ACCOUNT} Service account
	 * {@code AD_HOC_AGENT_USER} Ad hoc agent user
	 * {@code INTEROP} Interop user
	 * {@code BUSINESS} Business user
	 * {@code BUSINESS_AUTOMATION_AGENT} Business automation agent
	 * {@code PERSONAL_ASSISTANT} Personal assistant
     */
    public static enum UserType
    {
        USER(1),
        GROUP(2),
        CLIENT(3),
        TEMP(4),
        AGENTUSER(5, true, false, 9, 9), 
        DEVICE(6, true, true, 8, 8),
		SERVICE_ACCOUNT(7, true, true, 10),
        AD_HOC_AGENT_USER(8, true, false, 11),
		INTEROP(9, false, true, 12, 12),
		BUSINESS(10),
		BUSINESS_AUTOMATION_AGENT(11),
		PERSONAL_ASSISTANT(12, true, false, 13, 13);
		
        private int value = -1;
        private boolean isPseudoUser = false;
        private boolean isPasswordAllowed = true;
		private int accountMemberType = -1;
		private int serviceOrgMemberType = -1;
        private static final Map<String, UserType> ENUMANDVALUESMAP = new CaseInsensitiveKeyMap();
        
        // Each type can be looked up by its numeric value or by its name
        static
        {
            Stream.of(values()).forEach(enumValue -> {
                ENUMANDVALUESMAP.put(enumValue.getValue(), enumValue);
                ENUMANDVALUESMAP.put(enumValue.name(), enumValue);
            });
        }
        
        /**
         * Defaults: not a pseudo user, password allowed, and no account or service-org member type
         * (-1).
         */
        private UserType(int value)
        {
            this(value, false, true, -1);
        }
        
		/**
		 * The service-org member type is left at -1, as for SERVICE_ACCOUNT and AD_HOC_AGENT_USER.
		 */
		private UserType(int value, boolean isPseudoUser, boolean isPasswordAllowed, int accountMemberType)
		{
			this(value, isPseudoUser, isPasswordAllowed, accountMemberType, -1);
		}

        private UserType(int value, boolean isPseudoUser, boolean isPasswordAllowed, int accountMemberType, int serviceOrgMemberType)
        {
            this.value = value;
            this.isPseudoUser = isPseudoUser;
            this.isPasswordAllowed = isPasswordAllowed;
			this.accountMemberType = accountMemberType;
			this.serviceOrgMemberType = serviceOrgMemberType;
        }
        
        /**
         * This string form of the numeric value is what the lookup map and the skip list use.
         */
        public String getValue()
        {
            return VO.getString(this.value);
        }
        
        /**
         * Never returns null. Input that IAMUtil.isValid rejects, and any unrecognised string,
         * both resolve to USER.
         */
        public static UserType getUserType(String userType)
        {
            if(!IAMUtil.isValid(userType))
            {
                return USER;
            }
            UserType type = ENUMANDVALUESMAP.get(userType);
            return type == null ? USER : type;
        }
        
        /**
         * Input that IAMUtil.isValid rejects and unknown strings both give false, because a
         * missing map entry is null and matches none of the three types.
         */
        public static boolean isArattaiUserType(String userType)
        {
            if(!IAMUtil.isValid(userType))
            {
                return false;
            }
            UserType userTypeEnum = ENUMANDVALUESMAP.get(userType);
            return userTypeEnum == USER || userTypeEnum == BUSINESS || userTypeEnum == BUSINESS_AUTOMATION_AGENT;
        }

        public boolean canReceiveArattaiOTP()
        {
            return this != BUSINESS_AUTOMATION_AGENT;
        }
        
        public boolean isPseudoUser()
        {
            return this.isPseudoUser;
		}

		/**
		 * INTEROP is not a pseudo user, but it may sign in only when
		 * "interop.user.allowed.to.signin" is true; it defaults to false. Every other type may
		 * sign in exactly when it is not a pseudo user. For example, DEVICE gives false and
		 * BUSINESS gives true.
		 */
		public boolean isAllowedToSignin()
		{
			if(this == UserType.INTEROP)
			{
				return AccountsConfiguration.getConfigurationTyped("interop.user.allowed.to.signin", false);
			}
			return !this.isPseudoUser;
		}
		
		public boolean isPasswordAllowed()
		{
			return this.isPasswordAllowed;
		}

        /**
         * Only pseudo users read a configured domain. The key is the lower-cased name plus
         * ".default.domain", for example "personal_assistant.default.domain". Non-pseudo types
         * always get null.
         */
        public String getDefaultDomain()
        {
            if(this.isPseudoUser)
            {
                return AccountsConfiguration.getConfigurationTyped(this.name().toLowerCase() + ".default.domain", null);
            }
            return null;
        }
		
		public int getAccountMemberType()
		{
			return this.accountMemberType;
		}

		public int getServiceOrgMemberType()
		{
			return this.serviceOrgMemberType;
		}
		
		/**
		 * A new array is built on each call. It holds the numeric value strings from getValue, not
		 * the constant names.
		 */
		public static String[] getUserTypeToSkipInCriteria()
        {
            return new String[] {
            		AccountsConstants.UserType.AGENTUSER.getValue(),
					AccountsConstants.UserType.SERVICE_ACCOUNT.getValue(),
            		AccountsConstants.UserType.AD_HOC_AGENT_USER.getValue(),
					AccountsConstants.UserType.INTEROP.getValue(),
					AccountsConstants.UserType.PERSONAL_ASSISTANT.getValue()
            };
        }

		/**
		 * The comparison uses exact equals against the value strings. A type name such as
		 * "AGENTUSER" therefore returns false, while AGENTUSER.getValue() returns true. DEVICE is
		 * a pseudo user but is not in the list.
		 */
		public static boolean isUnlicensedUser(String userType)
		{
		    if(IAMUtil.isValid(userType))
		    {	for(String type: getUserTypeToSkipInCriteria())
    		    {
    		        if(type.equals(userType))
    		        {
    		            return true;
    		        }
    		    }
		    }
		    return false;
		}
    }
    
	public static enum TokenType
	{
		none,
		authtoken,
		tfaticket,
		fs,
		mobilesso,
		mfaauth,
		tmpticket,
		ms,
		mobileLogin,
		pa,
		scopeenhancement,
		remotelogin,
		reauthtemp,
		invite,
		fs_native,
		mobile_uncomfirmed,
		customauth,
		signup,
		actrefToken,
		cors_ott,
		oauth,
		primary,
		extension,
		qrsignin,
		passexp_or_adpp_mismatch,
		deleteaccount;
		

		/**
		 * getTokenType matches on this name, so renaming a constant changes which strings resolve
		 * to it.
		 */
		public String dbValue()
		{
			return this.name();
		}
		/**
		 * The match ignores case. A null or unknown string returns none rather than null.
		 */
		public static TokenType getTokenType(String tokenType)
		{
			for(TokenType tType : TokenType.values())
			{
				if(tType.dbValue().equalsIgnoreCase(tokenType))
				{
					return tType;
				}
			}
			return TokenType.none;
		}
	}
    
    public static class UserStatus
    {
        /**
         * Account disabled
         */
        public static final int INACTIVE = 0;
        /**
         * Account enabled
         */
        public static final int ACTIVE = 1;
        /**
         * Account closed
         */
        public static final int CLOSED = 2;
        /**
         * Group status
         */
        public static final int GROUP = 3;
        /**
         * Group closed
         */
        public static final int GROUP_CLOSED = 4;
        /**
		 * Spam status
		 */
        public static final int SPAM = 5;
		/**
         * Account enabled due to import
         */
        public static final int IMPORTED_ACTIVE = 6;
		/**
         * Account disabled due to import
         */
        public static final int IMPORTED_INACTIVE = 7;
        
        /**
         * Groups count as active. IMPORTED_ACTIVE (6) does not, so it returns false.
         */
        public static boolean isActive(int status)
        {
            return ACTIVE == status || GROUP == status;
        }

		/**
		 * True only for INACTIVE, ACTIVE and CLOSED (0 to 2); group, spam and imported statuses
		 * return false.
		 */
		public static boolean isDeviceBasedStatus(int status)
		{
			return status == ACTIVE || status == INACTIVE || status == CLOSED;
		}
    }
    
    public static class UserRole
    {
        public static final int MEMBER = 0;
        public static final int ADMIN = 1;
        public static final int SUPER_ADMIN = 2;
    }
    
    public static class ResourceAuthType
    {
        public static final int NONE = 0;
        public static final int SELF_PUBLIC = 1;
        public static final int ALL_PUBLIC = 2;
        public static final int VERIFY = 3;
    }
    
    public static enum AuditOperation
    {
        /**
         * Sign up
         */
        SIGN_UP(1),
        /**
         * Google sign up 
         */
        GSIGN_UP(3),
        /**
         * Yahoo sign up 
         */
        YSIGN_UP(4),
        /**
         * Facebook sign up 
         */
        FB_SIGN_UP(5),
        /**
         * Twitter sign up
         */
        TWT_SIGN_UP(8),
        /**
         * Linkedin sign up
         */
        LNK_SIGN_UP(9),
        /**
         * Microsoft sign up 
         */
        AZR_SIGN_UP(10),
        /**
         * Mobile Signup (Mobile number submission stage)
         */
        MOB_SIGNUP_SUB(11),
        /**
         * Mobile Signup (Mobile otp confirmation stage)
         */
        MOB_SIGNUP_SUC(12),
        /**
         * Sign in 
         */
        SIGN_IN(13),
        /**
         * Google sign in 
         */
        GSIGN_IN(15),
        /**
         * Yahoo sign in 
         */
        YSIGN_IN(16),
        /**
         * Facebook sign in 
         */
        FB_SIGN_IN(17),
        /**
         * SSO sign in 
         */
        SAML_SIGN_IN(18),
        /**
         * Twitter sign in
         */
        TWT_SIGN_IN(21),
        /**
         * Linkedin sign in
         */
        LNK_SIGN_IN(22),
        /**
         * Microsoft sign in 
         */
        AZR_SIGN_IN(23),
        /**
         * QQ sign in 
         */
        QQ_SIGN_IN(24),
        /**
         * Baidu sign in 
         */
        BAIDU_SIGN_IN(25),
        /**
         * Weibo sign in 
         */
        WEIBO_SIGN_IN(26),
        /**
         * Dropbox sign in 
         */
        DBN_SIGN_IN(27),
        /**
         * ICloud sign in 
         */
        ICLD_SIGN_IN(28),
        /**
         * Terms of use 
         */
        TI(29),
        /**
         * Terms of use for Central 
         */
        CTI(30),
        /**
         * Terms of use for Google Signup 
         */
        G_TI(31),
        /**
         * Terms of use for Google Authentication while creating account.
         */
        GAPP_TI(32),
        /**
         * Terms of use for Yahoo Signup 
         */
        Y_TI(33),
        /**
         * Terms of use for Facebook Signup 
         */
        FB_TI(34),
        /**
         * Terms of use for SSO 
         */
        SAML_TI(35),
        AOL_TI(36),
        LIVE_TI(37),
        TWT_TI(38),
        LNK_TI(39),
        AZR_TI(40),
        QQ_TI(41),
        BAIDU_TI(42),
        WEIBO_TI(43),
        DBN_TI(44),
        ICLD_TI(45),
        TI_MOB(46),
        CTI_MOB(47),
        G_TI_MOB(48),
        GAPP_TI_MOB(49),
        Y_TI_MOB(50),
        FB_TI_MOB(51),
        SAML_TI_MOB(52),
        TWT_TI_MOB(55),
        LNK_TI_MOB(56),
        AZR_TI_MOB(57),
        QQ_TI_MOB(58),
        BAIDU_TI_MOB(59),
        WEIBO_TI_MOB(60),
        DBN_TI_MOB(61),
        ICLD_TI_MOB(62),
        /**
         * Next generation sign up
         */
        CSIGN_UP(63),
        /**
         * Validated periodically 
         */
        VALIDATE(0),
        /**
         * Simple Signout 
         */
        SIGN_OUT(64,"IAM.MANUAL.SIGN.OUT"),
        /**
         * Time Out 
         */
        TO(65),
        /**
         * Remote Time Out 
         */
        RTO(66,"IAM.REMOTE.SESSION.TERMINATION"),
        /**
         * Account closure 
         */
        CLOSE(67),
        /**
         * Status validated using inter service component
         */
        ISC_VALIDATE(68),
        /**
         * Password update
         */
        PA(69),
        /**
         * Status deleted by inter service component
         */
        ISC_DELETE(70),
        /**
         * User signed in -device based
         */
        SIGN_IN_MOB(71),
        /**
         * Google sign in -mobile
         */
        GSIGN_IN_MOB(73),
        /**
         * Yahoo sign in -mobile
         */
        YSIGN_IN_MOB(74),
        /**
         * Facebook sign in -mobile
         */
        FB_SIGN_IN_MOB(75),
        /**
         * SSO sign in -mobile
         */
        SAML_SIGN_IN_MOB(76),
        /**
         * Twitter sign in -mobile
         */
        TWT_SIGN_IN_MOB(79),
        /**
         * Linkedin sign in -mobile
         */
        LNK_SIGN_IN_MOB(80),
        /**
         * Microsoft sign in -mobile
         */
        AZR_SIGN_IN_MOB(81),
        /**
         * QQ sign in -mobile
         */
        QQ_SIGN_IN_MOB(82),
        /**
         * Baidu sign in -mobile
         */
        BAIDU_SIGN_IN_MOB(83),
        /**
         * Weibo sign in -mobile
         */
        WEIBO_SIGN_IN_MOB(84),
        /**
         * Dropbox sign in -mobile
         */
        DBN_SIGN_IN_MOB(85),
        /**
         * ICloud sign in -mobile
         */
        ICLD_SIGN_IN_MOB(86),
        /**
         * Signin Next generation, first Client Portal - device based
         */
        CSIGN_IN(87),
        /**
         * Signin Next generation, first Client Portal - device based - mobile
         */
        CSIGN_IN_MOB(88),
        /** Inter Service Communication - Create */
        ISC_CREATE(89),
        /**Campaigns CRM SYSNC ISSUE AUDIT*/
        CAMPAIGNS_CRM_SYSNC_ISSUE_AUDIT(100),
    	/**
         * QQ sign up 
         */
		QQ_SIGN_UP(101),
		/**
         * Baidu sign up 
         */
		BAIDU_SIGN_UP(102),
		/**
         * Weibo sign up 
         */
        WEIBO_SIGN_UP(103),
        /**
         * Dropbox sign up 
         */
        DBN_SIGN_UP(104),
        /**
         * ICloud sign up 
         */
		ICLD_SIGN_UP(105),
		/**
		 * WeChat audit
		 */
		WECHAT_SIGN_UP(108),
		/**
		 * Slack user signup
		 */
		SLACK_SIGN_UP(109),
		/**
		 * AppleId signup
		 */
		APPLE_SIGN_UP(110),
		/**
		 * WeChat sign in 
		 */
		WECHAT_SIGN_IN(113),
		/**
		 * Slack sign in 
		 */
		SLACK_SIGN_IN(114),
		/**
		 * AppleId signin
		 */
		APPLE_SIGN_IN(115),
		/**
		 * WeChat sign in -mobile
		 */
		WECHAT_SIGN_IN_MOB(118),
		/**
		 * Slack sign in -mobile
		 */
		SLACK_SIGN_IN_MOB(119),
		/**
		 * AppleId signin mobile
		 */
		APPLE_SIGN_IN_MOB(120),
		/**
		 * User signedout
		 */
		SIGN_OUT_MOB(121,"IAM.MOBILE.SIGN.OUT"),
		/**
		 * Expired session Time Out
		 */
		SIGN_OUT_SCHEDULER(122,"IAM.EXPIRED.SESSION"),
		/** Client Portal Validate audit */
		CLIENTPORTAL_VALIDATE(123),
        /**
         * ADP sign up
         */
        ADP_SIGN_UP(124),
        /**
         * ADP sign in
         */
        ADP_SIGN_IN(125),
        /**
         * ADP user signin
         */
        ADP_SIGN_IN_MOB(126),
        /**
		 * JWT sign in
		 */
		JWT_SIGN_IN(127),
		/**
		 * JWT mobile sign in
		 */
		JWT_SIGN_IN_MOB(128),
        /**
		 * Saml user signup
		 */
		SAML_SIGN_UP(129),

		/**
		 * Feishu user signup
		 */
		FEISHU_SIGN_UP(130),
        /**
		 * Feishu user sign in 
		 */
		FEISHU_SIGN_IN(131),
		/**
		 * Feishu sign in -mobile
		 */
		 FEISHU_SIGN_IN_MOB(132),

		/**
		 * Suite partner (application) validation
		 */
		APP_SERVICE_VALIDATE(133),
		/**
		 * Github User Signup
		 */
		GITHUB_SIGN_UP(134),
		/**
		 * Github sign in
		 */
		GITHUB_SIGN_IN(135),
		/**
		 * Github sign in -mobile
		 */
		 GITHUB_SIGN_IN_MOB(136),
		/**
		 * SignOut due to switch user DC
		 */
		MULTIDC_SIGN_OUT(137,"IAM.MULTI.DC.SIGN.OUT"),
		/**
		 * SignOut mobile due to switch user DC
		 */
		MULTIDC_SIGN_OUT_MOB(138,"IAM.MULTI.DC.MOBILE.SIGN.OUT"),
		/**
		 * MultiDC signin after restoring the session
		 */
		MULTIDC_SIGN_IN(139),
		/**
		 * MultiDC signin mobile after restoring the session
		 */
		MULTIDC_SIGN_IN_MOB(140),
		/**
		 * LDAP sign in 
		 */
		LDAP_SIGN_IN(141),
		/**
		 * OIDC sign in 
		 */
		OIDC_SIGN_IN(142),
		/**
		 * OIDC sign in - mobile
		 */
		 OIDC_SIGN_IN_MOB(143),
		/**
		* AAAServer forced signout
		*/
		SIGN_OUT_IDLE_TIMEOUT(144,"IAM.IDLE.SESSION.TIME.OUT"),
		/**
		* AAAServer forced signout - IP Location Mismatch
		*/
		SIGN_OUT_IP_LOCATION_MISMATCH(145,"IAM.IP.LOCATION.MISMATCH.SIGN.OUT"),
		/**
		* AAAServer forced signout - User Agent Mismatch
		*/
		SIGN_OUT_USERAGENT_MISMATCH(146,"IAM.USER.AGENT.MISMATCH.SIGN.OUT"),
		/**
		* AAAServer forced signout - OneAuth Reauth denial
		*/
		SIGN_OUT_ONEAUTH_DENY(147,"IAM.REAUTH.DENIED.IN.ONEAUTH"),
		/**
		* AAAServer forced signout - SAML Sign Out
		*/
		SIGN_OUT_SAML(148,"IAM.SAML.SIGN.OUT"),
		/**
		* AAAServer forced signout - SwitchUser Assist Session Expired
		*/
		SIGN_OUT_SWITCHUSER_SESSION_EXPIRED(149,"IAM.USER.ASSIST.SESSION.SIGN.OUT"),
		/**
		 * Signin using OAuth
		 */
		API_SIGNIN(150),

		/**
		 * SignUp using OAuth
		 */
		API_SIGNUP(151),
		/**
		 * Wecom sign up 
		 */
		WECOM_SIGN_UP(152),
		/**
		 * Wecom sign in 
		 */
		WECOM_SIGN_IN(153),
		/**
		 * Wecom sign in -mobile
		 */
		 WECOM_SIGN_IN_MOB(154),

		/**
		 * Arattai user signup
		 */
		ARATTAI_SIGN_UP(155),
		/**
		 * Arattai sign in
		 */
		ARATTAI_SIGN_IN(156),
		/**
		 * Arattai sign in - mobile
		 */
		ARATTAI_SIGN_IN_MOB(157),

		/**
         * Signup Mobile
         */
        SIGN_UP_MOB(158),
		/**
         * Google sign up -mobile
         */
        GSIGN_UP_MOB(159),
        /**
         * Yahoo sign up -mobile
         */
        YSIGN_UP_MOB(160),
        /**
         * Facebook sign up -mobile
         */
        FB_SIGN_UP_MOB(161),
		/**
         * Linkedin sign up -mobile
         */
        LNK_SIGN_UP_MOB(162),
        /**
         * Twitter sign up -mobile
         */
        TWT_SIGN_UP_MOB(163),
		/**
         * Microsoft sign up -mobile
         */
        AZR_SIGN_UP_MOB(164),
        /**
         * QQ sign up -mobile
         */
        QQ_SIGN_UP_MOB(165),
        /**
         * Baidu sign up -mobile
         */
        BAIDU_SIGN_UP_MOB(166),
        /**
         * Weibo sign up -mobile
         */
        WEIBO_SIGN_UP_MOB(167),
        /**
         * Dropbox sign up -mobile
         */
        DBN_SIGN_UP_MOB(168),
        /**
         * ICloud sign up -mobile
         */
        ICLD_SIGN_UP_MOB(169),
		/**
		 * WeChat sign up -mobile
		 */
		WECHAT_SIGN_UP_MOB(170),
		/**
		 * Slack user signup -mobile
		 */
		SLACK_SIGN_UP_MOB(171),
		/**
		 * AppleId signup -mobile
		 */
		APPLE_SIGN_UP_MOB(172),
		/**
         * ADP sign up -mobile
         */
        ADP_SIGN_UP_MOB(173),
		/**
         * Saml sign up -mobile
         */
        SAML_SIGN_UP_MOB(174),
        /**
         * Feishu sign up -mobile
         */
        FEISHU_SIGN_UP_MOB(175),
		/**
		 * Github User Signup -mobile
		 */
		 GITHUB_SIGN_UP_MOB(176),
		 /**
         * Wecom sign up -mobile
         */
        WECOM_SIGN_UP_MOB(177),

		/**
		 * Arattai user signup -mobile
		 */
		ARATTAI_SIGN_UP_MOB(178),

		/**
		 * Gitlab User Signup
		 */
		GITLAB_SIGN_UP(179),
		/**
		 * Gitlab sign in
		 */
		GITLAB_SIGN_IN(180),
		/**
		 * Gitlab sign in -mobile
		 */
		GITLAB_SIGN_IN_MOB(181),
		/**
		 * Gitlab User Signup -mobile
		 */
		GITLAB_SIGN_UP_MOB(182),

		/**
		 * Bitbucket User Signup
		 */
		BITBUCKET_SIGN_UP(183),
		/**
		 * Bitbucket sign in
		 */
		BITBUCKET_SIGN_IN(184),
		/**
		 * Bitbucket sign in -mobile
		 */
		BITBUCKET_SIGN_IN_MOB(185),
		/**
		 * Bitbucket User Signup -mobile
		 */
		BITBUCKET_SIGN_UP_MOB(186),

		/**
		 * ZID Portal Token Validation
		 */
		ORGUPTOKEN_VALIDATE(187),

		/**
		 * Client API Signin using OAuth
		 */
		CLIENT_API_SIGNIN(188),

		/**
		 * Client API SignUp using OAuth
		 */
		CLIENT_API_SIGNUP(189),
		/**
		 * SignOut due to org admin 
		 */
		ORG_ADMIN_RTO(190,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to soc admin 
		 */
		SOC_RTO(191,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to iam admin
		 */
		IAM_ADMIN_RTO(192,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to partner admin
		 */
		PARTNER_ADMIN_RTO(193,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to internal term
		 */
		INTERNAL_RTO(194,"IAM.REMOTE.SESSION.TERMINATION"),

		/**
		 * User signed out as part of the token status based reauth flow
		 */
		TOKEN_STATUS_BASED_REAUTH(200)
		;

        private AuditOperation(int id)
        {
            this.operationId = id;
        }

		private AuditOperation(int operationId, String i18NKeyName)
        {
            this.operationId = operationId;
            this.i18NKeyName = i18NKeyName;
        }

        /**
         * String lookups match this name, so renaming a constant stops existing name strings from
         * resolving.
         */
        public String dbValue()
        {
            return this.name();
        }
        
        public int operationId()
        {
            return this.operationId;
        }
        
        /**
         * The match is exact and case-sensitive against the constant name. A null or unknown name
         * returns null, unlike the int lookup, which falls back to VALIDATE.
         */
        public static AuditOperation getAuditOperation(String operation)
        {
            for(AuditOperation ao:AuditOperation.values())
            {
                if(ao.dbValue().equals(operation))
                {
                    return ao;
                }
            }
            return null;
        }
        
        /**
         * Unknown or null names give VALIDATE's id, 0, so the caller cannot tell an unknown name
         * from a real VALIDATE.
         */
        public static int getOperationId(String operation)
        {
        	AuditOperation ao = getAuditOperation(operation);
        	if(ao!=null)
                return ao.operationId();
        	return VALIDATE.operationId();
        }

		/**
		 * The operation must not be null; there is no fallback here.
		 */
		public static int getOperationId(AuditOperation ao)
        {
            return ao.operationId();
        }
        
        public static String getOperationName(int operationId)
        {
        	return getAuditOperation(operationId).dbValue();
        }
        
        /**
         * Unknown ids fall back to VALIDATE (id 0), never null. So getOperationName never fails on
         * a bad id; for example, id 2 is unused and yields "VALIDATE".
         */
        public static AuditOperation getAuditOperation(int operationId)
        {
        	for(AuditOperation ao:AuditOperation.values())
            {
                if(ao.operationId == operationId)
                {
                    return ao;
                }
            }
        	return VALIDATE;
        }

		public String getI18NKeyName()
		{
			return this.i18NKeyName;
		}

        /**
         * Operation ids are not in declaration order and skip values. VALIDATE is the only
         * constant with 0, and it is the fallback for every failed lookup. The i18n key stays null
         * for constants built with the one-argument constructor.
         */
        private int operationId = 0;
		private String i18NKeyName = null;
    }

}
