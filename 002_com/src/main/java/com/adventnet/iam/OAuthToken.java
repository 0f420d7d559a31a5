package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.OAuthTokenManager.OAuthScopeOperation;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.DeviceVerificationMode;
import com.zoho.accounts.AccountsConstants.OAuthClientCategory;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.JWTUtil.JWTType;
import com.zoho.accounts.OAuthAgentConstants.MobileDevicesType;
import com.zoho.accounts.OAuthScopeProto.OAuthScopePro;
import com.google.protobuf.Message;
import com.zoho.resource.CodecUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Access-token details held twice: as typed fields and as entries in the inherited data map under
 * the WireField names. initialize rebuilds the fields from a map. Setters write both copies,
 * except where noted, so a token rebuilt from data matches this one. A field changed without a
 * data.put is lost on rebuild.
 */
@WireObject
public class OAuthToken extends VO implements Cloneable, Token
{
	private static final Logger LOGGER = Logger.getLogger(OAuthToken.class.getName());
	
	@WireField(name = "USER", number = 1)
	private User user = null;
	
	@WireField(name = "ORG", number = 2)
	private Org org = null;
	
	@WireField(name = "ORGPOLICY", number = 3)
	private OrgPolicy orgPol = null;
	
	@WireField(name = "ROLE", number = 4)
	private String roleString = null;
	
	@WireField(name = "SERVICE_ORG", number = 5)
	private ServiceOrg serOrg = null;
	
	@WireField(name = "APPACCOUNT", number = 6)
	private AppAccount appAcc = null;
	
	@WireField(name = "ZIT_TYPE", number = 7)
	private ZIDType zidType = ZIDType.NONE;
	
	@WireField(name = "CLIENT_ZID", number = 8)
	private String clientZid;
	
	@WireField(name = "USER_ZID", number = 9)
	private String userZid;
	
	@WireField(name = "CLIENT_NAME", number = 10, kind = FIELDKIND.LOG_PARTIAL)
	private String clientName;
	
	@WireField(name = "AUTHTOKEN", number = 11, kind = FIELDKIND.LOG_PARTIAL)
	private String oAuthToken;
	
	@WireField(name = "IS_REFRESH_TOKEN_EXIST", number = 12)
	boolean isRefreshokenExist = false;
	
	@WireField(name = "VALIDATED_TIME", number = 13)
	private long validatedTime = -1;
	
	@WireField(name = "ROLES_LIST", number = 14)
	private List<String> rolesList = null;
	
	@WireField(name = "LAST_AUDITED_TIME", number = 15)
	private long lastAuditedTime = -1;
	
	@WireField(name = "EXPIRY_TIME", number = 16)
	private long expiryTime = -1;

	@WireField(name = "TRUSTED_JSDOMAINS_LIST", number = 17)
	private List<String> trustedJSDomains = null;
	
	@WireField(name = "TRUSTED_JS_DOMAINS", number = 18)
	private String trustedJSDomainsStr = null;
	
	@WireField(name = "CLIENT_TYPE", number = 19)
	private int clientType = 1;

	@WireField(name = "ALLOWED_IP_ADDRESS_LIST", number = 20, kind = FIELDKIND.LOG_PARTIAL)
	private List<String> allowedIpAddress = null;
	
	@WireField(name = "ALLOWED_REQUEST", number = 21)
	private List<String> allowedRequest = null;
	
	@WireField(name = "ALLOWED_IP_ADDRESS", number = 22, kind = FIELDKIND.LOG_PARTIAL)
	private String allowedIpAddressStr = null;
	
	@WireField(name = "SCOPE_DETAILS", number = 23)
	private VOMap<Object> scopeMap = null;
	
	@WireField(name = "SCOPE_VO", number = 24)
	private List<OAuthScopeVO> scopeVO = null;
	
	@WireField(name = "SCOPE_PROTO", number = 25)
	private List<OAuthScopePro> scopeProto = null;
	
	@WireField(name = "ORG_USER_ZIDTYPE", number = 26)
	private ZIDType orgUserZidType = ZIDType.NONE;
	
	@WireField(name = "ORG_USER_ZID", number = 27)
	private String orgUserZid;
	
	@WireField(name = "APPLICATION_ZID", number = 28)
	private String applicationZid = null;
	
	@WireField(name = "SESSION_UNIQUE_ID", number = 29)
	private String sessionUniqueID = null;
	
	@WireField(name = "CLIENT_CREATED_TIME", number = 30)
	private long clientCreatedTime = -1;
	
	@WireField(name = "MDM_TOKEN", number = 31, kind = FIELDKIND.LOG_PARTIAL)
	private String mdmToken = null;
	
	@WireField(name = "IAM_EXCEPTION", number = 32)
	private String oauthException = null;
	
	@WireField(name = "IS_WHITELISTED", number = 33)
	private boolean isClientWhitelisted = false;
	
	@WireField(name = "ACCESS_IP", number = 34, kind = FIELDKIND.LOG_PARTIAL)
	private List<OAuthClientAccessIp> clientAccessIp = null;
	
	@WireField(name = "MANAGED_DEVICE", number = 35)
	private ManagedDeviceDetails deviceDetails = null;
	
	@WireField(name = "ORG_TYPE", number = 36)
	private int orgType = -1;
	
	@WireField(name = "DECODED_JWT", number = 37)
	private DecodedJWT decodedJWT = null;
	
	@WireField(name = "v_Mode", number = 38)
    private DeviceVerificationMode vMode = null;
	
	@WireField(name = "CURRENT_OAUTH_SCOPE_VO", number = 39)
	private OAuthScopeVO currentOAuthScopeVO = null;
	
	@WireField(name = "CURRENT_OAUTH_SCOPE_PROTO", number = 40)
	private OAuthScopePro currentOAuthScopeProto = null;
	
	@WireField(name = "OCC", number = 41)
	private OAuthClientCategory occ = null;
	
	@WireField(name = "MOBILE_DEVICE_TYPE", number = 42)
	private MobileDevicesType mobileDeviceType = null;
	
	@WireField(name = "APP_NAME", number = 43)
	private String serviceName = null;
	
	@WireField(name = "PACKAGE_NAME", number = 44)
	private String packageName = null;
	
	@WireField(name = "MOBILE_APP_EXCEPTION", number = 45)
	private boolean throwMobileAppException = false;
	
	@WireField(name = "RT_CREATED_TIME", number = 46)
	private long refreshTokenCreatedTime = -1;
	
	@WireField(name = "IS_CLIENT_PORTAL", number = 47)
	private boolean isClientPortalToken = false;
	
	@WireField(name = "APP_ORG_TYPE", number = 48)
	private int app_orgType = -1;
	
	@WireField(name = "IS_REST_REQ", number = 49)
	private boolean isRestrictionRequired;
	
	@WireField(name = "SESSION_AUTO_ID", number = 50)
    private String sessionAutoID = null;
	
