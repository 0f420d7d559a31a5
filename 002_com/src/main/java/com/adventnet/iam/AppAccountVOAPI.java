package com.adventnet.iam;

import com.adventnet.iam.apivalidation.ParamValidator.OnFailure;
import com.adventnet.iam.apivalidation.ParamValidator.Validate;
import com.adventnet.iam.apivalidation.ParamValidator.Validate.ValidationType;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.adventnet.iam.ManagedDeviceDetails.DeviceSecurityScore;
import com.adventnet.iam.ManagedDeviceDetails.DeviceTokenStatus;
import com.adventnet.iam.ManagedDeviceDetailsUsers.ManagedDevicesZIDType;
import com.adventnet.iam.UserOAuthSessionDetails.OAuthSessionStatus;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.AccountsConstants.OrgCustomRole;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.EnableCacheTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.IPLPolicy;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.SkipAppServiceValidation;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_orgtype;
import com.zoho.accounts.IAMAPIAccessHandler.ipl_zid;
import com.zoho.accounts.IAMAPIAccessHandler.nonOrgTypeAPI;
import com.zoho.accounts.IAMAPIAccessHandler.orgHierarchySelfUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaaidAdminValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zaaidMemberValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingZuid;
import com.zoho.accounts.KYCContact;
import com.zoho.resource.ResourceException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  API for managing AppAccounts, their members, invitations, domains, devices and service provider apps.
 **/
@APIDomain("AppAccountVOAPI")
public interface AppAccountVOAPI extends AppAccountVOAPIAgentCache, AppServiceAPI<AppAccount, AccountMember> {

