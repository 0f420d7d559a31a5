package com.adventnet.iam;

import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.zoho.accounts.AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_orgtype;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zid;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zuid;
import com.zoho.accounts.IAMAPIAccessHandler.secret;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.adventnet.iam.apivalidation.ParamValidator.OnFailure.RETURN_NULL;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.APPSERVICE_REL_TYPE;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.ENV;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.MAIL_OR_MOBILE;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.NONE;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.NOTEMPTY;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.NOTNULL;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.ORGTYPE;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.RANGE;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.VALIDINPUT;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.VALIDNUMBER;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.ZID;
import static com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType.ZID_RELATION_TYPE;

/**
 * Methods returning K or V carry an AppServiceInstance annotation matching the type parameter:
 * APPSERVICE for K and APPSERVICE_MEMBER for V. The default methods near the end return
 * List<AppService> and carry no such annotation, so callers get the bound type rather than K.
 * Every default method here throws UnsupportedOperationException. An implementation therefore
 * compiles without overriding it, and the gap surfaces only when that method is called.
 */
@IAMAPIAccessHandler.InvisibleAPI
@IAMAPIAccessHandler.APIDomain("AppServiceAPI")
public interface AppServiceAPIAgentCache<K extends AppService, V extends AppServiceMember> {

    /**
     * This method is used to get the AppService
     *
     * @param orgType orgType
     * @param zid     AppZID
     * @return AppService If Exist
     * @throws IAMException When zid is Invalid
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE)
    @IAMProxy.ProxyThreadLocalStore
    public K getAppServiceFromZID(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zid) throws IAMException;

    /**
     * This method is used to fetch the ZAID For the ZID
     *
     * @param orgType orgType
     * @param zid     ZID
     * @return ZAID
     * @throws IAMException When Invalid zid is provided
     */
    public String getZAIDFromZID(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zid) throws IAMException;