	@WireField(name = "IS_USER_ALLOWED_IN_ORG_OAUTH", number = 51)
	private boolean isUserAllowedInOrgOAuth = false;
	
	@WireField(name = "SCOPE_LIST", number = 52)
	private List<String> scopeList = null;
	
	@WireField(name = "SCOPE_PROTO_MAP", number = 53)
	private Map<String, OAuthScopePro> scopeProtoMap = null;

	@WireField(name = "TENANT_NAME", number = 54)
	private String tenantName = null;
	
	@WireField(name = "DPOP_PUBLIC_KEY", number = 55)
	private String dpopPublicKey = null;
	
	@WireField(name = "THROW_INTERNAL_CLIENT_IP_ACCESS_EXCEPTION", number = 56)
	private boolean throwInternalClientIPAccessException = false;
	
	@WireField(name = "DPOP_THUMBPRINT", number = 57)
	private String dpopThumbprint = null;

	@WireField(name = "SKILL_ID", number = 58)
	private String skillId = null;

    @WireField(name = "JWT_TYPE", number = 59)
    private JWTType jwtType = null;

	public enum ZIDType 
	{
		/**
		 * Only APPACCOUNT, SERVICEORG and APPLICATION_BASED count as org ZID types, which is what
		 * isOrgAuth reports. NONE has int value -1.
		 */
		USER(false, 1),
		APPACCOUNT(true, 2),
		SERVICEORG(true, 3),
		APPLICATION_BASED(true, 4),
		NONE(false);
		
		private boolean isOrgZidType = false;
		private int zidintValue = -1;
		private ZIDType(boolean isOrg, int zidIntValue)
		{
			isOrgZidType = isOrg;
			zidintValue = zidIntValue;
		}
		private ZIDType(boolean isOrg)
		{
			isOrgZidType = isOrg;
		}
		public boolean isOrgZidType()
		{
			return isOrgZidType;
		}
		public int getZidTypeAsInt()
		{
			return zidintValue;
		}
		/**
		 * A linear scan over values(). Any int with no match, including -1, gives NONE.
		 */
		public static ZIDType getzidType(int zidasInt)
		{
			try 
			{
				ZIDType zidtyp;
				for(ZIDType ZT : values()  )
				{
					zidtyp = ZT;
					if (zidtyp.getZidTypeAsInt() == zidasInt) {
						return zidtyp;
					}
				}
			}
			catch (IllegalArgumentException e) 
			{
				LOGGER.log(Level.WARNING, new StringBuilder("Unknown ZIDType ").append(zidasInt).toString(), e);
			}
			return NONE;
		}
		/**
		 * Matching ignores case because the name is upper-cased first. An unknown name is logged
		 * and gives NONE. Only IllegalArgumentException is caught, so a null name throws
		 * NullPointerException.
		 */
		public static ZIDType getzidType(String zidType)
		{
			try
			{
				return ZIDType.valueOf(zidType.toUpperCase());
			}
			catch (IllegalArgumentException e)
			{
				LOGGER.log(Level.WARNING, new StringBuilder("Unknown ZIDType ").append(zidType).toString(), e);
			}
			return NONE;
		}
	}
	
	public OAuthToken ()
	{
	}
	
	public OAuthToken(ZIDType zidtype, String zid, String clientzid , String clientID , String clientname, String oauthtoken, long expiryTime, int clientType, String refresh, int orgType,long clientCreatedTime, String sessionAutoID)
	{
		data = new HashMap<>();
		// ZIT_TYPE is stored as the enum name because initialize casts it to String and parses it
		// back.
		data.put("ZIT_TYPE", zidtype.name());
		data.put("USER_ZID", zid); 
		data.put("CLIENT_ZID", clientzid);
		data.put("CLIENT_ID", clientID);
		data.put("CLIENT_NAME", clientname);
		data.put("AUTHTOKEN", oauthtoken);
		data.put("EXPIRY_TIME", expiryTime);
		data.put("CLIENT_TYPE", clientType);
		data.put("CLIENT_CREATED_TIME", clientCreatedTime);
		data.put("REFRESH_TOKEN", refresh);
		data.put("ORG_TYPE", orgType);
		// SESSION_AUTO_ID and a session unique ID are recorded only when a refresh token is
		// present.
		if( IAMUtil.isValid( refresh ) )
		{
			data.put("IS_REFRESH_TOKEN_EXIST", true);
			data.put("SESSION_AUTO_ID", sessionAutoID);
			try
			{
				// The unique ID is the first 40 characters of the encoded SHA-512 of the refresh
				// token. If the digest or substring throws, the key is left out, and
				// getSessionUniqueID later derives one from the access token instead.
				data.put("SESSION_UNIQUE_ID", (CodecUtil.sha512UsingBase64(new String[]{refresh})).substring(0, 40));
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Exception while generatine MessageDigest", e);
			}
		}
		else
		{
			data.put("IS_REFRESH_TOKEN_EXIST", false);
		}
		initialize(data);		
	}
	
	public OAuthToken(String iamException)
	{
		data = new HashMap<>();
		data.put("IAM_EXCEPTION", iamException);
		oauthException = iamException;
		// This map holds ZIT_TYPE as an enum, not a String. That is why super.initialize is called
		// here, not this class's initialize, which would throw ClassCastException on the cast.
		// Only oauthException is set as a field; every other field keeps its declared default, so
		// expiryTime stays -1.
		data.put("EXPIRY_TIME", 0);
		data.put("ZIT_TYPE", ZIDType.NONE);
		super.initialize(data);
	}
	
	public OAuthToken(Map <String, Object> map )
	{
		super(map);
		initialize ( map );
	}
	
