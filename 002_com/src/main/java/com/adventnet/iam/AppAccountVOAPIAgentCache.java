/*
 * Declares methods that return app accounts and related records: members, invitations, domains,
 * join requests, OIDC and SAML service-provider data, managed devices and custom roles. Most
 * methods take an int orgType first and then identify the target either by a numeric zuid or by a
 * String zaid. There is no implementation here. Each parameter's checks are declared with Validate
 * annotations: a validation type and, where set, an onFailure policy. Method annotations add
 * logging, role, thread-local-store and app-service markers for whatever layer reads them. Each
 * method declares IAMException.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.AppServiceConversion;
import com.adventnet.iam.IAMProxy.AppServiceInstance;
import com.adventnet.iam.IAMProxy.ZUIDIdentifier;
import com.adventnet.iam.apivalidation.ParamValidator;
import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.OrgCustomRole;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.SkipAppServiceValidation;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaaidAdminValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zaaidMemberValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingZuid;
import com.zoho.resource.ResourceException;

import java.util.List;
import java.util.Map;

/**
 * The domain name tags the whole interface. Three methods break the orgType-first pattern: the
 * single-zaid getAppAccounts, getAllManagedDevices and getOrgCustomRoles.
 */
@IAMAPIAccessHandler.APIDomain("AppAccountVOAPI")
public interface AppAccountVOAPIAgentCache {
    /**
     * The zuid parameter uses the RETURN_NULL failure policy, while orgType keeps the default
     * policy. The thread-local store instance is APPACCOUNT, the same one declared on
     * getAppAccountByScreenName.
     */
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.APPACCOUNT)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppAccount getAppAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure= ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;
    /**
     * Same parameters and app-service conversion as the getAppAccounts overload that follows. This
     * method adds ProxyThreadLocalStore(currentUserValidation = true) and marks zuid with
     * ZUIDIdentifier.
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMProxy.ProxyThreadLocalStore(currentUserValidation = true)
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT)
    public List<AppAccount> getAllAppAccounts(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,@ZUIDIdentifier @Validate(type=Validate.ValidationType.ZIDNUM, onFailure= ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;
    /**
     * Shares the orgType/zuid signature of getAllAppAccounts but carries no thread-local-store or
     * ZUIDIdentifier marker.
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT)
    public List<AppAccount> getAppAccounts(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,@Validate(type=Validate.ValidationType.ZIDNUM, onFailure= ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;
    /**
     * The only getAppAccounts overload with no orgType argument. The account is named by a String
     * zaid validated as ZID, not a numeric ZIDNUM, and a restrict RoleConfig is attached without
     * an operation.
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AppAccount> getAppAccounts(@Validate(type=Validate.ValidationType.ZID, onFailure=ParamValidator.OnFailure.RETURN_NULL) String zaid) throws IAMException;
    /**
     * Adds an unvalidated filter string to the orgType/zuid lookup and drops the
     * AppServiceInstance conversion that the two-argument overload declares.
     */
    @SkipAppServiceValidation
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AppAccount> getAppAccounts(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure=ParamValidator.OnFailure.RETURN_NULL) long zuid, String filter) throws IAMException;
    /**
     * The Long[] zuids array carries no Validate annotation, so only orgType has a declared check
     * here.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AppAccount> getAppAccounts(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,Long[] zuids) throws IAMException;
    
    /**
     * Takes String zaids and returns a List; getAppAccounts(int, String[]) takes the same
     * arguments but returns a VOMap. Unlike its neighbours, this method has no
     * LoggableInvokerParam.
     */
    public List<AppAccount> getAppAccountsForZaaids(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,String[] zaids) throws IAMException;
    /**
     * The result type VOMap<List<Long>> lets each entry hold several Long values, unlike the flat
     * lists returned by the array-taking getAppAccounts.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<List<Long>> getZAAIDS(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,Long[] zuids)throws IAMException;

    /**
     * Here ZUIDIdentifier marks currentZuid, the third argument, not the looked-up zuid. Only
     * currentZuid gets RETURN_NULL; zuid keeps the default failure policy.
     */
    @IAMProxy.ProxyThreadLocalStore(currentUserValidation = true)
    public AppAccount getAppAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @ZUIDIdentifier @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long currentZuid) throws IAMException;

    /**
     * Keyed by a numeric zuid validated as ZIDNUM with RETURN_NULL, and returns a list rather than
     * a single account.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AppAccount> getAppAccountsForZAID(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,@Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;

    /**
     * The screenName argument has no declared validation; only orgType and zuid are checked.
     */
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.APPACCOUNT)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppAccount getAppAccountByScreenName(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long zuid, String screenName) throws IAMException;
    /**
     * Returns UserEmail records for the account identified by zuid, which uses the RETURN_NULL
     * policy.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<UserEmail> getAppAccountEmails(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;


    /**
     * Stores into the ACCOUNTMEMBER thread-local instance, not APPACCOUNT. Only memberZuid uses
     * RETURN_NULL; zuid keeps the default policy.
     */
    @IAMProxy.ProxyThreadLocalStore(threadLocalInstance = IAMProxy.ThreadLocalInstances.ACCOUNTMEMBER)
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AccountMember getMember(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long memberZuid) throws IAMException;

    /**
     * Base count overload. Each following overload appends one more unvalidated filter:
     * memberType, then displayName, then role.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getMemberCount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException;
    /**
     * Adds memberType to the base count; memberType has no Validate annotation.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getMemberCount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int memberType) throws IAMException;
    
    /**
     * Adds displayName after memberType. Callers must pass all earlier filters to reach this
     * overload.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getMemberCount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int memberType, String displayName) throws IAMException;
    
    /**
     * Widest count overload, taking memberType, displayName and an int role.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getMemberCount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int memberType, String displayName, int role) throws IAMException;
    
    /**
     * Keyed by a String zaid with ZID validation rather than a numeric zuid; memberType is
     * unvalidated.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getInvitedUserCount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String zaid, int memberType) throws IAMException;

    /**
     * memberZuid uses RETURN_DEFAULT rather than RETURN_NULL, since a primitive boolean result
     * cannot be null.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean isMember(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_DEFAULT) long memberZuid) throws IAMException;

    /**
     * zuid has no onFailure here, while the favicon check just below sets RETURN_DEFAULT on the
     * same parameter.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean isAppAccountLogoExist(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException;

    /**
     * RETURN_DEFAULT matches the primitive boolean return, as in isMember.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean isAppAccountFaviconExist(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_DEFAULT) long zuid) throws IAMException;

    /**
     * Returns a VOMap of Object values, so callers must cast each entry themselves; zuid uses
     * RETURN_NULL.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<Object> getAppAccountLogoInfo(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;

    /**
     * Returns a generic VO; zuid keeps the default failure policy.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VO getAppAccountPolicies(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException;

    /**
     * addressType is a plain int with no declared validation range.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public Address getAppAccountAddress(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int addressType) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public Invitation getAppAccountInvitation(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @secret String emailOrMobile) throws IAMException;

    /**
     * Unfiltered invitation list for the account identified by zuid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Invitation> getAppAccountInvitations(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException;

    /**
     * Adds an int status filter that carries no Validate annotation.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Invitation> getAppAccountInvitations(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int status) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public Invitation getExternalInvitation(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid, @Validate(type = Validate.ValidationType.MAIL_OR_MOBILE) @secret String emailOrMobile) throws IAMException;

    /**
     * Zaid-keyed list counterpart of getExternalInvitation.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Invitation> getExternalInvitations(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid) throws IAMException;
    /**
     * runAsZuid uses RETURN_DEFAULT to suit the primitive boolean return; zuid keeps the default
     * failure policy.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean validateRunAsAppAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_DEFAULT) long runAsZuid) throws IAMException;

    /**
     * One of only two methods that also declare ResourceException. Both zuid and callerZuid use
     * RETURN_NULL, and filter is unvalidated.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AppAccount> getAppAccounts(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure= ParamValidator.OnFailure.RETURN_NULL) long zuid, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long callerZuid,String filter) throws IAMException, ResourceException;

    /**
     * Two-argument form; the next overload adds an int defaultOrder.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppAccount getDefaultAppAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException;

    /**
     * defaultOrder is an unvalidated int selecting among defaults.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppAccount getDefaultAppAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int defaultOrder) throws IAMException;

    /**
     * The zaaid of the user's default app account in the environment (dcNo), or -1 when there is
     * none.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getDefaultZaaid(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int dcNo) throws IAMException;

    /**
     * Paging pair: startIndex is validated as VALIDNUMBER and count as RANGE with no explicit
     * bounds. The same pair ends every getMembers overload.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AccountMember> getMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;

    /**
     * Adds a String zaid, validated as ZID, between zuid and the paging arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AccountMember> getMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @Validate(type=Validate.ValidationType.ZID) String zaid, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;

    /**
     * sortOrder is validated as RANGE with min -2 and max 2, so the five values -2, -1, 0, 1 and 2
     * are the accepted span. It also declares the APPACCOUNT_MEMBER conversion.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT_MEMBER)
    public List<AccountMember> getMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, @Validate(type = Validate.ValidationType.RANGE, min=-2, max=2) int sortOrder, @Validate(type=Validate.ValidationType.ZID) String zaid, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;
    /**
     * Deprecated overload with no LoggableInvokerParam; sortBy and role are unvalidated. Only the
     * paging pair and the ids are checked.
     */
    @Deprecated
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT_MEMBER)
    public List<AccountMember> getMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, String sortBy, int role, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;

    /**
     * role, searchText and memberStatus have no declared checks; only the ids and the paging pair
     * are validated.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT_MEMBER)
    public List<AccountMember> getMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, int role, String searchText, int memberStatus, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;

    /**
     * Searches external members by an unvalidated searchText, with the standard startIndex/count
     * paging.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT_MEMBER)
    public List<AccountMember> getExternalMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid, String searchText, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;
    /**
     * Array-based external-member lookup. The Long[] zuids has no Validate annotation, while the
     * owning zuid is ZIDNUM.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT_MEMBER)
    public List<AccountMember> getExternalMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,@Validate(type=Validate.ValidationType.ZIDNUM)long zuid, Long[] zuids) throws IAMException;
    /**
     * Same parameters and annotations as the array-based getExternalMembers, but named for account
     * members rather than external ones.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @AppServiceInstance(conversionType = AppServiceConversion.APPACCOUNT_MEMBER)
    public List<AccountMember> getAccountMembers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,@Validate(type=Validate.ValidationType.ZIDNUM)long zuid, Long[] zuids) throws IAMException;

    /**
     * Returns Long ids for the user identified by zuid; zuid uses RETURN_NULL.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Long> getExternalZAAIDsForUser(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,@Validate(type=Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;
    
    /**
     * The other method, besides the callerZuid getAppAccounts, that also declares
     * ResourceException.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getAppAccountUserLicense(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException, ResourceException;
    
    /**
     * This and the next four members omit the public modifier, which changes nothing because
     * interface methods are implicitly public. domainName is unvalidated.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ServiceOrgDomain getDomain(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,String domainName) throws IAMException;
    
    /**
     * zuid uses RETURN_NULL; returns every ServiceOrgDomain linked to that zuid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ServiceOrgDomain >getDomains(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM, onFailure= ParamValidator.OnFailure.RETURN_NULL) long zuid) throws IAMException;
    
    /**
     * String identifier carries no validation type, unlike the zaid-keyed lookups.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    AppAccount getAppAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,String identifier) throws IAMException;
    
    /**
     * The domain string is unvalidated; the boolean result has no declared failure policy.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isDomainExists(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,String domain) throws IAMException;
    
    /**
     * Same inputs as getAppAccountsForZaaids, but the result is a VOMap of AppAccount rather than
     * a List.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    VOMap<AppAccount> getAppAccounts(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType,String[] zaids) throws IAMException;

    /**
     * The method-level policy is RETURN_NULL, while orgType overrides it with THROW. So both zaid
     * parameters are the ones left without an onFailure of their own.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ParamValidator.ValidationPolicy(onFailure = ParamValidator.OnFailure.RETURN_NULL)
    public AccountsProto.Account.AccountJoinRequests getAccountJoinRequests(@Validate(type=Validate.ValidationType.ORGTYPE,onFailure = ParamValidator.OnFailure.THROW) int orgType, @Validate(type=Validate.ValidationType.ZID) String zaid, @Validate(type=Validate.ValidationType.ZID) String requestZaid) throws IAMException;

    /**
     * Paged with startIndex and count; only zaid sets RETURN_NULL.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AccountsProto.Account.AccountJoinRequests> getAllAccountJoinRequests(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID,onFailure = ParamValidator.OnFailure.RETURN_NULL) String zaid, @Validate(type=Validate.ValidationType.VALIDNUMBER) int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public boolean verifyAppPassword(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long zuid, @secret String password) throws IAMException;

    /**
     * Returns String ids for the account zaid, in contrast to getZAAIDS which returns Long lists.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<String> getAppAccountZAIDs(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String zaid) throws IAMException;

    /**
     * Single-account lookup by zaid with default failure handling.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppAccount getAppAccountByZAID(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String zaid) throws IAMException;

    /**
     * Returns a long limit for the account identified by zuid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getMaxOrgUsers(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) long zuid) throws IAMException;

    /**
     * Lists OIDC app ids for a zaid; appId strings from here feed getOIDCApp.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<String> getAllOIDCAppIDs(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid) throws IAMException;

    /**
     * appId is unvalidated; only orgType and zaid are checked.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public OIDCAppVO getOIDCApp(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid, String appId) throws IAMException;

    /**
     * clientId and clientName are both unvalidated strings.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public OAuthClientVO getOIDCClientApp(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid, String clientId, String clientName) throws IAMException;

    /**
     * Same policy split as getAccountJoinRequests: RETURN_NULL at method level, THROW for orgType,
     * and none on the two zaid parameters.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @ParamValidator.ValidationPolicy(onFailure = ParamValidator.OnFailure.RETURN_NULL)
    public List<String> getAllOIDCAppsOfUser(@Validate(type = Validate.ValidationType.ORGTYPE,onFailure = ParamValidator.OnFailure.THROW) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid, @Validate(type = Validate.ValidationType.ZID) String userZaid) throws IAMException;

    /**
     * ProxyThreadLocalStore without arguments, unlike the APPACCOUNT and ACCOUNTMEMBER instances
     * above.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getAppAccountConfiguration(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid, String configName) throws IAMException;
    
    /**
     * Single-attribute lookup; getAppAccountAttributes returns all attributes as a map.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getAppAccountAttribute(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid, String attributeName) throws IAMException;

    /**
     * Returns attributes as a String-to-String map for the zaid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public Map<String, String> getAppAccountAttributes(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid) throws IAMException;

    /**
     * orgType is the second parameter, so orgTypePosition = 1 names it by zero-based index, with
     * zuid at index 0.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.nonOrgTypeAPI(orgTypePosition = 1)
    public List<ManagedDeviceDetails> getAllManagedDevices(@Validate(type = Validate.ValidationType.ZIDNUM) long zuid, @Validate(type = Validate.ValidationType.ORGTYPE) int orgType) throws IAMException;

    /**
     * The RoleConfig names USER_INVITATION with allowedOrgRoles "1,2", and zaid carries
     * zaaidAdminValidation along with RETURN_NULL.
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, value = "restrict", allowedOrgRoles = "1,2")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<InvitationTemplate> getAllInvitationTemplates(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation @Validate(type = Validate.ValidationType.ZID, onFailure = ParamValidator.OnFailure.RETURN_NULL) String zaid) throws IAMException;

    /**
     * Same role and admin markers as getAllInvitationTemplates, plus an unvalidated long
     * templateId.
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, value = "restrict", allowedOrgRoles = "1,2")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public InvitationTemplate getInvitationTemplate(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation @Validate(type = Validate.ValidationType.ZID, onFailure = ParamValidator.OnFailure.RETURN_NULL) String zaid, long templateId) throws IAMException;

    /**
     * The APPLICATION_MANAGEMENT operation with allowedOrgRoles "1,2" and an admin-validated zaid;
     * the same set appears on getServiceProviderUsers and getServiceProviderAttributes.
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.APPLICATION_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<ServiceProviderApp> getAllServiceProviderApps(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation @Validate(type = Validate.ValidationType.ZID) String zaid) throws IAMException;

    /**
     * Parameters and annotations match getSAMLServiceProvider exactly: a restrict RoleConfig and
     * member validation on zaid.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public SAMLServiceProvider _getSAMLServiceProvider(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidMemberValidation @Validate(type = Validate.ValidationType.ZID) String zaid, String entityId) throws IAMException;

    /**
     * Same signature and markers as _getSAMLServiceProvider; entityId is unvalidated.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public SAMLServiceProvider getSAMLServiceProvider(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidMemberValidation @Validate(type = Validate.ValidationType.ZID) String zaid, String entityId) throws IAMException;

    /**
     * Paged with startIndex and count; appId is unvalidated.
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.APPLICATION_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<ServiceProviderUser> getServiceProviderUsers(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation @Validate(type = Validate.ValidationType.ZID) String zaid,String appId,@Validate(type=Validate.ValidationType.VALIDNUMBER)int startIndex, @Validate(type=Validate.ValidationType.RANGE) int count) throws IAMException;

    /**
     * Uses a fully qualified java.util.List even though List is imported, which is equivalent.
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.APPLICATION_MANAGEMENT, value = "restrict", allowedOrgRoles = "1,2")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public java.util.List<ServiceProviderAttribute> getServiceProviderAttributes(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation @Validate(type = Validate.ValidationType.ZID) String zaid, String appId) throws IAMException;

    /**
     * Member-validated zaid with RETURN_NULL; userZaid is ZID-validated with the default failure
     * policy.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<ServiceProviderApp> getServiceProvidersOfUser(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidMemberValidation @Validate(type = Validate.ValidationType.ZID, onFailure = ParamValidator.OnFailure.RETURN_NULL) String zaid,@Validate(type = Validate.ValidationType.ZID) String userZaid) throws IAMException;

    /**
     * Restrict RoleConfig without an operation, with member validation on zaid.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public ServiceProviderLogo getServiceProviderLogo(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @zaaidMemberValidation @Validate(type = Validate.ValidationType.ZID) String zaid,String appId) throws IAMException;
    /**
     * zaid uses RETURN_NULL.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppServiceTempAccess getTempAccess(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID,onFailure = ParamValidator.OnFailure.RETURN_NULL) String zaid) throws IAMException;
    /**
     * Returns a long count keyed by a String zaid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public long getAppAccountCount(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zaid) throws IAMException;

    /**
     * Deprecated; takes a zaid and returns a String, with a thread-local store and RETURN_NULL on
     * zaid.
     */
    @Deprecated
    @IAMProxy.ProxyThreadLocalStore
    public String getZaid(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType,@Validate(type=Validate.ValidationType.ZID, onFailure= ParamValidator.OnFailure.RETURN_NULL) String zaid) throws IAMException;

    /**
     * Has no orgType parameter at all. parentZaid carries both zaidParentAdminUsingZuid and
     * orgHierarchySelfUsingIdentifier, and the method-level policy is RETURN_NULL.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles = "1,2")
    @ParamValidator.ValidationPolicy(onFailure = ParamValidator.OnFailure.RETURN_NULL)
    public List<OrgCustomRole> getOrgCustomRoles(@Validate(type = Validate.ValidationType.ZID) String zaid, @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier @Validate(type = Validate.ValidationType.ZID) String parentZaid) throws IAMException;
}
