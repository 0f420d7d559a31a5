/*
 * Checks RADIUS access requests for the directory service and holds the enums and helpers shared
 * by that flow. authenticateRadiusUser is the entry point. It checks the request attributes and
 * finds the organization from the client IP. It then validates the user and the app account with
 * the validate methods, asks the auth API to verify the credentials, and turns the resulting
 * AuthStatus into a reply map whose "Code" is a RadiusReplyStatus text.
 * getAllowedRadiusClientForUser and getAllowedRadiusEntity decide whether a user may reach a given
 * client, using ids fetched through RadiusVOAPIAgentCache. getStatusCode and
 * getAuditRadiusAttributes turn an outcome and the request attributes into status codes and audit
 * JSON.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility methods for Radius module
 *
 *
 */

public class RadiusUtil
{
    private static final Logger LOGGER = Logger.getLogger(RadiusUtil.class.getName());
    
    /**
     * Accepts 1 to 32 characters, each a Unicode letter, digit or combining mark, whitespace, or
     * one of # _ . + @ - ' [ ;. For example "Office WiFi-2" matches, while a 33-character name or
     * one containing a slash does not.
     */
    public static final Pattern SSID_PATTERN = Pattern.compile("^[\\p{L}\\p{N}\\p{M}#_.+@\\-'\\s\\[;]{1,32}$");
    
    /**
     * Account type passed to getServiceOrgs when authenticateRadiusUser looks up the organization
     * by client IP; it is public and non-final, so any caller can change it for every later
     * request.
     */
    public static int radiusAccountType = 1;
    
