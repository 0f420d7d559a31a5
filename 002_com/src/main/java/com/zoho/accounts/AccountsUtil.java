package com.zoho.accounts;

import com.adventnet.iam.APIKeyManager;
import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.ConditionalAccess;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.DefaultOAuthTokenManager;
import com.adventnet.iam.IAM2ProtoAnnotations;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSecretKey;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IdentityProviderApp;
import com.adventnet.iam.JWTOAuthTokenManager;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.NormalOAuthTokenManager;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.Role;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceAPI;
import com.adventnet.iam.VO;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.google.protobuf.Message;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;
import com.zoho.resource.RedisMessageProto;
import com.zoho.resource.Transferer;
import com.zoho.resource.util.RESTUtil;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *This util class is used to process the handled
 *request to provide meaningful response
 */
public class AccountsUtil{
    private static final String OAUTH_TEAM_KEY = "OAUTH_TEAM_KEY";
    private static final class RoleCache {

        private final Map<String, String> roleNameToZarid;

        private final Map<String, Role> zaridToRole;

        private final Collection<String> zarids;


        RoleCache(Map<String, String> roleNameToZarid,
                  Map<String, Role> zaridToRole) {
            this.roleNameToZarid = roleNameToZarid;
            this.zaridToRole = zaridToRole;
            this.zarids = IAMUtil.isValidMap(this.roleNameToZarid) ?
                    Collections.unmodifiableCollection(this.roleNameToZarid.values()) : null;
        }

        Role getRole(String roleInfo, boolean isZarid) {
            if (!IAMUtil.isValidMap(this.roleNameToZarid) || !IAMUtil.isValidMap(this.zaridToRole)) {
                return null;
            }
            roleInfo = isZarid ? roleInfo : this.roleNameToZarid.get(roleInfo.toLowerCase());
            return this.zaridToRole.get(roleInfo);
        }
    }

    private static final Map<String, RoleCache> SERVICE_ROLES = new ConcurrentHashMap<>();

    private static final Logger LOGGER = Logger.getLogger(AccountsUtil.class.getName());

    /**
     * Converts an 32-bit int number into BitSet
     * @param i : The number to be converted
     * @return BitSet : BitSet object of the given number.
     */
    public static BitSet toBitSet(int i){
        BitSet bs = new BitSet(Integer.SIZE);
        for(int k = 0;k < Integer.SIZE;k++){
            if((i & 1<<k)!=0){
                bs.set(k);
            }
        }
        return bs;
    }
    /**
     * Converts a BitSet into 32-bit int number
     * @param bs : The BitSet to be converted
     * @return int : 32-Bit integer representation of the BitSet
     */
    public static int toInt(BitSet bs){
        int i = 0;

        for (int pos = -1; (pos = bs.nextSetBit(pos+1)) != -1; ) {
            i |= (1 << pos);
        }
        return i;
    }

    /**
     * <p>Constructs a BitSet from a base64 URL Encoded string</p>
     * @param base64URLEncodedString : The base64 URL Encoded string
     * @return java.util.BitSet - BitSet object of the given string
     */
    public static BitSet toBitSet(final String base64URLEncodedString)
    {
		BitSet bitSet = null;
		
		if(base64URLEncodedString != null)
		{
			byte[] byteArray = Base64.getUrlDecoder().decode(base64URLEncodedString.trim());
			bitSet = BitSet.valueOf(byteArray);
		}

		return bitSet;
	}

    /**
     * Converts a BitSet into a base64 URL Encoded string
     * @param bitSet : The BitSet to be converted
     * @return java.lang.String : base64 URL Encoded string
     */
    public static String toBase64URLEncodedString(final java.util.BitSet bitSet)
	{
		String base64URLEncodedString = null;
		if(bitSet != null)
		{
		    byte[] byteArray = null;
		    if(bitSet.cardinality() > 0)
		    {
		        byteArray = bitSet.toByteArray();
		    }
		    else
		    {
		        byte[] temp = {0};
		        byteArray = temp;
		    }

			base64URLEncodedString = new String(Base64.getUrlEncoder().encode(byteArray));
		}
		
		return base64URLEncodedString;
	}

	
	@Deprecated
	public static String toString(final BitSet bs) {
		return toBase64URLEncodedString(bs);
	}

    /**
     * returns configured Accounts server
     * @return satring - Accounts server
     */
    public static String getAccountsServerURL(){
        return AccountsConfiguration.ACCOUNTS_SERVER.getValue().toString();
    }
    /**
     * returns complete Accounts server
     * @param secure : server prefix
     * @return :the Accounts server
     */
    public static String getAccountsServerURL(boolean secure){
        String accountsServer =getAccountsServerURL();
        return secure?toHTTPS(accountsServer):accountsServer;
    }



    /**
     * gets current thread authentication details
     * @return AuthHeader: current thread authentication details
     */
    public static AuthHeader getCurrentAuthHeader() {
        return AuthHeader.getCurrentAuthHeader();
    }


