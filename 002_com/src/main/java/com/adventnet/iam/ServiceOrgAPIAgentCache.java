package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.AppServiceConversion;
import com.adventnet.iam.IAMProxy.AppServiceInstance;
import com.adventnet.iam.IAMProxy.ProxyThreadLocalStore;
import com.adventnet.iam.IAMProxy.ThreadLocalInstances;
import com.adventnet.iam.IAMProxy.ZUIDIdentifier;
import com.adventnet.iam.apivalidation.ParamValidator.OnFailure;
import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType;
import com.adventnet.iam.apivalidation.ParamValidator.ValidationPolicy;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.SkipAppServiceValidation;
import com.zoho.accounts.IAMAPIAccessHandler.nonOrgTypeAPI;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zsoidAdminValidation;

import java.util.List;
import java.util.Map;

import static com.adventnet.iam.apivalidation.ParamValidator.OnFailure.RETURN_NULL;
import static com.adventnet.iam.apivalidation.ParamValidator.OnFailure.THROW;

/**
 * Every method here takes orgType first with ORGTYPE validation. The only exception is
 * getRunAsGroupServiceOrgType, which is marked nonOrgTypeAPI and takes no orgType. Overloads of
 * the same name differ in their annotations, so an annotation added to one overload does not carry
 * over to the others.
 */
@IAMAPIAccessHandler.APIDomain("ServiceOrgAPI")
public interface ServiceOrgAPIAgentCache {