	/**
	 * Rebuilds every field from the map. Related objects may come either as a list under the
	 * class-name key or directly under the short key. A list wins, and only its first element is
	 * used: an empty list throws IndexOutOfBoundsException. That element is also written back
	 * under the short key so data holds the resolved object. ZIT_TYPE must be a non-null String.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		zidType = ZIDType.getzidType((String)map.get("ZIT_TYPE"));
		userZid = (String)map.get("USER_ZID");
		clientZid = (String)map.get("CLIENT_ZID");
		clientName = (String)map.get("CLIENT_NAME");
		oAuthToken = (String)map.get("AUTHTOKEN");
		List<AppAccount> appOrgList = (List<AppAccount>)map.get("com.adventnet.iam.AppAccount");
		if (appOrgList != null) {
			map.put("APPACCOUNT", appAcc=appOrgList.get(0));
		} else {
			appAcc = (AppAccount)map.get("APPACCOUNT");
		}
		List<ServiceOrg> serOrgList = (List<ServiceOrg>)map.get("com.adventnet.iam.ServiceOrg");
		if (serOrgList != null) {
			map.put("SERVICE_ORG", serOrg=serOrgList.get(0));
		} else {
			serOrg = (ServiceOrg)map.get("SERVICE_ORG");
		}
		List<User> userList = (List<User>)map.get("com.adventnet.iam.User");
		if (userList != null) {
			map.put("USER", user=userList.get(0));
		} else {
			user = (User)map.get("USER");
		}
		List<Org> orgList = (List<Org>)map.get("com.adventnet.iam.Org");
		if (orgList != null) {
			map.put("ORG", org=orgList.get(0));
		} else {
			org = (Org)map.get("ORG");
		}
		roleString = (String)map.get("ROLE");
		List voMapGiven = (List)map.get("com.adventnet.iam.VOMap");
		// Routed through setScopeMap and setScopeVO so the cached scope-name list is cleared.
		setScopeMap( voMapGiven != null ? (VOMap<Object>) voMapGiven.get(0) : (VOMap<Object>) map.get("SCOPE_DETAILS") );
		List<OAuthScopeVO> voObj = (List<OAuthScopeVO>) map.get("com.adventnet.iam.OAuthScopeVO");
		setScopeVO( voObj != null ? voObj : (List<OAuthScopeVO>) map.get("SCOPE_VO") );
		setScopeProto( (List<OAuthScopePro>) map.get("SCOPE_PROTO") );
		validatedTime = getLongValue(map.get("VALIDATED_TIME"));
		List<OrgPolicy> orgPolList = (List<OrgPolicy>)map.get("com.adventnet.iam.OrgPolicy");
		if (orgPolList != null) {
			map.put("ORGPOLICY", orgPol=orgPolList.get(0));
		} else {
			orgPol = (OrgPolicy)map.get("ORGPOLICY");
		}
		lastAuditedTime = getLongValue(map.get("LAST_AUDITED_TIME"));
		expiryTime = getLongValue(map.get("EXPIRY_TIME"));
		isRefreshokenExist = getBooleanValue(map, "IS_REFRESH_TOKEN_EXIST", false);
		// The null check is needed because getzidType(String) would throw on null. A missing type
		// becomes NONE.
		orgUserZidType = ((String)map.get("ORG_USER_ZIDTYPE")) != null?ZIDType.getzidType((String)map.get("ORG_USER_ZIDTYPE")):ZIDType.NONE;
		orgUserZid = (String)map.get("ORG_USER_ZID");
		trustedJSDomainsStr = (String)map.get("TRUSTED_JS_DOMAINS");
		clientType = getIntValue(map.get("CLIENT_TYPE"));
		allowedIpAddressStr = (String)map.get("ALLOWED_IP_ADDRESS");
		applicationZid = (String)map.get("APPLICATION_ZID");
		sessionUniqueID = (String)map.get("SESSION_UNIQUE_ID");
		clientCreatedTime = getLongValue(map.get("CLIENT_CREATED_TIME"));
		mdmToken = (String)map.get("MDM_TOKEN");
		oauthException = (String)map.get("IAM_EXCEPTION");
		isClientWhitelisted = getBooleanValue(map, "IS_WHITELISTED", false);
		// Presence of the ACCESS_IP key decides the source, even if it maps to null.
		clientAccessIp = map.containsKey("ACCESS_IP")?(List<OAuthClientAccessIp>)map.get("ACCESS_IP"):(List<OAuthClientAccessIp>)map.get("com.adventnet.iam.OAuthClientAccessIp");
		List<ManagedDeviceDetails> managedDevices = (List<ManagedDeviceDetails>) map.get("com.adventnet.iam.ManagedDeviceDetails");
		if (managedDevices != null) {
			map.put("MANAGED_DEVICE", deviceDetails=managedDevices.get(0));
		} else {
			deviceDetails = (ManagedDeviceDetails)map.get("MANAGED_DEVICE");
		}
		orgType = getIntValue(map.get("ORG_TYPE"));
		vMode = DeviceVerificationMode.getMode((String)map.get("v_Mode"));
		app_orgType = getIntValue(map.get("APP_ORG_TYPE"));
		serviceName = (String) map.get("APP_NAME");
		packageName = (String) map.get("PACKAGE_NAME");
		throwMobileAppException = getBoolean(map, "MOBILE_APP_EXCEPTION", false);
		isRestrictionRequired = getBooleanValue(map, "IS_REST_REQ", false);
		refreshTokenCreatedTime = getLongValue(map, "RT_CREATED_TIME", -1L);
		isClientPortalToken = getBoolean(map, "IS_CLIENT_PORTAL", false);
		sessionAutoID = (String)map.get("SESSION_AUTO_ID");
		isUserAllowedInOrgOAuth = getBooleanValue(map, "IS_USER_ALLOWED_IN_ORG_OAUTH", false);
		// The mobile device type is read from DEVICE_TYPE, the key setMobileDeviceType writes, not
		// from its wire name.
		mobileDeviceType = MobileDevicesType.getDeviceType((String) map.get("DEVICE_TYPE"));
		tenantName = (String)map.get("TENANT_NAME");
		throwInternalClientIPAccessException = getBooleanValue(map, "THROW_INTERNAL_CLIENT_IP_ACCESS_EXCEPTION", false);
		dpopPublicKey = (String)map.get("DPOP_PUBLIC_KEY");
		dpopThumbprint = (String)map.get("DPOP_THUMBPRINT");
		skillId = (String)map.get("SKILL_ID");
        Object jwtTypeValue = map.get("JWT_TYPE");
        jwtType = jwtTypeValue instanceof JWTType ? (JWTType) jwtTypeValue : JWTType.getJWTType(getIntValue(jwtTypeValue));
	}
	
	/**
	 * Returns a Message unchanged. Otherwise the value must be a base16 string, which is parsed
	 * into the proto class named by className through its static newBuilder. Any failure is logged
	 * and gives null.
	 */
	private Message getAsMessage(Object value , String className)
	{
		if (value == null) 
		{
			return null;
		}
		if (value instanceof Message) 
		{
			return (Message)value;
		}
		try 
		{
			@SuppressWarnings("unchecked")
			Class<Message> proto = (Class<Message>) Class.forName(className);
			Method newBuilderMethod = proto.getDeclaredMethod("newBuilder");
			Message.Builder builder = (Message.Builder) newBuilderMethod.invoke(proto);
			return builder.mergeFrom(IAMUtil.BASE16_DECODE((String) value)).build();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.WARNING, "Exception while initialing Message", e);
			return null;
		}
	}
	
	/**
	 * This API is used to set user data in OAuthToken data object.
	 * @param u , an instance of User
	 */
	public void setUser( User u )
	{ 
		this.user = u;
		data.put("USER" , u ); 
	}
	
	/**
	 * This API is used to set org data in OAuthToken data object.
	 * @param o , an instance of Org
	 */
	public void setOrg( Org o )
	{ 
		this.org = o; 
		data.put("ORG" , o ); 
	}
	
	/**
	 * This API is used to set orgPolicy in OAuthToken data object.
	 * @param op , an instance of OrgPolicy 
	 */
	public void setOrgPolicy( OrgPolicy op )
	{ 
		this.orgPol = op; 
		data.put( "ORGPOLICY" , op ); 
	}
	
	/**
	 * This API is used to set service org in OAuthToken data object.
	 * @param sorg , an instance of ServiceOrg 
	 */
	public void setServiceOrg( ServiceOrg sorg )
	{ 
		this.serOrg = sorg; 
		data.put( "SERVICE_ORG" , sorg ); 
	}
	
	/**
	 * This API is used to set app account in OAuthToken data object.
	 * @param appacc , an instance of AppAccount
	 */
	public void setAppAccount( AppAccount appacc )
	{ 
		this.appAcc = appacc; 
		data.put( "APPACCOUNT" , appacc ); 
	}
	
	/**
	 * This API is used to set valid time for auditing 
	 * @param validateTime
	 */
	public void setValidatedTime(long validateTime)
	{
		this.validatedTime = validateTime;
		data.put( "VALIDATED_TIME" , validateTime ); 
	}
	
	/**
	 * This API is used to find out whether refresh token exist for this accesstoken or not
	 * @return true if refresh token exist
	 */
	public boolean isRefreshTokenExist()
	{
		return isRefreshokenExist;
	}
	
	/**
	 * This API is used to set role string given by user
	 * @param rolestr, roles list for this token.
	 */
	public void setUserRole(String rolestr )
	{
		// A null role is ignored, so this cannot clear roleString. A new role string clears the
		// cached rolesList.
		if ( rolestr!=null )
		{
			this.roleString = rolestr; 
			this.rolesList = null;
			data.put("ROLE" , rolestr );
		}
	}
	
	/**
	 * This API is used to set Scope for this access token
	 * @param scopemap
	 */
	private void setScopeMap( VOMap<Object> scopemap )
	{
		this.scopeMap = scopemap; 
		this.scopeList = null;
		data.put( "SCOPE_DETAILS" , scopemap );
	}
	
	public void setScopeVO( List<OAuthScopeVO> scopeVO )
	{
		this.scopeVO = scopeVO; 
		this.scopeList = null;
		data.put( "SCOPE_VO" , scopeVO );
	}
	
	public void setScopeProto( List<OAuthScopePro> scopeProto )
	{
		this.scopeProto = scopeProto;
		this.scopeList = null;
		data.put("SCOPE_PROTO", scopeProto);
	}
	
	public List<OAuthScopePro> getScopeProto()
	{
		return scopeProto;
	}
	
	protected void setCurrentOAuthScopeVO(OAuthScopeVO currentOAuthScopeVO)
	{
		this.currentOAuthScopeVO = currentOAuthScopeVO;
	}

	public OAuthScopeVO getCurrentOAuthScopeVO()
	{
		return currentOAuthScopeVO;
	}
	
	protected void setCurrentOAuthScopeProto(OAuthScopePro currentOAuthScopeProto)
	{
		this.currentOAuthScopeProto = currentOAuthScopeProto;
	}

	public OAuthScopePro getCurrentOAuthScopeProto()
	{
		return currentOAuthScopeProto;
	}
	
	/**
	 * currentOAuthScopeProto takes precedence over currentOAuthScopeVO. With neither set, the
	 * result is false.
	 */
	public boolean isCurrentScopeReAuthInsensitive()
	{
		if(currentOAuthScopeProto != null)
		{
			return currentOAuthScopeProto.getScopeExposedType() == AccountsConstants.ScopeExposedType.REAUTH_INSENSITIVE.getScopeExposedType();
		}
		else if(currentOAuthScopeVO != null)
		{
			return currentOAuthScopeVO.getScopeExposedTypeEnum() == AccountsConstants.ScopeExposedType.REAUTH_INSENSITIVE;
		}
		return false;
	}
	
	/**
	 * This API is used to set Org user's Zid, Who created this Service app Org.
	 * This will be used only in case of ServiceOrg
	 * @param zid
	 */
	public void setOrgUserZid(String zid)
	{
		data.put( "ORG_USER_ZID" , zid );
		orgUserZid = zid;
	}
	
	/**
	 * Which Org user's Zid, Who created this app Service app Org.
	 * This will be used only in case of ServiceOrg
	 * @param zidType
	 */
	public void setOrgUserZidType(ZIDType zidType)
	{
		// zidType must be non-null because name() is called on it.
		data.put( "ORG_USER_ZIDTYPE" , zidType.name() );
		orgUserZidType = zidType;
	}
	
	/**
	 * This API is used find out ZIDType
	 * @return type of ZID, zid could be USER, APPACCOUNT, SERVICEORG
	 */
	public ZIDType getOrgUserZidType()
	{
		return orgUserZidType;
	}
	
	/**
	 * This API is used to find out the user's zid who created this Org.
	 * This API is valid only in case of Org/Appacc
	 * @return
	 */
	public String getOrgUserZid()
	{
		return orgUserZid;
	}
	
	/**
	 * This API is used to find out ZIDType
	 * @return type of ZID, zid could be USER, APPACCOUNT, SERVICEORG
	 */
	public ZIDType getZIDType()
	{
		return zidType;
	}
	
	/**
	 * This API is used to find out user details
	 * @return User data
	 */
	public User getUser()
	{
		// When no user is set, getuserdata performs a lookup and caches the result in user.
		if( user != null )
		{
			return user;
		}
		return getuserdata();
	}
	  
    /**
     * Only user zaid will be returned. For org auth null is returned.
     * @return user zaid
     */
    public String getUserZaid()
    {	
    	// Null for any type other than USER. For USER, a null from getUser throws
    	// NullPointerException.
    	return getZIDType() == ZIDType.USER? getUser().getZaid() : null;
    }
	
	/**
	 * This API is used to find out user data.
	 * If no user is found, user data is built from the app account or service org.
	 * @return User data
	 */
	public User getuserdata()
	{
		 try 
		 {
			 user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(getUserZID());
			 if (user ==null) 
			 {
				return getUserForOrgOAuth();
			 }
		 }
		 catch (IAMException e) 
		 {
			LOGGER.log(Level.WARNING , null , e );
		 }
		return user;
	}
	
	/**
	 * This API is used to create User data for org auth.
	 * This will be used only in case of Org/APP Accounts.
	 * @return instance of User, fields Zuid, FirstName, DisplayName will be enabled.
	 */
	public User getUserForOrgOAuth() 
	{
		// The app account is preferred over the service org. The built user carries the org's id
		// as its ZUID and is not written to data.
		if (appAcc != null) 
		{
			user = new User();
			user.setZUID(appAcc.getZAAID());
			user.setFirstName(appAcc.getOrgName());
			user.setDisplayName(appAcc.getScreenName());
			return user;
		}
		if (serOrg != null) 
		{
			user = new User();
			user.setZUID(serOrg.getZSOID());
			user.setFirstName(serOrg.getOrgName());
			user.setDisplayName(serOrg.getOrgName());
			return user;
		}
		return null;
	}
	/**
	 * This API is used to find out the Org data.
	 * @return
	 */
	public Org getOrg()
	{
		return org;
	}
	
	/**
	 * This API is used to find out orgPolicy data.
	 * @return
	 */
	public OrgPolicy getOrgPolicy()
	{
		return orgPol;
	}
	
	/**
	 * This API is used to find out ServiceOrg data.
	 * @return
	 */
	public ServiceOrg getServiceOrg()
	{
		return serOrg;
	}
	
	public long getRefreshTokenCreatedTime()
	{
		return refreshTokenCreatedTime;
	}
	
	public void setRefreshTokenCreatedTime(long refreshTokenCreatedTime)
	{
		 data.put( "RT_CREATED_TIME" , refreshTokenCreatedTime );
		 this.refreshTokenCreatedTime = refreshTokenCreatedTime;
	}
	
	/**
	 * This API is used to find out the App Account.
	 * @return
	 */
	public AppAccount getAppAccount()
	{
		return appAcc;
	}
	
	/**
	 * This API is used to find out role list
	 * @return
	 */
	public String getRoleString()
	{
		return roleString;
	}
	
	/**
	 * This API is used to find out Scope Details
	 * @return
	 */
	public List<String> getScopeNames()
	{
		if(this.scopeList != null)
		{
			return scopeList;
		}
		if(scopeMap != null && scopeMap.getData() != null)
		{
			Set<String> set = scopeMap.keySet();
			if(!set.isEmpty())
			{
				List<String> scpList = new ArrayList<>();
				for(String s : set)
				{
					scpList.add(s.toLowerCase());
				}
				this.scopeList = scpList;
				return scpList;
			}
			
		}
		if(scopeVO != null && !scopeVO.isEmpty())
		{
			List<String> scopList = new ArrayList<>();
			for(OAuthScopeVO scpVo : scopeVO)
			{
				scopList.add(scpVo.getScopeName().toLowerCase());
			}
			this.scopeList = scopList;
			return scopList;
		}
		else if(scopeProto != null && !scopeProto.isEmpty())
		{
			List<String> scpProList = new ArrayList<>();
			for(OAuthScopePro sp : scopeProto)
			{
				scpProList.add(sp.getScopeName().toLowerCase());
			}
			this.scopeList = scpProList;
			return scpProList;
		}
		return null;
	}
	
	/**
	 * The order is the reverse of getScopeNames: scopeProto first, then scopeVO converted to
	 * protos; scopeMap is never used. Once built, the map is cached and not rebuilt when scopes
	 * change. A non-numeric allowedOperations throws NumberFormatException.
	 */
	public Map<String, OAuthScopePro> getScopeProtoMap()
	{
		if(this.scopeProtoMap != null)
		{
			return scopeProtoMap;
		}
		else if(this.scopeProto != null && !this.scopeProto.isEmpty())
		{
			Map<String, OAuthScopePro> scopeMap = new HashMap<>();
			for(OAuthScopePro scpProto : this.scopeProto)
			{
				scopeMap.put(scpProto.getScopeName().toLowerCase(), scpProto);
			}
			this.scopeProtoMap = scopeMap;
			return scopeProtoMap;
		}
		else if(scopeVO != null && !scopeVO.isEmpty())
		{
			Map<String, OAuthScopePro> scopeMap = new HashMap<>();
			for(OAuthScopeVO scpVo : scopeVO)
			{
				OAuthScopePro.Builder scopeProto = OAuthScopePro.newBuilder();
				scopeProto.setScopeName(scpVo.getScopeName().toLowerCase());
				scopeProto.setAllowedOperations(Integer.parseInt(scpVo.getAllowedOperations()));
				scopeProto.setScopeExposedType(scpVo.getScopeExposedTypeEnum().getScopeExposedType());
				scopeMap.put(scpVo.getScopeName().toLowerCase(), scopeProto.build());
			}
			this.scopeProtoMap = scopeMap;
			return scopeProtoMap;
		}
		return null;
	}
	
	/**
	 * This API is used to find out user's Zid
	 * @return
	 */
	public String getUserZID()
	{
		return userZid;
	}
	
	/**
	 * This API is used to find out client's Zid
	 * @return
	 */
	public String getClientZID()
	{
		return clientZid;
	}
	
	/**
	 * This API is used to find out client name
	 * @return
	 */
	public String getClientName()
	{
		return clientName;
	}
	
	/**
	 * This API is used to find out OAuth Token
	 * @return
	 */
	public String getAuthToken()
	{
		return oAuthToken;
	}
	
	/**
	 * This API is used to find out validated time for this token
	 * @return
	 */
	public long getValidatedTime()
	{
		return validatedTime;
	}
	
	/**
	 * This API is used to find out roles list, All roles which is assigned for this access token 
	 * @return
	 */
	public List<String> getRolesList()
	{
		// Splits lazily on ';' and caches the result. String.split drops trailing empty pieces but
		// keeps inner ones: "a;;b;" gives [a, "", b]. Null when roleString is null or empty.
		if (rolesList == null && roleString!=null && roleString.length() > 0 ) 
		{
			String[] rs = roleString.split(";");
			rolesList = new ArrayList<String>(rs.length);
			for (String r : rs) 
			{
				rolesList.add(r);
			}
		}
		return rolesList;
	}
	
	/**
	 * This API is used to find out whether this token is using as ORG authentication or USER authentication 
	 * @return
	 */
	public boolean isOrgAuth()
	{
		return zidType.isOrgZidType();
	}
	
	/**
	 * Thirty minutes (1,800,000 ms).
	 */
	private static long auditIntervalTimeInMS = 1800000;
	
	/**
	 * This API is used to check if this oauth token is in audited time interval
	 * @return to be audited item or not
	 */
	public boolean toBeAudited()
	{
		// lastAuditedTime starts at -1, so a token never audited is always due.
		return System.currentTimeMillis()-getLastAuditedTime() > auditIntervalTimeInMS;
	}
	
	/**
	 * This API is used to find out expiry time for this client.
	 * @return
	 */
	public long getExpiryTime()
	{
		return expiryTime;
	}
	
	/**
	 * This API is used to find out last audited time for this client
	 * @return
	 */
	public long getLastAuditedTime()
	{
		return lastAuditedTime;
	}
	
	/**
	 * This API is used to set last audited time for this client
	 * @param auditedTime
	 */
	public void setLastAuditedTime(long auditedTime)
	{
		this.lastAuditedTime = auditedTime;
		data.put( "LAST_AUDITED_TIME" , lastAuditedTime );
	}
	
	/**
	 * This API is used to check whether given scope with operation is allowed for this token or not
	 * @param scope, name
	 * @param ops
	 * @return
	 */
	public boolean isOperationAllowed( String scope , OAuthScopeOperation ops )
	{
		// ALL is allowed before the scope is even checked, so a null scope passes for ALL.
		if (ops == OAuthScopeOperation.ALL) 
		{		
			return true;
		}
		if( scope == null || scope.trim().isEmpty())
		{
			return false;
		}
		scope = scope.toLowerCase();
		Integer bitSet = -1;
		// Only the first non-empty source is consulted. scopeMap is looked up by the lower-cased
		// name, so its keys must be stored lower-case; VO and proto entries match ignoring case.
		if( scopeMap != null && !scopeMap.isEmpty() )
		{
			if ( scopeMap.containsKey(scope) )
			{	
				bitSet = getAsInt(scopeMap.get( scope ) );
			}
		}
		else if(scopeVO != null && !scopeVO.isEmpty())
		{
			for(OAuthScopeVO scpInfo : scopeVO)
			{				
				if(scpInfo.getScopeName().equalsIgnoreCase(scope))
				{
					bitSet = getAsInt(scpInfo.getAllowedOperations());
					break;
				}
			}				 
		}
		else if(scopeProto != null && !scopeProto.isEmpty())
		{
			for(OAuthScopePro scpPro : scopeProto)
			{				
				if(scpPro.getScopeName().equalsIgnoreCase(scope))
				{
					bitSet = getAsInt(scpPro.getAllowedOperations());
					break;
				}
			}				 
		}
		
		// -1 means not found or unreadable, and denies. A stored value of -1 is therefore also
		// denied. Otherwise the stored integer becomes a BitSet and the bit at ops.getValue()
		// decides.
		if ( bitSet != -1 )
		{
			BitSet bit = AccountsUtil.toBitSet(bitSet);
			return bit.get(ops.getValue());
		}
		return false;
	}
	/**
	 * A Long is narrowed with intValue, so large values wrap: 4294967297L gives 1. Types other
	 * than Integer, String and Long give -1.
	 */
	private Integer getAsInt(Object object)
	{
		if (object instanceof Integer)
		{
			return (Integer) object;
		}
		else if (object instanceof String)
		{
			return IAMUtil.getInt((String) object);
		}
		else if (object instanceof Long)
		{
			return ((Long) object).intValue();
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * This API is used to set trusted JS domains for this token
	 * @param jsDomains
	 */
	public void setTrustedJSDomains(List<String> jsDomains)
	{
		trustedJSDomains = jsDomains;
		if( jsDomains != null )
		{
			// Domains are joined with commas and split on commas again by getTrustedJSDomains, so
			// a domain containing a comma would come back as two.
			StringBuilder sb = new StringBuilder();
			for(String d : jsDomains)
			{
				if(sb.length() > 0)
				{
					sb.append(",");
				}
				sb.append(d);
			}
			this.trustedJSDomainsStr = sb.toString();
			data.put("TRUSTED_JS_DOMAINS", trustedJSDomainsStr);
		}
	}
	
	/**
	 * This API is used to find out trusted JS domains
	 * @return
	 */
	public List<String> getTrustedJSDomains()
	{
		if(trustedJSDomains != null) return trustedJSDomains;
		if(trustedJSDomainsStr != null){
			String[] domain = trustedJSDomainsStr.split(",");
			// Arrays.asList is fixed-size, so callers cannot add to or remove from the returned
			// list.
			this.trustedJSDomains = Arrays.asList(domain);
			return trustedJSDomains;
		}
		return null;
	}
	
	/** 
	 * This API is used to find out client type
	 * @return
	 */
	public int getClientType()
	{
		return clientType;
	}
	
	/**
	 * This API is used to find out OrgUserZid(who created this org/svc), scope(details), serviceZid name, role (String) 
	 * @return this is used for passing information acrosss services.
	 */
	public OAuthTokenForService getOAuthScopeAndOrgInfo()
	{
		OAuthTokenForService detailsForService =  new OAuthTokenForService();
		// Both the org-user ZID and the application ZID are passed, each tagged with its own
		// ZIDType and with app_orgType.
		detailsForService.setOrgUserZid(orgUserZidType, orgUserZid, app_orgType);
		detailsForService.setScopeMap(scopeMap);
		detailsForService.setOrgUserZid(ZIDType.APPLICATION_BASED, applicationZid, app_orgType);
		detailsForService.setRoleStr(roleString);
		return detailsForService;
	}
	/**
	 * This API is used to set OrgUserId (who created org/svc), scop(details), serviceZid name, role (String)
	 * @param data
	 */
	public void setOAuthScopeAndOrgInfo(OAuthTokenForService data)
	{
		// Each setter here has its own guard: empty scope sources do not replace existing ones, a
		// null role is skipped, and an already-set applicationZid is kept. The org-user ZID type
		// must be non-null.
		setOAuthScopeInfo( data );
		setOrgUserZid( data.getOrgUserZid() );
		setOrgUserZidType( data.getOrgUserZidType() );
		setApplicationZid( data.getApplicationZid() );
		setUserRole( data.getRoleStr() );
		setAppOrgType(data.getAppOrgType());	
	}
	private void setAppOrgType(int orgType) 
	{
		this.data.put("APP_ORG_TYPE", orgType);
		app_orgType = orgType;
	}
	public int getAppOrgType()
	{
		return app_orgType;
	}
	public void setOAuthScopeInfo( OAuthTokenForService data )
	{
		if(data.getScopeVO() != null && !data.getScopeVO().isEmpty())
		{
			setScopeVO( data.getScopeVO() );
		}
		if(data.getScopeMap() != null && !data.getScopeMap().isEmpty())
		{
			setScopeMap( data.getScopeMap() );
		}
		if(data.getScopeProto() != null && !data.getScopeProto().isEmpty())
		{
			setScopeProto(data.getScopeProto());
		}
	}
	
	/**
	 * This API is used to add allowed IP address for this token
	 * @param ips
	 */
	public void addAllowedIps( String ips )
	{
		// Kept only in memory and never written to data. Duplicates are skipped by exact string
		// comparison.
		if (allowedIpAddress == null) 
		{
			allowedIpAddress = new ArrayList<String>();
		}
		if (!allowedIpAddress.contains(ips)) 
		{
			allowedIpAddress.add(ips);
		}
	}
	
	/**
	 * This API is used to add the allowed request names
	 * @param data
	 */
	public void addAllowedRequest( String data )
	{
		if( allowedRequest == null )
		{
			// Created lazily as a synchronized list. Duplicate requests are not added.
			allowedRequest = Collections.synchronizedList(new ArrayList<>());
		}
		if( !allowedRequest.contains( data ) )
		{
			allowedRequest.add( data );
		}
	}
	
	public boolean isAllowedRequest(String data) {
		return data != null && allowedRequest != null && allowedRequest.contains(data);
	}

	/**
	 * This API is used to set allowed IP address for this token
	 * @param ipAddress
	 */
	public void setAllowedIps(String ipAddress)
	{
		this.allowedIpAddressStr = ipAddress; 
		data.put("ALLOWED_IP_ADDRESS" , allowedIpAddressStr );
	}
	
	/**
	 * This API is used to check whether given IP address is allowed for this access token or not
	 * @param ipAddress
	 * @return
	 */
	public boolean isAllowedIp(String ipAddress)
	{
		if (ipAddress != null) {
			// The list is seeded from allowedIpAddressStr only when nothing was added before, and
			// only as one whole entry. The match is exact string equality.
			if(allowedIpAddress == null){
				allowedIpAddress = new ArrayList<String>();
				allowedIpAddress.add(allowedIpAddressStr);
			}
			return allowedIpAddress.contains(ipAddress);
		}
		return false;
	}
	
	/**
	 * This API is used to find out application zid which is used to get this oauth token.
	 * @return
	 */
	public String getApplicationZid()
	{
		return applicationZid;
	}
	
	/**
	 * This API is used to set the symetric app, here it denotes who genereated this access token.
	 * @param applicationZid
	 */
	public void setApplicationZid(String applicationZid)
	{
		// The first non-null value wins and later calls are ignored. A null stored while unset
		// leaves it open to be set again.
		if (this.applicationZid != null) return;
		data.put( "APPLICATION_ZID" , applicationZid);
		this.applicationZid = applicationZid;
	}
	
	/**
	 * This API is used to convert an AppAccount proto to iam AppAccount
	 * @param appAccount , AppAccount proto object
	 * @return
	 */
	public static AppAccount toAppAccount( com.zoho.accounts.AccountsProto.Account.AppAccount appAccount ) 
	{
		// Needs at least one service, and only the first is converted. A parent zaid that is not
		// numeric throws NumberFormatException when ZOID is parsed. Invalid parent or directory
		// ZAAIDs are stored as -1L, a Long, while valid ones stay Strings.
		if( appAccount != null && appAccount.getAppAccountServiceCount() >= 1 )
		{	
			com.zoho.accounts.AccountsProto.Account.AppAccount.AppAccountService appAccountService = appAccount.getAppAccountService(0);
			Map<String , Object> map = new HashMap<String, Object>(6);
			map.put( "ORG_TYPE", appAccountService.getSubServiceType());

			if( appAccount.getParent().hasZaid()){
				map.put( "ZOID" , Long.parseLong(appAccount.getParent().getZaid()) );
				map.put( "ZAID" , appAccount.getParent().getZaid() );
			}
			if( appAccount.hasZaaid() )
			{
				map.put( "ZID" , appAccount.getZaaid());
			}
			if( appAccount.hasDisplayName() )
			{
				map.put( "ORG_NAME" , appAccount.getDisplayName() );
			}
			if( appAccount.hasScreenName())
			{
				map.put( "SCREEN_NAME" , appAccount.getScreenName() );
			}
			if( appAccountService.hasDescription())
			{
				map.put( "DESCRIPTION" , appAccountService.getDescription() );
			}
			if( appAccountService.hasAccountStatus())
			{
				map.put("ACCOUNT_STATUS", appAccountService.getAccountStatus());
			}
			if( appAccountService.hasZuid() && IAMUtil.isValid(appAccountService.getZuid()) )
			{
				map.put( "CREATED_BY" , appAccountService.getZuid() );
			}
			if( appAccountService.hasParentZaaid())
			{
				String parentZaaid = appAccountService.getParentZaaid();
				map.put("PARENT_ZAAID", IAMUtil.isValid(parentZaaid) ? parentZaaid : -1L);
			}
			if(appAccountService.hasDirectoryZaaid())
			{
				String directoryZaaid = appAccountService.getDirectoryZaaid();
				map.put("DIRECTORY_ZAAID", IAMUtil.isValid(directoryZaaid)?directoryZaaid:-1L);
			}
			if (appAccountService.hasParentOrgType()) 
			{
				map.put("PARENT_ORG_TYPE", appAccountService.getParentOrgType());
			}
			if(appAccountService.hasCreatedTime())
			{
				map.put("CREATED_TIME", appAccountService.getCreatedTime());
			}
			if(appAccountService.hasModifiedTime())
			{
				map.put("MODIFIED_TIME", appAccountService.getModifiedTime());
			}
			if(appAccountService.hasIsExposed())
			{
				map.put("IS_EXPOSED", appAccountService.getIsExposed());
			}
			if(appAccountService.hasEnvironment())
			{
				map.put("ENVIRONMENT", appAccountService.getEnvironment());
			}
			if( appAccount.hasAppName())
			{
				map.put( "APP_NAME" , appAccount.getAppName());
			}
			return new AppAccount( map );
		}
		return null;
	}

	public String getSessionUniqueID()
	{
		// With no stored ID, one is derived from the access token the same way the constructor
		// derives it from the refresh token. The derived value is kept in the field only, not in
		// data.
		if( !IAMUtil.isValid( sessionUniqueID ) )
		{
			try
			{
				sessionUniqueID = (CodecUtil.sha512UsingBase64(new String[]{oAuthToken})).substring(0, 40);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Exception while generatine MessageDigest", e);
			}
		}
		return sessionUniqueID;
	}

	public void setSessionUniqueID(String sessionUniqueID)
	{
		data.put("SESSION_UNIQUE_ID", sessionUniqueID);		
		this.sessionUniqueID = sessionUniqueID;
	}
	
	public long getClientCreatedTime() 
	{
		return clientCreatedTime;
	}
	
	@Deprecated
	public void setMDMToken(String mdmToken)
	{
			data.put("MDM_TOKEN", mdmToken);		
			this.mdmToken = mdmToken;
	}
	
	@Deprecated
	public String getMDMToken()
	{
		return mdmToken;
	}

	public String getOAuthException() {
		return oauthException;
	}
	
	@Deprecated
	public boolean isClientWhitelisted () {
		return isClientWhitelisted;
	}
	
	@Deprecated
	public void setClientWhitelisted (boolean isClientWhitelisted) {
		this.isClientWhitelisted = isClientWhitelisted;
		data.put("IS_WHITELISTED", isClientWhitelisted);	
	}
	
	/**
	 * Holds the client access IPs as VOs
	 */
	public void setClientAccessIP ( List<OAuthClientAccessIp> clientAccessIp ) {
		if(clientAccessIp != null) {
			this.clientAccessIp = clientAccessIp;
			data.put("ACCESS_IP", clientAccessIp);
		}
	}
	
	public List<OAuthClientAccessIp> getClientAccessIp () {
		return this.clientAccessIp;	
	}
	
	public void setOrgType (int orgType) {
		this.orgType = orgType;
		data.put("ORG_TYPE", orgType);
	}
	
	
	public int getOrgType () {
		return orgType;
	}
	
	public void setDecodedJWT (DecodedJWT decodedJWT) {
		this.decodedJWT = decodedJWT;
	}
	
	public DecodedJWT getDecodedJWT () {
		return this.decodedJWT;
	}
	
	public ManagedDeviceDetails getDeviceDetails() 
	{
		return deviceDetails;
	}
	public void setDeviceDetails(ManagedDeviceDetails deviceDetails) 
	{
		data.put("MANAGED_DEVICE", deviceDetails);
		this.deviceDetails = deviceDetails;
	}
	
	
	/**
	 * The class implements Cloneable, so Object.clone itself does not throw here. The catch
	 * returns null.
	 */
	@Override
	public OAuthToken clone () {
		try {
			return (OAuthToken) super.clone();
		} catch (CloneNotSupportedException e) {
			LOGGER.log(Level.SEVERE, "Exception while cloning oauthtoken, Should not come ", e);
			return null;
		}
	}

	public DeviceVerificationMode getvMode() {
		return vMode;
	}

	public void setvMode(DeviceVerificationMode vMode) {
		// Stored as the enum name so initialize can parse it with getMode. A null mode throws
		// NullPointerException.
		data.put("v_Mode", vMode.name());
		this.vMode = vMode;		
	}

	/**
	 * These three setters change the field only. data keeps the old value, and a rebuild from data
	 * restores it.
	 */
	public void setOAuthToken(String oauthtoken) {
		this.oAuthToken = oauthtoken;			
	}

	protected void setUserZid(String userZid) {
		this.userZid = userZid;			
	}
	
	protected void setZIDType(ZIDType zidType) {
		this.zidType = zidType;
	}
	
	/**
	* API to get the client category for this ACCESSTOKEN
	* @return
	*/
	public OAuthClientCategory getClientCategory()
	{
		// Derived from clientType on first use and then cached.
		if(this.occ == null) {
			this.occ = OAuthClientCategory.getOAuthClientCategory(this.getClientType());
		}
		return this.occ;
	}
	
	public MobileDevicesType getMobileDeviceType()
	{
		return mobileDeviceType;
	}

	
	public void setMobileDeviceType(MobileDevicesType mobileDeviceType)
	{
		// Written under DEVICE_TYPE, the key initialize reads. A null type throws
		// NullPointerException.
		this.data.put("DEVICE_TYPE", mobileDeviceType.name());
		this.mobileDeviceType = mobileDeviceType;
	}
	
	public String getServiceName()
	{
		return serviceName;
	}
	
	public void setServiceName(String serviceName)
	{
		data.put("APP_NAME", serviceName);	
		this.serviceName = serviceName;
	}
	
	public String getPackageName()
	{
		return packageName;
	}
	
	public void setPackageName(String packageName)
	{
		data.put("PACKAGE_NAME", packageName);
		this.packageName = packageName;
	}
	
	public String getInvokerScopeParam() {
		if (this.currentOAuthScopeProto != null)
		{
			// For scope s with operations 7 this gives "&currentOAuthScope=s&allwdOper=7". The
			// leading '&' expects the fragment to be appended to an existing query string.
			return new StringBuilder().append("&currentOAuthScope=").append(currentOAuthScopeProto.getScopeName()).append("&allwdOper=").append(currentOAuthScopeProto.getAllowedOperations()).toString();
		}
		return null;
	}
	
	public void setMobileAppExceptionHandleable(boolean throwMobileAppException){
		this.throwMobileAppException = throwMobileAppException;
		this.data.put("MOBILE_APP_EXCEPTION", throwMobileAppException);
	}
	
	public boolean mobileAppExceptionHandleable() {
		return this.throwMobileAppException;
	}
	
	public boolean isRestrictionRequired() throws IAMException
	{
		return isRestrictionRequired;
	}
	
	public void setIsRestrictionRequired(boolean isRestrictionRequired)
	{
		this.data.put("IS_REST_REQ", isRestrictionRequired);
		this.isRestrictionRequired = isRestrictionRequired;
	}

	public boolean isClientPortalToken() 
	{
		return isClientPortalToken;
	}

	public void setClientPortalToken(boolean isClientPortalToken) 
	{
		this.data.put("IS_CLIENT_PORTAL", isClientPortalToken);
		this.isClientPortalToken = isClientPortalToken;
	}
	
	public String getSessionAutoID()
	{
		// Falls back to the session unique ID when no auto ID is set, so a derived ID is returned
		// even for tokens without a refresh token.
		return IAMUtil.isValid(sessionAutoID) ? sessionAutoID :getSessionUniqueID();
	}

	public void setSessionAutoID(String sessionAutoID)
	{
		this.data.put("SESSION_AUTO_ID", sessionAutoID);
		this.sessionAutoID = sessionAutoID;
	}
	
	public void setIsUserAllowedInOrgOAuth(boolean isUserAllowedInOrgOAuth) {
		 data.put( "IS_USER_ALLOWED_IN_ORG_OAUTH" , isUserAllowedInOrgOAuth );
		 this.isUserAllowedInOrgOAuth = isUserAllowedInOrgOAuth;
	}
	
	public boolean getIsUserAllowedInOrgOAuth() {
		return this.isUserAllowedInOrgOAuth;
	}

	public void setCurrentTenant(String tenant) {
		data.put( "TENANT_NAME" , tenant);
		this.tenantName = tenant;
	}
	
	public String getCurrentTenant() {
		return this.tenantName;
	}
	
	public void setDpopPublicKey(String dpopPublicKey) {
		data.put("DPOP_PUBLIC_KEY", dpopPublicKey);
		this.dpopPublicKey = dpopPublicKey;
	}
	
	public String getDpopPublicKey() {
		return this.dpopPublicKey;
	}

	public void setThrowInternalClientIPAccessException(boolean throwInternalClientIPAccessException) {
		
		data.put("THROW_INTERNAL_CLIENT_IP_ACCESS_EXCEPTION", throwInternalClientIPAccessException);
		this.throwInternalClientIPAccessException = throwInternalClientIPAccessException;
	}
	
	public boolean getThrowInternalClientIPAccessException() {
		return this.throwInternalClientIPAccessException;
	}
	
	public String getDpopThumbprint() {
		return this.dpopThumbprint;
	}

	public void setDpopThumbprint(String dpopThumbprint) {
		
		data.put("DPOP_THUMBPRINT", dpopThumbprint);
		this.dpopThumbprint = dpopThumbprint;
	}
	
	public boolean isDpopUsed() {
		// True if either the key or the thumbprint is set. Both are not needed.
		return this.dpopPublicKey != null || this.dpopThumbprint != null;
	}

	public String getSkillId()
	{
		return skillId;
	}

	public void setSkillId(String skillId)
	{
		data.put("SKILL_ID", skillId);
		this.skillId = skillId;
	}

    public JWTType getJwtType() {
        return jwtType;
    }

    public void setJwtType(JWTType jwtType) {
        data.put("JWT_TYPE", jwtType);
        this.jwtType = jwtType;
    }

    @Override
	public String getToken() {
		return this.oAuthToken;
	}
}