    /**
     * check request from FE isUserSpace is true or not
     * @return boolean - true/false
     */
    public static boolean isUserSpaceRequest(){
        return IAMThreadLocals.get().isUserSpace();
    }
    /**
     *returns current user role
     * @return String : Role of the current user
     */
    @Deprecated
    public static String getCurrentUserRole() {
        if(IAMUtil.getCurrentAccountMember()!=null) {
            return AccountsUtil.getRoleName(IAMUtil.getCurrentAccountMember().getUserRole());
        }
      return null;
    }
    /**
     *returns CurrentApp  Account
     * @return AppAccount
     */
    @Deprecated
    public static AccountsProto.Account.AppAccount getCurrentDepAppAccount() {
        return DepAppAccountUtil.toProtoAppAccount(IAMUtil.getCurrentAppAccount());
    }
    /**
     * retuen current App Account member
     * @return AppAccountService.AccountMember : current app account member
     */
    @Deprecated
    public static AccountsProto.Account.AppAccount.AppAccountService.AccountMember getCurrentDepAccountMember() {
        return DepAppAccountUtil.toProtoAccountMember(IAMUtil.getCurrentAccountMember());
    }
    /**
     * returns the details of all app Account of the current service org
     * @return AppAccount[]: All App Accounts of the current service
     */
    @Deprecated
    public static AccountsProto.Account.AppAccount[] getAllDepAppAccount() {
        AppAccount[] appAccounts = IAMUtil.getAllAppAccount();
        List<AccountsProto.Account.AppAccount> protoAppAccounts = new ArrayList<>();
        if (appAccounts != null) {
            for (AppAccount appAccount : appAccounts) {
                protoAppAccounts.add(DepAppAccountUtil.toProtoAppAccount(appAccount));
            }
        }

        return protoAppAccounts.isEmpty()
                ? null
                : protoAppAccounts.toArray(new AccountsProto.Account.AppAccount[protoAppAccounts.size()]);
    }
    /**
     * sets the boolean isUserSpace in thread local object
     * @param value: the boolean value of isUserSpace
     */
    public static void setUserSpace(Boolean value) {
        IAMThreadLocals.get().setUserSpace(value);
    }

    /**
     *this method clears thread credentials
     */
	public static void cleanupThreadCredentials() {
		try {
			AuthHeader.clearThreadLocals();
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING,
					"@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable authheader ", ex);
		}
		