	/**
	 * Fetch the list of orgs the user is associated with.
	 * @param orgType type of organization (CATALYST, ZEADROID)
	 * @param zuid zuID
	 * @return List of organizations
	 * @exception com.adventnet.iam.IAMException when getting error from iamserver
	 */
	@IAMAPIAccessHandler.SkipAppServiceValidation
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMProxy.ProxyThreadLocalStore(currentUserValidation = true)
	@IAMProxy.AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG)
	List<ServiceOrg> getAllServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType, @ZUIDIdentifier @Validate(type = ValidationType.ZIDNUM, onFailure = RETURN_NULL) long zuid) throws IAMException;
	
    /**
     * This takes the same arguments as getAllServiceOrgs but declares neither
     * ProxyThreadLocalStore(currentUserValidation = true) nor ZUIDIdentifier on zuid. A caller
     * switching between the two therefore changes which proxy behaviour is requested, not just the
     * method name.
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG)
    List<ServiceOrg> getServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid) throws IAMException;

    /**
     * @param category - Defines whether to get the entire list  
     * (i.e) Both admin organizations and member organizations
     * Allowed values are (1) - ONLY_ADMIN_ORG, (2) - ONLY_USER_ORG & (3) - ALL_ORG 
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrg> getServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType,  @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid, int category) throws IAMException;
    
    /**
     * Fetch the list of orgs the user is associated with.
     *
     * @param zuid zuID
     * @param category - Defines whether to get the entire list (i.e) Both admin and member organizations
     * @return List of organizations
     * @exception com.adventnet.iam.IAMException when getting error from iamserver
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG)
    List<ServiceOrg> getMemberServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid, int category) throws IAMException;
    
    /**
     * This is the batch form keyed by String zids, and it returns a VOMap rather than a List. The
     * zids array has no Validate annotation and no AppServiceInstance conversion is declared,
     * unlike the single-zuid overloads. Passing a bare null as the second argument is ambiguous
     * between this overload and the Long[] one, so it must be cast.
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    VOMap<ServiceOrg> getServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType, String[] zids) throws IAMException;

    /**
     * Unlike the zuid and zids overloads, this one does not carry SkipAppServiceValidation. Its
     * Long[] zsoids elements carry no per-element validation annotation.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrg> getServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType, Long[] zsoids) throws IAMException;
    
	/**
	 * Fetch the organization details.
	 * @param orgType type of organization (CATALYST, ZEADROID)
	 * @param zuid zuid of an org member
	 * @return Organization details
	 * @exception com.adventnet.iam.IAMException when getting error from iamserver
	 */
	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance = ThreadLocalInstances.SERVICEORG)
    @IAMAPIAccessHandler.LoggableInvokerParam
	ServiceOrg getServiceOrg(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid) throws IAMException;
	     
    /**
     * This two-argument form declares no ProxyThreadLocalStore. The overload that adds viewFlag
     * declares one, so the two forms are not interchangeable for thread-local storage.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrg getDefaultServiceOrg(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid) throws IAMException;
    
    /**
     * viewFlag has no Validate annotation; only orgType and zuid are checked before the call.
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrg getDefaultServiceOrg(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid, int viewFlag) throws IAMException;
    
    /**
     * Like getServiceOrg(int, long), this returns one ServiceOrg for a zuid. It uses plain
     * ProxyThreadLocalStore rather than the SERVICEORG thread-local instance named on that method.
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrg getServiceOrgByZAID(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid) throws IAMException;

    /**
     * Fetches ZSOIDs for a list of ZUIDs.
     * @param orgType
     * @param zuids
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    VOMap<List<Long>> getZSOIDs(@Validate(type = ValidationType.ORGTYPE) int orgType, Long[] zuids) throws IAMException;
    
	/**
	 * Get an organization member details.
	 * @param orgType type of organization (CATALYST, ZEADROID)
	 * @param zuid zuid of an org member
	 * @param memberzuid member's zuid
	 * @return Org member details
	 * @exception com.adventnet.iam.IAMException when getting error from iamserver
	 */
	@IAMProxy.ProxyThreadLocalStore(threadLocalInstance = ThreadLocalInstances.SERVICEORGMEMBER)
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ValidationPolicy(onFailure = OnFailure.RETURN_NULL)
	ServiceOrgMember getMember(@Validate(type = ValidationType.ORGTYPE, onFailure = THROW) int orgType, @Validate(type = ValidationType.ZIDNUM) long zuid,
	                           @Validate(type = ValidationType.ZIDNUM) long memberzuid) throws IAMException;
	
	/**
	 * Fetch a list of members of an org.
	 * @param orgType type of organization (CATALYST, ZEADROID)
	 * @param zuid zuid of an org member
	 * @return Org member details
	 * @exception com.adventnet.iam.IAMException when getting error from iamserver
	 */
    @IAMAPIAccessHandler.LoggableInvokerParam
	@AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG_MEMBER)
	List<ServiceOrgMember> getMembers(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zuid,
	                           @Validate(type = ValidationType.VALIDNUMBER) int start, @Validate(type = ValidationType.RANGE) int limit) throws IAMException;

    /**
     * Argument order is orgType, zuid, category, start, limit. The four-argument overload drops
     * category, so a call that gains or loses one int shifts start and limit into the wrong slots
     * without a compile error. category itself is unvalidated.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG_MEMBER)
    List<ServiceOrgMember> getMembers(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zuid,
                               int category, @Validate(type = ValidationType.VALIDNUMBER) int start, @Validate(type = ValidationType.RANGE) int limit) throws IAMException;

    /**
     * This variant identifies the org by a String zid validated as ZID, with no onFailure given,
     * and adds sortBy. Neither category nor sortBy carries a Validate annotation.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG_MEMBER)
    List<ServiceOrgMember> getMembers(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZID)String zid, int category,
                                      int sortBy, @Validate(type = ValidationType.VALIDNUMBER)int start, @Validate(type = ValidationType.RANGE) int limit) throws IAMException;
    
    /**
     * Gets the number of members in the specified service organization.
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param zuid zuid of an org admin member
     * @return number of org members
     * @exception com.adventnet.iam.IAMException when getting error from iamserver
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    long getMemberCount(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_DEFAULT, defaultValue = "0") long zuid) throws IAMException;

    /**
     * Unlike the long-zuid overload, which declares RETURN_DEFAULT with defaultValue "0" for an
     * invalid zuid, this String zid form declares no onFailure. category is unvalidated.
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    long getMemberCount(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZID)String zid, int category) throws IAMException;

    /**
     * domain carries no Validate annotation here. isDomainExists, by contrast, declares NOTEMPTY
     * with RETURN_DEFAULT on its domain argument.
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrgDomain getDomain(@Validate(type = ValidationType.ORGTYPE) int orgType, String domain) throws IAMException;
    
    /**
     * This is the two-argument form. The overload below adds an int verified filter, and
     * getAllDomains is a separate method with the same two arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrgDomain> getDomains(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL)long zuid) throws IAMException;
    
    /**
     * verified has no Validate annotation; only orgType and zuid are validated.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrgDomain> getDomains(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid, int verified) throws IAMException;

    /**
     * This has the same signature shape and zuid validation as getDomains(int, long) but is a
     * distinct remote operation. Keep the names distinct when routing calls.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrgDomain> getAllDomains(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid) throws IAMException;

    /**
     * This returns a List of ZAIDs. getZAID returns a single primitive long for the same kind of
     * arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Long> getServiceOrgZAIDs(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid) throws IAMException;

    /**
     * Fetches GA permission for user. 
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param zuid zuid of an org member
     * @param memberzuid member's zuid
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ValidationPolicy(onFailure = OnFailure.RETURN_DEFAULT)
    boolean validateRunAsGroup(@Validate(type = ValidationType.ORGTYPE, onFailure = THROW)int orgType, @Validate(type = ValidationType.ZIDNUM) long zuid,
                       @Validate(type = ValidationType.ZIDNUM) long memberzuid) throws IAMException;

    /**
     * zuid is validated as ZIDNUM with no onFailure of its own and no method-level
     * ValidationPolicy. The return type is a primitive long, so there is no null to fall back on.
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    long getZAID(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zuid) throws IAMException;

    /**
     * Fetches the Services organization type for the groups user
     * @param zaid  id of requester (either self or who user is trying to run as)
     * @return ZOHO service organization type.
     * @throws IAMException
     */
    @Deprecated
    @nonOrgTypeAPI
    @ValidationPolicy(onFailure = OnFailure.RETURN_DEFAULT)
    int getRunAsGroupServiceOrgType(@Validate(type = ValidationType.ZIDNUM) long zaid) throws IAMException;

    /**
	 * Get the admin account's zuid of the specified organization
	 * @param orgType
	 * @param zsoid
	 * @return
	 */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<String> getAccountNames(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zsoid, int verified) throws IAMException;
    
    
    /**
     * Gets all service organization which matches the portalName, domainName or orgName
     * @param orgType type of organization (CATALYST, ZEADROID, etc)
     * @param start
     * @param searchKey
     * @return
     * @throws IAMException
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrg> getServiceOrgs(@Validate(type = ValidationType.ORGTYPE) int orgType, int start, String searchKey) throws IAMException;

	/**
	 * Checks whether the specified organization exists or not
	 * @param orgType type of organization (CATALYST, ZEADROID)
	 * @param zsoid id of the organization
	 * @return boolean
	 */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isServiceOrgExists(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_DEFAULT) long zsoid) throws IAMException;
    
    /**
	 * Get the details of a organization by giving portal name as the identifier
	 * @param orgType type of organization(Zoho Mail, Zoho DataCenter, etc)
	 * @param orgId orgId of the organization (PortalName, ZOID or ZAID)
	 * @return ServiceOrg object
	 */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrg getServiceOrg(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.NOTEMPTY, onFailure = OnFailure.RETURN_NULL) String orgId) throws IAMException;

    /**
     * Checks whether the specified user is a member of an organization or not
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param zuid zuID
     * @param memberzuid member zuID
     * @return boolean
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ValidationPolicy(onFailure = OnFailure.RETURN_DEFAULT)
    boolean isMember(@Validate(type = ValidationType.ORGTYPE, onFailure = THROW) int orgType, @Validate(type = ValidationType.ZIDNUM) long zuid, @Validate(type = ValidationType.ZIDNUM) long memberzuid) throws IAMException;

    /**
     * Checks whether the specified domain exists or not
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param domain domain of the organization
     * @return boolean
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isDomainExists(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.NOTEMPTY, onFailure=OnFailure.RETURN_DEFAULT)String domain) throws IAMException;

    /**
     * Together with getRunAsGroupServiceOrgType, this is one of only two methods here without
     * LoggableInvokerParam. It also declares no ProxyThreadLocalStore.
     */
    List<UserEmail> getServiceOrgEmails(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure=OnFailure.RETURN_NULL)long zuid) throws IAMException;

    /**
     * Checks whether the service organization has logo or not
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param zsoid id of the organization
     * @return boolean
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isServiceOrgLogoExist(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_DEFAULT) long zsoid) throws IAMException;
    
    /**
     * Fetches the logo information of service organization uploaded by admin member
     * @param orgType type of organization (CATALYST, ZEADROID, etc)
     * @param zsoid id of the organization
     * @return baseLogoURL, baseLogoLastModifiedTime & boolean isLogoAvailable is returned
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    VOMap<Object> getServiceOrgLogoInfo(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zsoid) throws IAMException;
    
    /**
     * API to Fetch the Service Organization Address
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param zuid id of the organization
     * @throws IAMException
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    Address getServiceOrgAddress(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL) long zuid, int type) throws IAMException;


    /**
     * Gets Service Organization corresponding to scope requested by user. 
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param requestedZsoid  
     * @param currentUserZuid
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ProxyThreadLocalStore(currentUserValidation = true)
    @ValidationPolicy(onFailure = OnFailure.RETURN_NULL)
    ServiceOrg getServiceOrg(@Validate(type = ValidationType.ORGTYPE, onFailure = THROW)int orgType, @Validate(type = ValidationType.ZIDNUM)long requestedZsoid, @ZUIDIdentifier @Validate(type = ValidationType.ZIDNUM)long currentUserZuid) throws IAMException;
    
    /**
     * Checks whether the service organization has a custom favicon or not
     * @param orgType type of organization (CATALYST, ZEADROID)
     * @param zsoid id of the organization
     * @return boolean
     * @throws IAMException
     */
    @ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isServiceOrgFaviconExist(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_DEFAULT) long zsoid) throws IAMException;
    
    /**
     * As on every method in this interface with a secret parameter, LoggableInvokerParam sets
     * secretParams = true alongside the secret annotation. A new sensitive parameter should get
     * both.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    Invitation getInvitation(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZIDNUM) long recipientZuid, @secret String invitationKey) throws IAMException;
    
    /**
     * API to get the list of invitation created for the organization.
     * @param orgType
     *    the orgType id of the organization for which the invitations can be listed.
     * @param organizationId
     *   the organization id of the organization for which the invitations can be listed.
     * @return
     *   list of invitations created for the organization
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Invitation> getInvitations(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZIDNUM)long organizationId) throws IAMException;

    /**
     * This is the String zid overload with an extra verified filter. zid is validated as ZID with
     * no onFailure, and verified is unvalidated. The long overload validates organizationId as
     * ZIDNUM instead.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Invitation> getInvitations(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZID)String zid, int verified) throws IAMException;


    /**
     * API to get the list of invitation created for the organization for user.
     * @param orgType
     *    the orgType id of the organization for which the invitations can be listed.
     * @param emailAddress
     *    the emailAddress of the user for whom the invitations can be listed.
     * @return
     *   list of invitations details with Organization Info
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    List<InvitationDetails> getUserInvitedOrgDetails(@Validate(type = ValidationType.ORGTYPE)int orgType, @secret String emailAddress, int invitationStatus) throws IAMException;

    /**
     * API to get the list of invitation created for the organization for current user.
     * @param orgType
     *    the orgType id of the organization for which the invitations can be listed.
     * @return
     *   list of invitations details with Organization Info
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<InvitationDetails> getCurrentUserInvitedOrgDetails(@Validate(type = ValidationType.ORGTYPE)int orgType, int invitationStatus) throws IAMException;
    
    /**
     * The method-wide policy RETURN_NULL covers zid and serviceSelection, while orgType alone
     * overrides it to THROW. getMember and getServiceOrg(int, long, long) use the same split, and
     * validateRunAsGroup and isMember use it with RETURN_DEFAULT.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ValidationPolicy(onFailure = OnFailure.RETURN_NULL)
    String getUserServicePreference(@Validate(type = ValidationType.ORGTYPE, onFailure = THROW) int orgType, @Validate(type = ValidationType.ZID) String zid, @Validate(type = ValidationType.VALIDINPUT) String serviceSelection) throws IAMException;

    /**
     * This is deprecated and returns a plain String-to-String map rather than ServiceOrg objects.
     * partnerId is validated as a ZID string with RETURN_NULL.
     */
    @Deprecated
    @IAMAPIAccessHandler.LoggableInvokerParam
    Map<String, String> getAllServiceOrgForPartner(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZID, onFailure = OnFailure.RETURN_NULL) String partnerId) throws IAMException;

    /**
     * Fetches tempAccess object which tells whether tempAccess is enabled or disabled.
     * @param orgType CATALYST or ZEADROID
     * @param zuid zuid of an org
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    AppServiceTempAccess getTempAccess(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL)long zuid) throws IAMException;

    /**
     * Fetches service organization with associated id's
     * @param orgType CATALYST or ZEADROID
     * @param zuid zuid of an org
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrg> getAssociatedServiceOrgs(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZIDNUM)long zuid) throws IAMException;

    /**
     * Verifies the provided password for current user
     *
     * @param orgType CATALYST or ZEADROID
     * @param zuid zuid of an org
     * @param password password to verify
     * @return
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean verifyAppPassword(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZIDNUM)long zuid, @secret String password) throws IAMException;

    /**
     * API to get all the invitation template of a Service Organization.
     * @param orgType
     *    the orgType id of the organization for which the Templates list can be fetched.
     * @param zsoid
     *   Organization id of the organization for which the Templates list can be fetched
     * @return
     *   list of templates available to send the invitation of particular organizations
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<InvitationTemplate> getAllInvitationTemplates(@Validate(type = ValidationType.ORGTYPE)int orgType, @zsoidAdminValidation @Validate(type = ValidationType.ZID, onFailure = OnFailure.RETURN_NULL)String zsoid) throws IAMException;

    /**
     * API to get particular invitation template of a Service Organization.
     * @param orgType
     *    the orgType id of the organization for which the template details need to be fetched.
     * @param zsoid
     *   Organization id of the organization for which the template details need to be fetched
     * @param invtTemplateId
     *   Id of the template whose details need to be fetched
     * @return
     *   Template details matching the provided template id
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    InvitationTemplate getInvitationTemplate(@Validate(type = ValidationType.ORGTYPE)int orgType, @zsoidAdminValidation @Validate(type = ValidationType.ZID)String zsoid, long invtTemplateId) throws IAMException;

    /**
     * API to get the config value of a service organization.
     * @param orgType
     *    the orgType id of the organization for which the config value needs to be fetched.
     * @param zsoid
     *   Organization id of the organization for which the config value needs to be fetched.
     * @param configKey
     *   config key of the configuration
     * @return
     *   Configuration value of the config key for the zsoid specified
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    String getServiceOrgConfiguration(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZID)String zsoid, @Validate(type = ValidationType.VALIDINPUT) String configKey) throws IAMException;

    /**
     * API to get all the config properties of a service organization.
     * @param orgType
     *    the orgType id of the organization for which the config value needs to be fetched.
     * @param zsoid
     *   Organization id of the organization for which the config key-value to be returned.
     * @return
     *   Map containing key-value of all config keys of the specified organization.
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Map<String , ServiceOrgProps> getServiceOrgProperties(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZID)String zsoid) throws IAMException;

    /**
     * API to get a config property of a service organization.
     * @param orgType
     *    the orgType id of the organization for which the config value needs to be fetched.
     * @param zsoid
     *   Organization id of the organization for which the config value needs to be fetched.
     * @param property
     *   property whose value needs to be fetched.
     * @return
     *   ServiceOrgProps value of the specified key in the service organization
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrgProps getServiceOrgProperty(@Validate(type = ValidationType.ORGTYPE)int orgType, @Validate(type = ValidationType.ZID) String zsoid, @Validate(type = ValidationType.VALIDINPUT) String property) throws IAMException;

    /**
     * This getMembers overload selects members by an explicit memberZids list and has no start or
     * limit paging. The list elements carry no Validate annotation; only zid is checked as ZID.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.SERVICEORG_MEMBER)
    List<ServiceOrgMember> getMembers(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZID)String zid, List<String> memberZids) throws IAMException;

}
