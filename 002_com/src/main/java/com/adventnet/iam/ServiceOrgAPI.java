/*
 * Declares the contract for managing service orgs. It covers creating, updating, disabling,
 * closing and pausing orgs, and adding and changing members. It also covers domains, account
 * names, properties, email and password, invitations, temporary members, parent, directory and
 * partner links, and user service preferences. There is no logic here: each method is abstract,
 * and its parameters and declaration carry metadata annotations (@Validate types, @IPLPolicy deny
 * and allow lists, logging, role and transaction markers) for whatever layer reads them around an
 * implementation. Most methods take the org type first and an org identifier second, either as a
 * long checked as ZIDNUM or as a String checked as ZID, and every method declares IAMException.
 * Many operations come as overload chains that append one trailing parameter at a time, so the
 * count and types of a call's arguments decide which variant runs.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMProxy.AppServiceConversion;
import com.adventnet.iam.IAMProxy.AppServiceInstance;
import com.adventnet.iam.apivalidation.ParamValidator;
import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.adventnet.iam.apivalidation.ParamValidator.ValidationPolicy;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.EnableCacheTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.IPLPolicy;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.SkipAppServiceValidation;
import com.zoho.accounts.IAMAPIAccessHandler.SkipOrgOAuthACLValidation;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_orgtype;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_role;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zid;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zuid;
import com.zoho.accounts.IAMAPIAccessHandler.nonOrgTypeAPI;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zsoidAdminValidation;
import com.zoho.accounts.KYCContact;
import com.zoho.accounts.KYCDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * As an interface, ServiceOrgAPI holds no state. It inherits the members of
 * ServiceOrgAPIAgentCache and of AppServiceAPI bound to ServiceOrg and ServiceOrgMember, so a
 * concrete implementer must supply those as well as every method declared here. Adding another
 * abstract method breaks every concrete implementer until it provides a body.
 */
@APIDomain("ServiceOrgAPI")
public interface ServiceOrgAPI extends ServiceOrgAPIAgentCache, AppServiceAPI<ServiceOrg, ServiceOrgMember> {
	//--ADD/DELETE--
	@SkipAppServiceValidation
	@IPLPolicy(deny = {"USER_BUNDLE01"})
	public long addServiceOrg(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final String orgName, @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long ownerZuid, final List<ServiceOrgMember> members, final int planId, int accountStatus) throws IAMException;
	
	/**
	 * The five addServiceOrg overloads share the SkipAppServiceValidation marker and the
	 * USER_BUNDLE01 deny list, and all return a long. This one drops accountStatus from the
	 * six-argument form. Its ownerZuid is checked as ZID, whereas the six-argument form checks
	 * ownerZuid as ZIDNUM.
	 */
	@SkipAppServiceValidation
	@IPLPolicy(deny = {"USER_BUNDLE01"})
	public long addServiceOrg(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final String orgName, @ipl_zuid @Validate(type = Validate.ValidationType.ZID) final long ownerZuid, final List<ServiceOrgMember> members,final int planId) throws IAMException;

	/**
	 * Also drops planId, so a call with exactly orgType, a name, an owner id and a member list
	 * resolves here. Passing a ServiceOrg object in place of the name and owner id selects one of
	 * the next two overloads instead.
	 */
	@SkipAppServiceValidation
	@IPLPolicy(deny = {"USER_BUNDLE01"})
	public long addServiceOrg(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final String orgName, @ipl_zuid @Validate(type = Validate.ValidationType.ZID) final long ownerZuid, final List<ServiceOrgMember> members) throws IAMException;

	@SkipAppServiceValidation
	@IPLPolicy(deny = {"USER_BUNDLE01"})
	public long addServiceOrg(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zuid ServiceOrg serviceOrg, final List<ServiceOrgMember> members) throws IAMException;
	
	/**
	 * The only two-argument addServiceOrg, so addServiceOrg(type, org) resolves here. It differs
	 * from the overload above only by having no member list.
	 */
	@SkipAppServiceValidation
	@IPLPolicy(deny = {"USER_BUNDLE01"})
	public long addServiceOrg(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zuid final ServiceOrg serviceOrg) throws IAMException;
	