		try {
			clearOAuthTeamKey();	
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING,
					"@@@@CLEARTHREADLOCAL: Exception @ clearing thread local variable clearOAuthTeamKey space ", ex);
		}
		
	}

    /**
     * parse the request with the given key and returns the cookie object corresponding to the key
     * @param request : servlet request
     * @param cookieName : the name of cookie
     * @return Cookie: the cookie which corresponds the cookieName
     */
    public static Cookie getCookie(HttpServletRequest request, String cookieName){
        Cookie[] cookies = request.getCookies();
        Cookie cookieValue = null;
        if(cookies!=null){
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(cookieName)) {
                    cookieValue = cookie;
                    break;
                }
            }
        }
        return cookieValue;
    }

    /**
     * adds cookie to servlet response
     * @param response : servlet response
     * @param name :the name of the cookie
     * @param value : the value of the cookie
     * @param remember : the maximum aging time of cookie
     * @param secure : secure
     */
    public static void addCookie(HttpServletResponse response,String name,String value ,int remember,boolean secure){
        IAMUtil.addCookie(response, name, value, remember, secure);
    }

    /**
     * adds cookie to servlet response
     * @param response : servlet response
     * @param domain : the domain of the cookie
     * @param name :the name of the cookie
     * @param value : the value of the cookie
     * @param remember : the maximum aging time of cookie
     * @param secure : secure
     */
    public static void addCookie(HttpServletResponse response, String domain, String name, String value, int remember, boolean secure) {
        IAMUtil.addCookie(response, name, value, domain, remember, secure, true, true, -1L);
    }

    public static void removeCookie(HttpServletResponse res, String name){
        IAMUtil.removeCookie(res, name);
    }
    /**
     * return true if match found else false
     *
     * @param patterns : patters to be matched
     * @param input    : the string to be matched
     *
     * @return boolean true/false
     */
    public static boolean isMatches(String patterns, String input) {
        if (!isValid(patterns)) {
            return false;
        }
        String[] urls = patterns.split(",");
        for (String url : urls) {
            if (url.isEmpty()) {
                continue;
            }
            if (url.equals("*") || input.equals(url) || Pattern.matches(url, input)) {
                return true;
            }
        }
        return false;

    }
    public static boolean isValid(Object value) {
        return value != null && !value.equals("null") && !value.equals("");
    }

    /**
     * Whether the accounts server runs read-only, as the resource layer is set.
     */
    public static boolean isAccountsReadOnlyMode() {
        return RESTUtil.isReadOnlyMode();
    }
    /**
     * encode the input string
     * @param input : the input string to be encoded
     * @return string:encoded input string
     */
    public static String encode(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.log(Level.WARNING, null, e);
        }
        return input;
    }
    /**
     * changes the given main url into https url and returns httpsUrl
     * @param url : url input to be converted to https
     * @return string : https end point
     */
    public static String toHTTPS(String url){
        return RESTUtil.toHTTPS(url);
    }
      /**
     * Have a look for the supported alphanumeric characters and replace other given
     * Unicode character in the given String to '-'.
     * @param value
     * @return Permalink String
     */
    public static String computeAutoPermaLink(String value) {
        if (value != null) {
            Pattern p = (Pattern) AccountsConfiguration.UNSUPPORTED_CHARS_PATTERN.getValue();
            return p.matcher(value).replaceAll("-");
        }
        return "";
    }
    /**
     * Convert Map to JSONObject
     * @param map : Map object to convert to JSONObject
     * @return JSOONObject : Map object converted into the JSONobject
     */
    public static <V> JSONObject toJSONObject(Map<String,V> map){
        try{
            JSONObject jsonObject = new JSONObject();
            if (map != null) {
                for(Map.Entry<String, V> e : map.entrySet()){
                    jsonObject.put(String.valueOf(e.getKey()), convertToJSON(e.getValue()));
                }
            }
            return jsonObject;
        }catch(Exception ex){
            LOGGER.log(Level.WARNING, null, ex);
        }
        return null;
    }

    public static JSONArray toJSONArray(Collection c){
        JSONArray jsonArray = new JSONArray();
        if(c!=null){
            for (Object o : c) {
                jsonArray.put(convertToJSON(o));
            }
        }
        return jsonArray;
    }

    public static Object convertToJSON(Object value){
        if(value!=null){
            if(value instanceof Map){
                return toJSONObject((Map) value);
            }
            else if(value instanceof Collection){
                return toJSONArray((Collection)value);
            }
            else if(value instanceof Object[]){
                JSONArray jArray = new JSONArray();
                Object[] valueArr = (Object[]) value;
                for (Object valueArr1 : valueArr) {
                    jArray.put(convertToJSON(valueArr1));
                }
                return jArray;
            }
        }
        return value;
    }

    public static String convertToString(InputStream is) throws IOException
    {
        BufferedReader br=null;
        try
        {
            StringBuilder sb =new StringBuilder();
            String eachLine;
            br=new BufferedReader(new InputStreamReader(is));
            eachLine=br.readLine();
            while(eachLine!=null)
            {
                if(sb.length()>0)
                {
                    sb.append("\n");
                }
                sb.append(eachLine);
                eachLine=br.readLine();
            }
            return sb.toString();
        }
        finally
        {
            RESTUtil.safeClose(br);
            RESTUtil.safeClose(is);
        }
    }
      /**
     * Converts JSONObject to Map
     * @param jsonObject : JSONObject to convert to Map
     * @return Map : JSONObject converted into Map
     * @throws IOException
     * @throws JSONException
     */
    public static Map<String,Object> convertToMap(JSONObject jsonObject) throws IOException, JSONException
    {
        String name;
        Iterator<String> nameItr=jsonObject.keys();
        Map<String,Object> outMap=new HashMap<>();
        while(nameItr.hasNext())
        {
            name=nameItr.next();
            outMap.put(name,jsonObject.get(name));
        }
        return outMap;
    }
    /**
     * Returns the domain name from the email Id
     * @param emailId
     * @return Domain name
     */
    public static String getDomainFromEmail(String emailId) {
        if(emailId != null) {
            int atIndex = emailId.lastIndexOf('@');
            if(atIndex != -1) {
                return emailId.substring(atIndex+1, emailId.length());
            }
        }
        return null;
    }

    public static String removeParamsFromQueryString(HttpServletRequest request, List<String> params, String requestUri){
        Enumeration parameterNames = request.getParameterNames();
        StringBuilder sb = requestUri != null ? new StringBuilder(requestUri) : new StringBuilder(request.getRequestURI());

        if (parameterNames != null) {
            boolean firstTime = true;
            while(parameterNames.hasMoreElements()){
                String paramName = (String) parameterNames.nextElement();
                if(!params.contains(paramName)){
                    String[] values = request.getParameterValues(paramName);
                    if(values != null){
                        sb.append(firstTime?'?':'&').append(paramName).append('=');
                        firstTime = false;
                        boolean loopFirst = true;
                        for(String value: values){
                            if(!loopFirst){ sb.append(","); }
                            loopFirst = false;
                            try{
                                sb.append(IAMEncoder.encodeURL(value));
                            }
                            catch(Exception e){
                                LOGGER.log(Level.INFO,"Exception while encoding params", e);
                                sb.append(value);
                            }
                        }
                    }
                }
            }

        }
        return sb.toString();
    }

    public static String removeParamsFromQueryString(HttpServletRequest request, List<String> params){
        return removeParamsFromQueryString(request,params,null);
    }

    public static boolean isTFAConfigurationEnabled(){
        return "true".equals(AccountsConfiguration.getConfiguration("enable.tfa","true"));
    }
    public static boolean startsWithHttp(String weburl){
        return (weburl.startsWith("http://") | weburl.startsWith("https://"));
    }

    public static boolean isIAM2Ticket(String ticket){
        return ticket.length() == 32 || ticket.indexOf(".") == -1;
    }
    public static boolean isIAM3Ticket(String ticket){
        return ticket.contains(".");
    }
    public static boolean isTokenPair(String ticket){
        return isTokenPairCookie(ticket) || isTokenPairAPI(ticket);
    }
    public static boolean isTokenPairCookie(String ticket){
        return ticket != null && ticket.contains("#");
    }

    public static boolean isTokenPairAPI(String ticket){
        return ticket != null && ticket.contains("-");
    }
    public static boolean isJWTToken(String token){
        return token.startsWith("jwt_");
    }


    public static boolean isAPIToken(String token){
        return token != null && token.startsWith("api_");
    }
    
    private static Service getService(String serviceName) {
        if(!IAMUtil.isValid(serviceName)) {
            return null;
        }
        ServiceAPI serviceAPI = IAMProxy._getIAMInstance().getServiceAPI();
        Service service = serviceAPI.getService(serviceName);
        if(service == null){
            LOGGER.log(Level.WARNING,"Service not Exists, Service_name::{0}",new Object[]{serviceName});
        }
        return service;
    }

    /**
     * @param serviceName
     * @return null if no roles are cached for this service
     */
    private static RoleCache fetchAndLoadRoles(String serviceName) {
        Service service = getService(serviceName);
        if (service == null) {
            return null;
        }
        return SERVICE_ROLES.computeIfAbsent(serviceName.toLowerCase(), AccountsUtil::loadRole);
    }

    /**
     * @param serviceName
     * @return if null then no roles are cached for this service
     */
    private static RoleCache loadRole(String serviceName) {
        try {
            int orgType = -1;
            if (serviceName.equalsIgnoreCase(IAMProxy.getServiceName())) {
                orgType = IAMProxy.getAppSpaceSettings().getAppAccountType();
                if (orgType == -1) {
                    orgType = IAMProxy.getAppSpaceSettings().getServiceOrgType();
                }
            }
            Collection<Role> roles = IAMProxy._getIAMInstance().getServiceAPI()
                .getAllServiceRoles(serviceName, orgType);
            if (roles == null) {
                return null;
            }
            Map<String, String> roleNameToZarid = new HashMap<>();
            Map<String, Role> zaridToRole = new HashMap<>();
            for (Role role : roles) {
                roleNameToZarid.put(role.getRoleName().toLowerCase(), role.getZarid());
                zaridToRole.put(role.getZarid(), role);
            }
            return new RoleCache(roleNameToZarid, zaridToRole);
        } catch (IAMException e) {
            String msg = String.format("Unable to fetch Roles for service=%s", serviceName);
            LOGGER.log(Level.WARNING, msg, e);
            return null;
        }
    }

    /**
     * @param serviceName
     * @param roleInfo - either zarid or role name depending on @param isZarid
     * @param isZarid - if true, then input is a zarid, otherwise a role name
     * @return the matching Role, or null if none is found
     */
    private static Role getRoleInfo(String serviceName, String roleInfo, boolean isZarid) {
        if (!IAMUtil.isValid(serviceName, roleInfo)) {
            return null;
        }
        serviceName = serviceName.toLowerCase();
        RoleCache cache = SERVICE_ROLES.get(serviceName);
        if (cache == null) {
            cache = fetchAndLoadRoles(serviceName);
        }
        return cache != null ? cache.getRole(roleInfo, isZarid) : null;
    }

    /**
     * @return returns unmodifiable ZARIDs cached for the current service. null if cache is not configured yet.
     */
    public static Collection<String> getAllAppZARIDs() {
        String currentServiceName = IAMProxy.getServiceName().toLowerCase();
        RoleCache cache = SERVICE_ROLES.get(currentServiceName);
        if (cache == null) {
            cache = fetchAndLoadRoles(currentServiceName);
        }
        return cache != null ? cache.zarids : null;
    }

    /**
     * <p>
     * Clears cached zarids for all the services if the message is empty or "all".<br>
     * Otherwise only the cached zarids of the given serviceName will be cleared.
     * </p>
     */
    @RedisMessageHandle
    public static void clearZaridCache(RedisMessageProto.IAMNotification msg) {
        String clearanceScope = "all";
        if (msg != null && IAMUtil.isValid(msg.getMessage())) {
            String serviceName = msg.getMessage().toLowerCase();
            if( serviceName.equals(clearanceScope) ) {
                SERVICE_ROLES.clear();
            }
            else {
                clearanceScope = serviceName;
                SERVICE_ROLES.remove(serviceName);
            }
        }
        else {
            SERVICE_ROLES.clear();
        }
        LOGGER.log(Level.INFO,"Zarid Cache cleared for {0}",clearanceScope);
    }

    /**
     * Fetches Role for current service
     * <br/>null if no role exists with the given zarid for current service
     * @param zarid 
     * @return 
     */
    public static Role getAppRole(String zarid) { //No I18N
        return getAppRole(IAMProxy.getServiceName().toLowerCase(),zarid); //No I18N
    }

    /**
     * Fetches the role name of the given zarid in current service
     * <br/>null if no role exists with the given zarid for current service
     * @param zarid 
     * @return 
     */
    public static String getRoleName(String zarid) { //No I18N
       return getRoleName(IAMProxy.getServiceName().toLowerCase(),zarid); //No I18N
    }

    /**
     * Fetches the zarid of the given role name for current service
     * <br/>null if no role exists with the given role name for current service
     * @param roleName : role name of the corresponding zarid
     * @return 
     */
    public static String getZARID(String roleName) {
        return getZARID(IAMProxy.getServiceName().toLowerCase(),roleName);
    }

    /**
     * Fetches Role for the given service
     * <br/>null if no role exists with the given zarid for service
     * @param serviceName 
     * @param zarid 
     * @return 
     */
    public static Role getAppRole(String serviceName, String zarid) { //No I18N
        return getRoleInfo(serviceName, zarid, true);
    }

    /**
     * Fetches the role name of the given zarid in the given service
     * <br/>null if no role exists with the zarid for service
     * @param serviceName 
     * @param zarid 
     * @return 
     */
    public static String getRoleName(String serviceName, String zarid) { //No I18N
        Role role = getRoleInfo(serviceName, zarid, true);
        return role != null ? role.getRoleName() : null;
    }

    /**
     * Fetches the zarid of the given role name for the specified service
     * <br/>null if no role exists by the given role name for specified service
     * @param roleName : role name of the corresponding zarid
     * @return 
     */
    public static String getZARID(String serviceName, String roleName){
        Role role = getRoleInfo(serviceName, roleName, false);
        return role != null ? role.getZarid() : null;
    }
    
    public static boolean isAuthorizedAppAccRole(String[] secAppAccountMemberRoles, String currentUserRole){
        List<String> uriRoles = null;
        if(secAppAccountMemberRoles!=null && secAppAccountMemberRoles.length!=0){
            if(currentUserRole!=null && !"".equals(currentUserRole)){
                uriRoles = Arrays.asList(secAppAccountMemberRoles);
                if(uriRoles.contains(currentUserRole)){ return true; }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * set current OAuth Token to threadlocal variable
     * @param token
     */
    public static void setCurrentOAuthToken(OAuthToken token){
        if(token != null){
            IAMThreadLocals.get().setOAuthToken(token);
        }
    }

    /**
     * get current oauth token from threadlocal
     * @return
     */
    public static OAuthToken getCurrentOAuthToken(){
        return IAMThreadLocals.get().getOAuthToken();
    }

    public static long getLong(Object v) {
        return getLong(v,-1);
    }

    public static long getLong(Object v, long defaultVal) {
        if(v instanceof String){
            if(!IAMUtil.isValid(v)) {
                return defaultVal;
            }
        }
    	if(v != null) {
            try
            {
                return v instanceof Number? ((Number)v).longValue() : Long.parseLong(String.valueOf(v));
            }catch(NumberFormatException ex){
            	LOGGER.log(Level.FINE, "@@@AccountsUtil : Number Format Exception", ex);
                return defaultVal;
            }
        }
        return defaultVal;
    }

    public static int getInt(Object v) {
    	return getInt(v, -1);
    }

    public static int getInt(Object v, int defaultVal) {
    	if(v != null) {
            try
            {
                return v instanceof Number? ((Number)v).intValue() : Integer.parseInt(String.valueOf(v));
            }catch(NumberFormatException ex){
                LOGGER.log(Level.WARNING, "@@@AccountsUtil : Number Format Exception", ex);
                return defaultVal;
            }
        }
        return defaultVal;
    }

      
    private static final LRUCacheMap<String,String> TOKEN_PAIR_DB_VALUES = new LRUCacheMap<>(1000, 100, 600000, TimeUnit.MILLISECONDS);
    private static final int ENCRYPTMODE = 1;
    private static final int DECRYPTMODE = 0;
    
    /**
     * Fetches TokenPair DBValue for the given ticket, to store in cache
     * @param ticket
     * @return 
     * @throws IAMException
     */
    public static String getTokenPairDBValue(String ticket) throws IAMException
    {
    	ticket = TokenPairManager.TokenPairAuthHeader.SDTCookieEncodingFormat.getTokenPairTicketFromSessionCookie(ticket);
    	
        if (isTokenPairCookie(ticket))
        {
            if (TOKEN_PAIR_DB_VALUES.containsKey(ticket))
            {
                return TOKEN_PAIR_DB_VALUES.get(ticket);
            }
            
            String dbValue = IAMProxy._getIAMInstance().getAuthAPI().getTokenPairDBValue(ticket);
            if (dbValue != null)
            {
                TOKEN_PAIR_DB_VALUES.put(ticket, dbValue);
                return dbValue;
            }
        }
        return ticket; //No I18N
    }

    private static byte[] encryption_key=null;
    public static final String AES ="AES";
    
    public static final String KEY_SEPERATOR="__oapikey__";
    
    
    private static byte[] ivSpec1 = new byte[]{ 0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00 };
    
    /**
     * To get the cipher instance
     * @param mode
     * @return
     * @throws IAMException
     */
    
    public static Cipher getCipherInstance(int mode) throws IAMException
    {
    	if(encryption_key == null) {
    		IAMSecretKey sk = IAMProxy._getIAMInstance().getCryptoAPI().getSecretKey("mergetoken_encryption_secret");
    		encryption_key= sk.getSecretKey();
    	}
    	Cipher cipher = null;
    	try {

    		SecretKeySpec serverKey = new SecretKeySpec(encryption_key, AES);
    		IvParameterSpec serverIV = new IvParameterSpec(ivSpec1);
    		cipher = Cipher.getInstance("AES/CTR/NoPadding");

    		if (mode == ENCRYPTMODE)
        		cipher.init(Cipher.ENCRYPT_MODE, serverKey, serverIV);
    		else if (mode == DECRYPTMODE)
        		cipher.init(Cipher.DECRYPT_MODE, serverKey, serverIV);

    		return cipher;
    	}
    	catch (NoSuchAlgorithmException e) {
			LOGGER.log(Level.SEVERE, "EAR:::NoSuchAlgorithmException while generating cipher:::");
		}  catch (NoSuchPaddingException e) {
			LOGGER.log(Level.SEVERE, "EAR:::NoSuchPaddingException while generating cipher:::");
		} catch (InvalidKeyException e) {
			LOGGER.log(Level.SEVERE, "EAR:::InvalidKeyException while generating cipher:::");
		} catch (InvalidAlgorithmParameterException e) {
			LOGGER.log(Level.SEVERE, "EAR:::InvalidAlgorithmParameterException while generating cipher:::");
		}
        throw new IAMException(IAMException.IAMErrorCode.E100);
    }
    
    /**
     * This method calls to generate the oauthentry that contains both oauth and orgkey.
     * 
     * @param oauthToken : the oauthtoken.
     * @param teamEntry : the teamkey or orgkey.
     * @return 
     */
    public static String mergeTokens(String oauthToken, String teamEntry) throws IAMException { //No I18N
    	return encrypt(oauthToken, teamEntry);
    }
    
    /**
     * To generate the encrypted data of the oauth entry
     * @param oauthToken
     * @param teamEntry
     * @return encrypted string
     * @throws IAMException
     */
    public static String encrypt(String oauthToken, String teamEntry) throws IAMException{
    	Cipher cipher = getCipherInstance(ENCRYPTMODE);
    	
    	if(oauthToken == null || teamEntry == null) {
    		return null;
    	}
    	String plainText = oauthToken+KEY_SEPERATOR+teamEntry;
    	byte[] encryptedBytes = null;
    	LOGGER.log(Level.INFO, ":::EncryptAgent:::Cipher obtained:::Performing Encryption::::");
    	try {
			encryptedBytes = encryptBytes(cipher, plainText.getBytes(AccountsConstants.CharacterEncoding.UTF_8.getValue()), plainText.getBytes(AccountsConstants.CharacterEncoding.UTF_8.getValue()).length);
		} catch (UnsupportedEncodingException e) {
			LOGGER.log(Level.SEVERE, "BadPaddingException while Encrypting/Decrypting::::", e);
			throw new IAMException(IAMException.IAMErrorCode.E100);
		}
    	LOGGER.log(Level.INFO, ":::EncryptAgent:::Encrypted Successfully:::Returning CipherText:::");
    	return CodecUtil.BASE64_ENCODE(encryptedBytes);
    }
    
    /**
     * To encrypt the given bytes.
     * @param cipher
     * @param plainBytes
     * @param bytes_read
     * @return encrypted bytes
     * @throws IAMException
     */
    public static byte[] encryptBytes(Cipher cipher, byte[] plainBytes, int bytes_read) throws IAMException {
    	byte[] cipherBytes = null;
    	try {
			cipherBytes = cipher.doFinal(plainBytes,0,bytes_read);
			return cipherBytes;
		} catch (IllegalBlockSizeException e) {
			LOGGER.log(Level.SEVERE, "IllegalBlockSizeException while Encrypting/Decrypting::::", e);
			throw new IAMException(IAMException.IAMErrorCode.E100);
		} catch (BadPaddingException e) {
			LOGGER.log(Level.SEVERE, "BadPaddingException while Encrypting/Decrypting::::", e);
			throw new IAMException(IAMException.IAMErrorCode.E100);
		}
    }
    
    /**
     * To return the decrypted data of the entry
     * @param cipherText
     * @return decrypted Data
     * @throws IAMException
     */
    public static String decrypt(String cipherText) throws IAMException {
    	if(cipherText.length() % 4 != 0) {
    		throw new IAMSecurityException("INVALID_OAUTHTOKEN");
    	}
    	Cipher cipher = null;
    	
    	cipher = getCipherInstance(DECRYPTMODE);
    	byte[] decryptedBytes = null;
		LOGGER.log(Level.FINE, ":::EncryptAgent:::Cipher obtained:::Performing Decryption::::");
		decryptedBytes = encryptBytes(cipher, CodecUtil.BASE64_DECODE(cipherText), CodecUtil.BASE64_DECODE(cipherText).length);
		LOGGER.log(Level.FINE, ":::EncryptAgent:::Decrypted Successfully:::Returning PlainText::::");
		try {
			String result = new String(decryptedBytes, AccountsConstants.CharacterEncoding.UTF_8.getValue());
			String[] arr = result.split(KEY_SEPERATOR);
			
			if(arr.length != 2) {
				return null; // No I18N
			}
			ThreadLocalObjects.addToThreadLocal(OAUTH_TEAM_KEY, arr[1]);
			return arr[0];
		} catch (UnsupportedEncodingException e) {
			LOGGER.log(Level.SEVERE, "BadPaddingException while Encrypting/Decrypting::::", e);
			throw new IAMException(IAMException.IAMErrorCode.E101);
		}
    }
    
    
    public static void clearOAuthTeamKey() {
    	ThreadLocalObjects.addToThreadLocal(OAUTH_TEAM_KEY, null);
	}
    
    
    public static String getOAuthTeamKey() {
    	return (String) ThreadLocalObjects.getThreadLocal(OAUTH_TEAM_KEY);
	}
    
    
    public static OAuthToken validateTokenWithScopes(String clientPortalId, String oauthToken, String mdmHeader,
                                                     boolean isAPIKey, String ipAddress, String userScope,
                                                     String orgScope, OAuthTokenManager.OAuthScopeOperation operType)
        throws IAMException {
        String serviceName = IAMProxy.getServiceName();
        String allowedServices = AccountsConfiguration.getConfiguration(
            "validateTokenWithScopes.allowed.services", "AaaServer");
        if (allowedServices != null &&
            Arrays.asList(allowedServices.toLowerCase().split(","))
                .contains(serviceName.toLowerCase())) {
            OAuthToken token = validateToken(clientPortalId, oauthToken, mdmHeader, isAPIKey,
                ipAddress, serviceName);
            if (token == null) {
                throw new IAMException("INVALID_OAUTHTOKEN");
            }

            List<String> oAuthUserScope = null;
            List<String> oAuthOrgScope = null;
            if (token.getZIDType() == OAuthToken.ZIDType.USER) {
                oAuthUserScope = Arrays.asList(userScope.split(","));
            } else if (token.getZIDType() == OAuthToken.ZIDType.SERVICEORG
                || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT) {
                oAuthOrgScope = Arrays.asList(orgScope.split(","));
            }
            DefaultOAuthTokenManager.checkForAllowedScopes(token, oAuthUserScope, oAuthOrgScope, operType, null);
            return token;
        } else {
            throw new IAMException(IAMException.IAMErrorCode.ACL03);
        }
    }
    /**
     * Validates the OAuth token/ APIkey
     * @param clientPortalId - For OAuth Token,specifies the client ID. <br> For API key,any valid alpha-numeric characters
     * @param oauthToken - OAuth Token/API Key
     * @param mdmHeader - For OAuth token, specifies the token gererated by init-mdm.<br> For APIKey,specifies the IP /Hostname
     * @param isAPIKey - true for APIKey,false for OAuth Token
     * @param ipAddress  The IP address of the endpoint which invoked the request
     * @return OAuthToken
     */
    public static OAuthToken validateToken(String clientPortalId, String oauthToken, String mdmHeader, boolean isAPIKey, String ipAddress){
        return validateToken(clientPortalId,oauthToken,mdmHeader,isAPIKey,ipAddress,IAMProxy.getServiceName());
    }
    /**
     * Validates the OAuth token/ APIkey <br>
     * 
     */
    public static OAuthToken validateToken(String clientPortalId, String oauthToken, String mdmHeader,boolean isAPIKey,String ipAddress,String serviceName){
        OAuthToken token = null;
        try {
            AbstractTokenManager absManager;
            if(isAPIKey) {
                absManager = new APIKeyManager(oauthToken);
            }
            else if(oauthToken.startsWith("jwt_")){
                absManager = new JWTOAuthTokenManager(oauthToken);
            }
            else {
                absManager = new NormalOAuthTokenManager(oauthToken);
            }

            absManager.init(serviceName, clientPortalId,null);
            absManager.setRequestIp(ipAddress);
            absManager.setMdmToken(mdmHeader);

            token=(OAuthToken)absManager.fetchTicket();
            if(null == token) {
                throw new IAMException("INVALID_OAUTHTOKEN");
            }
            if (token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT && token.getAppAccount().getAccountStatus() != 1) {
                throw new IAMException(IAMException.IAMErrorCode.AA111);
            }
            if (token.getZIDType() == OAuthToken.ZIDType.SERVICEORG && token.getServiceOrg()!=null && !token.getServiceOrg().isEnabled()) {
                throw new IAMException(IAMException.IAMErrorCode.SORG111);
            }

            setCurrentOAuthToken(token);
            if(isAPIKey){
                IAMUtil.setCurrentTokenType(IAMUtil.TokenType.ZAPIKEY);
            }
            else {
                IAMUtil.setCurrentTokenType(IAMUtil.TokenType.OAUTHTOKEN);
            }
            IAMUtil.setCurrentTicket(token.getAuthToken());
            if (token.getZIDType() == OAuthToken.ZIDType.USER) {
                IAMUtil.setCurrentUser(token.getUser());
            } else if (token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT) {
                IAMUtil.setCurrentAppAccount(token.getAppAccount(),null);
            } else if (token.getZIDType() == OAuthToken.ZIDType.SERVICEORG) {
                IAMUtil.setCurrentServiceOrg(token.getServiceOrg(),null);
            }
            return token;
        } catch (IAMException ex) {
            LOGGER.log(Level.SEVERE, "Exception while validating token ", ex);
            return null;
        }
    }
    /**
     * generate clientid and clientsecret based on params passed
     * @param clientZid
     * @param groupID
     * @param isclientId
     * @return
     * @throws Exception
     */
    public static String generateClientCredentials(String clientZid, String groupID,boolean isclientId) throws Exception {
        if(isclientId){
            String clientId = generateRandomCode(12) + generateRandomCode(5) + generateRandomCode(12);
            clientId = groupID + "." + clientId;
            return clientId;
        } else{

            String clientSecret = CodecUtil.sha512Hex(new String[]{(clientZid + ""), (generateRandomCode(0) + ""), String.valueOf(System.currentTimeMillis()), generateRandomCode(0)});

            clientSecret = clientSecret.substring(0, clientSecret.length() / 4) + clientSecret.substring((clientSecret.length() / 4), (clientSecret.length() / 3));

            return clientSecret;
        }

    }
    /**
     * Generates random code <br>
     *
     * @return String
     */
    public static String generateRandomCode(int length){
        char[] validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        String output = "";
        int len = validChars.length;

        length = (length == 0)? len:length;

		SecureRandom rand = new SecureRandom();
		for (int i = 0; i < length; i++) {
			output += validChars[Math.abs(rand.nextInt() % len)];
		}

		return output;
    }
    
    /**
     * Returns whether fetch IAM2 data from slave DB
     * @return : Boolean
     */
    public static boolean isIAM2SlaveFetchEnabled() {
        return IAMThreadLocals.get().isSlaveFetchEnabled();
    }

    /**
     * Set whether fetch IAM2 data from slave DB
     * @param inited
     */
    public static void setIAM2SlaveFetchEnabled(boolean inited) {
        IAMThreadLocals.get().setSlaveFetchEnabled(inited);
    }

    /**
     * To validate registered conditionallist against the given deny policy
     * @param zaid
     * @param denyPolicy : The ConditionalPolicy to validate against
     * @param conditionalIPList : The conditional Params list which to validate
     * @param method : The HTTP verb
     */
    public static void validateIPRestriction(String zaid, ConditionalPolicy denyPolicy, List<String> conditionalIPList, Transferer.Method method) throws IAMException {
        if(IAMUtil.isValidCollection(conditionalIPList)) {
            if(conditionalIPList.size() > 1) {
                IAMException.IAMErrorCode errorcode = Transferer.Method.GET == method ? IAMException.IAMErrorCode.DIR001 : IAMException.IAMErrorCode.DIR002;
                throw new IAMException(errorcode);
            }
            String ipid = conditionalIPList.get(0);
            List<ConditionalPolicy> policyList = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAllConditionalPolicy(zaid);
            if(IAMUtil.isValidCollection(policyList)) {
                ConditionalAccess ipCondAccess = null;
                String denyPolicyID = denyPolicy.getConditionalId();
                for(ConditionalPolicy policy : policyList) {
                    if(denyPolicyID.equalsIgnoreCase(policy.getConditionalId())) {
                        continue;
                    }
                    ipCondAccess = getIPConditionalAccessFromPolicy(policy);
                    conditionalIPList = ipCondAccess != null && ipCondAccess.getConditionValues() != null
                            ? new ArrayList<>(Arrays.asList(ipCondAccess.getConditionValues())) : null;
                    if(IAMUtil.isValidCollection(conditionalIPList) && conditionalIPList.contains(ipid)) {
                        throw new IAMException(Transferer.Method.GET == method ? IAMException.IAMErrorCode.DIR001 : IAMException.IAMErrorCode.DIR002);
                    }
                }
            }
        }
    }

    /**
     * To get the denied ip access from the given policy
     * @param denyPolicy
     * @return 
     */
    public static ConditionalAccess getIPConditionalAccessFromPolicy(ConditionalPolicy denyPolicy) {
        if(denyPolicy != null && ConditionalPolicy.AccessControl.DENY == denyPolicy.getAccessControl()) {
            List<ConditionalAccess.ConditionType> conditionTypeList = denyPolicy.getAllowedConditions();
            List<ConditionalAccess> denyAccessList = IAMUtil.isValidCollection(conditionTypeList) && conditionTypeList.contains(ConditionalAccess.ConditionType.IP_ADDRESS) ? denyPolicy.getAllConditionAccessList() : null;
            if (IAMUtil.isValidCollection(denyAccessList)) {
                ConditionalAccess ipAccess = null;
                for(ConditionalAccess access : denyAccessList) {
                    if(ConditionalAccess.ConditionType.IP_ADDRESS == access.getConditionType()) {
                        ipAccess = access;
                        break;
                    }
                }
                return ipAccess;
            }
        }
        return null;
    }

    /**
     * To validate registered idp against the given deny policy
     * @param zaid
     * @param defaultPolicy : The RoutingPolicy to validate against
     * @param authType : JWT/SAML
     * @param method : The HTTP verb
     * @return
     */
    public static String validateIdentityProvider(String zaid, RoutingPolicy defaultPolicy, IdentityProviderApp.IDPAuthType authType, Transferer.Method method) throws IAMException {
        String[] arr = defaultPolicy != null ? (IdentityProviderApp.IDPAuthType.SAML == authType ? defaultPolicy.getSAMLAuthIds() : defaultPolicy.getJWTAuthIds())  : null;
        String idpId = arr == null || arr.length == 0 ? ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId() : arr.length == 1 ? arr[0] : null;
        boolean isValid = IAMUtil.isValid(idpId);
        if (isValid)
        {
            List<RoutingPolicy> policyList = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllRoutingPolicy(zaid);
            if (IAMUtil.isValidCollection(policyList)) {
                for (RoutingPolicy policy : policyList) {
                    if(ConditionalPolicy.DefaultPolicy.DEFAULT.getPolicyId().equalsIgnoreCase(policy.getPolicyId()) ||
                            ConditionalPolicy.DefaultPolicy.OLD_SAML.getPolicyId().equalsIgnoreCase(policy.getPolicyId())) {
                        continue;
                    }
                    arr = IdentityProviderApp.IDPAuthType.SAML == authType ? policy.getSAMLAuthIds() : policy.getJWTAuthIds();
                    List<String> idList = arr != null && arr.length > 0 ? Arrays.asList(arr) : null;
                    if(IAMUtil.isValidCollection(idList) && idList.contains(idpId))
                    {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        if(!isValid)
        {
            if(Transferer.Method.GET == method) {
                throw new IAMException(IdentityProviderApp.IDPAuthType.SAML == authType ? IAMException.IAMErrorCode.DIR003 : IAMException.IAMErrorCode.DIR004);
            } else {
                throw new IAMException(IdentityProviderApp.IDPAuthType.SAML == authType ? IAMException.IAMErrorCode.DIR005 : IAMException.IAMErrorCode.DIR006);
            }
        }
        return idpId;
    }

    private static Map<String, Object> getLoggableIAM3Proto(Message argumentMessage) {
        // Protobuf messages are not converted for logging
        return null;
    }

    private static Map<String,Object> getLoggableMap(Object argument, IAM2ProtoAnnotations.FIELDKIND kind)
    {
        Map<String,Object> valueMap=new HashMap<>();
        Map<String,Object> argumentMap = !(argument instanceof com.adventnet.iam.VOMap) ? (Map) argument : ((com.adventnet.iam.VOMap)argument).getAllData();
        for(String key : argumentMap.keySet())
        {
            try
            {
                valueMap.put(key, getLoggableValue(argumentMap.get(key), kind));
            }
            catch(Exception e)
            {
                LOGGER.log(Level.INFO,"Exception while processing map", e);
            }
        }
        return valueMap;
    }

    /**
     * To get the loggable value of the arguments
     * @param argument arguement
     * @param kind field kind used to mask the value
     * @return
     * @exception
     */
    public static Object getLoggableValue(Object argument, IAM2ProtoAnnotations.FIELDKIND kind) throws Exception
    {

        if(argument == null)
        {
            return "null";
        }
        else if(argument instanceof Object[]) {
            Object[] arg = (Object[]) argument;
            Object[] valueArray = null;
            if(arg.length > 0)
            {
                valueArray = new Object[arg.length];
                for(int j = 0; j < arg.length; j++)
                {
                    if(arg[j] == null)
                    {
                        valueArray[j] = null;
                    }
                    else if(arg[j] instanceof VO) {
                        valueArray[j] = VO.getLoggableVOData((VO) arg[j]);
                    }
                    else if(arg[j] instanceof com.google.protobuf.Message) {
                        valueArray[j] = getLoggableIAM3Proto((com.google.protobuf.Message) arg[j]);
                    }
                    else
                    {
                        valueArray[j] = kind.getValue(String.valueOf(arg[j]));
                    }
                }
            }
            argument = Arrays.toString(valueArray);
        }
        else if(argument instanceof Collection)
        {
            Collection<Object> args = (Collection)argument;
            ArrayList<Object> valueCollection = new ArrayList<>();
            for(Object arg : args)
            {
                if(arg == null)
                {
                    continue;
                }
                else if(arg instanceof VO){
                    valueCollection.add(VO.getLoggableVOData((VO) arg));
                }
                else if(arg instanceof com.google.protobuf.Message) {
                    valueCollection.add(getLoggableIAM3Proto((com.google.protobuf.Message) arg));
                }
                else
                {
                    valueCollection.add(getLoggableValue(arg, kind));
                }
            }
            argument = valueCollection;
        }
        else if(argument instanceof Map || argument instanceof com.adventnet.iam.VOMap)
        {
            argument = getLoggableMap(argument, kind);
        }
        else if(argument instanceof VO) {
            argument = VO.getLoggableVOData ((VO) argument);
        }
        else if(argument instanceof com.google.protobuf.Message){
            argument = getLoggableIAM3Proto((com.google.protobuf.Message) argument);
        }
        else
        {
            argument = kind.getValue(String.valueOf(argument));
        }
        return argument;
    }

    public static Map<String,String> toStringMap(Map<String,BitSet> map){
        Map<String,String> intMap = new HashMap<>();
        for(String key:map.keySet()){
            intMap.put(key,String.valueOf(toInt(map.get(key))));
        }
        return intMap;
    }

}