	/**
	 * Creates new AppAccount and persist to storage
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>appAccount</code> Details of AppAccount
	 * @return <p><code>zaid</code> The ZID of newly created AppAccount</p>
	 * @throws IAMException
	 */
	@SkipAppServiceValidation
	public long addAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.NOTNULL) AppAccount appAccount) throws IAMException;
	
	
	/**
	 * Creates new AppAccount and persist to storage
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>appAccount</code> Details of AppAccount
	 * @param <code>members</code> AppAccount members
	 * @return <p><code>zaid</code> The ZID of newly created AppAccount</p>
	 * @throws IAMException
	 */
	@SkipAppServiceValidation
	public long addAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, AppAccount appAccount, List<AccountMember> members) throws IAMException;
	
	/**
	 * Creates new AppAccount and persist to storage
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>appAccount</code> Details of AppAccount
	 * @param <code>admin_email</code> Admin email id
	 * @param <code>is_verified</code> status of email
	 * @param <code>admin_active_status</code> admin active status
	 * @return <p><code>zaid</code> The ZID of newly created AppAccount</p>
	 * @throws IAMException
	 */
	@EnableTransaction(timeOut=60)
	@EnableCacheTransaction
	public long addAppAccountWithDomain(@Validate(type = ValidationType.ORGTYPE) int org_type, AppAccount appAccount, String admin_email, boolean is_verified, boolean admin_active_status) throws IAMException;

	
	/**
	 * Change the status of an AppAccount.
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The ZID of the AppAccount which status needs to be changed
	 * @param <code>status</code> The application account status id
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean changeAppAccountStatus(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, int status) throws IAMException;
	
	/**
	 * Closes an AppAccount.
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The zaid of the AppAccount to be closed
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean closeAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid) throws IAMException;
	
	/**
	 * Change the screen name of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The ZID of the AppAccount
	 * @param <code>scName</code> The Screen name to be changed to. Should not be null or empty.
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean changeAppAccountScreenName(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.NOTEMPTY) String scName) throws IAMException;
	
	/**
	 * Create zaaid association linking the parent zaaid.
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>member_zaaid</code> The zaaid which is to be added as the member(child) zaaid 
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>role</code> one of the roles given in {com.zoho.accounts.AccountsConstants.ZPUMSAppRoles}
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean addMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long member_zaaid, @Validate(type = ValidationType.ZIDNUM) long zaaid, String role) throws IAMException;
	
	/**
	 * Create external member association linking the parent zaaid.
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>member_zaaid</code> The zaaid which is to be added as the member(child) zaaid 
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>role</code> one of the roles given in {com.zoho.accounts.AccountsConstants.ZPUMSAppRoles}
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean addExternalMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long member_zaaid, @Validate(type = ValidationType.ZIDNUM) long zaaid, String role) throws IAMException;
	
	/**
	 * Create external member association linking the parent zaaid.
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>member_zaaid</code> The zaaid which is to be added as the member(child) zaaid 
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>roles</code> List of roles given in {com.zoho.accounts.constants.AppAccountRoles}
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean addExternalMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long member_zaaid, @Validate(type = ValidationType.ZIDNUM) long zaaid, String[] roles) throws IAMException;
	
	/**
	 * Create external member association linking the parent zid.
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zid</code> The parent zid.
	 * @param <code>accountMember</code> accountMember object
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean addExternalMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, AccountMember accountMember) throws IAMException;
	
	/**
	 * Create multiple external member associations linking the parent zaaid.
	 * @param <code>orgType</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>memberList</code> Accountmember List.
	 * @return Map<String, List<String>> - software_id and its failed_role
	 * @throws IAMException
	 */
	public Map<String, List<String>> addExternalMembers(@Validate(type=ValidationType.ORGTYPE) int orgType, @Validate(type=ValidationType.ZIDNUM) long zaaid, List<AccountMember> memberList)throws IAMException;
	
	/**
	 * Updates the status of the given external members of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid
	 * @param <code>members</code> The member ZAAIDs
	 * @param <code>status</code> The status to be set
	 * @return error ZUIDs
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public Map<String, List<Long>> updateExternalMembersStatus(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, Long[] members, int status) throws IAMException;
	
	/**
	 * Updates the status of an external member of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid
	 * @param <code>memberId</code> The member ZAAID
	 * @param <code>status</code> The status to be set
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateExternalMemberStatus(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ZIDNUM) long memberId, int status) throws IAMException;
	
	/**
	 * Updates the role of an external member of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid
	 * @param <code>memberId</code> The member ZAAID
	 * @param <code>role</code> The role to be set
	 * @param <code>isOverride</code> Whether the existing role is overridden
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateExternalMemberRole(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ZIDNUM) long memberId, String role, boolean isOverride) throws IAMException;
	
	/**
	 * Updates the roles of an external member of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid
	 * @param <code>memberId</code> The member ZAAID
	 * @param <code>roles</code> The roles to be set
	 * @param <code>isOverride</code> Whether the existing roles are overridden
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateExternalMemberRoles(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ZIDNUM) long memberId, String[] roles, boolean isOverride) throws IAMException;
	
	/**
	 * Updates the role of the given external members of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid
	 * @param <code>memberIds</code> The member ZAAIDs
	 * @param <code>role</code> The role to be set
	 * @param <code>isOverride</code> Whether the existing role is overridden
	 * @return error ZUIDs
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public Map<String, List<Long>> updateExternalMembersRole(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, Long[] memberIds, String role, boolean isOverride) throws IAMException;
	
	/**
	 * Adds the given member to the AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>member</code> The member to be added
	 * @throws IAMException
	 */
	public boolean addMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, AccountMember member) throws IAMException;
	
	/**
	 * Adds the given members to the AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>members</code> The members to be added
	 * @throws IAMException
	 */
	public boolean addMembers(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, List<AccountMember> members) throws IAMException;
	
	/**
	 * Gets the given members of an AppAccount
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>memberId</code> The member ZAAIDs
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public List<AccountMember> _getMembers(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, Long[] memberId) throws IAMException;
	
	/**
	 * Gets the given members of an AppAccount of the given type
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>type</code> The member type
	 * @param <code>memberId</code> The member ZAAIDs
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public List<AccountMember> _getMembers(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, int type, Long[] memberId) throws IAMException;
	
	/**
	 * Update Member role for the given ZAAID
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>memberId</code> the zaaid which is already linked as the member zaaid
	 * @param <code>role</code> one of the roles given in {com.zoho.accounts.AccountsConstants.ZPUMSAppRoles}
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateMemberRole(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ZIDNUM) long memberId, String role) throws IAMException;
	
	/**
	 * Update Members role for the given ZAAID
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zaaid</code> The parent zaaid.
	 * @param <code>memberIds</code> the zaaids which are already linked as member zaaids
	 * @param <code>role</code> one of the roles given in {com.zoho.accounts.AccountsConstants.ZPUMSAppRoles}
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateMembersRole(@Validate(type=Validate.ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, Long[] memberIds, String role) throws IAMException;
	
	/**
	 * Update Member roles for the given zid
	 * @param <code>org_type</code> Org type of the logged in user
	 * @param <code>zid</code> The parent zid.
	 * @param <code>memberID</code> the zid which is already linked as the member zid
	 * @param <code>rolesList</code> roles which to be applied to the given member
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@EnableCacheTransaction
	@EnableTransaction
	@RoleConfig("restrict")
	public boolean updateMemberRoles(@Validate(type=Validate.ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, @Validate(type=ValidationType.ZID) String memberID, String [] rolesList) throws IAMException;
	
	/**
	 * Changes the org user role of the given member
	 * @param <code>org_type</code>
	 * @param <code>zaaid</code>
	 * @param <code>memberId</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean changeOrgUserRole(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ZIDNUM) long memberId) throws IAMException;
	
	/**
	 * Changes the org user role of the given members
	 * @param <code>org_type</code>
	 * @param <code>zaaid</code>
	 * @param <code>memberId</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public Map<String, List<Long>> changeOrgUserRole(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, List<Long> memberId) throws IAMException;
	
	/**
	 * This API is used for syncing the users to zpums. The users create or remove to the zpums
	 * @param <code>org_type</code>organization type for the particular user
	 * @param <code>parent_zaaid</code>parent zaaid for the particular user
	 * @param <code>mycId</code> primary email's myc_id for the particular user
	 * @param <code>status</code> status of the member
	 * @param <code>email_id</code> primary email for the particular user
	 * @param <code>isSubscribed</code> status of the particular user 
	 */
	@LoggableInvokerParam
	public boolean syncUserToAccountMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long parent_zaaid, @Validate(type=ValidationType.ZIDNUM) long mycId, int status, String email_id, boolean isSubscribed)throws IAMException;
	
	/**
	 * This API is used for syncing the users to zpums. The users create or remove to the zpums
	 * @param <code>org_type</code> organization type for the particular user
	 * @param <code>parent_zaaid</code> parent zaaid for the particular user
	 * @param <code>mycid</code> primary email's myc_id for the particular user
	 * @param <code>status</code> status of the member
	 * @param <code>email_id</code> primary email for the particular user
	 */
	@LoggableInvokerParam
	public boolean removeAccountMemberSync(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long parent_zaaid, @Validate(type=ValidationType.ZIDNUM) long mycid, int status, String email_id)throws IAMException;
	
	/**
	 * This API is used for syncing the users to zpums. The users create or remove to the zpums
	 * @param <code>org_type</code> organization type for the particular user
	 * @param <code>mycid</code> myc_id for the particular user
	 */
	@LoggableInvokerParam
	public void removeAllAccountMemberSync(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long mycid)throws IAMException;
	
	/**
	 * Delete Invitation
	 * @param <code>orgType</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>mailOrMobile</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean deleteInvitation(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mailOrMobile) throws IAMException;
	
	/**
	 * Delete external Invitation
	 * @param <code>orgType</code> Org type of the application
	 * @param <code>mycid</code> ZID
	 * @param <code>mailOrMobile</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean deleteExternalInvitation(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZID) String mycid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mailOrMobile) throws IAMException;
	
	/**
	 * To set the status as accepted/rejected for invitation
	 * @param org_type
	 * @param zaaid
	 * @param mailOrPhn
	 * @param status
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean updateAppAccountInvitationStatus(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid, @Validate(type=ValidationType.MAIL_OR_MOBILE) @secret String mailOrPhn, boolean status) throws IAMException;
	/**
	 * This method is used to resend the invitation.(A new audit ID will be generated)
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>mail_or_mobile</code>
	 * @param <code>first_name</code> First Name
	 * @param <code>last_name</code> Last Name
	 * @param <code>locale</code> Locale code to be set for the user.If the value is null, then current locale will be used.
	 * @param <code>timezone</code> Timezone ID to be set for the user.If the value is null, then current timezone will be used.
	 * @param <code>phone</code> Phone Number to be set.If the value is null, then it will be ignored.
	 * @param <code>invite_code</code> Invitation code to be set.If the value is null, then it will be ignored.
	 * @param <code>req_sec_level</code> Required security level(0,1,2), 0 - None, 1 - Normal, 2 - Advanced
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, int req_sec_level) throws IAMException;
	
	/**
	 * This method is used to resend the invitation.(A new audit ID will be generated)
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>mail_or_mobile</code>
	 * @param <code>first_name</code> First Name
	 * @param <code>last_name</code> Last Name
	 * @param <code>locale</code> Locale code to be set for the user.If the value is null, then current locale will be used.
	 * @param <code>timezone</code> Timezone ID to be set for the user.If the value is null, then current timezone will be used.
	 * @param <code>phone</code> Phone Number to be set.If the value is null, then it will be ignored.
	 * @param <code>invite_code</code> Invitation code to be set.If the value is null, then it will be ignored.
	 * @param <code>req_sec_level</code> Required security level(0,1,2), 0 - None, 1 - Normal, 2 - Advanced
	 * @param <code>sendInvitation</code>Invitation mail will be sent when this parameter is set to true.
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, int req_sec_level, boolean sendInvitation) throws IAMException;
	
	/**
	 * This method is used to resend the invitation.(A new audit ID will be generated)
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>mail_or_mobile</code>
	 * @param <code>first_name</code> First Name
	 * @param <code>last_name</code> Last Name
	 * @param <code>locale</code> Locale code to be set for the user.If the value is null, then current locale will be used.
	 * @param <code>timezone</code> Timezone ID to be set for the user.If the value is null, then current timezone will be used.
	 * @param <code>phone</code> Phone Number to be set.If the value is null, then it will be ignored.
	 * @param <code>invite_code</code> Invitation code to be set.If the value is null, then it will be ignored.
	 * @param <code>message</code> Invitation message
	 * @param <code>extraInfo</code> Extra information
	 * @param <code>req_sec_level</code> Required security level(0,1,2), 0 - None, 1 - Normal, 2 - Advanced
	 * @param <code>resetPassword</code> Reset the password of the invited user
	 * @param <code>sendInvitation</code>Invitation mail will be sent when this parameter is set to true.
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, String message, VOMap<Object> extraInfo, int req_sec_level, boolean resetPassword, boolean sendInvitation) throws IAMException;
	
	/**
	 * This method is used to resend the invitation.(A new audit ID will be generated)
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>mail_or_mobile</code>
	 * @param <code>first_name</code> First Name
	 * @param <code>last_name</code> Last Name
	 * @param <code>locale</code> Locale code to be set for the user.If the value is null, then current locale will be used.
	 * @param <code>timezone</code> Timezone ID to be set for the user.If the value is null, then current timezone will be used.
	 * @param <code>phone</code> Phone Number to be set.If the value is null, then it will be ignored.
	 * @param <code>invite_code</code> Invitation code to be set.If the value is null, then it will be ignored.
	 * @param <code>message</code> Invitation message
	 * @param <code>extraInfo</code> Extra information
	 * @param <code>req_sec_level</code> Required security level(0,1,2), 0 - None, 1 - Normal, 2 - Advanced
	 * @param <code>resetPassword</code> Reset the password of the invited user
	 * @param <code>sendInvitation</code>Invitation mail will be sent when this parameter is set to true.
	 * @param <code>redirectUrl</code> Redirect URL
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, String first_name, String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, String message, VOMap<Object> extraInfo, int req_sec_level, boolean resetPassword, boolean sendInvitation, String redirectUrl) throws IAMException;
	
	/**
	 * This method is used to resend the invitation.(A new audit ID will be generated)
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>mail_or_mobile</code>
	 * @param <code>first_name</code> First Name
	 * @param <code>last_name</code> Last Name
	 * @param <code>locale</code> Locale code to be set for the user.If the value is null, then current locale will be used.
	 * @param <code>timezone</code> Timezone ID to be set for the user.If the value is null, then current timezone will be used.
	 * @param <code>phone</code> Phone Number to be set.If the value is null, then it will be ignored.
	 * @param <code>invite_code</code> Invitation code to be set.If the value is null, then it will be ignored.
	 * @param <code>message</code> Invitation message
	 * @param <code>extraInfo</code> Extra information
	 * @param <code>req_sec_level</code> Required security level(0,1,2), 0 - None, 1 - Normal, 2 - Advanced
	 * @param <code>resetPassword</code> Reset the password of the invited user
	 * @param <code>sendInvitation</code>Invitation mail will be sent when this parameter is set to true.
	 * @param <code>redirectUrl</code> Redirect URL
	 * @param <code>expiry</code>Expiry time of invitation link in hours.
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, String message, VOMap<Object> extraInfo, int req_sec_level, boolean resetPassword, boolean sendInvitation, String redirectUrl, long expiry) throws IAMException;
	
	
	/**
	 * Resends the invitation to an external user.
	 * @param org_type Org type of the logged in user. The org type will be validated against with the IAMUser's org type
	 * @param mycid The ZID on which the invitation is sent.
	 * @param mail_or_mobile  mail or mobilenumber
	 * @param first_name PayUser's firstName
	 * @param last_name PayUser's lastName
	 * @param locale locale information
	 * @param timezone Time Zone to be set to the user.If the value is null, then current timezone will be set.
	 * @param phone phone number
	 * @param invite_code invitation code
	 * @param message invitation message
	 * @param extraInfo extra information
	 * @param req_sec_level required security level
	 * @param sendInvitation Invitation mail will be sent when this parameter is set to true.
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID) String mycid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, String message, VOMap<Object> extraInfo, int req_sec_level, boolean sendInvitation) throws IAMException;

	/**
	 * Resends the invitation to an external user.
	 * @param org_type Org type of the logged in user. The org type will be validated against with the IAMUser's org type
	 * @param mycid The ZID on which the invitation is sent.
	 * @param mail_or_mobile  mail or mobilenumber
	 * @param first_name PayUser's firstName
	 * @param last_name PayUser's lastName
	 * @param locale locale information
	 * @param timezone Time Zone to be set to the user.If the value is null, then current timezone will be set.
	 * @param phone phone number
	 * @param invite_code invitation code
	 * @param message invitation message
	 * @param extraInfo extra information
	 * @param req_sec_level required security level
	 * @param sendInvitation Invitation mail will be sent when this parameter is set to true.
	 * @param expiry Expiry time of invitation link
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID) String mycid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, String message, VOMap<Object> extraInfo, int req_sec_level, boolean sendInvitation, long expiry) throws IAMException;
	
	/**
	 * Resends the invitation to an external user.
	 * @param org_type Org type of the logged in user. The org type will be validated against with the IAMUser's org type
	 * @param mycid The ZID on which the invitation is sent.
	 * @param mail_or_mobile  mail or mobilenumber
	 * @param first_name PayUser's firstName
	 * @param last_name PayUser's lastName
	 * @param locale locale information
	 * @param timezone Time Zone to be set to the user.If the value is null, then current timezone will be set.
	 * @param phone phone number
	 * @param invite_code invitation code
	 * @param message invitation message
	 * @param extraInfo extra information
	 * @param req_sec_level required security level
	 * @param sendInvitation Invitation mail will be sent when this parameter is set to true.
	 * @param expiry Expiry time of invitation link
	 * @param sendSms Invitation sms will be sent when this parameter is set to true.
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean reInviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID) String mycid, @Validate(type = ValidationType.MAIL_OR_MOBILE) @secret String mail_or_mobile, @secret String first_name, @secret String last_name, String locale, String timezone, @secret String phone, @secret String invite_code, String message, VOMap<Object> extraInfo, int req_sec_level, boolean sendInvitation, long expiry, boolean sendSms) throws IAMException;

	/**
	 * Update the policy name and value for the service.
	 * @param <code>orgType</code> 	Org type of the application
	 * @param <code>zaaid</code>		The ZAAID
	 * @param <code>policy_name</code>	The policy name
	 * @param <code>policy_value</code>	The policy value
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateAppAccountPolicy(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.NOTEMPTY) String policy_name, String policy_value) throws IAMException;
	
	/**
	 * Delete specified policy type for an application.
	 * @param <code>orgType</code> Org type of the application
	 * @param <code>zaaid</code> The ZAAID
	 * @param <code>key</code> The policy name
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppAccountPolicy(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.NOTEMPTY) String key) throws IAMException;
	
	/**
	 * Update the address of an AppAccount.
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> The ZAAID
	 * @param <code>addr_id</code> Address ID to be updated
	 * @param <code>appAccAddress</code> The address details
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateAppAccountAddress(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, int addr_id, Address appAccAddress) throws IAMException;
	
	/**
	 * Gets the invitations of an AppAccount for the given mail ids or mobile numbers.
	 * @param orgType Org type of the logged in user
	 * @param zaaid The ZAAID for which the invitations are fetched.
	 * @param mailOrMobileArray Array of mail ids or mobile numbers.
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public List<Invitation> _getAppAccountInvitations(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, @secret String[] mailOrMobileArray) throws IAMException;
	
	/**
	 * Update the status for the user.
	 * @param <code>org_type</code>	Org type of the application
	 * @param <code>zaaid</code>		ZAAID
	 * @param <code>member_zaaid</code>			Member ZAAID 
	 * @param <code>status</code>		status to change
	 * @throws IAMException
	 * @throws ResourceException
	 */
	@LoggableInvokerParam
	public boolean updateMemberStatus(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.ZIDNUM) long member_zaaid, boolean status) throws IAMException, ResourceException;
	
	/**
	 * Update the status for the users.
	 * @param <code>org_type</code>	Org type of the application
	 * @param <code>zaaid</code>		ZAAID
	 * @param <code>member_zaaids</code>			Member ZAAIDs
	 * @param <code>status</code>		status to change
	 * @throws IAMException
	 * @throws ResourceException
	 */
	@LoggableInvokerParam
	public boolean updateMembersStatus(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, Long[] member_zaaids, boolean status) throws IAMException, ResourceException;
	
	/**
	 * To delete the entry from account member
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>member_zaaid</code> Member ZAAID
	 * @throws IAMException
	 * @throws ResourceException
	 * @deprecated use deleteMember API from AppService
	 */
	@Deprecated
	@LoggableInvokerParam
	public boolean deleteMember(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.ZIDNUM) long member_zaaid) throws IAMException, ResourceException;
	
	/**
	 * To delete the entries from account member
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>member_zaaidArray</code> Member ZAAID Array
	 * @throws IAMException
	 * @throws ResourceException
	 * @deprecated use deleteMembers API from AppService 
	 */
	@Deprecated
	@LoggableInvokerParam
	public boolean deleteMembers(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, Long[] member_zaaidArray) throws IAMException, ResourceException;
	
	/**
	 * To delete the entry from external member
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>member_zaaid</code> Member ZAAID
	 * @throws IAMException
	 * @deprecated use deleteMember API from AppService
	 */
	@LoggableInvokerParam
	@Deprecated
	public boolean deleteExternalMember(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type = ValidationType.ZIDNUM) long member_zaaid) throws IAMException;
	
	/**
	 * Method used to get all of the members of an AppAccount
	 * @param org_type int
	 * @param zaaid long
	 * @return VOIterator of AccountMember
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@UseVOIterator(type="method",name="com.adventnet.iam.AppAccountVOAPIAgentCache.getMembers")
	public Iterator<AccountMember> getMembersIterator(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid) throws IAMException;

	/**
	 * Method used to get the members of an AppAccount with the given role
	 * @param org_type int
	 * @param zaaid long
	 * @param role String
	 * @return VOIterator of AccountMember
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@UseVOIterator(type="method",name="com.adventnet.iam.AppAccountVOAPIAgentCache.getMembers")
	public Iterator<AccountMember> getMembersIterator(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid, String role) throws IAMException;
	
	/**
	 * Sets the default ZAAID
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>default_zaaid</code> Default ZAAID
	 * @throws IAMException 
	 * @deprecated Default zaaid can not be set directly using this API
	 */
	@Deprecated
	@LoggableInvokerParam
	public boolean setDefaultZaaid(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM, validInvalids = "-1") long zaaid, @Validate(type = ValidationType.ZIDNUM) long default_zaaid) throws IAMException;
	
	/**
	 * Sets the default ZAAID for the given service
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>default_zaaid</code> Default ZAAID
	 * @param <code>serviceID</code> Service ID
	 * @throws IAMException 
	 * @deprecated Default zaaid can not be set directly using this API
	 */
	@Deprecated
	@LoggableInvokerParam
	public boolean setDefaultZaaid(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM, validInvalids = "-1") long zaaid, @Validate(type=ValidationType.ZIDNUM) long default_zaaid, @Validate(type=ValidationType.ENV) int serviceID) throws IAMException;
	
	/**
	 * To add new AppAccount for a specific ZAAID
	 * @param <code>org_type</code> Org type of the logged in user.The org type will be validated against with the IAMUser's org type
	 * @param <code>zaaid</code> The ZAAID
	 * @param <code>member_zaaid</code> The member ZAAID
	 * @param <code>members</code> AppAccount members
	 * @param <code>status</code> Status of AppAccount
	 * @param <code>appType</code> Type of application
	 * @throws IAMException
	 * @deprecated use addAppAccount(int orgType,AppAccount appaccount,List members) API instead
	 */
	@Deprecated
	@SkipAppServiceValidation
	public boolean addAppAccountForZaaid(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid, long member_zaaid, List<AccountMember> members, int status, int appType) throws IAMException;
	
	/**
	 * To add new AppAccount for a specific ZAAID
	 * @param <code>org_type</code> Org type of the logged in user.The org type will be validated against with the IAMUser's org type
	 * @param <code>appAccount</code> Application account information.
	 * @param <code>members</code> AppAccount members.
	 * @return <code>Boolean</code>	True if new AppAccount created successfully.  False on failure
	 * @throws IAMException
	 */
	@SkipAppServiceValidation
	public boolean addAppAccountForZaaid(@Validate(type = ValidationType.ORGTYPE) int org_type, AppAccount appAccount, List<AccountMember> members) throws IAMException;
	
	
	/**
	 * To get entry from appAccount table with all detail
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @throws IAMException
	 */
	@SkipAppServiceValidation
	@LoggableInvokerParam
	public List<AppAccount> getAllAppAccountsForZaaid(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM, onFailure = OnFailure.RETURN_NULL)long zaaid) throws IAMException;
	
	/**
	 * To get all List of AppAccounts for specified array of ZAAIDs.
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaids</code> ZAAIDs
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public List<AppAccount> _getAppAccounts(@Validate(type = ValidationType.ORGTYPE) int org_type,Long[] zaaids)throws IAMException;
	
	/**
	 * To get the entries from zs_account_member for specified ZAAIDs and AppAccount ZAAID.
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>appZaaid</code> App Account ZAAID
	 * @param <code>zaaidArray</code> Member ZAAID Array
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public List<AccountMember> _getAppAccountMembers(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM, onFailure=OnFailure.RETURN_NULL)long appZaaid, Long[] zaaidArray)throws IAMException;
	
	/**
	 * To add new attributes(query attributes to get service specific information) for an AppAccount
	 * @param <code>org_type</code>Org type of the logged in user
	 * @param <code>zaaid</code>The zaaid of the AppAccount to which the attributes needs to be added
	 * @param <code>name</code> Name of the attribute
	 * @param <code>value</code> Value of the attribute
	 * @param <code>type</code> Attribute type
	 * @param <code>status</code>Status of the attribute
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateAppAccountInfo(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, String name, String value, int type, int status) throws IAMException;
	
	/**
	 * To update ZPSERCLIENTID and ZPSERCLIENTSECRET of an AppAccount that will be used to identify the Client Id and Client Secret of service
	 * @param orgType Org type of the application
	 * @param zid The zid of the AppAccount
	 * @param serviceInfo	The attribute info to update
	 * @throws IAMException
	 */
	public boolean updateAppAccountServiceInfo(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZID) String zid, AppService serviceInfo) throws IAMException;
	
	/**
	 * Update the owner of an AppAccount.
	 * @param org_type
	 * @param zaaid
	 * @param owner_zid
	 * @throws IAMException 
	 */
	@LoggableInvokerParam
	public boolean updateAppAccountOwner(@Validate(type = ValidationType.ORGTYPE)int org_type,@Validate(type=ValidationType.ZIDNUM)long zaaid,@Validate(type=ValidationType.ZIDNUM)long owner_zid) throws IAMException;

	/**
	 * Update the AppAccount and link it to a parent AppAccount as Sub account.
	 * @param <code>sub_org_type</code> The Org type of the sub org
	 * @param <code>sub_org_zid</code> The sub org  ZAAID
	 * @param <code>org_type</code> The Org type of the application to which this needs to be associated with
	 * @param <code>parent_org_zid</code> The parent Org ZAAID
	 */
	@LoggableInvokerParam
	public boolean associateParentAppAccount(@Validate(type = ValidationType.ORGTYPE) int sub_org_type, @Validate(type = ValidationType.ZIDNUM) long sub_org_zid, @Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long parent_org_zid) throws IAMException;
	/**
	 * Links an AppAccount to a directory AppAccount.
	 * @param <code>org_type</code> org_type of app account
	 * @param <code>zaaid</code> zaaid of app account
	 * @param <code>zaaid_to_update</code> ZAAID of the AppAccount to be updated with directory details.
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean associateDirectoryAppAccount(@Validate(type=ValidationType.ORGTYPE)int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @Validate(type= ValidationType.ZIDNUM) long zaaid_to_update) throws IAMException;
	
	/**
	 * Deletes the association between two AppAccounts
	 * @param <code>org_type</code>
	 * @param <code>sub_org_zid</code>
	 */
	@LoggableInvokerParam
	public boolean disassociateParentAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long sub_org_zid) throws IAMException;

	/**
	 * This method is used to delete the directory details.
	 * @param <code>org_type</code> Org Type of the application
	 * @param <code>zaaid</code> ZAAID
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean disassociateDirectoryAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid) throws IAMException;
	
	/**
	 * Adds an email address to the AppAccount. The added email address will become the admin's email.
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID of the AppAccount to which the email address needs to be added to
	 * @param <code>emailId</code> The emailId
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean addAppAccountEmail(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @secret @Validate(type = ValidationType.EMAIL)String emailId) throws IAMException;
	
	/**
	 * Adds an email address to the AppAccount. The added email address will become the admin's email.
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID of the AppAccount to which the email address needs to be added to
	 * @param <code>emailId</code> The email address to be added
	 * @param <code>password</code> Password
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean addAppAccountEmail(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @secret @Validate(type = ValidationType.EMAIL)String emailId, @secret String password) throws IAMException;

	/**
	 * Deletes an email address in AppAccount.
	 * @param <code>org_type</code> Org type of the application
	 * @param <code>zaaid</code> ZAAID of the AppAccount from which the email address needs to be deleted.
	 * @param <code>emailId</code> The email address to be deleted
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean deleteAppAccountEmail(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @secret String emailId) throws IAMException;

	/**
	 * Reset the password for a given AppAccount.
	 * @param <code>org_type</code> Org type of the logged in user. The org type will be validated against with the IAMUser's org type
	 * @param <code>zaaid</code> The ZAAID on which the password should be reset
	 * @param <code>newPassword</code> The new password
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public boolean resetAppAccountPassword(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @secret String newPassword) throws IAMException;

	/**
	 * Deletes the logo of an AppAccount
	 * @param <code>org_type</code> Org Type of the application
	 * @param <code>zaaid</code> ZAAID 
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppAccountLogo(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid) throws IAMException;
	
	/**
	 * Deletes the favicon of an AppAccount
	 * @param <code>org_type</code> Org Type of the application
	 * @param <code>zaaid</code> ZAAID 
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppAccountFavicon(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid) throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>invitationVO</code> InvitationVO object
	 * @param <code>locale</code>The locale for the email and user
	 * @param <code>extraInfo</code> The metaInformation 
	 * @param <code>sendMail</code> Send Invitation mail when this value is set to true.
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@IPLPolicy(
			deny = {"IPLUSER01", "IPLUSER02"},
			allow = {"IPLCOM01", "IPLAPPSER12", "IPLUSER12"}
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean inviteUserToAppAccount(@ipl_orgtype @Validate(type = ValidationType.ORGTYPE) int org_type, @ipl_zid Invitation invitationVO, @secret String locale, @secret VOMap<Object> extraInfo, boolean sendMail) throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param org_type
	 * @param invitationVO
	 * @param locale
	 * @param extraInfo
	 * @param sendMail
	 * @param sendSms
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, @secret String locale, @secret VOMap<Object> extraInfo, boolean sendMail, boolean sendSms) throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param org_type
	 * @param invitationVO
	 * @param locale
	 * @param extraInfo
	 * @param customizedMessage
	 * @param sendMail
	 * @param sendSms
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, @secret String locale, @secret VOMap<Object> extraInfo, String customizedMessage, boolean sendMail, boolean sendSms) throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param org_type
	 * @param invitationVO
	 * @param locale
	 * @param extraInfo
	 * @param customizedMessage
	 * @param sendMail
	 * @param sendSms
	 * @param sendPush
	 * @throws IAMException
	 */
	
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, @secret String locale, @secret VOMap<Object> extraInfo, String customizedMessage, boolean sendMail, boolean sendSms, boolean sendPush) throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param org_type
	 * @param invitationVO
	 * @param locale
	 * @param extraInfo
	 * @param customizedMessage
	 * @param sendMail
	 * @param sendSms
	 * @param sendPush
	 * @param setRole
	 * @throws IAMException
	 */
	
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, @secret String locale, @secret VOMap<Object> extraInfo, String customizedMessage, boolean sendMail, boolean sendSms, boolean sendPush, boolean setRole) throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param org_type
	 * @param invitationVO
	 * @param locale
	 * @param extraInfo
	 * @param customizedMessage
	 * @param sendMail
	 * @param sendSms
	 * @param sendPush
	 * @param setRole
	 * @param isStatusUpdate true to set status as created/updated for that particular organization.
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	@LoggableInvokerParam(secretParams = true)
	public boolean inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, @secret String locale, @secret VOMap<Object> extraInfo, String customizedMessage, boolean sendMail, boolean sendSms, boolean sendPush, boolean setRole, boolean isStatusUpdate)throws IAMException;
	
	/**
	 * Send invitation to an existing Iam user. The email address MUST be a registered email address. This call will be rejected if the Account contains account restrictions according to Country or service.<p>
	 * The extraInfo map can have the following keys:
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),
	 * <b>message</b> - string message
	 * <b>firstName</b> -first name
	 * <b>lastName</b> -last name
	 * <b>inviteCode</b> -invite code
	 * <b>resetPassword</b> -true to reset the password in inviting user.If value is set for inviteCode, then password will not be reseted.
	 * @param org_type
	 * @param invitationVO
	 * @param locale
	 * @param extraInfo
	 * @param sendMail
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public boolean inviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, String locale, VOMap<Object> extraInfo, boolean sendMail) throws IAMException;
	
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public boolean inviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, String locale, VOMap<Object> extraInfo, boolean sendMail, String message) throws IAMException;
	
	/**
	 * Adds sendSms after message, so the boolean that controls mail (sendMail) and the boolean
	 * that controls SMS (sendSms) sit on either side of the String message. Because the String
	 * separates them, swapping the two flags at a call site changes the argument types and does
	 * not compile. Calls that have only a mail flag resolve to the forms above. The role rule is
	 * the same USER_INVITATION operation with allowedOrgRoles "1,2" as on the other invitation
	 * entry points, and should move together with them if it ever changes. As before, org_type is
	 * the only parameter with a Validate annotation. The Invitation, locale, extraInfo map and
	 * message reach the implementation as passed. Callers that want the SMS path but no mail pass
	 * sendMail false and sendSms true. Whether anything is sent when both flags are false is
	 * decided by the implementation, not by this declaration.
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public boolean inviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, String locale, VOMap<Object> extraInfo, boolean sendMail, String message, boolean sendSms) throws IAMException;
	
	/**
	 * Adds sendPush as the last parameter, after sendSms. In this overload sendSms and sendPush
	 * are adjacent booleans, so passing them in the wrong order still compiles and silently sends
	 * through the wrong channel. Call sites should be read with care when either flag changes. The
	 * parameter order follows the earlier overloads exactly: org_type, invitationVO, locale,
	 * extraInfo, sendMail, message, sendSms, then sendPush. Each longer form only appends a
	 * parameter, and any further channel flag should also be appended at the end to keep this
	 * pattern. The USER_INVITATION operation and allowedOrgRoles "1,2" match the rest of the
	 * invitation family. Only org_type is validated by annotation. The overload takes one
	 * Invitation and returns a boolean. Bulk sending goes through the List<Invitation> methods,
	 * which return a Map of sent ids and errors instead.
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public boolean inviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, Invitation invitationVO, String locale, VOMap<Object> extraInfo, boolean sendMail, String message, boolean sendSms, boolean sendPush) throws IAMException;
	
	/**
	 * Send invitations to existing IAM users. The email address MUST be registered email addresses. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>org_type</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>sendMail</code> the email option
	 * @return <code>Map of string of lists</code> The map contains through <code>email_ids</code> key the email ids to which the invitation has been sent. And, the key <code>error</code> contains error values in form of a list </br>
	 * eg: from the above <code>resultmap</code> can be got as: </br>
	 * <code>resultmap.get("email_ids")</code> or <code>resultmap.get("error")</code>
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public Map<String, List<String>> inviteExternalUser(@Validate(type = ValidationType.ORGTYPE) int org_type, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, boolean sendMail) throws IAMException;
	
	/**
	 * Send invitations to existing IAM users. The email address MUST be registered email addresses. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>org_type</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @return <code>Map of string of lists</code> The map contains through <code>email_ids</code> key the email ids to which the invitation has been sent. And, the key <code>error</code> contains error values in form of a list </br>
	 * eg: from the above <code>resultmap</code> can be got as: </br>
	 * <code>resultmap.get("email_ids")</code> or <code>resultmap.get("error")</code>
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public Map<String, List<String>> inviteExternalUsers(@Validate(type = ValidationType.ORGTYPE) int org_type, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, boolean sendMail, boolean sendSms) throws IAMException;
	
	/**
	 * Send invitations to existing IAM users. The email address MUST be registered email addresses. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>org_type</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @param <code>sendTfaNotification</code> Send two factor notification option
	 * @return <code>Map of string of lists</code> The map contains through <code>email_ids</code> key the email ids to which the invitation has been sent. And, the key <code>error</code> contains error values in form of a list </br>
	 * eg: from the above <code>resultmap</code> can be got as: </br>
	 * <code>resultmap.get("email_ids")</code> or <code>resultmap.get("error")</code>
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public Map<String, List<String>> inviteExternalUsers(@Validate(type = ValidationType.ORGTYPE) int org_type, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, boolean sendMail, boolean sendSms, boolean sendTfaNotification) throws IAMException;
	
	/**
	 * Send invitations to new IAM users. The email addresses SHOULD NOT be registered IAM users. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>org_type</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>sendMail</code> the email option
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public void inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, boolean sendMail) throws IAMException;
	
	/**
	 * Send invitations to new IAM users. The email addresses SHOULD NOT be registered IAM users. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>org_type</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public void inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, boolean sendMail, boolean sendSms) throws IAMException;
	
	/**
	 * Send invitations to new IAM users with a customized message.
	 * @param <code>org_type</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>customizedMessage</code> Customized message for invitation
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public void inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, String customizedMessage, boolean sendMail, boolean sendSms) throws IAMException;
	
	/**
	 * Send invitations to new IAM users with a customized message.
	 * @param <code>orgType</code> Org type
	 * @param <code>invitations</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfoMap</code> The extra information
	 * @param <code>customizedMessage</code> Customized message for invitation
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @param <code>sendPush</code> Push notification option
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2"
			)
	public void inviteUserToAppAccount(@Validate(type = ValidationType.ORGTYPE) int orgType, List<Invitation> invitations, String locale, VOMap<VOMap<Object>> extraInfoMap, String customizedMessage, boolean sendMail, boolean sendSms, boolean sendPush) throws IAMException;
	
	/**
	 * Method used to get all of the members of an AppAccount
	 * @param org_type int
	 * @param zaaid long
	 * @param role String
	 * @param status int
	 * @return VOIterator of AccountMember
	 * @throws IAMException
	 */
	@UseVOIterator(type="method",name="com.adventnet.iam.AppAccountVOAPIAgentCache.getMembers")
	@Deprecated
	public Iterator<AccountMember> getMembersIterator(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid, String role, int status) throws IAMException;
	
	/**
	 * This method is used to get all of the members of an AppAccount with given status
	 * @param org_type int
	 * @param zaaid long
	 * @param status (active-1,locked-2)
	 * @param role String
	 * @param type int
	 * @return VOIterator of AccountMember
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@UseVOIterator(type="method",name="com.adventnet.iam.AppAccountVOAPIAgentCache.getMembers")
	public Iterator<AccountMember> getMembersIterator(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid, int status, String role, int type) throws IAMException;
	
	/**To get all the list of external members for the given zaid
	 * @param org_type org type for the corresponding member
	 * @param zaaid parent zaaid for the corresponding member
	 * @param role role for the corresponding member
	 * @return VOIterator of AccountMember
	 * @throws IAMException
	 * 
	 */
	@LoggableInvokerParam
	@UseVOIterator(type="method",name="com.adventnet.iam.AppAccountVOAPIAgentCache.getExternalMembers")
	public Iterator<AccountMember> getExternalMembersIterator(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM)long zaaid, String role) throws IAMException;
	
	/**
	 * To set the custom AppAccount user license for a specific ZAAID.
	 * @param orgType Org type of the application
	 * @param zaaid The ZAAID
	 * @param license The maximum user license of AppAccount
	 * @throws IAMException
	 * @throws ResourceException
	 */
	@LoggableInvokerParam
	public void setAppAccountUserLicense(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, String license) throws IAMException, ResourceException;
	
	/**
	 * Adds a domain to an AppAccount.
	 * @param orgType Org type of the user who added
	 * @param zaaid The zaaid
	 * @param org Domain Information  
	 * @return <code>Boolean</code> True on success. False on failure
	 * @throws IAMException
	 */
	public boolean addDomain(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, ServiceOrgDomain org) throws IAMException;
	
	/**
	 * Changes a domain name of an AppAccount
	 * @param <code>orgType</code> <b>int</b> Org Type of the Application
	 * @param <code>zaaid</code> <b>long</b> ZAAID
	 * @param <code>domainName</code> <b>String</b> New Domain Name
	 * @param <code>oldDomainName</code> <b>String</b> Old Domain Name
	 * @return <code>Boolean</code> True on success. False on failure.
	 * @throws IAMException
	 */
	public boolean updateDomain(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, String domainName, String oldDomainName) throws IAMException;
	
	/**
	 * Updates the verification status of a domain of an AppAccount.
	 * @param orgType Org type 
	 * @param zaaid the zaaid
	 * @param domainName the domain name
	 * @param isVerified verification status
	 * @return <code>Boolean</code>  success
	 * @throws IAMException
	 */
	public boolean updateDomainInfo(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, String domainName, boolean isVerified) throws IAMException;
	
	/**
	 * Deletes a domain of an AppAccount.
	 * @param orgType Org type 
	 * @param zaaid the zaaid
	 * @param domainName the domain name
	 * @return <code>Boolean</code>  success
	 * @throws IAMException
	 */
	public boolean deleteDomain(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type = ValidationType.ZIDNUM) long zaaid, String domainName) throws IAMException;

	/**
	 * New ORG will be created as Reseller ORG
	 * @param org_type Org type
	 * @param orgName name of the new ORG
	 * @param firstName first name of the contact
	 * @param lastName last name of the contact
	 * @param addr1 address1
	 * @param addr2 address2
	 * @param city city
	 * @param state state
	 * @param country country
	 * @param zip zipcode
	 * @param pack_id pack id
	 * @return string
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	public String addResellerOrg(@Validate(type = ValidationType.ORGTYPE) int org_type, @secret String orgName, @secret String firstName, @secret String lastName, String addr1, String addr2, String city, String state, String country, String zip, int pack_id) throws IAMException;

	/**	
	 * Sends request to an account with the given message. The request will be shown in the org users page as a request and a notification will be sent to the use account regarding the membership request.
	 * the details object can have the keys <b>name, phone_number, email, desription, syslink, authors_list</b>
	 * @param org_type Org type
	 * @param member_id The zid of the target account to whom request need to be sent
	 * @param requester_id The zid which is sending the request
	 * @param message String message
	 * @param details JSONObject details
	 * @return boolean True
	 * @throws IAMException
	 */
	public boolean addAccountJoinRequest(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID)String member_id, @Validate(type = ValidationType.ZID)String requester_id, String message, JSONObject details) throws IAMException;
	
	/**
	 * Accepts the account join request of a account and adds it as member of the account.
	 * @param org_type Org type
	 * @param zid String
	 * @param requester_id String The requester_id should be the zid of the pending request
	 * @return boolean True
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean acceptAccountJoinRequest(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID)String zid, @Validate(type = ValidationType.ZID)String requester_id) throws IAMException;
	
	/**
	 * Rejects the account join request of a account.
	 * @param org_type Org type
	 * @param zid String
	 * @param requester_id String The requester_id should be the zid of the pending request
	 * @return boolean True
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean rejectAccountJoinRequest(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID)String zid, @Validate(type = ValidationType.ZID)String requester_id) throws IAMException;
	
	/**
	 * Deletes the pending account join request between the given zids.
	 * @param org_type Org type
	 * @param zid String
	 * @param requester_id String The requester_id can be any zid that has a pending account join request with the current account zid.
	 * @return boolean True
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAccountJoinRequest(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID)String zid, @Validate(type = ValidationType.ZID)String requester_id) throws IAMException;

	/**
	 * generate a app password for the given application
	 * @param org_type org type for the account
	 * @param zaaid parent zaid for the corresponding member
	 * @param appName app name for the password
	 * @param deviceName device name for the password
	 * @return password
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public String generateAppSpecificPassword(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, String appName, String deviceName) throws IAMException;
	
	/**
	 * delete the app specific password of the given application
	 * @param org_type org type of corresponding member
	 * @param zaaid parent zaaid of the corresponding member
	 * @param appName app name for the password
	 * @return status
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppSpecificPassword(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, String appName) throws IAMException;
	
	/**
	 * To send Invitation to a directory user
	 * @param org_type
	 * @param directory_id
	 * @param zid
	 * @param invitation
	 * @param locale
	 * @param extraInfo
	 * @param sendMail
	 * @return error
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2",
			value = "restrict"
			)
	public int inviteUserToDirectory(@Validate(type = ValidationType.ORGTYPE) int org_type, int directory_id, String zid, Invitation invitation, String locale, VOMap<Object> extraInfo, boolean sendMail) throws IAMException;
	
	
	
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2",
			value = "restrict"
			)
	public Map<String, String> inviteUserToDirectory(@Validate(type = ValidationType.ORGTYPE) int org_type, int directory_id, String zid, List<Invitation> invitations, String locale, VOMap<Object> extraInfo, boolean sendMail) throws IAMException;
	
	/**
	 * Add users to a directory
	 * @param org_type
	 * @param zid
	 * @param directory_id
	 * @param locale
	 * @param invitedUser details of user
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_PROVISION,
			value = "restrict"
			)
	public int addUserToDirectory(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID)String zid, int directory_id, String locale, InvitedUser invitedUser) throws IAMException;
	
	/**
	 * Bulk form of addUserToDirectory. It takes a List<InvitedUser> and returns a Map<String,
	 * String>, where the single form takes one InvitedUser and returns an int. Its RoleConfig uses
	 * the USER_PROVISION operation with value "restrict" and, unlike the invitation APIs, sets no
	 * allowedOrgRoles, which matches the single form exactly. Keep the two forms in step so that
	 * adding one user and adding many are governed by the same rule. zid is validated as a ZID,
	 * and org_type as an ORGTYPE, in both forms. directory_id and locale are not annotated. The
	 * order here is org_type, zid, directory_id, locale, the list. inviteUserToDirectory puts
	 * directory_id before zid; because the types differ, a mix-up is a compile error rather than a
	 * wrong call. No sendMail flag is present on either addUserToDirectory form, so provisioning
	 * through this path takes no per-call choice about mail. locale is one value for every user in
	 * the list.
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_PROVISION,
			value = "restrict"
			)
	public Map<String, String> addUserToDirectory(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID)String zid, int directory_id, String locale, List<InvitedUser> invitedUsers) throws IAMException;
	
	@LoggableInvokerParam
	public String generateManagedDeviceToken(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, String deviceId, String deviceName) throws IAMException;
	
	/**
	 * update managed device token status
	 * @param zaaid the zaaid
	 * @param org_type org type of the account
	 * @param deviceId the device id
	 * @param token_status status of the token
	 * @param restricted_type restricted type of the device
	 * @param generate_alert boolean for alert generation
	 * @return true
	 * @throws IAMException
	 */
	@nonOrgTypeAPI(orgTypePosition = 1)
	@LoggableInvokerParam(secretParams = true)
	public boolean updateManagedDeviceStatus(@Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ORGTYPE) int org_type, @secret String deviceId, DeviceTokenStatus token_status, ManagedDeviceDetails.ManagedDeviceRestrictedType restricted_type, boolean generate_alert) throws IAMException;
	
	/**
	 * adds user to be an associated user with the device
	 * @param zaaid the zaaid
	 * @param org_type org type of the account
	 * @param deviceId the device id
	 * @param zid zid of user linked with the device
	 * @param zid_type zidtype for the device user
	 * @return true
	 * @throws IAMException
	 */
	@nonOrgTypeAPI(orgTypePosition = 1)
	@LoggableInvokerParam
	public boolean addUserToDevice(@Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ORGTYPE) int org_type, String deviceId, String zid, ManagedDevicesZIDType zid_type) throws IAMException;
	
	/**
	 * deletes the device user from user to device table
	 * @param zaaid the zaaid
	 * @param org_type org type of the account
	 * @param deviceId id corresponding device id
	 * @param zid user zid of the user to be removed
	 * @param generate_alert boolean for alert generation
	 * @throws IAMException
	 */
	@nonOrgTypeAPI(orgTypePosition = 1)
	@LoggableInvokerParam(secretParams = true)
	public boolean removeUserFromDevice(@Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ORGTYPE) int org_type, @secret String deviceId,String zid, boolean generate_alert) throws IAMException;
	
	/**
	 * removes the device of the given token
	 * @param zaaid the zaaid
	 * @param org_type org type of the account
	 * @param token_id token id of the device
	 * @param generate_alert for notification 
	 * @return true
	 * @throws IAMException
	 */
	@nonOrgTypeAPI(orgTypePosition = 1)
	@LoggableInvokerParam(secretParams = true)
	public boolean removeDevice(@Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ORGTYPE) int org_type, @secret String token_id, boolean generate_alert) throws IAMException;
	
	
	/**
	 * update managed device security score
	 * @param zaaid the zaaid
	 * @param org_type org type of the account
	 * @param token_id id of the token to be updated
	 * @param security_score security score of the corresponding token
	 * @param generate_alert for notification 
	 * @return true
	 * @throws IAMException
	 */
	@nonOrgTypeAPI(orgTypePosition = 1)
	@LoggableInvokerParam(secretParams = true)
	public boolean updateManagedDeviceSecurityScore(@Validate(type=ValidationType.ZIDNUM) long zaaid, @Validate(type=ValidationType.ORGTYPE) int org_type, @secret String token_id, DeviceSecurityScore security_score, boolean generate_alert) throws IAMException;
	
	
	/**
	 * updating app zaaid for the given app account
	 * @param orgType org type of the app account
	 * @param appAccountZid of the corresponding appAccount
	 * @param appZaaid app zaaid for corresponding membership
	 * @throws IAMException
	 */ 
	@LoggableInvokerParam
	public boolean addAppAccountZAID(@Validate(type = ValidationType.ORGTYPE) int orgType, @Validate(type=ValidationType.ZID) String appAccountZid, @Validate(type=ValidationType.ZID) String appZaaid) throws IAMException;
	
	/**
	 * deletes the app account membership
	 * @param org_type orgtype of the membership to be updated
	 * @param appAccountZid zid of the corresponding appAccount
	 * @param appZaaid zaaid of corresponding account
	 * @return boolean
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppAccountZAID(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID)String appAccountZid, @Validate(type=ValidationType.ZID)String appZaaid) throws IAMException;
	
	/**
	 * insert the fields to CRM details table for the given crmtype and zaaid
	 * @param org_type org type of the zaaid
	 * @param zaaid zaaid of the user for which the details has to be inserted
	 * @param crm_type crm type
	 * @param details_json details to be updated JSONObject (fields which has to be added to the db table)
	 * @return boolean - true
	 * @throws IAMException
	 */
	public boolean updateFieldsToCRMsalesAccount(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, int crm_type, JSONObject details_json) throws IAMException;
	
	/**
	 * update the max_users value(set till which the users can be invited to org) for the given accounts zid
	 * @param org_type
	 * @param zaaid
	 * @param max_users
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateMaxOrgUsers(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZIDNUM) long zaaid, long max_users) throws IAMException;
	
	/**
	 * get the service provider apps for the given application
	 * @param org_type orgtype of the application
	 * @param zid zid corresponding to server
	 * @param serviceIdList list of service ids
	 * @return list service providers
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public List<ServiceProviderApp> _getServiceProviderAppList(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, List<String> serviceIdList) throws IAMException;
	
	/**
	 * get the service provider users for the given application
	 * @param org_type orgtype of the application
	 * @param zid zid of the application
	 * @param serviceId service id
	 * @return iterator of service provider users
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	@UseVOIterator(type="method",name="com.adventnet.iam.AppAccountVOAPIAgentCache.getServiceProviderUsers")
	public Iterator<ServiceProviderUser> getServiceProviderUsersIterator(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId) throws IAMException;
	
	/**
	 * regenerate SAML sp certificate for the given service id
	 * @param org_type org type of the service id
	 * @param zid zid for the application 
	 * @param service_id service_id of the saml application
	 * @param newCertificate new certificate file as base64 encoded
	 * @return status
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean regenerateSAMLSPCertificate(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String service_id, String newCertificate) throws IAMException;
	
	/**
	 * add saml service provider for the application
	 * @param org_type org type of the application
	 * @param zid zid of the application
	 * @param service_details the service details
	 * @param app_url_list app url details
	 * @param attributes_list attributes
	 * @return service_id
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public String addSAMLServiceProvider(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, SAMLServiceProvider service_details, List<ServiceProviderAppURL> app_url_list, List<ServiceProviderAttribute> attributes_list) throws IAMException;
	
	/**
	 * update SAML service provider
	 * @param org_type org type of the application
	 * @param zid zid of the application
	 * @param serviceId service Id of the saml service
	 * @param service_details the service details
	 * @param app_url_list app urls to be added or updated
	 * @param app_url_delete_list app urls ids list of which has to be deleted
	 * @param attributes_list attributes to be added or updated
	 * @param attributes_delete_list attributes name list  which has to be deleted
	 * @return status
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean updateSAMLServiceProvider(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, SAMLServiceProvider service_details, List<ServiceProviderAppURL> app_url_list, List<String> app_url_delete_list, List<ServiceProviderAttribute> attributes_list, List<String> attributes_delete_list) throws IAMException;
	
	/**
	 * delete service provider application from the application list
	 * @param org_type org type of the application
	 * @param zid zid of the application
	 * @param serviceId the id of the application which has to be deleted
	 * @return status
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean deleteServiceProviderApp(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) @zaaidAdminValidation String zid, String serviceId) throws IAMException;
	
	/**
	 * delete service provider logo image for the corresponding zid
	 * @param org_type org type of the application
	 * @param zid zid of the application	
	 * @param serviceId the id of the application corresponding to the app
	 * @return status
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean deleteServiceProviderLogo(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId) throws IAMException;
	
	/**
	 * add list of users to a service provider application
	 * @param org_type org type of the application
	 * @param zid zid corresponding to the application
	 * @param serviceId service id for the service to which the user has to be added
	 * @param details list of users which has to be added with the details
	 * @return true
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean addUsersToServiceProviderApp(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, List<ServiceProviderUser> details) throws IAMException;
	
	/**
	 * update list of users to a service provider application
	 * @param org_type org type of the application
	 * @param zid zid corresponding to the application
	 * @param serviceId service id for the service to which the user has to be updated
	 * @param details list of users which has to be updated with the details
	 * @return true
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean updateUsersToServiceProviderApp(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, List<ServiceProviderUser> details) throws IAMException;
	
	/**
	 * add app by using the metadata file content
	 * @param org_type orgtype of the application	
	 * @param zid zid corresponding to server
	 * @param metadata file content in base64 encoded format
	 * @param app_details
	 * @param app_url_list
	 * @param attributes_list
	 * @return service id
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public String addSAMLServiceProviderUsingMetaData(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) @zaaidAdminValidation String zid, String metadata, SAMLServiceProvider app_details, List<ServiceProviderAppURL> app_url_list, List<ServiceProviderAttribute> attributes_list) throws IAMException;
	
	/**
	 * update SAML service provider by using the metadata file content
	 * @param org_type org type of the application
	 * @param zid zid of the application
	 * @param serviceId service Id of the saml service
	 * @param metadata file content in base64 encoded format
	 * @param app_details the service details
	 * @param app_url_list app urls to be added or updated
	 * @param app_url_delete_list app urls ids list of which has to be deleted
	 * @param attributes_list attributes to be added or updated
	 * @param attributes_delete_list attributes name list  which has to be deleted
	 * @return status
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean updateSAMLServiceProviderUsingMetaData(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, String metadata, SAMLServiceProvider app_details, List<ServiceProviderAppURL> app_url_list, List<String> app_url_delete_list, List<ServiceProviderAttribute> attributes_list, List<String> attributes_delete_list) throws IAMException;
	
	/**
	 * users to be deleted from the service provider app
	 * @param org_type org type of the application
	 * @param zid zid of the owner
	 * @param serviceId service id of the service provider
	 * @param userIdList user id list to be deleted
	 * @return status
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public boolean deleteUsersFromServiceProviderApp(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, List<String> userIdList) throws IAMException;
	
	/**
	 * generate SAML2.0 response for the given data
	 * @param org_type orgType of the user
	 * @param zid zid of the user
	 * @param userToken user token
	 * @param request_details input details
	 * @return saml response details
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@RoleConfig("restrict")
	public VOMap<String> getIDPSAMLResponse(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidMemberValidation @Validate(type=ValidationType.ZID) String zid, String userToken, JSONObject request_details) throws IAMException;
	
	/**
	 * get SAML issuer details from the application properties
	 * @param org_type orgtype of the application user
	 * @param zid zid of the account 
	 * @param serviceId service id of the service
	 * @param issuerType issuer type
	 * @return SamlIssuerDetails instance
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public SamlIssuerDetails getSAMLIssuerDetails(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, String issuerType) throws IAMException;
	
	/**
	 * create IDP metadata for the given service
	 * @param org_type orgtype of the service
	 * @param zid zid of the user
	 * @param serviceId service id of the provider
	 * @param certificate certificate as base64 encoded
	 * @param privateKey private key as base64 encoded
	 * @param password password
	 * @return xml idp metadata file
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2",
			operation = AppRoleOperation.APPLICATION_MANAGEMENT
			)
	@LoggableInvokerParam
	public String createSAMLIDPMetadata(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, String serviceId, @secret String certificate, @secret String privateKey, @secret String password) throws IAMException;
	
	/**
	 * insert/ update application attribute
	 * @param org_type orgtype of the application
	 * @param zid zid of the application
	 * @param attributekey attribute key name
	 * @param attributevalue attribute value
	 * @return status value
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean setAppAccountAttribute(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, String attributekey, String attributevalue) throws IAMException;
	
	/**
	 * delete the given attribute by its key
	 * @param org_type org type of the application
	 * @param zid zid of the loggedin zid
	 * @param attributekey key which has to be deleted
	 * @return status value
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppAccountAttribute(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, String attributekey) throws IAMException;
	
	/**
	 * add or update application configuration
	 * @param org_type orgtype of the application
	 * @param zid zid of the application corresponding to the server
	 * @param configKey config key name
	 * @param configValue config value
	 * @return status value
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean setAppAccountConfiguration(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, String configKey, String configValue) throws IAMException;
	
	/**
	 * delete application configuration
	 * @param org_type orgtype of the application
	 * @param zid zid of the application corresponding to the server
	 * @param configKey config key name
	 * @return status value
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteAppAccountConfiguration(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, String configKey) throws IAMException;

	/**
	 * To add new invitation templates and update existing one. If "template_id" is present or not null in InvitationTemplate object, then template update operation is performed.  
	 * Otherwise, a new template is inserted.
	 * {@link com.adventnet.iam.InvitationTemplate}
	 * @param org_type Org type of the user
	 * @param caller_zid Zid of the org admin
	 * @param template InvitationTemplate object
	 * @return It returns inserted template id for new invitation template insert operation. For updations, it returns 0.
	 * @throws IAMException
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2",
			value = "restrict"
			)
	public long addOrUpdateInvitationTemplate(@Validate(type = ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type = ValidationType.ZID) String caller_zid, @Validate(type = ValidationType.NOTNULL) InvitationTemplate template) throws IAMException;
	
	
	/**
	 * Deletes invitation template based on inputted template_id
	 * @param org_type
	 * @param caller_zid
	 * @param template_id
	 * @return true/false
	 */
	@RoleConfig(
			operation = AppRoleOperation.USER_INVITATION,
			allowedOrgRoles = "1,2",
			value = "restrict"
			)
	@LoggableInvokerParam
	public boolean deleteInvitationTemplate(@Validate(type = ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type = ValidationType.ZID) String caller_zid, long template_id) throws IAMException;

	/**
	 * Sends account access invitation mails to the given email ids
	 * @param org_type org type of the application
	 * @param zid zid of the account
	 * @param email_ids email ids to which the mail is sent
	 * @param locale locale of the mail
	 * @throws IAMException
	 */
	public Map<String, List<String>> sendAccountAccessInviationMail(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID) String zid, String email_ids[], String locale) throws IAMException;
	
	/**
	 * fetch details of KYC users
	 * @param org_type orgtype of the applications
	 * @param zids list of zids corresponding to servers
	 * @param detailsType type of data
	 * @return list of kyc contacts
	 * @throws IAMException
	 */
	@RoleConfig(	value = "restrict")
	public List<KYCContact> getKYCContacts(@Validate(type = ValidationType.ORGTYPE) int org_type, String[] zids, KYCContact.MYCDataRole detailsType) throws IAMException;

	/**
	 * add new user only to device using device token
	 * @param org_type org type of the application
	 * @param zid current session user id
	 * @param email email of the user
	 * @param first_name first name of the user which will be added
	 * @param last_name last name of the user which will be added
	 * @return new user id
	 * @throws IAMException
	 */
	@EnableTransaction
	public String addNewDeviceUser(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, @Validate(type=ValidationType.EMAIL) String email, String first_name, String last_name) throws IAMException;
	
	/**
	 * update device user details
	 * @param org_type org type of the application
	 * @param zid zid of the logged in member(the user who has access for this device)
	 * @param user_id id corresponding to the user which has to be mapped or updated
	 * @param first_name first name of the user
	 * @param last_name last name of the user
	 * @param user_status status for the user
	 * @throws IAMException
	 */
	public void updateDeviceUser(@Validate(type=ValidationType.ORGTYPE) int org_type, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zid, @Validate(type=ValidationType.ZID) String user_id, String first_name, String last_name, int user_status) throws IAMException;
	

	/**
	 * disables the temp access of the given user
	 * @param orgType organization type
	 * @param zid user zaid
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean disableTempAccess(@Validate(type=ValidationType.ORGTYPE) int orgType, @Validate(type=ValidationType.ZID) String zid) throws IAMException;

	/**
	 * updates the temp access expiry for the given user
	 * @param org_type org type of the application corresponding to token
	 * @param parent_zid user zaid
	 * @param expiry_time expiry time value
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateTempAccess(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String parent_zid, long expiry_time) throws IAMException;

	/**
	 * Add a new temp member 
	 * @param org_type org type value of corresponding application
	 * @param zaid zaid corresponding to parent zid
	 * @param member_zaid zaid of the user who has to be added 
	 * @param role_array roles which has to be assigned
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean addTempMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zaid, @Validate(type=ValidationType.ZID) String member_zaid, String[] role_array) throws IAMException;
	
	/**
	 * delete temp member
	 * @param org_type
	 * @param zaid
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteTempMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zaid) throws IAMException;

	/**
	 * delete temp member 
	 * @param org_type - org_type
	 * @param zaid - zaid value of logged in user after switching to the account
	 * @param member_zaid - member zaid value corresponding to the accounts for temp working
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean deleteTempMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zaid, @Validate(type=ValidationType.ZID) String member_zaid) throws IAMException;

	/**
	 * transfers account after deleting the old ownership
	 * @param org_type org type of the application
	 * @param zaaid zaaid of the application
	 * @param newOwner_id userid corresponding to the new owner account
	 * @param accountRoles role which has to be assigned for the account
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean transferTempMember(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zaaid, @Validate(type = ValidationType.ZID) String newOwner_id, String[] accountRoles) throws IAMException;


	/**
	 * enables or disables payload encryption for the given account
	 * @param org_type org type of the application
	 * @param zid zid of the account
	 * @param is_enable true to enable, false to disable
	 * @throws IAMException
	 */
	@RoleConfig(	value = "restrict")
	public String handlePayloadEncryption(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID) String zid, boolean is_enable) throws IAMException;
	
	/**
	 * delete invitations with the given status
	 * @param org_type org type of the app account
	 * @param caller_zid logged in user
	 * @param invite_status status of the invitations to be deleted
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public Map<String, List<String>> deleteInvitations(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String caller_zid, int invite_status) throws IAMException;

	/**
	 * Send invitations to existing IAM users. The email address MUST be registered email addresses. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>orgType</code> Org type
	 * @param <code>invite_arr</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfo_map</code> The extra information
	 * @param <code>custom_invitation_msg</code> Customized message for invitation
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @param <code>sendTfaNotification</code> Send two factor notification option
	 * @return <code>Map of string of lists</code> The map contains through <code>email_ids</code> key the email ids to which the invitation has been sent. And, the key <code>error</code> contains error values in form of a list </br>
	 * eg: from the above <code>resultmap</code> can be got as: </br>
	 * <code>resultmap.get("email_ids")</code> or <code>resultmap.get("error")</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams=true)
	public Map<String, List<String>> inviteUsersToAppAccount(@Validate(type = ValidationType.ORGTYPE) int orgType, @secret List<Invitation> invite_arr, @secret String locale, @secret VOMap<VOMap<Object>> extraInfo_map, String custom_invitation_msg, boolean sendMail, boolean sendSms, boolean sendTfaNotification) throws IAMException;
	
	/**
	 * Send invitations to existing IAM users. The email address MUST be registered email addresses. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>orgType</code> Org type
	 * @param <code>invite_arr</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfo_map</code> The extra information
	 * @param <code>custom_invitation_msg</code> Customized message for invitation
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @param <code>sendTfaNotification</code> Send two factor notification option
	 * @param <code>is_myc_group_role</code> Indicates whether admin is inviting members for group or not
	 * @return <code>Map of string of lists</code> The map contains through <code>email_ids</code> key the email ids to which the invitation has been sent. And, the key <code>error</code> contains error values in form of a list </br>
	 * eg: from the above <code>resultmap</code> can be got as: </br>
	 * <code>resultmap.get("email_ids")</code> or <code>resultmap.get("error")</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams=true)
	public Map<String, List<String>> inviteUsersToAppAccount(@Validate(type = ValidationType.ORGTYPE) int orgType, @secret List<Invitation> invite_arr, @secret String locale, @secret VOMap<VOMap<Object>> extraInfo_map, String custom_invitation_msg, boolean sendMail, boolean sendSms, boolean sendTfaNotification, boolean is_myc_group_role) throws IAMException;
	
	/**
	 * Send invitations to existing IAM users. The email address MUST be registered email addresses. This API call will fail if the service has security restrictions according to the country of the usage or the sevice enforces security options.<p>
	 * The <code>extraInfo</code> map can have the following keys:<br>
	 * <b>reqSecLevel</b> - default value is 0. Required security level (0,1,2),<br>
	 * <b>message</b> - string message<br>
	 * <b>first_name</b> -first name<br>
	 * <b>last_name</b> -last name<br>
	 * <b>invite_code</b> -invite code<br>
	 * @param <code>orgType</code> Org type
	 * @param <code>invite_arr</code> List of Invitation object
	 * @param <code>locale</code> Locale
	 * @param <code>extraInfo_map</code> The extra information
	 * @param <code>custom_invitation_msg</code> Customized message for invitation
	 * @param <code>sendMail</code> the email option
	 * @param <code>sendSms</code> SMS option
	 * @param <code>sendTfaNotification</code> Send two factor notification option
	 * @param <code>is_myc_group_role</code> Indicates whether admin is inviting members for group or not
	 * @param <code>nonMandatory</code> non mandatory option
	 * @return <code>Map of string of lists</code> The map contains through <code>email_ids</code> key the email ids to which the invitation has been sent. And, the key <code>error</code> contains error values in form of a list </br>
	 * eg: from the above <code>resultmap</code> can be got as: </br>
	 * <code>resultmap.get("email_ids")</code> or <code>resultmap.get("error")</code>
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams=true)
	public Map<String, List<String>> inviteUsersToAppAccount(@Validate(type = ValidationType.ORGTYPE) int orgType, @secret List<Invitation> invite_arr, @secret String locale, @secret VOMap<VOMap<Object>> extraInfo_map, String custom_invitation_msg, boolean sendMail, boolean sendSms, boolean sendTfaNotification, boolean is_myc_group_role, boolean nonMandatory) throws IAMException;
	
	/**
	 * To pause or resume temporary working of user
	 * @param org_type org type of the application
	 * @param zid zid of the corresponding appaccount
	 * @param should_pause_working true for pause false for resume the temporary work
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@RoleConfig(
			validateACL = false,
			value = "restrict"
			)
	public boolean pauseAppAccount(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, boolean should_pause_working) throws IAMException;

	/**
	 * increases the app account count by the given value
	 * @param org_type org type of the application
	 * @param zid zid of the app account
	 * @param count count to be added
	 * @throws IAMException
	 */
	public boolean increaseAppAccountCount(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid,int count) throws IAMException;

	/**
	 * adds temp access for the parent zid
	 * @param child_org_type orgtype for the child
	 * @param parent_zid zid corresponding to the parent
	 * @param parent_org_type org type for the parent
	 * @param child_zid zid for the corresponding child
	 * @param member_zid zid of the member
	 * @param role_array roles to be added for corresponding member
	 * @throws IAMException
	 */
	@RoleConfig(
			validateACL = false,
			value = "restrict"
			)
	@LoggableInvokerParam
	public boolean addTempMemberForParent(@Validate(type= ValidationType.ORGTYPE) int child_org_type, @Validate(type=ValidationType.ZID) String parent_zid, @Validate(type= ValidationType.ORGTYPE) int parent_org_type, @Validate(type= ValidationType.ZID) String child_zid, @Validate(type= ValidationType.ZID) String member_zid, String[] role_array) throws IAMException;
	
	/**
	 * transfers an account corresponding to the parent zid
	 * @param child_org_type orgtype for the child
	 * @param parent_zid zid corresponding to the parent
	 * @param parent_org_type org type for the parent
	 * @param child_zid zid for the corresponding child
	 * @param member_zid zid of the member
	 * @param role_array roles to be added for corresponding member
	 * @throws IAMException
	 */
	@RoleConfig(
			validateACL = false,
			value = "restrict"
			)
	@LoggableInvokerParam
	public boolean transferTempMemberForParent(@Validate(type= ValidationType.ORGTYPE) int child_org_type, @Validate(type=ValidationType.ZID) String parent_zid, @Validate(type= ValidationType.ORGTYPE) int parent_org_type, @Validate(type= ValidationType.ZID) String child_zid, @Validate(type= ValidationType.ZID) String member_zid, String[] role_array) throws IAMException;

	/**
	 * Add or update org custom roles
	 * @param org_id Org id of the user
	 * @param caller_zid Caller zid
	 * @param addOrgRolelist List of roles which need to be added
	 * @param updateOrgRoleList List of roles which need to be updated
	 * @return true/false
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict",
			allowedOrgRoles = "1,2"
			)
	public boolean addOrUpdateOrgCustomRoles(String org_id, @zaidParentAdminUsingZuid @orgHierarchySelfUsingIdentifier @Validate(type = ValidationType.ZID) String caller_zid, List<OrgCustomRole> addOrgRolelist, List<OrgCustomRole> updateOrgRoleList) throws IAMException;

	/**
	 * gets the invitation url in string format 
	 * @param org_type org type of the application
	 * @param caller_zid zid of the invited user
	 * @param email email of the invited user
	 * @return link
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(
			value = "restrict"
			)
	public String getUnverifiedInvitationURL(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate (type = ValidationType.ZID) String caller_zid, @secret String email) throws IAMException;

	/**	
	 * Invite user to an account.
	 * @param orgType Org type
	 * @param invitationDetail Invitation Information
	 * @param locale String locale
	 * @param extraInfoMap VOMap extra info map
	 * @param sendMail boolean send mail or not
	 * @return true if successful.
	 * @throws IAMException
	 */
	@RoleConfig(
			value = "restrict"
			)
	public boolean createUnverifiedAppAccountInvitation(@Validate(type = ValidationType.ORGTYPE) int orgType, Invitation invitationDetail, String locale, VOMap<Object> extraInfoMap, boolean sendMail) throws IAMException;

	/**
	 * Updates the details of an unverified invitation.
	 * @param <code>org_type</code> Org type of the user
	 * @param <code>zaaid</code> ZAAID
	 * @param <code>emailAddress</code> email id to update
	 * @param <code>firstName</code> first name
	 * @param <code>lastName</code> last name
	 * @param <code>locale</code> locale
	 * @param <code>timezone</code> timezone
	 * @param <code>phone</code> phone number
	 * @param <code>inviteCode</code> invite code
	 * @param <code>message</code> message
	 * @param <code>inviteType</code> type of invitation
	 * @throws IAMException
	 */
	@LoggableInvokerParam(secretParams = true)
	@RoleConfig(
			value = "restrict"
			)
	public boolean updateUnverifiedAppAccountInvitation(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZIDNUM) long zaaid, @secret String emailAddress, @secret String firstName, @secret String lastName, String locale, String timezone, @secret String phone, @secret String inviteCode, String message, int inviteType ) throws IAMException;
	/**
	 * pause app services for the given input data
	 * @param orgType org type of the application
	 * @param zid zid of the app account
	 * @param serviceIdListMap map of service name and its id list
	 * @param isPauseDataCenter pause data center
	 * @return status
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	@RoleConfig(
			validateACL = false,
			value = "restrict"
			)
	@EnableTransaction
	@EnableCacheTransaction
	public Map<String, List<String>> pauseAppService(@Validate(type=ValidationType.ORGTYPE) int orgType, @Validate(type=ValidationType.ZID) String zid, Map<String, List<String>> serviceIdListMap, boolean isPauseDataCenter) throws IAMException;

	/**
	 * update user invitation details object
	 * @param orgType org type of the application
	 * @param invitation_obj - invitation vo object with delta changes
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean updateInvitationDetails(@Validate(type=ValidationType.ORGTYPE) int orgType, Invitation invitation_obj) throws IAMException;
	

	/**
	 * updates mygrid name for org users
	 * @param org_type org type of the application
	 * @param zid owner zid of the account
	 * @param mygrid_name name to be updated
	 * @return status
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public boolean  updateGridName(@Validate(type=ValidationType.ORGTYPE) int org_type, @Validate(type=ValidationType.ZID) String zid, String mygrid_name) throws IAMException;
	
	/**
	 * get all active user oauth sessions for the pseudo users
	 * @param orgType org type of the application
	 * @param zaaid caller zid
	 * @param pseudoZid pseudo user zid of the corresponding user
	 */
	public List<UserOAuthSession> getAllSessionsofPseudoUsers(@Validate(type=ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation @Validate(type=ValidationType.ZID) String zaaid, @Validate(type=ValidationType.ZID) String pseudoZid) throws IAMException;
	
	/**
	 * updates the session status for the given user
	 * @param orgType organizational information
	 * @param zid current logged in user zid
	 * @param clientId client id value for the corresponding external user
	 * @param pseudoUserZid pseudo user zid
	 * @param sessionId session id which is corresponding to the session which has to be revoked
	 * @param status status to be set
	 * @return true/false
	 * @throws IAMException
	 */
	public boolean updateOrDeleteUserSessionStatus(@Validate(type=ValidationType.ORGTYPE) int orgType, @zaaidAdminValidation String zid, String clientId, String pseudoUserZid , String sessionId ,  OAuthSessionStatus status)throws  IAMException;

	/**
	 * updates all members in account member table with updated type
	 * @param org_type org type of the corresponding zaaid
	 * @param zaaid zaaid for the corresponding user
	 * @param memberZaids members zid list which has to be updated
	 * @param memberType types which has to be assigned
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public Map<String, List<String>> updateMembersType(@Validate(type = ValidationType.ORGTYPE) int org_type, @Validate(type = ValidationType.ZID) String zaaid, List<String> memberZaids, int memberType) throws IAMException;
	
	
	/**
	 * gets the pre checks to be done before closing the given services of a bundle
	 * @param org_type org type of the application
	 * @param zid zid of the account
	 * @param service_id_map map of services and their ids
	 * @throws IAMException
	 */
	@LoggableInvokerParam
	public JSONObject getPreChecksForBundleClosure(@Validate(type = ValidationType.ORGTYPE)int org_type, @Validate(type = ValidationType.ZID)String zid, Map<String, List<String>> service_id_map) throws IAMException;

}