    /**
     * To retrieve all the AppServices created
     *
     * @param orgType    The organization type
     * @param partnerZid The partner ZID
     * @return mapping of titleKey and ZID
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    default public Map<String, String> getAllAppServiceForPartner(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String partnerZid) throws IAMException {
        // UnsupportedOperationException is unchecked and is not an IAMException, so callers that
        // catch only IAMException let it propagate. getAllAppServiceForPartner works only in
        // implementations that override it.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * To get the direct child customers created by the given resellerId
     *
     * @param orgType    The organization type
     * @param resellerId The reseller Id
     * @return mapping of titleKey and ZID
     * @throws IAMException If the given organization id is not valid
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public Map<String, String> getDirectCustomersForDistributor(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String resellerId) throws IAMException;

    /**
     * To get the direct child resellers created by the given resellerId
     *
     * @param orgType  The organization type
     * @param parentId The reseller Id
     * @return mapping of titleKey and ZID
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public Map<String, String> getSubDistributors(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String parentId) throws IAMException;

    /**
     * To get all the child customers created by the given resellerId
     *
     * @param orgType    The organization type
     * @param resellerId The reseller Id
     * @return mapping of titleKey and ZID
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public Map<String, String> getAllCustomersForDistributor(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String resellerId) throws IAMException;

    /**
     * This method is used to get ZIDS list based on relationship id
     *
     * @param orgType  The organization type
     * @param partner  Client ZID
     * @param relation Client relationId
     * @return mapping of titleKey and ZID
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public Map<String, String> getRelatedZids(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String partner, @Validate(type = ZID_RELATION_TYPE) final int relation) throws IAMException;

    /**
     * To Get the All the App services for a user
     *
     * @param orgType The Organization Type
     * @param zuid    zuid
     * @return List of AppService
     * @throws IAMException
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE)
    public List<K> getAllAppServicesForUser(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zuid) throws IAMException;

    /**
     * To Get the App services for a user, based on the flags such as refer Client.EntityInfo.SEARCH_NON_STANDALONE_ONLY,Client.EntityInfo.SEARCH_STANDALONE_ONLY
     *
     * @param orgType The Organization Type
     * @param zuid    The zuid of the user whose AppServices is to be fetched
     * @return List of AppService
     * @throws IAMException
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE)
    public List<K> getAppServicesForUser(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zuid) throws IAMException;

    /**
     * Get List of AppServices from ZID Query
     *
     * @param orgType The Organization Type
     * @param zids    Array for ZIDs
     * @return List of AppService
     * @throws IAMException When Orgtype is Invalid or ZIDs are Empty
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE)
    public List<K> getAppServicesFromZid(@Validate(type = ORGTYPE) final int orgType, @Validate(type = NOTEMPTY, onFailure = RETURN_NULL) final String[] zids) throws IAMException;

    /**
     * To get the default AppService for the User
     *
     * @param orgType The Organization Type
     * @param zuid    The zuid of the user whose Default AppService is to be fetched
     * @return The Default AppService Object for the user
     * @throws IAMException
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE)
    public K getDefaultAppService(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zuid) throws IAMException;

    /**
     * To get the default AppService for the User based on the flags such as refer Client.EntityInfo.SEARCH_NON_STANDALONE_ONLY,Client.EntityInfo.SEARCH_STANDALONE_ONLY
     *
     * @param orgType     The Organization Type
     * @param zuid        The zuid of the user whose Default AppService is to be fetched
     * @param environment the environment
     * @return The Default AppService Object for the user
     * @throws IAMException
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE)
    public K getDefaultAppService(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zuid, @Validate(type = ENV) final int environment) throws IAMException;

    /**
     * This takes the same three validated parameters as the three-argument getDefaultAppService
     * but returns a String instead of K and has no AppServiceInstance annotation. Unlike that
     * abstract method it has a default body, so implementations are not forced to provide it.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    default String getDefaultAppServiceId(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zuid, @Validate(type = ENV) final int environment) throws IAMException {
        // Callers that can use the AppService object may call getDefaultAppService instead, which
        // every implementation must supply.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * This method is used to get AppServiceMember based on memberid
     *
     * @param orgType  The organization type
     * @param zid      AppServiceZID
     * @param memberId Member Identification, IAM can determine whether the given is Zuid OR EmailId
     * @return AppServiceMember details of the member
     * @throws IAMException
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE_MEMBER)
    public V getAppServiceMember(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = ZID, onFailure = RETURN_NULL) final String memberId) throws IAMException;

    /**
     * This method is to fetch AppServicePreference
     *
     * @param orgType orgType
     * @param zid     zid
     * @return AppServicePreference
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    public AppServicePreference getAppServicePreference(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zid) throws IAMException;

    /**
     * To retrieve the financial setting of an appservice
     * @param orgType   The organization type
     * @param zid       zid of the appservice
     * @return returns the financialsettings of an appservice
     * @throws IAMException if the AS is invisible or the orgtype is invalid.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    AppServiceFinancialSettings getAppServiceFinancialSettings(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID, onFailure = RETURN_NULL) final String zid) throws IAMException;


    /**
     * Get List of AppServiceMembers Insensitive to Status
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @param start   For pagination start index
     * @param range   For pagination range
     * @return List Of AppServiceMember
     * @throws IAMException when AppService is Invalid
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE_MEMBER)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<V> getAppServiceMembers(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = VALIDNUMBER) final int start, @Validate(type = RANGE) final int range) throws IAMException;

    /**
     * Get List of AppServiceMembers Based on AppServiceMemberQuery
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @param query   Query that has filters
     *                :          COUNT(Client.AppServiceMemberFilter), STATUS(Client.AppServiceMemberFilter) ZUIDS(Client.AppServiceMemberFilter)
     * @param start   For pagination start index
     * @param range   For pagination range
     * @return List Of AppServiceMember
     * @throws IAMException when AppService is Invalid
     */
    @IAMProxy.AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.APPSERVICE_MEMBER)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<V> getAppServiceMembers(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = NONE) final AppServiceMemberQuery query, @Validate(type = VALIDNUMBER) final int start, @Validate(type = RANGE) final int range) throws IAMException;

    /**
     * Get a comma(,) separated list of zuids of AppServiceMembers
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @param query   Query that has filters
     *                :          COUNT(Client.AppServiceMemberFilter), STATUS(Client.AppServiceMemberFilter) ZUIDS(Client.AppServiceMemberFilter)
     * @return List Of Zuids comma separated
     * @throws IAMException when AppService is Invalid
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getAppServiceMembersZuids(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = NONE) final AppServiceMemberQuery query) throws IAMException;

    /**
     * To Get the Count of AppServiceMembers Based on the queries and filters
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @param query   Query that has filters
     *                :          COUNT(Client.AppServiceMemberFilter), STATUS(Client.AppServiceMemberFilter) ZUIDS(Client.AppServiceMemberFilter)
     * @return Count
     * @throws IAMException When AppService is Invalid
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getAppServiceMembersCount(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = NONE) final AppServiceMemberQuery query) throws IAMException;
    
    /**
     * Get List of Restricted Access groups based on the AppService ZID
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @return List of Restricted Access Group
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    default public List<RestrictedAccessGroup> getAppServiceRestrictAccessGroups(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid) throws IAMException {
        // Callers cannot rely on every implementation of this interface supporting the restricted
        // access group lookup. It throws until an implementation overrides it.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * This method is used to check if AppService logo is available or not
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @return True, If logo exists
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean isAppServiceLogoExist(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid) throws IAMException;

    /**
     * To Get the AppService inviations based on the emailId
     *
     * @param orgType       The organization type
     * @param zid           zid of AppService
     * @param emailOrMobile User's emailId or mobile
     * @return Invitation
     * @throws IAMException When Parameters are Invalid
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public Invitation getAppServiceInvitation(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = MAIL_OR_MOBILE) @secret final String emailOrMobile) throws IAMException;

    /**
     * Get all Invitations for an AppService
     *
     * @param orgType The organization type
     * @param zid     zid of AppService
     * @return list of Invitation
     * @throws IAMException when Parameters are Invalid
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Invitation> getAppServiceInvitations(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid) throws IAMException;

    /**
     * Get a list of invitations for an appservice, based on the invitation Status
     *
     * @param orgType       The organization type
     * @param zid           ZID of the appservice
     * @param invitedStatus
     *                      -1 : ACCEPTED
     *                      0 : PENDING
     *                      1 : REJECTED
     * @return list of Invitations
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Invitation> getAppServiceInvitations(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = RANGE, min = -1, max = 1) final int invitedStatus) throws IAMException;

    /**
     * To Get the User Contacted AppOrg Details
     *
     * @param orgType      Organization Type
     * @param emailId      The usermail
     * @param inviteStatus Status
     *                     -1 : ACCEPTED
     *                     0 : PENDING
     *                     1 : REJECTED
     *                     2 : ALL
     * @return List of InvitationDetails
     * @throws IAMException if the given params are invalid
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    default public List<InvitationDetails> getUserInvitedAppOrgDetails(@Validate(type = ORGTYPE) final int orgType, @Validate(type = MAIL_OR_MOBILE) @secret final String emailId, @Validate(type = RANGE, min = -1, max = 2) final int inviteStatus) throws IAMException {
        // emailId is marked @secret, and the logging annotation sets secretParams = true, the same
        // pairing used on getAppServiceInvitation. Its RANGE allows -1 to 2, one value more than
        // the -1 to 1 of getAppServiceInvitations. A status of 2 passes validation here but fails
        // it there.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * To get the invitation details of the logged in Users, based on invite status
     *
     * @param orgType      The organization type
     * @param inviteStatus either status of invitation such as Authentication.AppServiceInvite.PENDING,Authentication.AppServiceInvite.REJECTED or 2 for ACCEPTED
     * @return List of Invitation details received by the Logged in User
     * @throws IAMException if the Logged in User has not subscribed for any appservice
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    default public List<InvitationDetails> getCurrentUserInvitedAppOrgDetails(@Validate(type = ORGTYPE) final int orgType, @Validate(type = RANGE, min = -1, max = 2) final int inviteStatus) throws IAMException {
        // This has no user parameter, so orgType and the -1 to 2 status are its only inputs. It
        // shares that status range with getUserInvitedAppOrgDetails.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * To retrieve the AppServices associated with the provider service name
     *
     * @param orgType      The organization type
     * @param zid          zid of the appservice whose consumers to be fetched
     * @param relationType Client.AppServiceRelation.RESELLER,Client.AppServiceRelation.ACCOUNT_OWNER etc
     * @return list of appservices
     * @throws IAMException
     */
    @IAMProxy.ProxyThreadLocalStore
    default public List<String> getAppServiceConsumers(@Validate(type = ORGTYPE) final int orgType, @Validate(type = ZID) final String zid, @Validate(type = APPSERVICE_REL_TYPE) final int relationType) throws IAMException {
        // This is marked ProxyThreadLocalStore but not LoggableInvokerParam. Its relationType is
        // checked as APPSERVICE_REL_TYPE, whereas getRelatedZids checks its relation as
        // ZID_RELATION_TYPE. The two relation codes are validated separately and should not be
        // swapped between these methods.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * Get the Details of a Field by the fieldID
     *
     * @param orgType organization type
     * @param zid     ZID of AppService
     * @param fieldId Custom Field ID
     * @return CustomFieldDefinition
     * @throws IAMException When No field Exist
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    CustomFieldDefinition getCustomFieldDefinition(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @Validate(type = VALIDINPUT) String fieldId) throws IAMException;

    /**
     * Get the details of the filed by the fieldname
     *
     * @param orgType   Organization Type
     * @param zid       ZID of AppService
     * @param fieldName unique FieldName
     * @return CustomFieldDefinition
     * @throws IAMException When No field Exist
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    CustomFieldDefinition getCustomFieldDefinitionByName(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @Validate(type = VALIDINPUT) String fieldName) throws IAMException;

    /**
     * Get all the Field of an AppService
     *
     * @param orgType Organization Type
     * @param zid     ZID of AppService
     * @return List of CustomFieldDefinition
     * @throws IAMException When No field Exist
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    List<CustomFieldDefinition> getAllCustomFieldDefinitions(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid) throws IAMException;

    /**
     * To retrieve FieldDefinitios of a service based on Enable Status, useful when pagination needed
     * Note: If all the resources are required, ignore param enabled and set it as false
     *
     * @param orgType               Organization Type
     * @param zid                   ZID of AppService
     * @param start                 start index for the query
     * @param limit                 count of resources to be fetched
     * @param returnOnlyEnabledMode specifies whether to send only enabled fields
     *                              Note: If `returnOnlyEnabledMode` is true only enabled fields will be fetched
     *                              If `returnOnlyEnabledMode` is false all enabled and disabled fields will be fetched
     * @return List of CustomfieldDefinition
     * @throws IAMException
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    List<CustomFieldDefinition> getAllCustomFieldDefinitions(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @Validate(type = VALIDNUMBER) int start, @Validate(type = RANGE) int limit, boolean returnOnlyEnabledMode) throws IAMException;

    /**
     * Fetches CustomFieldDefinition using the provided set of IDs
     *
     * @param orgType Organization Type
     * @param zid     ZID of AppService
     * @param ids     HashSet containing fieldIDs
     * @return Returns Map with fieldId as key and CustomFieldDefinition as value
     * @throws IAMException
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    Map<String, CustomFieldDefinition> getCustomFieldDefinitionsByIds(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @Validate(type = NOTEMPTY, onFailure = RETURN_NULL) HashSet<String> ids) throws IAMException;

    /**
     * Getting the Custom Field Extensions or Customisations for a particular field
     *
     * @param orgType Organization Type
     * @param zid     ZID of AppService
     * @param fieldId customFieldId
     * @return Returns List of AppAccountServiceACFExtension
     * @throws IAMException
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    List<AppAccountServiceACFExtension> getCustomFieldCustomizations(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @Validate(type = VALIDINPUT) String fieldId) throws IAMException;

    /**
     * To get the Count of Custom Fields based on the enable Status
     *
     * @param orgType               Organization Type
     * @param zid                   ZID of AppService
     * @param returnOnlyEnabledMode specifies whether to send only enabled fields
     *                              Note: If `returnOnlyEnabledMode` is true only enabled fields will be fetched
     *                              If `returnOnlyEnabledMode` is false all enabled and disabled fields will be fetched
     * @return Count of Custom Fields
     * @throws IAMException
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"})
    long getCustomFieldDefinitionsCount(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) final String zid, final boolean returnOnlyEnabledMode) throws IAMException;

    /**
     * Get Custom Field Value of a User
     *
     * @param orgType Organization Type
     * @param zid     ZID of AppService
     * @param zuid    zuid of user
     * @param fieldId Field ID of which value to be fetched
     * @return userCustomFieldValue
     * @throws IAMException
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER26", "IPLAPPSER27"})
    UserCustomFieldValue getUserCustomFieldValue(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @ipl_zuid @Validate(type = ZID) String zuid, @Validate(type = VALIDINPUT) String fieldId) throws IAMException;

    /**
     * Get all Custom Field value of a particular user
     *
     * @param orgType Organization Type
     * @param zid     ZID of AppService
     * @param zuid    zuid of user
     * @return Returns Map with key as fieldId and UserCustomFieldValue as value
     * @throws IAMException
     */
    @LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.IPLPolicy(deny = {"IPLAPPSER19", "IPLAPPSER20", "IPLAPPSER21", "IPLAPPSER22", "IPLAPPSER23", "IPLAPPSER24", "IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER26", "IPLAPPSER27"})
    Map<String, UserCustomFieldValue> getAllUserCustomFieldValues(@ipl_orgtype @Validate(type = ORGTYPE) int orgType, @ipl_zid @Validate(type = ZID) String zid, @ipl_zuid @Validate(type = ZID) String zuid) throws IAMException;

    /**
     * to get the zids of the AS based on relationship id of multiple partners.
     *
     * @param orgType     reseller org type
     * @param partnerZids a list which contain the parent id of partner
     * @param relType     relation id of partners
     * @return Map of maps with relatedZID as key
     * @throws IAMException
     */
    default public Map<String, Map<String, String>> getRelatedZids(@Validate(type = ORGTYPE) final int orgType, @Validate(type = NOTEMPTY) final List<String> partnerZids, @Validate(type = ZID_RELATION_TYPE) final int relType) throws IAMException {
        // This overload differs from getRelatedZids(int, String, int) only in its second parameter
        // type. A call that passes a literal null there will not compile because the two overloads
        // are ambiguous, so cast the null to String or List<String>. Its NOTEMPTY check has no
        // RETURN_NULL, unlike the ZID check on the String overload's partner parameter.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * The franchise, division and branch lookups take only a ZID, with no orgType. They return
     * List<AppService> rather than List<K> and lack the AppServiceInstance annotation that the
     * K-returning methods carry.
     */
    default List<AppService> getAllDivisionsForFranchise(@Validate(type = ZID) final String franchiseZid) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * This has the same shape as getAllDivisionsForFranchise: franchiseZid is the only input and
     * is checked as a ZID.
     */
    default List<AppService> getAllBranchesForFranchise(@Validate(type = ZID) final String franchiseZid) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * divisionZid is the only input and is checked as a ZID, as in getDirectBranchesForDivision.
     */
    default List<AppService> getAllBranchesForDivision(@Validate(type = ZID) final String divisionZid) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * The parameter is spelled branchzid here but branchZid in getDirectBranchesForBranch. Callers
     * are unaffected, since Java binds arguments by position.
     */
    default List<AppService> getAllBranchesForBranch(@Validate(type = ZID) final String branchzid) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * The getAll and getDirect variants for branches and divisions have identical parameter types.
     * Calling the wrong one still compiles, and only the method name selects between them.
     */
    default List<AppService> getDirectBranchesForBranch(@Validate(type = ZID) final String branchZid) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    default List<AppService> getDirectBranchesForDivision(@Validate(type = ZID) final String divisionZid) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * filter is checked as NOTNULL, and there is no orgType parameter. getAppServicesFromZid,
     * whose name differs by one letter, takes an orgType and a String[] of ZIDs instead, so check
     * which of the two is called.
     */
    @LoggableInvokerParam
    default List<AppService> getAppServicesFromZuid(@Validate(type = ZID) final String zuid, @Validate(type = NOTNULL) final IAMCassandraSearchFilter filter) throws IAMException {
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * This method is used to get all switched members of the service.
     *
     * @param orgType desired org type
     * @param zid     service id in default org domain
     * @return a map with earlier and present zids of all transferred members as key and value respectively
     * @Example { earlierZid1: presentZid1, earlierZid2: presentZid2 }
     */
    @LoggableInvokerParam
    default Map<String, String> getSwitchedMembers(@Validate(type = ORGTYPE) int orgType, @Validate(type = ZID) String zid) throws IAMException {
        // IAMException is declared even though the default body throws only the unchecked
        // UnsupportedOperationException. Overriding implementations may throw either one.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");    
    }
}
