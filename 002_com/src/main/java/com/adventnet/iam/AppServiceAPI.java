package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.AppServiceConversion;
import com.adventnet.iam.IAMProxy.AppServiceInstance;
import com.adventnet.iam.apivalidation.ParamValidator.OnFailure;
import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.adventnet.iam.apivalidation.ParamValidator.ValidationPolicy;
import com.adventnet.iam.iterators.VOIterator;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.IAM2APIResponse;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.EnableCacheTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.IPLPolicy;
import com.zoho.accounts.IAMAPIAccessHandler.InvisibleAPI;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_orgtype;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zid;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zuid;
import com.zoho.accounts.IAMAPIAccessHandler.nonOrgTypeAPI;
import com.zoho.accounts.IAMAPIAccessHandler.secret;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Provides methods to manage {@link com.adventnet.iam.AppService application services}.</p>
 *
 * The {@link com.adventnet.iam.AppServiceAPIAgentCache options} available for caching
 * the application service and application service members are inherited from the agent cache API.
 */
@InvisibleAPI
@IAMAPIAccessHandler.APIDomain("AppServiceAPI")
public interface AppServiceAPI<K extends AppService, V extends AppServiceMember>
        extends AppServiceAPIAgentCache<K, V> {

    /**
     * Adds an account to the secondary application service.
     *
     * @param orgType        current organization type
     * @param zid            organization zid (must be a secondary service zid)
     * @param name           account name
     * @param displayName    account display name
     * @param accountName    account's organization's name
     * @param screenName     account's organization's screen name
     * @param adminEmail     account's organization's administrator email address
     * @param password       account's organization's administrator password
     * @param passwordHash   account's organization's administrator password hash.
     *                       If set <code>isOnetimePassword</code> will not be considered
     * @param salt           salt of the administrator's password hash
     * @param isOnetimePassword if set to true then, the administrators password will be
     *                          generated as a one time password and will be set as expired
     * @param primaryAppZarId the zarid of the primary application that will be added to the created service as member.
     *                        If set to null, the primary application created during setup will be added.
     * @return portal zid of the account that was added to the application service
     * @throws IAMException if any error occurs during creation of account
     */
    @LoggableInvokerParam(secretParams = true)
    @Deprecated
    public String addAppAccountToDistributor(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String name,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String displayName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String accountName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String screenName,
            @Validate(type = Validate.ValidationType.EMAIL)
            @secret
            String adminEmail,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String password,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String passwordHash,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String salt,
            boolean isOnetimePassword,
            @Validate(type = Validate.ValidationType.ZID, validInvalids = {"##apv_null##", "0", "1", "2"})
            String primaryAppZarId

    ) throws IAMException;

    /**
     * <p>Adds the specified organization to the specified secondary application.</p>
     *
     * @param orgType      the organization type of the appservice
     * @param appServiceZid the portal zid of the secondary service
     * @param name         name of the ServiceOrg
     * @param displayName  the application service will the created with this display name
     * @param adminEmail   email address of the administrator of the organization that has to
     *                     be created
     * @param accountName  the new organization will be created with this name
     * @param screenName   specified organization's screen name
     * @param password     administrator's password
     * @param isOnetimePassword if set to true then the administrator's password is expired on the first login.
     * @param primaryAppZarId the zarid of the primary application that will be added to the created service as member.
     *                        If set to null, the primary application created during setup will be added.
     *
     * @return the portal zid of the organization
     *
     * @throws IAMException if any error occurs during creation of the organization
     */
    @LoggableInvokerParam(secretParams = true)
    @Deprecated
    public String addServiceOrgToPartner(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String appServiceZid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String name,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String displayName,
            @Validate(type = Validate.ValidationType.EMAIL)
            @secret
            String adminEmail,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String accountName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String screenName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String password,
            boolean isOnetimePassword,
            @Validate(type = Validate.ValidationType.ZID, validInvalids = {"##apv_null##", "0", "1", "2"})
            String primaryAppZarId
    ) throws IAMException;
    
    
    /**
     * <p>Add a new application service of the given zid
     *     into the partner with the given zid.</p>
     *
     * <p>Internally creates a new account under partner</p>
     *
     * @param orgType       the service's parent's org type
     * @param partnerZid    the parent partner's zid
     * @param name          the name of the appService
     * @param displayName   the display name of the appService
     * @param accountName   name of the account, to which the appService is added
     * @param screenName    the screen name for the account organization. If null is passed, it will be generated automatically
     * @param adminEmail    the primaryAdmin email for the account
     * @param password      the password for primaryAdmin user. Pass null to generate it automatically
     * @param confirmPassword the password to confirm the password
     * @param securityCode  the security code to be validated, if the prefs asks for it, or null
     * @param isOnetimePassword true, if the password must be expired on next login
     * @param primaryAppZarId the zarid of the primary application that will be added to the created service as member.
     *                        If set to null, the primary application created during setup will be added.
     *
     * @return the zid of the new child
     *
     * @throws IAMException If an error occurs while executing the above steps.
     */
    @LoggableInvokerParam(secretParams = true)
    public String addAppServiceToPartner(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String partnerZid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String name,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String displayName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String accountName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String screenName,
            @Validate(type = Validate.ValidationType.EMAIL)
            @secret
            String adminEmail,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String password,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String confirmPassword,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            @secret
            String securityCode,
            boolean isOnetimePassword,
            @Validate(type = Validate.ValidationType.ZID, validInvalids = {"##apv_null##", "0", "1", "2"})
            String primaryAppZarId
    ) throws IAMException;

    /**
     * <p>Associates the secondary service with the primary service by connecting them with a {@link com.adventnet.iam.AppServiceRelation relation}.</p>
     *
     * @param orgType      portal type
     * @param zid          secondary service zid
     * @param relatedZid   the primary service zid
     * @param relationType the type of association between service
     *
     * @return true, if relation detail is updated successfully
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul >
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if the specified zid is invalid/non-existent</li>
     *                      <li>if the specified relation type is invalid</li>
     *                      <li>if the service corresponding to the zid is the primary portal/unknown</li>
     *                      <li>if the service corresponding to related zid is not a primary portal</li>
     *                      <li>if a relation is present between the specified elements</li>
     *                      <li>if the secondary service is not a child of the primary service</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public boolean associateRelation(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String relatedZid,
            @Validate(type = Validate.ValidationType.ZID_RELATION_TYPE)
            int relationType
    ) throws IAMException;

    /**
     * <p>Disassociates the secondary portal from the primary portal.</p>
     *
     * @param orgType the portal type
     * @param zid     the secondary portal zid
     *
     * @return true, if the relation detail status is updated successfully
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if the specified zid is invalid/non-existent</li>
     *                      <li>if the service corresponding to the zid is a primary portal/unknown</li>
     *                      <li>if the secondary service does not have a primary portal associated with it</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public boolean disassociateRelation(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException;

    /**
     * <p>Mark the specified portal as the default account for the specified portal type</p>
     *
     * @param orgType       the organization type
     * @param zid           organization zid
     * @param accountType   the portal type
     *
     * @return a boolean value signifying if the operation is successful
     *
     * @throws IAMException if an exception occurs while marking the portal as default for the specified type
     * @throws APIException   <ul>
     *                      <li>If <code>orgType</code> is <code>-1</code> or null</li>
     *                      <li>If Portal Account is invalid</li>
     *                      <li>If the zid is that of a primary portal</li>
     *                      <li>If portal type is invalid</li>
     *                       </ul>
     */
    @LoggableInvokerParam
    public boolean assignAsSuperAccount(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.APPSERVICE_ACCOUNT_TYPE)
            int accountType
    ) throws IAMException;

    /**
     * <p>Remove the super account flag from the secondary portal</p>
     *
     * @param orgType the type of the OrgEntity
     * @param zid an existing zid that is marked as default partner
     *
     * @return a boolean value signifying if the operation is successful
     *
     * @see AppServiceAPI#assignAsSuperAccount(int, String, int)
     */
    @LoggableInvokerParam
    public boolean removeSuperAccount(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException;


    /**
     * <p>Gets the {@link AppService AppServices} present in the specified list of zids.</p>
     *
     * @param orgType the organization type
     * @param zids list of zids
     *
     * @return list of {@link AppService AppServices}
     *
     * @throws IAMException if an exception occurs while retrieving the ServiceOrgs
     */
    @AppServiceInstance(conversionType = AppServiceConversion.APPSERVICE)
    public List<K> _getAppServicesFromZid(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.NOTEMPTY, onFailure = OnFailure.RETURN_NULL)
            String[] zids
    ) throws IAMException;

    /**
     * <p>Associates the email address with a service organization.</p>
     *
     * @param orgType      portal type
     * @param zid          service organization zid
     * @param emailAddress the email address to be associated with the service
     *
     * @return true, if an email is associated successfully
     *
     * @throws IAMException generally, when any DataAccessException occurs
     * @throws APIException <ul >
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if the specified zid is invalid</li>
     *                      <li>if email address is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam(secretParams = true)
    public boolean addAppServiceEmail(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @secret
            @Validate(type = Validate.ValidationType.EMAIL)
            String emailAddress
    ) throws IAMException;

    /**
     * <p>Associates the email address with a service organization.</p>
     *
     * @param orgType      portal type
     * @param zid          service organization zid
     * @param emailAddress the email address to be associated with the service
     * @param alias        the email alias
     *
     * @return true, if an email is associated successfully
     *
     * @throws IAMException generally, when any DataAccessException occurs
     * @throws APIException <ul >
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if the specified zid is invalid</li>
     *                      <li>if email address is invalid</li>
     *                      <li>if alias is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam(secretParams = true)
    public boolean addAppServiceEmail(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @secret
            @Validate(type = Validate.ValidationType.EMAIL)
            String emailAddress,
            @secret
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String alias
    ) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    public String createSystemUser(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid

    ) throws IAMException;

    /**
     * <p>Updates the app service details of the specified portal.</p>
     *
     * <p>
     * <b>Case - 1:</b> When mappedDomain is null and active is true</p>
     *
     * <pre>
     *     <code>appServicePreference.setActiveState(true).setMappedDomain(null);
     *boolean isSuccess = appServiceAPI.updateAppServicePreference(portalType, portalZid, appServicePreference);</code>
     * </pre>
     * <p>
     * <b>Case - 2:</b> When mappedDomain is set and active is true</p>
     *
     * <pre>
     *     <code>appServicePreference.setActiveState(true).setMappedDomain("mapped.example");
     *boolean result = appServiceAPI.updateAppServicePreference(portalType, portalZid, appServicePreference);</code>
     * </pre>
     * <p>
     * <b>Case - 3:</b> When active is true and autoConfirm is true</p>
     *
     * <pre>
     *     <code>appServicePreference.setActiveState(true).setMappedDomain(null);
     *boolean result = appServiceAPI.updateAppServicePreference(portalType, portalZid, appServicePreference);</code>
     * </pre>
     * <p>
     * <b>Case - 4:</b> When public portal is set to true and autoConfirm is set to false</p>
     *
     * <pre>
     *     <code>appServicePreference.setPublicPortal(true).setMappedDomain(null).setAutoConfirm(false)
     *boolean result = appServiceAPI.updateAppServicePreference(portalType, portalZid, appServicePreference);</code>
     * </pre>
     *
     * @param portalType         portal type
     * @param appServiceZid            organization zid
     * @param appServicePreference portal preference vo
     *
     * @return true, if the portal details are updated
     *
     * @throws IAMException if any error occurs.
     * @throws APIException <ul>
     *                      <li>if <code>portalType</code> is <code>-1</code></li>
     *                      <li>if the specified app service preference is null</li>
     *                      <li>if the mapped domain of the specified app service preferences is blank</li>
     *                      <li>if the specified zid is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public boolean updateAppServicePreference(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int portalType,
            @Validate(type = Validate.ValidationType.ZID)
            String appServiceZid,
            @Validate(type = Validate.ValidationType.NOTNULL)
            AppServicePreference appServicePreference
    ) throws IAMException;


    /**
     * Updates the financial settings of an application service.
     *
     * @param portalType the type of the existing entity
     * @param appServiceZid    the zid of the existing entity
     * @param appServiceFinancialSettings    contains the financial settings to be updated
     * @return                      returns true if updated, else false
     *
     * @throws IAMException if any error occurs.
     */

    @LoggableInvokerParam
    public boolean updateAppServiceFinancialSettings(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int portalType,
            @Validate(type = Validate.ValidationType.ZID)
            String appServiceZid,
            @Validate(type = Validate.ValidationType.NOTNULL)
            AppServiceFinancialSettings appServiceFinancialSettings
    ) throws IAMException;

    /**
     * <p><i>This is a fallback method to get {@link AppServiceMember ServiceMembers} when {@link #getAppServiceMembersIterator(int, String)} cannot be used</i></p>
     * <p>Gets the {@link AppServiceMember ServiceMembers} present for the respective
     * zuids {@link  AppService ServiceOrg}.</p>
     *
     * @param orgType  the organization type
     * @param zid      the service zid
     * @param zuids    list of members zuid
     * @return list of {@link AppServiceMember ServiceMembers}
     * @throws IAMException if an exception occurs while retrieving the ServiceOrgs
     */
    @AppServiceInstance(conversionType = AppServiceConversion.APPSERVICE_MEMBER)
    public List<V> _getAppServiceMembers(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY, onFailure = OnFailure.RETURN_NULL)
            List<String> zuids
    ) throws IAMException;


    /**
     * <p><i>This is a fallback method to get {@link AppServiceMember ServiceMembers} when {@link #getAppServiceMembersIterator(int, String)} cannot be used</i></p>
     * <p>Gets the {@link AppServiceMember ServiceMembers} present for the respective
     * zuids {@link  AppService ServiceOrg} with memberUserType.</p>
     *
     * @param orgType  the organization type
     * @param zid      the service zid
     * @param memberUserType the type of the members to be fetched
     * @param zuids    list of members zuid
     * @return list of {@link AppServiceMember ServiceMembers}
     * @throws IAMException if an exception occurs while retrieving the ServiceOrgs
     */
    @AppServiceInstance(conversionType = AppServiceConversion.APPSERVICE_MEMBER)
    public List<V> _getAppServiceMembers(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.MEM_USER_TYPE)
            int memberUserType,
            @Validate(type = Validate.ValidationType.NOTEMPTY, onFailure = OnFailure.RETURN_NULL)
            List<String> zuids
    ) throws IAMException;


    /**
     * Gets the {@link AppServiceMember members} present for the secondary application service.
     * <p>@param orgType the organization type</p>
     * <p>@param appServiceZid the service zid</p>
     * <p>@return {@link VOIterator} of {@link AppServiceMember members}</p>
     * <p>@throws IAMException if an exception occurs while retrieving the members</p>
     */
    @LoggableInvokerParam
    @UseVOIterator(type = "method", name = "com.adventnet.iam.AppServiceAPIAgentCache.getAppServiceMembers")
    public Iterator<V> getAppServiceMembersIterator(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String appServiceZid
    ) throws IAMException;

    /**
     * Gets the {@link AppServiceMember members} present for the secondary application service.
     * <p>@param orgType the organization type</p>
     * <p>@param appServiceZid the service zid</p>
     * <p>@param query the member query</p>
     * <p>@return {@link VOIterator} of {@link AppServiceMember members}</p>
     * <p>@throws IAMException if an exception occurs while retrieving the members</p>
     */
    @LoggableInvokerParam
    @UseVOIterator(type = "method", name = "com.adventnet.iam.AppServiceAPIAgentCache.getAppServiceMembers")
    public Iterator<V> getAppServiceMembersIterator(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String appServiceZid,
            @Validate(type = Validate.ValidationType.NONE)
            AppServiceMemberQuery query
    ) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public String _getAppServiceMembersZuids(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NONE)
            AppServiceMemberQuery query
    ) throws IAMException;

    /**
     * Counts the members matched by the same (orgType, zid, query) triple as
     * _getAppServiceMembersZuids. Keep the two signatures in step so a count and a fetch can be
     * made with one query object.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public long _getAppServiceMembersCount(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NONE)
            AppServiceMemberQuery query
    ) throws IAMException;

    /**
     * Takes no logo content, only the service's orgType and zid. Its counterpart
     * updateServiceProviderLogo below requires a logoMeta string as well.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public boolean updateAppServiceLogo(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException;

    /**
     * Like updateAppServiceLogo, identified only by orgType and zid. Unlike
     * deleteServiceProviderLogoMeta, no logoMeta argument is needed to delete.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public boolean deleteAppServiceLogoMeta(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException;

    /**
     * Service-provider variant of the logo update. logoMeta must pass VALIDINPUT, and there is no
     * null exemption on it.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public boolean updateServiceProviderLogo(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String logoMeta
    ) throws IAMException;

    /**
     * The delete also requires a logoMeta string that passes VALIDINPUT. Callers must supply the
     * meta value and not just the zid.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public boolean deleteServiceProviderLogoMeta(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String logoMeta
    ) throws IAMException;

    @nonOrgTypeAPI
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    public boolean updateAppServiceSwitchUserAccess(
            long loginLogId
    ) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    public List<Invitation> _getAppServiceInvitations(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY, onFailure = OnFailure.RETURN_NULL)
            @secret
            String[] emails
    ) throws IAMException;

    /**
     * Has no orgType or zid parameter; groups are looked up only by their ids. An empty id list
     * fails NOTEMPTY with OnFailure.RETURN_NULL.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    default List<RestrictedAccessGroup> _getRestrictedAccessGroups(
            @Validate(type = Validate.ValidationType.NOTEMPTY, onFailure = OnFailure.RETURN_NULL)
            List<String> zagids) throws IAMException {
        // This default throws an unchecked UnsupportedOperationException, not IAMException, so
        // callers that catch only IAMException will not handle it. An implementation must override
        // the method to support it.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @LoggableInvokerParam(secretParams = true)
    public boolean updateAppServiceInvitationStatus(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.MAIL_OR_MOBILE)
            @secret
            String mailOrMobile,
            boolean accepted
    ) throws IAMException;

    /**
     * Batch form of the invitation status update. It returns the same Map<String, List<String>>
     * shape as the member status and type batch updates. The list uses plain NOTEMPTY with no
     * onFailure override, unlike the RETURN_NULL lookups above.
     */
    @LoggableInvokerParam(secretParams = true)
    public Map<String, List<String>> updateAppServiceInvitationStatus(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            @secret
            List<String> mailOrMobiles,
            boolean accepted
    ) throws IAMException;


    /**
     * Deletes by a single mail-or-mobile value. No batch counterpart is declared in this
     * interface.
     */
    @LoggableInvokerParam(secretParams = true)
    public boolean deleteAppServiceInvitation(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.MAIL_OR_MOBILE)
            @secret
            String mailOrMobile
    ) throws IAMException;

    @RoleConfig(value = "restrict")
    @LoggableInvokerParam(secretParams = true)
    default List<InvitationDetails> _getUserInvitedAppOrgDetails(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            String[] zids,
            @Validate(type = Validate.ValidationType.EMAIL)
            @secret
            String emailId) throws IAMException {
        // Unchecked default; implementations must override it to support the lookup.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * inviteStatus is bounded by RANGE from -1 to 1, so only -1, 0 and 1 are accepted. The HashMap
     * overload below checks inviteStatus with VALIDNUMBER instead, so its bounds differ from this
     * one.
     */
    @RoleConfig(value = "restrict")
    default List<InvitationDetails> _getAppOrgInvitedDetails(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            String[] emails,
            @Validate(type = Validate.ValidationType.RANGE, min = -1L, max = 1L)
            int inviteStatus
    ) throws IAMException {
        // Unchecked default; both _getAppOrgInvitedDetails overloads throw unless overridden.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @RoleConfig(value = "restrict")
    @ValidationPolicy(onFailure = OnFailure.RETURN_NULL)
    default List<InvitationDetails> _getAppOrgInvitedDetails(
            @Validate(type = Validate.ValidationType.ORGTYPE, onFailure = OnFailure.THROW)
            int orgType,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            HashMap<String, String> emailVsZids,
            @Validate(type = Validate.ValidationType.VALIDNUMBER)
            int inviteStatus
    ) throws IAMException {
        // Unchecked default; implementations must override it.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");

    }

    /**
     * <p>Updates the status of an application service member.</p>
     *
     * @param orgType      organization type
     * @param zid          application service portal zid
     * @param zuid         zuid of the application service member
     * @param memberStatus the status to be updated on the user
     *
     * @return true, if user status is updated
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if <code>memberStatus</code> is invalid</li>
     *                      <li>if <code>zuid</code> is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public boolean updateAppServiceMemberStatus(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String zuid,
            @Validate(type = Validate.ValidationType.MEMBER_STATUS)
            int memberStatus
    ) throws IAMException;

    /**
     * <p>Updates the {@link AppServiceMember member} status related to the application service
     *     represented by the zid.</p>
     *
     * @param orgType  the organization type
     * @param zid      the application service zid
     * @param zuids    collection of zuids of the members
     * @param memberStatus  the status to be updated on the user
     *
     * @return         a map of status and the list of zuids for that status
     *
     * @throws IAMException if an exception occurs.
     * @throws APIException <ul>
     *                      <li>If <code>orgType</code> is invalid</li>
     *                      <li>If the specified list of zuids is null or empty</li>
     *                      <li>If memberStatus is not valid</li>
     *                      </ul>
     *
     * @see #updateAppServiceMemberStatus(int, String, String, int)
     */
    @LoggableInvokerParam
    public Map<String, List<String>> updateAppServiceMembersStatus(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<String> zuids,
            @Validate(type = Validate.ValidationType.MEMBER_STATUS)
            int memberStatus
    ) throws IAMException;

    /**
     * <p>Updates the account member type for the member of application service.</p>
     *
     * @param orgType      organization type
     * @param zid          application service portal zid
     * @param zuid         zuid of the application service member
     * @param memberType the member type to be set on the member
     * @return true, if user type is updated. otherwise false
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if <code>memberType</code> is invalid</li>
     *                      <li>if <code>zuid</code> is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public boolean updateAppServiceMemberType(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String zuid,
            @Validate(type = Validate.ValidationType.ACCNT_MEM_USER_TYPE)
            int memberType
    ) throws IAMException;

    /**
     * <p>Updates the {@link AppServiceMember member} type for the members of application service.</p>
     *
     * @param orgType  organization type
     * @param zid      application service portal zid
     * @param zuids    list of zuids of the application service member
     * @param memberType the member type of the user
     *
     * @return a map of account member type and the list of zuids for that member type
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if <code>memberType</code> is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public Map<String, List<String>> updateAppServiceMembersType(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<String> zuids,
            @Validate(type = Validate.ValidationType.ACCNT_MEM_USER_TYPE)
            int memberType
    ) throws IAMException;


    /**
     * <p>Sets the specified user as the owner of the application service.</p>
     *
     * @param orgType   the organization type
     * @param zid       the application service zid
     * @param newOwnerZuid  users zuid which has to be set as owner for the application service
     *
     * @return true if operation succeeds, false otherwise
     *
     * @throws IAMException if an exception occurs while performing this operation
     *
     */
    @LoggableInvokerParam
    public boolean updateAppServiceOwner(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String newOwnerZuid
    ) throws IAMException;


    /**
     * <p>Closes the specified application service.</p>
     *
     * @param orgType the organization type
     * @param zid     the application service zid
     *
     *
     * @return true, if the application service is closed successfully
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if the specified zid is invalid</li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public boolean closeAppService(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException;


    /**
     * Closes the add-on service.
     *
     * @param orgType  The organization type.
     * @param zid      The zid of the add-on service.
     *
     * @throws IAMException if the operation fails
     */
    @EnableTransaction
    @EnableCacheTransaction
    @LoggableInvokerParam
    default void closeBundle(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException {
        // The method declares both @EnableTransaction and @EnableCacheTransaction, the same pair
        // used by the franchise, division and branch methods below. The default body throws before
        // any transactional work, so only an override does anything.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <p>Gets the child application services of the specified app service</p>
     *
     * @param portalType the portal type
     * @param zid        the portal zid
     *
     * @return a map of serviceType and zids
     *
     * @throws IAMException if any DataAccessException is thrown while performing the operation
     * @throws APIException <ul>
     *                      <li>If <code>portalType</code> is not valid </li>
     *                      <li>If <code>zid</code> is not valid </li>
     *                      </ul>
     */
    @LoggableInvokerParam
    public Map<Integer, List<String>> getChildAppServices(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int portalType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid
    ) throws IAMException;


    /**
     * Sets the default application for the specified user.
     *
     * @param orgType   the application type.
     * @param zid       the application service zid.
     * @param zuid      the zuid of the user.
     * @return returns true if the application was set as default at present.
     *
     * @throws IAMException Generally, when any exception occurs while setting the application as default.
     */
    @LoggableInvokerParam
    default boolean setDefaultAppService(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID, validInvalids = {"##apv_null##", "-1"})
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String zuid
    ) throws IAMException {
        // validInvalids lists "-1" next to the marker value, so "-1" passes the ZID check for zid
        // here. zuid has no such exemption.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * Sets the default application for the specified user and application type.
     *
     * @param orgType  the organization type.
     * @param zid      the application service zid.
     * @param zuid     the zuid of the user.
     * @param environment the environment of the user preference.
     * @return returns true if the application was set as default at present.
     *
     * @throws IAMException Generally, when any exception occurs while setting the application as default.
     */
    @LoggableInvokerParam
    default boolean setDefaultAppService(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID, validInvalids = {"##apv_null##", "-1"})
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String zuid,
            @Validate(type = Validate.ValidationType.ENV)
            int environment
    ) throws IAMException {
        // Same zid exemptions as the three-argument overload. environment must additionally pass
        // ENV validation.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <p>Creates a consumer portal and associates it with the producer.</p>
     *
     * @param orgType      organization type
     * @param appService   holds the details of the ServiceOrg required to create the portal of the consumer
     * @param members      list of member details to be added to the consumer portal
     * @param producerZid  producer portal zid
     * @param relationType {@link com.adventnet.iam.AppServiceRelation portal relation type}
     * @param context      the context zid
     *
     * @return consumer portal zid
     *
     * @throws IAMException generally when any DataAccessException occurs
     */
    @EnableTransaction
    @LoggableInvokerParam
    default String createConsumerAppService(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.NOTNULL, onFailure = OnFailure.RETURN_NULL)
            AppService appService,
            @Validate(type = Validate.ValidationType.NONE)
            List<AppServiceMember> members,
            @Validate(type = Validate.ValidationType.ZID)
            String producerZid,
            @Validate(type = Validate.ValidationType.APPSERVICE_REL_TYPE)
            int relationType,
            @Validate(type = Validate.ValidationType.ZID)
            String context
    ) throws IAMException {
        // appService failing NOTNULL follows OnFailure.RETURN_NULL rather than the default failure
        // mode. members uses ValidationType.NONE. Only @EnableTransaction is declared here, not
        // @EnableCacheTransaction.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }


    /**
     * Returns list of SubscriptionInfo associated with the specified user.
     *
     * @param zuid user zuid.
     *
     * @return list of SubscriptionInfo.
     *
     * @throws IAMException if the operation fails
     */
    @LoggableInvokerParam
    default List<SubscriptionInfo> getSubscriptionInfo(
            @Validate(type = Validate.ValidationType.ZID)
            String zuid
    ) throws IAMException {
        // Takes only a zuid, with no orgType, and validates it with the ZID type. The default
        // throws unless overridden.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }


    /**
     * The three definition-level methods share one deny list: IPLAPPSER19 to IPLAPPSER25 plus
     * IPLUSER01 and IPLUSER02, with no allow list. Keep these lists identical when changing one of
     * them. The definition list must be non-empty.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @IPLPolicy(deny = {
            "IPLAPPSER19",
            "IPLAPPSER20",
            "IPLAPPSER21",
            "IPLAPPSER22",
            "IPLAPPSER23",
            "IPLAPPSER24",
            "IPLAPPSER25",
            "IPLUSER01",
            "IPLUSER02"
    })
    public Map<String, IAM2APIResponse> createCustomFieldDefinitions(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            @ipl_orgtype
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zid
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<CustomFieldDefinition> fieldDefinitions
    ) throws IAMException;


    /**
     * The IPL deny list and parameters match createCustomFieldDefinitions exactly. The result has
     * the same Map<String, IAM2APIResponse> shape.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @IPLPolicy(deny = {
            "IPLAPPSER19",
            "IPLAPPSER20",
            "IPLAPPSER21",
            "IPLAPPSER22",
            "IPLAPPSER23",
            "IPLAPPSER24",
            "IPLAPPSER25",
            "IPLUSER01",
            "IPLUSER02"
    })
    public Map<String, IAM2APIResponse> updateCustomFieldDefinitions(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            @ipl_orgtype
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zid
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<CustomFieldDefinition> fieldDefinitions
    ) throws IAMException;


    /**
     * Takes field names as a HashSet, so a repeated name reaches the implementation only once. The
     * set must be non-empty.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @IPLPolicy(deny = {
            "IPLAPPSER19",
            "IPLAPPSER20",
            "IPLAPPSER21",
            "IPLAPPSER22",
            "IPLAPPSER23",
            "IPLAPPSER24",
            "IPLAPPSER25",
            "IPLUSER01",
            "IPLUSER02"
    })
    public Map<String, IAM2APIResponse> deleteCustomFieldDefinitions(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            @ipl_orgtype
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zid
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            HashSet<String> fieldNames
    ) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @IPLPolicy(
            deny = {
                    "IPLAPPSER19",
                    "IPLAPPSER20",
                    "IPLAPPSER21",
                    "IPLAPPSER22",
                    "IPLAPPSER23",
                    "IPLAPPSER24",
                    "IPLAPPSER17",
                    "IPLAPPSER18",
                    "IPLUSER01",
                    "IPLUSER02",
                    "IPLUSER10",
                    "IPLUSER11"
            },
            allow = {
                    "IPLAPPSER26",
                    "IPLAPPSER27"
            }
    )
    public Map<String, IAM2APIResponse> addUserCustomFieldValues(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            @ipl_orgtype
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zid
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zuid
            String zuid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<UserCustomFieldValue> fieldValues
    ) throws IAMException;


    /**
     * The IPL deny and allow lists and the parameters match addUserCustomFieldValues. Change all
     * three value-level methods together.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @IPLPolicy(
            deny = {
                    "IPLAPPSER19",
                    "IPLAPPSER20",
                    "IPLAPPSER21",
                    "IPLAPPSER22",
                    "IPLAPPSER23",
                    "IPLAPPSER24",
                    "IPLAPPSER17",
                    "IPLAPPSER18",
                    "IPLUSER01",
                    "IPLUSER02",
                    "IPLUSER10",
                    "IPLUSER11"
            },
            allow = {
                    "IPLAPPSER26",
                    "IPLAPPSER27"
            }
    )
    public Map<String, IAM2APIResponse> updateUserCustomFieldValues(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            @ipl_orgtype
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zid
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zuid
            String zuid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<UserCustomFieldValue> fieldValues
    ) throws IAMException;


    /**
     * Deletes using full UserCustomFieldValue objects in a List, unlike definition deletion, which
     * takes a HashSet of names. Duplicates are therefore not collapsed by the parameter type.
     */
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @IPLPolicy(
            deny = {
                    "IPLAPPSER19",
                    "IPLAPPSER20",
                    "IPLAPPSER21",
                    "IPLAPPSER22",
                    "IPLAPPSER23",
                    "IPLAPPSER24",
                    "IPLAPPSER17",
                    "IPLAPPSER18",
                    "IPLUSER01",
                    "IPLUSER02",
                    "IPLUSER10",
                    "IPLUSER11"
            },
            allow = {
                    "IPLAPPSER26",
                    "IPLAPPSER27"
            }
    )
    public Map<String, IAM2APIResponse> deleteUserCustomFieldValues(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            @ipl_orgtype
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zid
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            @ipl_zuid
            String zuid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<UserCustomFieldValue> fieldValues
    ) throws IAMException;

    /**
     * <p>Gets the related zids of service organizations based on the specified partner zids</p>
     *
     * @param orgType the organization type
     * @param partnerZids the partner zids to which the related zids has to be returned
     * @param relType the relation type between the partner and the corresponding related zid
     * @return a map of partner zid vs related zids
     *
     * @throws IAMException on generic exception
     * @throws APIException <ul>
     *                      <li>if the specified org type is invalid </li>
     *                      <li>if the specified list of partner zids is null </li>
     *                      <li>if the specified relation type is invalid </li>
     *                      </ul>
     */
    default Map<String, Map<String, String>> _getRelatedZids(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<String> partnerZids,
            @Validate(type = Validate.ValidationType.ZID_RELATION_TYPE)
            int relType
    ) throws IAMException {
        // No @LoggableInvokerParam is declared, unlike most methods here. partnerZids must be
        // non-empty, and relType must pass ZID_RELATION_TYPE. The default throws unless
        // overridden.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <i> API to create new Division for a franchise </i>
     * @param franchiseZid Unique Id of Franchise organization
     * @param orgDisplayName Display name of new division to be created
     * @param screenName ScreenName of new division
     * @param adminZuid Zuid of primary admin for the new division
     * @param zarid Application role identifier
     * @return Returns newly created Division zid for the franchise
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam
    default String createDivisionForFranchise(
            @Validate(type = Validate.ValidationType.ZID)
            String franchiseZid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String orgDisplayName,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String screenName,
            @Validate(type = Validate.ValidationType.ZID)
            String adminZuid,
            @Validate(type = Validate.ValidationType.ZID)
            String zarid
    ) throws IAMException {
        // Takes an existing admin's zuid rather than credentials, so no parameter is @secret.
        // Every parameter is required, because none has a validInvalids exemption.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <i> API to create new Branch for Division and also create the first admin for it </i>
     * @param divisionZid Unique Id of Division organization
     * @param orgName Namespace name of new branch to be created
     * @param orgDisplayName Display name of new branch to be created
     * @param screenName ScreenName of new branch
     * @param domain Domain name for the first admin of the branch
     * @param userEmailId First admin email which will be used as the the primary adminZuid for the branch
     * @param password Password of the first admin user
     * @param firstName First name of the first admin user
     * @param lastName Last name of the first admin user
     * @param isOnetimePassword if true, the user's password is a one time password
     * @param zarid Application role identifier
     * @return Returns newly created Zid for the Branch
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam(secretParams = true)
    default String createBranchForDivision(
            @Validate(type = Validate.ValidationType.ZID)
            String divisionZid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String orgName,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String orgDisplayName,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String screenName,
            @Validate(type = Validate.ValidationType.DOMAIN)
            String domain,
            @secret
            @Validate(type = Validate.ValidationType.EMAIL)
            String userEmailId,
            @secret
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String password,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String firstName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String lastName,
            boolean isOnetimePassword,
            @Validate(type = Validate.ValidationType.ZID)
            String zarid
    ) throws IAMException {
        // Creates the branch and its first admin together inside @EnableTransaction and
        // @EnableCacheTransaction. userEmailId and password are @secret, while firstName and
        // lastName are logged. password, firstName and lastName carry the validInvalids exemption,
        // but orgName, screenName and domain do not.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }


    /**
     * <i> API to create new Subbranch for Branch and also create the first admin for it </i>
     * @param branchZid Unique id for Branch
     * @param orgName Namespace name of new subbranch to be created
     * @param orgDisplayName Display name of new subbranch
     * @param screenName ScreenName of new subbranch
     * @param domain Domain name for the first admin of the Subbranch
     * @param userEmailId First admin email which will be used as the the primary adminId of the Subbranch
     * @param password Password of the first admin user
     * @param firstName First name of the first admin user
     * @param lastName Last name of the first admin user
     * @param isOnetimePassword if true, the user's password is a one time password
     * @param zarid Application role identifier
     * @return Returns newly created Subbranch zid for the Branch
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam(secretParams = true)
    default String createSubBranchForBranch(
            @Validate(type = Validate.ValidationType.ZID)
            String branchZid,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String orgName,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String orgDisplayName,
            @Validate(type = Validate.ValidationType.VALIDINPUT)
            String screenName,
            @Validate(type = Validate.ValidationType.DOMAIN)
            String domain,
            @secret
            @Validate(type = Validate.ValidationType.EMAIL)
            String userEmailId,
            @secret
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String password,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String firstName,
            @Validate(type = Validate.ValidationType.VALIDINPUT, validInvalids = "##apv_null##")
            String lastName,
            boolean isOnetimePassword,
            @Validate(type = Validate.ValidationType.ZID)
            String zarid
    ) throws IAMException {
        // The parameter list and validation match createBranchForDivision one for one, with
        // branchZid in place of divisionZid. Keep both in step.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <i> API to assign an existing Division to an existing franchise</i>
     * @param franchiseZid Unique Id of Franchise organization
     * @param divisionZid Unique Id of Division which needs to be associated
     * @return True or False based on the operation performed
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam
    default boolean associateDivisionToFranchise(
            @Validate(type = Validate.ValidationType.ZID)
            String franchiseZid,
            @Validate(type = Validate.ValidationType.ZID)
            String divisionZid
    ) throws IAMException {
        // Only the two zids are validated. Franchise and division are passed in that order, parent
        // first.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <i> API to assign an existing Branch to an existing Division</i>
     * @param divisionZid Unique Id of Division organization
     * @param branchZid Unique Id of Branch organization which needs to be associated
     * @return True or False based on the operation performed
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam
    default boolean associateBranchToDivision(
            @Validate(type = Validate.ValidationType.ZID)
            String divisionZid,
            @Validate(type = Validate.ValidationType.ZID)
            String branchZid
    ) throws IAMException {
        // Parent first: the division zid comes before the branch zid, matching
        // associateDivisionToFranchise.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <i> API to assign an existing SubBranch to an existing Branch</i>
     * @param branchZid Unique Id of Branch organization
     * @param subBranchZid Unique Id of SubBranch organization which needs to be associated
     * @return True or False based on the operation performed
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam
    default boolean associateSubBranchToBranch(
            @Validate(type = Validate.ValidationType.ZID)
            String branchZid,
            @Validate(type = Validate.ValidationType.ZID)
            String subBranchZid
    ) throws IAMException {
        // Parent first: the branch zid comes before the sub-branch zid.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <i> API to disassociate a branch </i>
     * @param branchZid Unique Id of Branch organization
     * @return True or False based on the operation performed
     * @throws IAMException if an error occurs while executing the above steps
     */
    @EnableTransaction
    @EnableCacheTransaction
    @RoleConfig(value = "restrict")
    @LoggableInvokerParam
    default boolean disassociateBranch(
            @Validate(type = Validate.ValidationType.ZID)
            String branchZid
    ) throws IAMException {
        // Takes only the branch zid, with no parent zid, unlike the associate methods above.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    /**
     * <p>Deletes the members from the application service.</p>
     *
     * @param orgType portal type
     * @param zid     application service zid
     * @param zuids   collection of zuids of the application service member
     *
     * @return a map of status and the list of zuids for that status
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      <li>if the specified list of zuids is null or empty</li>
     *                      </ul>
     *
     *
     * @see AppServiceMember
     */
    @LoggableInvokerParam
    public Map<String, List<String>> deleteMembers(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTEMPTY)
            List<String> zuids
    ) throws IAMException;

    /**
     * <p>Deletes the member from the application service.</p>
     *
     * @param orgType portal type
     * @param zid     application service zid
     * @param zuid   zuid of the application service member
     *
     * @return true if deleted successfully
     *
     * @throws IAMException generally when any DataAccessException occurs
     * @throws APIException <ul>
     *                      <li>if <code>orgType</code> is <code>-1</code></li>
     *                      </ul>
     *
     *
     * @see AppServiceMember
     */
    @LoggableInvokerParam
    default boolean deleteMember(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.ZID)
            String zuid
    ) throws IAMException {
        // deleteMembers above is abstract while this single-member form is a throwing default. An
        // implementation of deleteMembers alone leaves deleteMember unsupported.
        throw new UnsupportedOperationException("Method is Not Supported In this Implementation");
    }

    @RoleConfig(value = "restrict", validateACL = false)
    @LoggableInvokerParam(secretParams = true)
    default boolean updatePaymentDetail(
            @Validate(type = Validate.ValidationType.ORGTYPE)
            int orgType,
            @Validate(type = Validate.ValidationType.ZID)
            String zid,
            @Validate(type = Validate.ValidationType.NOTNULL)
            @secret
            JSONObject details) throws IAMException {
        // The default body ignores orgType, zid and details and returns true.
        return true;
    }
}