    /**
     * Strings that IAMUtil.isValid rejects are refused before the pattern is applied.
     */
    public static boolean isValidSSID(String ssid)
    {
        if(!IAMUtil.isValid(ssid))
        {
            return false;
        }
        return SSID_PATTERN.matcher(ssid).matches();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: missing user U101, non-org user
     * U176, closed or status 4 U120, unconfirmed U121, inactive U120. A closed user who is also
     * unconfirmed therefore gets U120, and the code alone does not tell closed from inactive.
     */
    public static void validateUser(User user) throws IAMException
    {
        if (user == null)
        {
            throw new IAMException(IAMException.IAMErrorCode.U101);
        }
        else if (!user.isOrgUser())
        {
            throw new IAMException(IAMException.IAMErrorCode.U176);
        }
        else if (user.isClosed() || user.getUserStatus() == 4)
        {
            throw new IAMException(IAMException.IAMErrorCode.U120);
        }
        else if (!user.isConfirmed())
        {
            throw new IAMException(IAMException.IAMErrorCode.U121);
        }
        else if (!user.isActive())
        {
            throw new IAMException(IAMException.IAMErrorCode.U120);
        }
    }

    /**
     * A null member and an inactive one both raise AA120, so callers see one error for either
     * case.
     */
    public static void validateAccountMember(AccountMember accoutMember) throws IAMException
    {
        if (accoutMember == null)
        {
            throw new IAMException(IAMException.IAMErrorCode.AA120);
        }
        else if (!accoutMember.isActive())
        {
            throw new IAMException(IAMException.IAMErrorCode.AA120);
        }
    }

    /**
     * A null account raises AA103 and a disabled one AA111; authenticateRadiusUser calls this
     * before reading the account's zaid.
     */
    public static void validateAppAccountStatus(AppAccount appAcc) throws IAMException
    {
        if (appAcc == null)
        {
            throw new IAMException(IAMException.IAMErrorCode.AA103);
        }
        else if (!appAcc.isEnabled())
        {
            throw new IAMException(IAMException.IAMErrorCode.AA111);
        }
    }

    /**
     * Returns the allowed id matching currentEntityId, or null. For SSID each entry must hold a
     * colon: the part after it is compared and the part before it returned, so with entries
     * ["p1:s9", "p2:s4"] and currentEntityId "s4" the result is "p2", and the first matching entry
     * wins. For other types the list holds plain ids, and currentEntityId itself is returned when
     * present.
     */
    public static String getAllowedRadiusEntity(List<String> idList, String currentEntityId, RadiusEntity entityType)
    {
        if(RadiusEntity.SSID == entityType)
        {
            for(String id : idList)
            {
                String[] arr = id.split(":");
                if(arr[1].equals(currentEntityId))
                {
                    return arr[0];
                }
            }
        }
        else
        {
            if(idList.contains(currentEntityId))
            {
                return currentEntityId;
            }
        }
        return null;
    }

    /**
     * Result of credential verification; fromCode maps the codes 0 to 2 back to these constants.
     */
    public enum AuthStatus
    {
        FAILURE(0),
        SUCCESS(1),
        SEND_PUSH(2);

        private int status = 0;

        AuthStatus(int status)
        {
            this.status = status;
        }

        public int getStatus()
        {
            return status;
        }

        /**
         * Linear search over the constants; an unknown code such as 3 yields null rather than an
         * exception.
         */
        public static AuthStatus fromCode(int status)
        {
            for(AuthStatus stat : AuthStatus.values())
            {
                if(stat.getStatus() == status)
                {
                    return stat;
                }
            }
            return null;
        }
    };

    public enum AppliesTo
    {
        ALL_APP_ACCOUNT_MEMBERS(0),
        SELECTED_USERS(1);

        private int appliesTo;

        private AppliesTo(int appliesTo)
        {
            this.appliesTo=appliesTo;
        }

        public int getValue()
        {
            return this.appliesTo;
        }

        /**
         * Returns null for any value other than 0 or 1, so callers must handle a missing mapping.
         */
        public static AppliesTo getAppliesTo(int appliesToInt)
        {
            for (AppliesTo appliesTo : AppliesTo.values())
            {
                if(appliesTo.getValue()==appliesToInt)
                {
                    return appliesTo;
                }
            }
            return null;
        }
    }

    /**
     * These texts are what authenticateRadiusUser puts under the "Code" key of its reply map.
     */
    public enum RadiusReplyStatus
    {
        ACCESS_ACCEPT("Access-Accept"),
        ACCESS_REJECT("Access-Reject"),
        ACCESS_CHALLENGE("Access-Challenge");

        private String statusText;

        RadiusReplyStatus(String statusText){
            this.statusText=statusText;
        }

        public String getStatusText()
        {
            return this.statusText;
        }

    }

    /**
     * Each constant carries three short keys: the list key, the modified-time key and the member
     * key returned by the getters below.
     */
    public enum RadiusEntity
    {
        CLIENT("cl", "cmt", "cm"),
        SSID("sl", "smt", "sm"),
        POLICY("pl", "pmt", "pm");

        private String value = null;
        private String timeKey = null;
        private String memberKey = null;

        private RadiusEntity(String value, String timeKey, String memberKey)
        {
            this.value = value;
            this.timeKey = timeKey;
            this.memberKey = memberKey;
        }

        public String getKeyName()
        {
            return this.value;
        }

        public String getModifiedTimeKey()
        {
            return this.timeKey;
        }

        public String getMemberKey()
        {
            return this.memberKey;
        }
    }
    
    /**
     * Returns null when this service is not the directory service; otherwise it always returns a
     * map with "Code" and a reply message. Any exception along the way, including validation
     * errors, is caught and turned into an Access-Reject whose message is the exception's message.
     * The cheap attribute checks run before any lookups, so a malformed request fails without
     * touching the APIs.
     */
    public static Map<String,String> authenticateRadiusUser(int orgType,String certificate,Map<String,String> attributes){
        if(!IAMProxy.getServiceName().equals(AccountsConstants.OrgType.DIRECTORY.getServiceName())){
            return null;
        }
        // Declared outside the try so the catch can log whichever ids were resolved before the
        // failure; either may still be null.
        String zaaid = null , zuid = null;
        try{
            String radiusClientIP = attributes.get(RadiusPolicy.RadiusAttribute.NAS_IP_ADDRESS.getName());
            // A non-directory orgType and a NAS IP that is not IPv4 both raise Z103.
            if((orgType != AccountsConstants.OrgType.DIRECTORY.getType()) ||  !IAMUtil.isIP4(radiusClientIP)){
                throw new IAMException(IAMException.IAMErrorCode.Z103);
            }
            String callingStationId = attributes.get(RadiusPolicy.RadiusAttribute.CALLING_STATION_ID.getName());
            if (!IAMUtil.isValid(callingStationId)) {
                throw new IAMException(IAMException.IAMErrorCode.RADIUS019);
            }
            
            String calledStationId = attributes.get(RadiusPolicy.RadiusAttribute.CALLED_STATION_ID.getName());
            if (!IAMUtil.isValid(calledStationId)) {
                throw new IAMException(IAMException.IAMErrorCode.RADIUS023);
            }
            
            // The organization is found from the NAS IP. When several service orgs match, only the
            // first one's zsoid is used, and an empty or null list leaves zaaid null, so the next
            // check raises Z103.
            List<ServiceOrg> serviceOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrgs(orgType, radiusAccountType,radiusClientIP);
            if(serviceOrg != null && !serviceOrg.isEmpty() ){
                zaaid = serviceOrg.get(0).getZsoid();
            }
            if(!IAMUtil.isValidZid(zaaid)){
                throw new IAMException(IAMException.IAMErrorCode.Z103);
            }
            
            // The USER_NAME attribute is used as the email to look the user up by; validateUser
            // rejects a null or unusable user before getZuid is called.
            String useremail =attributes.get(RadiusPolicy.RadiusAttribute.USER_NAME.getName());
            User user = IAMProxy._getIAMInstance().getUserAPI().getUser(useremail);
            RadiusUtil.validateUser(user);
            zuid = user.getZuid();
            
            AppAccount appAccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(orgType, IAMUtil.getLong(zaaid));
            RadiusUtil.validateAppAccountStatus(appAccount);
            
            // Verification needs both the app account's zaid and the org zaaid; the status it
            // returns picks the reply below.
            AuthStatus status = IAMProxy._getIAMInstance().getAuthAPI()._verifyRadiusCredentials(orgType, appAccount.getZaid(),zaaid, user.getZuid(), certificate,attributes);
            
            HashMap<String,String> replyMessage = new HashMap<>();
            switch(status){
                // Only a successful login gets the extra reply attributes allowed for this user.
                // They are added after Code and Reply-Message, so a returned attribute with either
                // key would overwrite them.
                case SUCCESS:
                    replyMessage.put("Code",  RadiusReplyStatus.ACCESS_ACCEPT.getStatusText());
                    replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), "Authentication successful");
                    replyMessage.putAll(IAMProxy._getIAMInstance().getRadiusVOAPI()._getAllowedReplyAttributes(orgType, zaaid, zuid));
                    return replyMessage;
                // SEND_PUSH answers with Access-Challenge so the client waits for the user's push
                // approval.
                case SEND_PUSH :
                    replyMessage.put("Code", RadiusReplyStatus.ACCESS_CHALLENGE.getStatusText());
                    replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), "Waiting for push approval");
                    return replyMessage;    
                // FAILURE and any other status fall through to Access-Reject.
                default :
                    replyMessage.put("Code", RadiusReplyStatus.ACCESS_REJECT.getStatusText());
                    replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(), "Authentication not successful");
                    return replyMessage;
            }
            
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "!!!Exception occured while validating radius user orgType : {0} , zaaid : {1} , zuid : {2} " ,new Object[]{orgType,zaaid,zuid});
            HashMap<String,String> replyMessage = new HashMap<>();
            replyMessage.put("Code", RadiusReplyStatus.ACCESS_REJECT.getStatusText());
            // The exception's message becomes the Reply-Message, and the map has the same shape as
            // on the normal path, so callers handle both alike.
            replyMessage.put(RadiusPolicy.RadiusAttribute.REPLY_MESSAGE.getName(),e.getMessage());
            return replyMessage;
        }
    }
    
    /**
     * A non-null exception decides the code regardless of status. Otherwise SUCCESS and SEND_PUSH
     * map to their own codes, and FAILURE or a null status map to RADIUS_AUTH_STATUS_FAILURE.
     */
    public static IAMStatusCode.StatusCode getStatusCode(AuthStatus status,IAMException exception){
        if(exception != null){
            return IAMStatusCode.getStatusCode(exception);
        }
        if(status == AuthStatus.SUCCESS){
            return IAMStatusCode.StatusCode.RADIUS_AUTH_STATUS_SUCCESS;
        }else if(status == AuthStatus.SEND_PUSH){
            return IAMStatusCode.StatusCode.RADIUS_AUTH_STATUS_SEND_PUSH;
        }
        return IAMStatusCode.StatusCode.RADIUS_AUTH_STATUS_FAILURE;
    }
    
    /**
     * Builds one {"Id", "Value"} object for each attribute whose name RadiusAttribute.fromName
     * knows and which is not listed in the audit exclusion setting; for example, an attribute with
     * code 1 and value x gives {"Id":"1","Value":"x"}. Unknown names are dropped, a null map gives
     * an empty array, and the array order follows the map's iteration order.
     */
    public static JSONArray getAuditRadiusAttributes(Map<String,String> attributes){
        JSONArray jsonArray = new JSONArray();
        if(attributes != null)
        {
            for(Map.Entry<String, String> entry:attributes.entrySet())
            {
                String key = entry.getKey();
                RadiusPolicy.RadiusAttribute attribute = RadiusPolicy.RadiusAttribute.fromName(key);
                if(attribute !=null && !AccountsConfiguration.RADIUS_REPLY_ATTRIBUTES_AUDIT_EXCLUDE_CODE.checkCommaSpearatedList(key, false)){
                    JSONObject obj = new JSONObject();
                    obj.put("Id",String.valueOf(attribute.getCode()));
                    obj.put("Value",entry.getValue());
                    jsonArray.put(obj);
                }
            }
        }
        return jsonArray;
    }
    
    /**
     * method to get allowed Radius clients for the given user based org type for validating user challenge during authentication .
     * Throw RADIUS001: No allowed radius clients for the organization.
     * Throw RADIUS002: Radius Clients status is disabled.
     * Throw RADIUS003: Access denied. Radius accessed not allowed for user.
     * @param orgType
     * @param zaaid
     * @param zuid
     * @param radiusClientIP
     * @param radiusAPI
     * @param lmtMap
     * @return the radius client matching the given IP that the user is allowed to access
     */
    public static RadiusClient getAllowedRadiusClientForUser(int orgType, String zaaid,String zuid, String radiusClientIP,RadiusVOAPIAgentCache radiusAPI,Map<RadiusUtil.RadiusEntity, Long> lmtMap) throws IAMException
    {
        // The first client whose IP list contains radiusClientIP is chosen; a null list and no
        // match both end in RADIUS001.
        List<RadiusClient> radiusClients = radiusAPI.getRadiusClients(orgType, zaaid);
        RadiusClient client = null;
        if(radiusClients != null)
        {
            for(RadiusClient radiusClient : radiusClients)
            {
                if(radiusClient.getIPAddressList().contains(radiusClientIP))
                {
                    client = radiusClient;
                    break;
                }
            }
        }
        if(client == null)
        {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS001);
        }
        // A client that exists but is not ACTIVE is refused with RADIUS002 before the user's
        // permissions are looked up.
        if(RadiusClient.RadiusStatus.ACTIVE.getStatus() != client.getStatus())
        {
            throw new IAMException(IAMException.IAMErrorCode.RADIUS002);
        }
        
        // lmtMap must hold a CLIENT entry, since its Long is unboxed into the long parameter. A
        // null or empty id list, or one without this client's id, raises RADIUS003.
        List<String> radiusClientIds = radiusAPI.getAllowedRadiusEntityForUser(orgType, zaaid, zuid, RadiusUtil.RadiusEntity.CLIENT,lmtMap.get(RadiusUtil.RadiusEntity.CLIENT));
        if(radiusClientIds == null || radiusClientIds.isEmpty() || getAllowedRadiusEntity(radiusClientIds, client.getRadiusId(), RadiusUtil.RadiusEntity.CLIENT) == null){
            throw new IAMException(IAMException.IAMErrorCode.RADIUS003);
        }
        return client;
    }

}