	@SkipAppServiceValidation
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"})
	public long addDisabledServiceOrg(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType) throws IAMException;
	
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow={"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01"})
	public boolean updateServiceOrgInfo(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE)final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final ServiceOrg serviceorg) throws IAMException;
	
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow={"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01"})
	public boolean updateServiceOrgSubServiceInfo(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE)final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZID) final String orgName, final AppService appService) throws IAMException;

	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01","IPLAPPSER17","IPLAPPSER18"}, allow= {"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01"})
	public boolean updateServiceOrgOwner(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) long orgId, @ipl_zuid @Validate(type=Validate.ValidationType.ZIDNUM) final long newOwnerId) throws IAMException;
	
	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01","IPLAPPSER17","IPLAPPSER18"}, allow= {"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01"})
	public boolean changeServiceOrgOwner(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZID) final String orgName, final int newOwnerRole, @ipl_zuid @Validate(type=Validate.ValidationType.ZIDNUM) final long newOwnerId) throws IAMException;
	
	@EnableTransaction
	@EnableCacheTransaction
	public boolean associateServiceOrgToUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType,@Validate(type= Validate.ValidationType.ZIDNUM) final long oldAdminZuid, final String randomtoken,@Validate(type= Validate.ValidationType.ZIDNUM) final long currentUserZuid,  final JSONObject options) throws IAMException;

	//--UPDATE--
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02", "IPLAPPSER07"}, allow={"IPLAPPSER05", "IPLAPPSER06", "IPLCOM01"})
	public boolean disableServiceOrg(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgID,  final boolean disable) throws IAMException;
	
	/**
	 * disableServiceOrg above uses one boolean disable flag rather than a separate enable method.
	 * Its allow list names IPLAPPSER05 and IPLAPPSER06, while closeServiceOrg allows IPLAPPSER01
	 * and IPLAPPSER02. Both deny IPLAPPSER07 along with the two user codes.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02", "IPLAPPSER07"}, allow={"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01"})
	public boolean closeServiceOrg(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgID) throws IAMException;
	
	//--MEMBERS--
	@LoggableInvokerParam
	@IPLPolicy(deny = { "USER_BUNDLE01"}, allow= {"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01", "IPLAPPSER08", "IPLAPPSER09", "IPLAPPSER11"})
	public boolean addMember(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgID, @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, final int status) throws IAMException;

	/**
	 * There are three addMember overloads: the four-argument one above, this one with a trailing
	 * notify flag, and one taking a ServiceOrgMember. For example, addMember(t, org, zuid, 1)
	 * resolves to the four-argument form, addMember(t, org, zuid, 1, false) resolves here, and
	 * passing a member object as the third argument selects the last form. All three share one
	 * deny and one allow list.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01"}, allow={"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01", "IPLAPPSER08", "IPLAPPSER09", "IPLAPPSER11"})
	public boolean addMember(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgID, @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, final int status, final boolean notify) throws IAMException;
	
	@IPLPolicy(deny = {"USER_BUNDLE01"}, allow={"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01", "IPLAPPSER08", "IPLAPPSER09", "IPLAPPSER11"})
	public boolean addMember(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @ipl_zuid final ServiceOrgMember member) throws IAMException;
	
	/**
	 * Bulk form whose deny list names the two user codes rather than USER_BUNDLE01. The list
	 * elements carry no validation mark of their own.
	 */
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01", "IPLAPPSER08", "IPLAPPSER09", "IPLAPPSER11"})
	public boolean addMembers(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final List<ServiceOrgMember> members) throws IAMException;

	/**
	 * Adds isInvitationAcceptNeeded. Its allow list omits IPLAPPSER08, which the three-argument
	 * addMembers and every addMember overload include.
	 */
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01", "IPLAPPSER09", "IPLAPPSER11"})
	public boolean addMembers(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final List<ServiceOrgMember> members, final boolean isInvitationAcceptNeeded) throws IAMException;

	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01","IPLAPPSER03","IPLAPPSER14","IPLAPPSER17","IPLAPPSER18"}, allow= {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMemberRole(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, @ipl_role final int role) throws IAMException;

	/**
	 * Bulk role change over a Long[] of zuids. The deny list keeps IPLAPPSER14 but not
	 * IPLAPPSER03. The array elements get no ZIDNUM check, unlike the single zuid in
	 * updateMemberRole.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01","IPLUSER02","IPLAPPSER14"}, allow= {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMembersRole(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final Long[] zuids, @ipl_role final int role) throws IAMException;
	
	/**
	 * updateMemberStatus has this boolean overload and an int overload further down, with
	 * otherwise identical parameters, so the type of the status argument picks the method.
	 * updateMemberStatus(t, org, zuid, true) lands here and updateMemberStatus(t, org, zuid, 1)
	 * lands on the int form. A Boolean or Integer wrapper unboxes to its matching overload.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01"}, allow= {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMemberStatus(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, final boolean status) throws IAMException;

	/**
	 * Single-member type change with the same deny list as updateServiceOrgOwner. The type
	 * parameter is a plain int with no validation mark.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01","IPLAPPSER17","IPLAPPSER18"}, allow= {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMemberType(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId,  @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, final int type) throws IAMException;
	
	/**
	 * Bulk counterpart of updateMemberType. Its deny list names only the two user codes, not
	 * USER_BUNDLE01 or the owner-change codes.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMembersType(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final Long[] zuids, final int type) throws IAMException;
	
	/**
	 * Bulk status change with a boolean status. As with updateMemberStatus, an int-status bulk
	 * overload follows, and the status argument's type selects between them.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMembersStatus(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final Long[] zuids, final boolean status) throws IAMException;
	
	/**
	 * The int-status counterpart of the boolean updateMemberStatus above. The two currently carry
	 * the same deny and allow lists, so which one a call reaches depends only on the type of its
	 * status argument.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"USER_BUNDLE01"}, allow= {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMemberStatus(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId,  @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, final int status) throws IAMException;
	
	/**
	 * The int-status bulk form, with the same policy lists as the boolean bulk form.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateMembersStatus(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final Long[] zuids, final int status) throws IAMException;
	
	/**
	 * Deprecated, like deleteMembers below. Both still carry the logging mark and the same IPL
	 * lists as the active bulk methods.
	 */
	@LoggableInvokerParam
	@Deprecated
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean deleteMember(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId,  @ipl_zuid @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid) throws IAMException;

	/**
	 * Deprecated bulk deletion over a Long[] of zuids. The array elements carry no ZIDNUM check.
	 */
	@LoggableInvokerParam
	@Deprecated
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean deleteMembers(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final Long[] zuids) throws IAMException;
	
	/**
	 * The UseVOIterator mark names getMembers of ServiceOrgAPIAgentCache, the interface this one
	 * extends. All three getMembersIterator overloads name that same method. This overload takes
	 * no page size.
	 */
	@UseVOIterator(type="method", name = "com.adventnet.iam.ServiceOrgAPIAgentCache.getMembers")
	@LoggableInvokerParam
	public Iterator<ServiceOrgMember> getMembersIterator(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long orgId) throws IAMException;
	
	@Deprecated
	@UseVOIterator(type="method", name = "com.adventnet.iam.ServiceOrgAPIAgentCache.getMembers")
	public Iterator<ServiceOrgMember> getMembersIterator(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long orgId, int pageSize) throws IAMException;

	/**
	 * Takes the org id as a String checked as ZID instead of a long, plus a page size and a role.
	 * Having four arguments, it cannot collide with the long-id overloads.
	 */
	@UseVOIterator(type="method", name = "com.adventnet.iam.ServiceOrgAPIAgentCache.getMembers")
	@LoggableInvokerParam
	public Iterator<ServiceOrgMember> getMembersIterator(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String orgId, int pageSize, int role) throws IAMException;

	//--DOMAINS--
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean addDomain(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final ServiceOrgDomain serviceOrgDomain) throws IAMException;
	
	/**
	 * addDomain above takes a ServiceOrgDomain object and is not logged. updateDomain names the
	 * old and new domains as plain strings, neither of which carries a validation mark.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateDomain(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final String oldDomain,final String newDomain) throws IAMException;
	
	/**
	 * Sets an isVerified flag on the domain named by domainName. It uses the same policy lists as
	 * updateDomain.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean updateDomainInfo(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final String domainName, final boolean isVerified)throws IAMException;
	
	/**
	 * The deletion allows IPLAPPSER15 and IPLAPPSER16 instead of IPLAPPSER01 and IPLAPPSER02.
	 * deleteAccountName and deleteAllAccountNames use the same allow list.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER15","IPLAPPSER16","IPLCOM01"})
	public boolean deleteDomain(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, final String domainName) throws IAMException;
	
	/**
	 * Has no IPL policy. propertyName is checked as NOTEMPTY, while propertyValue uses the
	 * separate NOTNULL type.
	 */
	@LoggableInvokerParam
	public boolean updateServiceOrgProperty(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @Validate(type = Validate.ValidationType.NOTEMPTY) final String propertyName, @Validate(type = Validate.ValidationType.NOTNULL) final String propertyValue)throws IAMException;
	
	/**
	 * Repeats the NOTEMPTY check on propertyName and takes no value.
	 */
	@LoggableInvokerParam
	public boolean deleteServiceOrgProperty(@ipl_orgtype @Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @Validate(type = Validate.ValidationType.NOTEMPTY) final String propertyName)throws IAMException;
	
	/**
	 * Only orgId overrides onFailure, setting it to RETURN_DEFAULT. orgType and zaid keep the
	 * default failure handling, and deleteServiceOrgZAID below inverts this arrangement.
	 */
	@LoggableInvokerParam
    public boolean addServiceOrgZAID(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM, onFailure=ParamValidator.OnFailure.RETURN_DEFAULT) final long orgId, @Validate(type = Validate.ValidationType.ZIDNUM) final long zaid) throws IAMException;

	/**
	 * The method-level ValidationPolicy sets RETURN_DEFAULT for the parameters, and orgType alone
	 * overrides it with THROW. In addServiceOrgZAID the reverse holds: only orgId is set to
	 * RETURN_DEFAULT.
	 */
	@ValidationPolicy(onFailure=ParamValidator.OnFailure.RETURN_DEFAULT)
	@LoggableInvokerParam
    public boolean deleteServiceOrgZAID(@Validate(type=Validate.ValidationType.ORGTYPE, onFailure=ParamValidator.OnFailure.THROW) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @Validate(type = Validate.ValidationType.ZIDNUM) final long zaid) throws IAMException;
	
	/**
	 * Returns a List<Long> for the given org and zsoid. zsoid carries no validation mark, here or
	 * in the migrateToOrg and createOrgFromZSOIDUsers declarations that follow.
	 */
	@LoggableInvokerParam
	public List<Long> checkOrgMigrationConflictUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) final long orgId, final long zsoid) throws IAMException;
	
	/**
	 * Three-argument migrateToOrg. The six-argument overload below adds parentId, productId and
	 * domainName, none of them validated, so the argument count alone decides which one runs.
	 */
	@LoggableInvokerParam
	public boolean migrateToOrg(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) final long orgId, final long zsoid) throws IAMException;
	
	/**
	 * orgExists and the Long[] of zuids are passed without any validation mark, so the array
	 * elements get no ZIDNUM check.
	 */
	@LoggableInvokerParam
	public boolean createOrgFromZSOIDUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) final long orgId, final long zsoid, final boolean orgExists, final Long[] zuids) throws IAMException;
	
	/**
	 * Six-argument migrateToOrg. parentId is its only parameter not declared final.
	 */
	@LoggableInvokerParam
	public boolean migrateToOrg(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZIDNUM) final long orgId, final long zsoid,long parentId,final int productId,final String domainName) throws IAMException;
	
	/**
	 * parentId is left unchecked, while parentZsoid is checked as ZIDNUM and parentOrgType as
	 * ORGTYPE, so two parameters here go through the ORGTYPE rule. status has no mark.
	 */
	@LoggableInvokerParam
	public boolean associateParentAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long zid, final long parentId, final @Validate(type = Validate.ValidationType.ZIDNUM) long parentZsoid, @Validate(type=Validate.ValidationType.ORGTYPE) final int parentOrgType, int status) throws IAMException; 
	
	/**
	 * Same shape as associateParentAccount, but for a directory account and without a status.
	 * directoryOrgType has no ORGTYPE check, whereas associateParentAccount checks parentOrgType.
	 */
	@LoggableInvokerParam
	public boolean associateDirectoryAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgZsoid, final long directoryId,final @Validate(type = Validate.ValidationType.ZIDNUM) long directoryZsoid, final int directoryOrgType) throws IAMException;

	/**
	 * Takes only the org type and id. The parent and directory variants below also name the other
	 * side's zsoid and a deleteAllSync flag.
	 */
	@LoggableInvokerParam
	public boolean disassociateFromOrg(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long orgId) throws IAMException; 
	
	/**
	 * Mirrors disassociateFromDirectoryAccount below, with parentZsoid checked as ZIDNUM.
	 */
	@LoggableInvokerParam
	public boolean disassociateFromParentAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long orgId, @Validate(type = Validate.ValidationType.ZIDNUM) long parentZsoid, boolean deleteAllSync) throws IAMException;
	
	@LoggableInvokerParam
	public boolean disassociateFromDirectoryAccount(@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long orgId, @Validate(type = Validate.ValidationType.ZIDNUM) long directoryZsoid, boolean deleteAllSync) throws IAMException;

	@LoggableInvokerParam(secretParams = true)
	public boolean addServiceOrgEmail(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @Validate(type = Validate.ValidationType.EMAIL) @secret final String emailId) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public boolean addServiceOrgEmail(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @Validate(type = Validate.ValidationType.EMAIL) @secret final String emailId, @secret final String adminPassword) throws IAMException;
	
	@SkipOrgOAuthACLValidation(serviceZidPosition = 1)
	@LoggableInvokerParam(secretParams = true)
	public boolean deleteServiceOrgEmail(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @secret final String emailId) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public boolean resetServiceOrgPassword(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @secret final String currentPassword) throws IAMException;

	/**
	 * deleteServiceOrgLogo and deleteServiceOrgFavicon below take only the org type and id and
	 * share the same annotations.
	 */
	@LoggableInvokerParam
	public boolean deleteServiceOrgLogo(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId) throws IAMException;
	
	@LoggableInvokerParam
	public boolean deleteServiceOrgFavicon(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId) throws IAMException;
	
	/**
	 * soid lists "-1" under validInvalids for its ZIDNUM check, and the two deprecated
	 * setDefaultSoid overloads carry the same entry. zuid has no such entry.
	 */
	@LoggableInvokerParam
	public boolean changePreference(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM, validInvalids="-1") final long soid, @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid) throws IAMException;

	/**
	 * nameType is an int and accountName a String, and neither is validated. The add uses the
	 * IPLAPPSER01/IPLAPPSER02 allow list, while both deletions below use IPLAPPSER15 and
	 * IPLAPPSER16.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01","IPLAPPSER02","IPLCOM01"})
	public boolean addAccountName(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM) long orgId, int nameType, String accountName)throws IAMException;
	
	/**
	 * orgId uses RETURN_DEFAULT on failure here and in deleteAllAccountNames, but not in
	 * addAccountName.
	 */
	@LoggableInvokerParam
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER15","IPLAPPSER16","IPLCOM01"})
	public boolean deleteAccountName(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM, onFailure=ParamValidator.OnFailure.RETURN_DEFAULT) long orgId, int nameType, String accountName)throws IAMException;
	
    /**
     * Takes only the org type and id, with no name type or name, and shares the deletion allow
     * list.
     */
    @LoggableInvokerParam
    @IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER15","IPLAPPSER16","IPLCOM01"})
    public boolean deleteAllAccountNames(@ipl_orgtype@Validate(type=Validate.ValidationType.ORGTYPE) int orgType, @ipl_zid @Validate(type = Validate.ValidationType.ZIDNUM, onFailure=ParamValidator.OnFailure.RETURN_DEFAULT) long orgId)throws IAMException;
    
	/**
	 * addType is a plain int and address an Address object, both unvalidated. This method has no
	 * logging mark.
	 */
	@IPLPolicy(deny = {"IPLUSER01", "IPLUSER02"}, allow = {"IPLAPPSER01", "IPLAPPSER02", "IPLCOM01"})
	public boolean updateServiceOrgAddress(@ipl_orgtype @Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @ipl_zid @Validate(type=Validate.ValidationType.ZIDNUM) long orgId, int addType, Address address) throws IAMException;
	
	/**
	 * The SERVICEORG conversion matches the ServiceOrg element type of the returned list, which is
	 * also the first type argument of AppServiceAPI. orgZusers is a Long[] with no element checks.
	 * _getMembers near the end uses SERVICEORG_MEMBER for the second type argument.
	 */
	@AppServiceInstance(conversionType=AppServiceConversion.SERVICEORG)
	@LoggableInvokerParam
	public List<ServiceOrg> _getServiceOrgs(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, final Long[] orgZusers) throws IAMException;

	/**
	 * Deprecated. setDefaultSoid(t, soid, zuid) resolves here, and adding an int env argument
	 * selects the next overload. It has the same parameter shape and validInvalids entry as
	 * changePreference.
	 */
	@Deprecated
	@LoggableInvokerParam
	public boolean setDefaultSoid(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM, validInvalids="-1") final long soid, @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid) throws IAMException;
	
	/**
	 * Adds env, which is checked as ENV, the only use of that validation type in this interface.
	 */
	@Deprecated
	@LoggableInvokerParam
	public boolean setDefaultSoid(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM, validInvalids="-1") final long soid, @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid, @Validate(type = Validate.ValidationType.ENV) final int env) throws IAMException;
	
	/**
	 * Deprecated form taking the soid, an orgId, a member list, a status and a planCode as
	 * separate values. orgId, status and planCode carry no validation mark.
	 */
	@Deprecated
	@SkipAppServiceValidation
	public boolean addServiceOrgForSoid(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long soid, final long orgId, final List<ServiceOrgMember> members, final int status, final int planCode) throws IAMException;

	/**
	 * Non-deprecated form that takes the org as one ServiceOrg. With three arguments it cannot be
	 * confused with the six-argument deprecated overload.
	 */
	@SkipAppServiceValidation
	public boolean addServiceOrgForSoid(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final ServiceOrg org, final List<ServiceOrgMember> members) throws IAMException;

	/**
	 * soid uses RETURN_NULL on validation failure, the only parameter in this interface with that
	 * setting. The return type is a List, so a null result is possible alongside an empty one.
	 */
	@SkipAppServiceValidation
	@LoggableInvokerParam
	public List<ServiceOrg> getAllServiceOrgsForSoid(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM, onFailure = ParamValidator.OnFailure.RETURN_NULL) final long soid) throws IAMException;

	/**
	 * getServiceOrgKYC, getServiceOrgKYCContact and getServiceOrgKYCDetails all ZIDNUM-check the
	 * org id. They return three different types.
	 */
	@LoggableInvokerParam
	public ServiceOrgKYC getServiceOrgKYC (@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType,  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId) throws IAMException;
	
	/**
	 * Takes a zuid in addition to orgType and orgId, and checks it as ZIDNUM too.
	 */
	@LoggableInvokerParam
	public ServiceOrgKYCContact getServiceOrgKYCContact (@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType,  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @Validate(type = Validate.ValidationType.ZIDNUM) final long zuid) throws IAMException;
	
	/**
	 * Returns KYCDetails, imported from com.zoho.accounts, rather than the ServiceOrgKYC returned
	 * by getServiceOrgKYC.
	 */
	@LoggableInvokerParam
	public KYCDetails getServiceOrgKYCDetails (@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType,  @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public boolean deleteInvitation(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId,@Validate(type=Validate.ValidationType.MAIL_OR_MOBILE)@secret final String emailId)throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, @secret final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, @secret final String emailCountryCode, @secret final String mobileCountryCode,final int status) throws IAMException;

	/**
	 * Adds isEmailSendingNeeded after status.
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, @secret final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, @secret final String emailCountryCode, @secret final String mobileCountryCode,final int status, final boolean isEmailSendingNeeded) throws IAMException;
	
	/**
	 * Adds isSMSSendingNeeded after isEmailSendingNeeded.
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, @secret final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, @secret final String emailCountryCode, @secret final String mobileCountryCode,final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded) throws IAMException;

	/**
	 * Inserts invitationLanguage and orgAttributeVO before status, so positions shift from here
	 * on. status becomes the twelfth argument instead of the tenth, followed by the two sending
	 * flags and invitationredirect_Url.
	 */
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded,final  String invitationredirect_Url) throws IAMException;
	
	/**
	 * Appends restricDomain as a trailing boolean.
	 */
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded,final  String invitationredirect_Url, boolean restricDomain) throws IAMException;
	
	/**
	 * Appends callbackUrl after restricDomain.
	 */
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, final String invitationredirect_Url, boolean restricDomain, final String callbackUrl) throws IAMException;
	
	/**
	 * Appends expiryDays as an int.
	 */
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgID, final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,  final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, final String invitationredirect_Url, boolean restricDomain, final String callbackUrl, final int expiryDays) throws IAMException ;
	
	/**
	 * Appends templateId as a long. That is the type addOrUpdateInvitationTemplate returns and
	 * deleteInvitationTemplate takes.
	 */
	public boolean reInviteUser(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgID, final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,  final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, final String invitationredirect_Url, boolean restricDomain, final String callbackUrl, final int expiryDays, final long templateId) throws IAMException ;

	/**
	 * The first fourteen parameters match the longer reInviteUser overloads. After them come
	 * updateIsNeeded, then invitationredirect_Url and expiryDays, with no restricDomain or
	 * callbackUrl, so arguments copied from a reInviteUser call do not line up by position.
	 */
	public boolean updateInvitation(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)final long orgID, final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean updateIsNeeded, final String invitationredirect_Url, final int expiryDays) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public List<Invitation> _getInvitations(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long orgId, @secret final String[] emailIds) throws IAMException;
		
	@RoleConfig("restrict")
	@LoggableInvokerParam(secretParams = true)
	public List<InvitationDetails> _getUserInvitedOrgDetails(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, String[] orgsZids, @secret final String emailId)throws IAMException;

	@RoleConfig("restrict")
	public List<InvitationDetails> _getServiceOrgInvitedDetails(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, String[] emailIds, int limit)throws IAMException;

	/**
	 * RoleConfig(value="restrict") is the named-element spelling of the same single value written
	 * as RoleConfig("restrict") on the overload above.
	 */
	@RoleConfig(value="restrict")
	public List<InvitationDetails> _getServiceOrgInvitedDetails(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, final HashMap<String, String> filters, final int limit)throws IAMException;
	
	/**
	 * The single-Invitation inviteUser overloads return boolean, while the List<Invitation> ones
	 * below return void and are deprecated, so the second argument's type selects between the two
	 * groups. Here the lone boolean is autoAccept.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean autoAccept) throws IAMException ;
	
	/**
	 * Here the two booleans are isEmailSendingNeeded and isSMSSendingNeeded, not autoAccept. So
	 * inviteUser(t, inv, lang, attrs, true) sets autoAccept, while inviteUser(t, inv, lang, attrs,
	 * true, false) sets the email flag.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded) throws IAMException ;
	
	/**
	 * Adds autoAccept as the third boolean, after the two sending flags.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept) throws IAMException ;
	
	/**
	 * Adds restricDomain as the fourth boolean.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain) throws IAMException ;
	
	/**
	 * Adds callbackUrl, the first String after the booleans.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl) throws IAMException ;
	
	/**
	 * Adds isForceInvite after callbackUrl.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl,  final boolean isForceInvite) throws IAMException ;
	
	/**
	 * Adds invitationURL as a second trailing String.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl,  final boolean isForceInvite, final String invitationURL) throws IAMException ;
	
	/**
	 * Adds isEmailVerified, giving the longest single inviteUser at twelve parameters.
	 */
	public boolean inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl,  final boolean isForceInvite, final String invitationURL, boolean isEmailVerified) throws IAMException ;
	
	/**
	 * Shares the twelve-argument inviteUser layout minus callbackUrl, so isForceInvite sits
	 * directly after restricDomain. Dropping callbackUrl from an inviteUser call therefore yields
	 * a matching createInvitation call.
	 */
	public boolean createInvitation(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final Invitation invitation, final String invitationLanguage, final VOMap<Object> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain,  final boolean isForceInvite, final String invitationURL, boolean isEmailVerified) throws IAMException ;
	
	/**
	 * Deprecated List form returning void. inviteUsers below takes the same arguments and returns
	 * a Map<String, List<String>>. orgAttributeVO here is a VOMap of VOMaps rather than a single
	 * VOMap.
	 */
	@Deprecated
	public void inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean autoAccept) throws IAMException ;
	
	/**
	 * Deprecated List form with the two sending flags in place of autoAccept.
	 */
	@Deprecated
	public void inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded) throws IAMException ;
		
	/**
	 * Deprecated List form with both sending flags followed by autoAccept.
	 */
	@Deprecated
	public void inviteUser(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept) throws IAMException ;
	
	/**
	 * inviteUsers repeats the boolean layouts of the single inviteUser chain: one boolean means
	 * autoAccept, and two mean the email and SMS sending flags.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean autoAccept) throws IAMException ;
	
	/**
	 * Same two-flag layout as the corresponding inviteUser overload.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded) throws IAMException ;
		
	/**
	 * Adds autoAccept after the sending flags.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept) throws IAMException ;
	
	/**
	 * Adds restricDomain.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain) throws IAMException ;
	
	/**
	 * Adds callbackUrl after restricDomain.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl) throws IAMException ;
	
	/**
	 * Adds isforceInvite after callbackUrl.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl,  final boolean isforceInvite) throws IAMException ;
	
	/**
	 * Adds isEmailVerified as the last boolean.
	 */
	public Map<String, List<String>> inviteUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean restricDomain, final String callbackUrl,  final boolean isforceInvite, boolean isEmailVerified) throws IAMException ;
	
	/**
	 * The booleans run autoAccept, isforceInvite, restrictDomain, isEmailVerified, with no
	 * callbackUrl. inviteUsers instead puts restricDomain before callbackUrl and isforceInvite
	 * after it. Because all four are booleans, a swapped order still compiles.
	 */
	public Map<String, List<String>> createInvitations(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean autoAccept, boolean isforceInvite,  boolean restrictDomain, boolean isEmailVerified) throws IAMException ;
	
	@LoggableInvokerParam
    @IPLPolicy(deny = {"USER_BUNDLE01","IPLUSER05","IPLUSER06","IPLUSER07","IPLUSER08","IPLUSER09","IPLUSER10","IPLUSER11"})
    public boolean setUserServicePreference(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType,@ipl_zuid @Validate(type = Validate.ValidationType.ZID) String zuid, String key, String value) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteUserServicePreference(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zuid, String key) throws IAMException;

    /**
     * Takes no key, only the org type and the user id.
     */
    @LoggableInvokerParam
    public boolean deleteAllUserServicePreference(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zuid) throws IAMException;

    /**
     * zid is a String checked as ZID, and id is a long checked as ZIDNUM. disassociatePartnerOrg
     * takes only the long id.
     */
    @LoggableInvokerParam
    public boolean associatePartnerOrg(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zid, @Validate(type = Validate.ValidationType.ZIDNUM)long id) throws IAMException;

    /**
     * Has no zid parameter, only the long id checked as ZIDNUM.
     */
    @LoggableInvokerParam
    public boolean disassociatePartnerOrg(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)long id) throws IAMException;

    /**
     * Both id and serviceOrgId are ZIDNUM-checked. syncType is an unvalidated int shared with
     * removeServiceOrgMemberSync, and isFromImport appears only here.
     */
    @LoggableInvokerParam
    public boolean syncUsersToServiceOrgMember(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)long id, @Validate(type = Validate.ValidationType.ZIDNUM) long serviceOrgId, int syncType, boolean isFromImport) throws IAMException;

    /**
     * Names the same id, serviceOrgId and syncType as the sync method.
     */
    @LoggableInvokerParam
	public boolean removeServiceOrgMemberSync(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) long id, @Validate(type = Validate.ValidationType.ZIDNUM) long serviceOrgId, int syncType) throws IAMException;

	/**
	 * Returns void, unlike the boolean removeServiceOrgMemberSync, and takes neither a
	 * serviceOrgId nor a syncType.
	 */
	@LoggableInvokerParam
	public void removeAllServiceOrgMemberSync(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)long id) throws IAMException;    
    
    /**
     * disableTempAccess takes a long id. updateTempAccess below takes a String id and an
     * unvalidated long expiryTime.
     */
    @LoggableInvokerParam
    public boolean disableTempAccess(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)long id) throws IAMException;

    /**
     * The id here is a String checked as ZID rather than a long.
     */
    @LoggableInvokerParam
    public boolean updateTempAccess(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String id, long expiryTime) throws IAMException;

    /**
     * The two addTempMember overloads differ in the id type (long or String) and in the trailing
     * String[] of serviceNames. addTempMember(t, 5L, contactId) lands here.
     */
    @LoggableInvokerParam
	public boolean addTempMember(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)long id, @Validate(type = Validate.ValidationType.ZID) String contactId) throws IAMException;  
    
    /**
     * String-id overload with serviceNames. The serviceNames array has no validation mark.
     */
    @LoggableInvokerParam
	public boolean addTempMember(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID)String id, @Validate(type = Validate.ValidationType.ZID)String contactId, String[] serviceNames) throws IAMException;

	/**
	 * Deprecated deleteTempMember with a long id and a contactId. The active overload near the end
	 * takes only accountZid.
	 */
	@Deprecated
	@LoggableInvokerParam
    public boolean deleteTempMember(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZIDNUM)long id, @Validate(type = Validate.ValidationType.ZID) String contactId) throws IAMException;

	/**
	 * The first parameter is named planCode, yet it carries the ORGTYPE check in the slot where
	 * other methods take orgType. The two overloads mirror addTempMember's long-id and String-id
	 * pair.
	 */
	@LoggableInvokerParam
	public boolean transferTempMember(@Validate(type = Validate.ValidationType.ORGTYPE) int planCode, @Validate(type = Validate.ValidationType.ZIDNUM)long id, @Validate(type = Validate.ValidationType.ZID)String contactId) throws IAMException;    
	
	/**
	 * String-id overload with serviceNames, matching the second addTempMember.
	 */
	@LoggableInvokerParam
	public boolean transferTempMember(@Validate(type = Validate.ValidationType.ORGTYPE) int planCode, @Validate(type = Validate.ValidationType.ZID)String id, @Validate(type = Validate.ValidationType.ZID)String contactId, String[] serviceNames) throws IAMException;
	
	/**
	 * sourcePlan is likewise checked as ORGTYPE. pipelineName is an int and fieldsVal a
	 * JSONObject, both unvalidated, and the method has no logging mark.
	 */
	public boolean updateFieldsToCRMsalesAccount(@Validate(type = Validate.ValidationType.ORGTYPE) final int sourcePlan, @Validate(type = Validate.ValidationType.ZIDNUM) final long srcAccountID, final int pipelineName, final JSONObject fieldsVal) throws IAMException ;

    /**
     * Marked nonOrgTypeAPI, it takes a securityToken where other methods take the org type. Only
     * originId is validated, as ZIDNUM.
     */
    @nonOrgTypeAPI
	public boolean updateFieldsToCRMSignupPotential(final String securityToken, @Validate(type = Validate.ValidationType.ZIDNUM) final long originId, final int pipelineName, final JSONObject fieldsVal) throws IAMException ;

    /**
     * reason is a free String with no validation mark, and srcAccountID is checked as ZIDNUM.
     */
    @LoggableInvokerParam
    public boolean closePotential(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long srcAccountID, final String reason) throws IAMException ;

    /**
     * Both ids are ZIDNUM-checked. removeProductionZid below takes only zidOrUserID.
     */
    @LoggableInvokerParam
	 public boolean associateProductionZid(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long zidOrUserID, @Validate(type = Validate.ValidationType.ZIDNUM) final long productionZid) throws IAMException;
	 	 
	 /**
	  * Takes the org type and zidOrUserID with no production zid.
	  */
	 @LoggableInvokerParam
 	 public boolean removeProductionZid(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long zidOrUserID) throws IAMException;

	/**
	 * Marked nonOrgTypeAPI, yet it still takes an orgType, third and checked as ORGTYPE. The org
	 * id is a String checked as ZID, and handlerType is a CloseAccountUtil.HandlerType.
	 */
	@nonOrgTypeAPI
	 public boolean updateCloseAccountHandlerResponse(final CloseAccountUtil.HandlerType handlerType, final String taskName, @Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZID)final String orgId, final JSONObject options) throws IAMException;

	/**
	 * RoleConfig names USER_INVITATION. Both org types are checked as ORGTYPE and associatedZid as
	 * ZID. The four trailing booleans are isAutoAccept, restrictDomain, isFromSignupProcess and
	 * isForceInvite.
	 */
	@RoleConfig(operation=AccountsConstants.AppRoleOperation.USER_INVITATION,value="restrict")
	public boolean inviteUserToAssociatedServiceOrg(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ORGTYPE) final int associatedOrgType, @Validate(type = Validate.ValidationType.ZID) final String associatedZid, final Invitation invitation, final String invitationLang, final VOMap<Object> aaaOrgAttrs, final boolean isAutoAccept, boolean restrictDomain, final boolean isFromSignupProcess, final boolean isForceInvite) throws IAMException;

	/**
	 * Bulk counterpart without a RoleConfig mark, returning void and adding
	 * ignoreAlreadyMemberErrors. Its boolean order is isAutoAccept, ignoreAlreadyMemberErrors,
	 * restrictDomain.
	 */
	public void inviteUsersToAssociatedServiceOrg(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ORGTYPE) final int associatedOrgType, @Validate(type = Validate.ValidationType.ZID) String zid, final List<Invitation> invitationList, final String invitationLang, final VOMap<VOMap<Object>> aaaOrgAttrs, final boolean isAutoAccept, boolean ignoreAlreadyMemberErrors, boolean restrictDomain) throws IAMException;

	/**
	 * RoleConfig names USER_PROVISION rather than USER_INVITATION. The caller's zid precedes
	 * associatedOrgType here, while inviteUserToAssociatedServiceOrg takes associatedOrgType
	 * second and has no zid of its own.
	 */
	@RoleConfig(operation=AccountsConstants.AppRoleOperation.USER_PROVISION,value="restrict")
	public boolean addUserToAssociatedServiceOrg(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZID) final String zid, @Validate(type=Validate.ValidationType.ORGTYPE) final int associatedOrgType, @Validate(type=Validate.ValidationType.ZID) final String associatedZid,final InvitedUser user) throws IAMException;

	/**
	 * Bulk form taking a List of InvitedUser, with no RoleConfig mark.
	 */
	public boolean addUsersToAssociatedServiceOrg(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZID) final String zid, @Validate(type=Validate.ValidationType.ORGTYPE) final int associatedOrgType, @Validate(type=Validate.ValidationType.ZID) final String associatedZid, final List<InvitedUser> usersList) throws IAMException;

	/**
	 * associatedOrgType here has no ORGTYPE check, unlike in the other associated-org methods. The
	 * trailing fields follow the longer reInviteUser layout through isSMSSendingNeeded, then end
	 * with isFromSignupProcess.
	 */
	@RoleConfig(operation=AccountsConstants.AppRoleOperation.USER_INVITATION,value="restrict")
	public boolean reInviteUserToAssociatedServiceOrg(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZID) final String zid, final int associatedOrgType, @Validate(type=Validate.ValidationType.ZID) final String associatedZid,  final String emailId, final String firstName, final String lastName, final String mobile, final  String countryCode, final String emailCountryCode, final String mobileCountryCode, final String invitationLanguage,final VOMap<Object> orgAttributeVO, final int status, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, final boolean isFromSignupProcess) throws IAMException;

	/**
	 * The two convertToOrg overloads share both ZID checks. The second adds an appName String.
	 */
	@LoggableInvokerParam
	public boolean convertToOrg(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String accountZid, @Validate(type = Validate.ValidationType.ZID) String userZuid, boolean isFromSignupProcess) throws IAMException;

	/**
	 * Adds appName after isFromSignupProcess.
	 */
	@LoggableInvokerParam
	public boolean convertToOrg(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String accountZid, @Validate(type = Validate.ValidationType.ZID) String userZuid, boolean isFromSignupProcess, String appName) throws IAMException;

	/**
	 * orgName is checked as ZID and orgTypeNumber as ORGTYPE, so two org types pass the ORGTYPE
	 * rule, while docId is unchecked. associateToParent near the end keeps the first three
	 * parameters, then takes orgTypeNumber and selectedUserId and returns a nested VOMap.
	 */
	@LoggableInvokerParam
	public boolean associateToParentAccount(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String orgID, String docId, @Validate(type = Validate.ValidationType.ZID) String orgName, @Validate(type = Validate.ValidationType.ORGTYPE) int orgTypeNumber, boolean isFromSignupProcess) throws IAMException;

	/**
	 * orgName has no validation mark here, unlike in associateToParentAccount. userZuid is checked
	 * as ZID.
	 */
	@LoggableInvokerParam
	public boolean associateServiceOrgParent(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String accountZid, String orgName, @Validate(type = Validate.ValidationType.ZID)String userZuid,  @Validate(type = Validate.ValidationType.ORGTYPE) int orgTypeNumber, boolean isFromSignupProcess) throws IAMException;

	/**
	 * sourceZsoid is checked as ZID, while loggedInOrgId is a String with no check. logInUserZUID
	 * is a plain long, and isMailRequired and isSMSRequired are the two booleans.
	 */
	@RoleConfig(operation=AccountsConstants.AppRoleOperation.USER_INVITATION,value="restrict")
	public boolean inviteExistingMember(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, final @Validate(type=Validate.ValidationType.ZID) String sourceZsoid,@Validate(type=Validate.ValidationType.ORGTYPE) final int loggedInOrgType, final String loggedInOrgId, final String email, final String mobile, VOMap<Object> loggedInOrigAttrVOMap, final boolean isMailRequired, final boolean isSMSRequired, final long logInUserZUID, final String invitationLang, final String redirect_url, final String callback) throws IAMException;

	/**
	 * maxUsers is an unvalidated long, and the org id is a String checked as ZID.
	 */
	@LoggableInvokerParam
	public boolean updateMaxOrgUsers(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZID) final String zsoid, final long maxUsers) throws IAMException;

	/**
	 * zsoid carries zsoidAdminValidation as well as the ZID check. The method returns a long, the
	 * type that templateId parameters use elsewhere here.
	 */
	@RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, value = "restrict")
	public long addOrUpdateInvitationTemplate(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, final @zsoidAdminValidation @Validate(type = Validate.ValidationType.ZID) String zsoid, final InvitationTemplate invitationTemplate) throws IAMException;

	/**
	 * Same zsoid marks as the add method. templateId is an unvalidated long.
	 */
	@RoleConfig(operation = AccountsConstants.AppRoleOperation.USER_INVITATION, value = "restrict")
	@LoggableInvokerParam
	public boolean deleteInvitationTemplate(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, final @zsoidAdminValidation @Validate(type = Validate.ValidationType.ZID) String zsoid, final long templateId) throws IAMException;

	/**
	 * Bulk re-invite returning the same Map<String, List<String>> shape as inviteUsers. isResend
	 * follows callbackUrl.
	 */
	public Map<String, List<String>> reInviteUsers(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, final String callbackUrl, boolean isResend) throws IAMException;

	/**
	 * Bulk update ending with an updateRole boolean. It has no callbackUrl.
	 */
	public Map<String, List<String>> updateInvitations(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, final List<Invitation> invitationList, final String invitationLanguage, final VOMap<VOMap<Object>> orgAttributeVO, final boolean isEmailSendingNeeded, final boolean isSMSSendingNeeded, boolean updateRole) throws IAMException;

	/**
	 * Returns a String. deleteAppSpecificPassword below identifies the entry by a passwordID
	 * String.
	 */
	@LoggableInvokerParam
	public String generateAppSpecificPassword(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long userZUID, final String appName, final String generatedPassword) throws IAMException;
	@LoggableInvokerParam
	public boolean deleteAppSpecificPassword(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZIDNUM) final long userZUID, final String passwordID) throws IAMException;

	@LoggableInvokerParam(secretParams   = true)
	public boolean updateInvitationStatus(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type = Validate.ValidationType.ZID) String zid, @secret final String emailid, final boolean status) throws IAMException;

	/**
	 * setServiceOrgConfiguration and removeServiceOrgConfiguration key on a String org id checked
	 * as ZID. key and value have no validation mark.
	 */
	@LoggableInvokerParam
	public boolean setServiceOrgConfiguration(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String orgId, String key, String value) throws IAMException;

	@LoggableInvokerParam
	public boolean removeServiceOrgConfiguration(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String orgId, String key) throws IAMException;

	@LoggableInvokerParam(secretParams = true)
	public boolean addInvitedMember(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String orgId, ServiceOrgMember member, @secret String email) throws IAMException;

	/**
	 * Shares its name with the long-id updateMemberRole above but takes String ids and a String[]
	 * of roles, with no IPL marks. The id types alone choose between the two.
	 */
	@LoggableInvokerParam
	public boolean updateMemberRole(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String zid , @Validate(type = Validate.ValidationType.ZID) String zuid, String[] roles) throws IAMException;

	/**
	 * Takes a String[] of zids and a KYCContact.MYCDataRole. RoleConfig is "restrict" with no
	 * operation.
	 */
	@RoleConfig("restrict")
	public List<KYCContact> getKYCContacts(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, String[] zids, KYCContact.MYCDataRole kycDataRole) throws IAMException;
	
	@LoggableInvokerParam(secretParams = true)
	public boolean rejectInvitation(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String zid, @secret String email) throws IAMException;


	/**
	 * Non-deprecated deleteTempMember: deleteTempMember(t, zid) resolves here. The deprecated
	 * overload takes a long id and a contactId.
	 */
	@LoggableInvokerParam
	public boolean deleteTempMember(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String accountZid) throws IAMException;

	/**
	 * RoleConfig with validateACL = false. The next three declarations carry the same setting.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict", validateACL = false)
	public boolean pauseServiceOrg(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type=Validate.ValidationType.ZID) String accountZid, boolean status) throws IAMException;

	/**
	 * Both org types are checked as ORGTYPE, and all three String ids as ZID. serviceNames has no
	 * mark.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict", validateACL = false)
	public boolean addTempMemberForParent(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID)String zid, @Validate(type = Validate.ValidationType.ORGTYPE) int parentOrgType, @Validate(type = Validate.ValidationType.ZID)String parentOrgAccountZid, @Validate(type = Validate.ValidationType.ZID)String id, String[] serviceNames) throws IAMException;

	/**
	 * Same parameter shape as addTempMemberForParent.
	 */
	@LoggableInvokerParam
	@RoleConfig(value = "restrict", validateACL = false)
	public boolean transferTempMemberForParent(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID)String zid, @Validate(type = Validate.ValidationType.ORGTYPE) int parentOrgType,@Validate(type = Validate.ValidationType.ZID)String parentOrgAccountZid, @Validate(type = Validate.ValidationType.ZID)String id, String[] serviceNames) throws IAMException;

	@EnableTransaction
	@LoggableInvokerParam
	@RoleConfig(value = "restrict", validateACL = false)
	public Map<String, List<String>> pauseAppService(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID)String zid, Map<String, List<String>> appServiceVoMap, boolean status) throws IAMException;

	/**
	 * Uses the longer ParamValidator.Validate.ValidationType spelling, which names the same nested
	 * type as Validate.ValidationType. It returns VOMap<List<String>>, one nesting level less than
	 * associateToParent.
	 */
	@LoggableInvokerParam
	public VOMap<List<String>> checkAssociateToParentConflictUsers(@Validate(type=ParamValidator.Validate.ValidationType.ORGTYPE) final int loggedInOrgType, @Validate(type=ParamValidator.Validate.ValidationType.ZID) String loggedInOrgId, @Validate(type=ParamValidator.Validate.ValidationType.ZID) final String selectedAccountId, final @Validate(type=ParamValidator.Validate.ValidationType.ORGTYPE) int selectedOrgType, @Validate(type=ParamValidator.Validate.ValidationType.ZID) String memberId) throws IAMException;

	/**
	 * Returns a VOMap of VOMaps of string lists. orgTypeNumber is checked as ORGTYPE and
	 * selectedUserId as ZID.
	 */
	@LoggableInvokerParam
	public VOMap<VOMap<List<String>>> associateToParent(@Validate(type = Validate.ValidationType.ORGTYPE) int orgType, @Validate(type = Validate.ValidationType.ZID) String orgID, String docId, @Validate(type = Validate.ValidationType.ORGTYPE) int orgTypeNumber, @Validate(type = Validate.ValidationType.ZID) String selectedUserId) throws IAMException;

	/**
	 * SERVICEORG_MEMBER matches the ServiceOrgMember element type. IAMProxy.AppServiceConversion
	 * names the same nested type that _getServiceOrgs reaches through its import. The zuid list
	 * has no validation mark.
	 */
	@LoggableInvokerParam
	@AppServiceInstance(conversionType = IAMProxy.AppServiceConversion.SERVICEORG_MEMBER)
	public List<ServiceOrgMember> _getMembers(@Validate(type = Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZID) final String zsoid, final List<String> zuid) throws IAMException;

	/**
	 * gridName is an unvalidated String, and the org id is checked as ZID.
	 */
	@LoggableInvokerParam
	public boolean updateGridName(@Validate(type=Validate.ValidationType.ORGTYPE) final int orgType, @Validate(type=Validate.ValidationType.ZID) final String zsoid, final String gridName) throws IAMException;
}
