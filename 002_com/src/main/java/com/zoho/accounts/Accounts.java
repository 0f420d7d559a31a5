/*
 * Builds addresses for the accounts-schema resources. When the class is initialised, it registers
 * AccountsProto with ResourceType. The RESOURCE enums name each table and its columns, and there
 * is one typed URI factory per resource. Each get...URI method fixes the chain of table names from
 * the account down and passes it, with the caller's ids, to path(), which interleaves them; the
 * result is wrapped in that resource's URI subclass under CONTEXT. setPath and getInstance build
 * untyped URIs from a path the caller assembles or writes out. The typed URI constructors are
 * package-private, so code outside the package reaches them only through the factories.
 */
package com.zoho.accounts;

import com.zoho.accounts.AccountsProto.Account;
import com.zoho.resource.Resource;
import com.zoho.resource.ResourceType;
import com.zoho.resource.URI;

/**
 * The resources of the accounts schema (AccountsProto) on the accounts server: the tables and
 * columns (RESOURCE) and one URI class a resource. A path runs table, id, table, id ... from the
 * account down, e.g. account/1/group/2/groupmember; a table name is the lower-case message name.
 */
public class Accounts
{
	/**
	 * Passed as the first constructor argument by every typed URI class and by setPath, but not by
	 * getInstance. Because it is a compile-time constant, reading Accounts.CONTEXT from elsewhere
	 * does not initialise this class.
	 */
	public static final String CONTEXT = "accounts";

	/**
	 * Runs once, when Accounts is initialised. Any call to a factory here therefore registers the
	 * schema first. Using only the nested RESOURCE enums does not initialise Accounts, so it does
	 * not trigger the registration.
	 */
	static
	{
		ResourceType.register(AccountsProto.class);
	}

	/** Tables (table()) and their columns (column(): the column name as the server has it). */
	public static final class RESOURCE
	{
		/**
		 * Each enum stands for one table. Its constants are the columns, and column() returns the
		 * constant's own name unchanged. The static table() gives the path segment the factories
		 * below use, e.g. ACCOUNT.table() is "account".
		 */
		public enum ACCOUNT implements Resource { ZAID; public String column() { return name(); } public static String table() { return "account"; } }
		/**
		 * An enum with no constants still carries table(), so the table can appear as a path
		 * segment even though no column is named for it.
		 */
		public enum ACCOUNTRESOURCE implements Resource { ; public String column() { return name(); } public static String table() { return "accountresource"; } }
		public enum RESOURCEPROPERTIES implements Resource { ; public String column() { return name(); } public static String table() { return "resourceproperties"; } }
		public enum DOMAIN implements Resource { ; public String column() { return name(); } public static String table() { return "domain"; } }
		public enum DIGEST implements Resource { EXPIRY_TIME; public String column() { return name(); } public static String table() { return "digest"; } }
		public enum DESIGNATIONS implements Resource { DISPLAY_NAME; public String column() { return name(); } public static String table() { return "designations"; } }
		/**
		 * Column names may repeat across tables (ZUID is also in GROUPMEMBER). Each table is its
		 * own enum type, so USER.ZUID and GROUPMEMBER.ZUID stay distinct values.
		 */
		public enum USER implements Resource { ZUID, COUNTRY_CODE, LANGUAGE_CODE, TIMEZONE, CREATED_TIME; public String column() { return name(); } public static String table() { return "user"; } }
		public enum USEREMAIL implements Resource { EMAIL_ID; public String column() { return name(); } public static String table() { return "useremail"; } }
		public enum SCREENNAME implements Resource { ; public String column() { return name(); } public static String table() { return "screenname"; } }
		public enum PASSWORD implements Resource { ; public String column() { return name(); } public static String table() { return "password"; } }
		public enum USEREXTENDEDINFO implements Resource { DESIGNATION_ID; public String column() { return name(); } public static String table() { return "userextendedinfo"; } }
		public enum USERLOCATION implements Resource { LOCATION_NAME_APL; public String column() { return name(); } public static String table() { return "userlocation"; } }
		public enum USERCUSTOMFIELD implements Resource { ; public String column() { return name(); } public static String table() { return "usercustomfield"; } }
		public enum CUSTOMFIELDS implements Resource { ; public String column() { return name(); } public static String table() { return "customfields"; } }
		public enum GROUP implements Resource { GROUP_NAME; public String column() { return name(); } public static String table() { return "group"; } }
		public enum GROUPMEMBER implements Resource { TYPE, ZUID; public String column() { return name(); } public static String table() { return "groupmember"; } }
		public enum GROUPINVITATION implements Resource { INVITE_STATUS; public String column() { return name(); } public static String table() { return "groupinvitation"; } }
		public enum HIERARCHY implements Resource { ; public String column() { return name(); } public static String table() { return "hierarchy"; } }
		public enum HIERARCHYNODE implements Resource { PATH_FROM_ROOT; public String column() { return name(); } public static String table() { return "hierarchynode"; } }
		public enum APPACCOUNT implements Resource { ; public String column() { return name(); } public static String table() { return "appaccount"; } }
		public enum APPACCOUNTLOGO implements Resource { ; public String column() { return name(); } public static String table() { return "appaccountlogo"; } }
		public enum APPACCOUNTSERVICE implements Resource { ; public String column() { return name(); } public static String table() { return "appaccountservice"; } }
		public enum ACCOUNTMEMBER implements Resource { ; public String column() { return name(); } public static String table() { return "accountmember"; } }
		public enum AUTHDOMAIN implements Resource { ; public String column() { return name(); } public static String table() { return "authdomain"; } }
		public enum USERDOMAIN implements Resource { ; public String column() { return name(); } public static String table() { return "userdomain"; } }
		/**
		 * The unified-group tables list their audit columns (ADDED_BY, MODIFIED_BY, CREATED_TIME,
		 * MODIFIED_TIME) alongside their own columns.
		 */
		public enum UNIFIEDGROUP implements Resource { ZGID, GROUP_NAME, GROUP_DESCRIPTION, GROUP_TYPE, GROUP_STATUS, GROUP_EXPOSURE, SMART_GROUP_TYPE, SOURCE_SERVICE, SUPER_ADMIN_ZUID, DEPARTMENT_HEAD, IS_SERVICE_SYNC_ENABLED, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgroup"; } }
		public enum UNIFIEDGROUPMEMBER implements Resource { ZUID, EXTERNAL_ZAID, MEMBER_TYPE, MEMBER_ROLE, MEMBER_STATUS, DISPLAY_NAME, FULL_NAME, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgroupmember"; } }
		public enum UNIFIEDGROUPPOLICY implements Resource { POLICY_NAME, POLICY_VALUE, IS_ENABLED, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgrouppolicy"; } }
		public enum UNIFIEDGROUPPRIVATEINVITATION implements Resource { INVITE_EMAIL_ID, INVITE_ZUID, INVITE_STATUS, ROLE, ADDED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgroupprivateinvitation"; } }
		public enum UNIFIEDGROUPPROPS implements Resource { PROPERTY_NAME, PROPERTY_VALUE, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgroupprops"; } }
		public enum UNIFIEDGROUPREALM implements Resource { ZGRID, GROUP_REALM_NAME, IS_ENABLED, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgrouprealm"; } }
		public enum UNIFIEDGROUPREALMPOLICY implements Resource { REALM_POLICY_NAME, REALM_POLICY_VALUE, IS_ENABLED, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgrouprealmpolicy"; } }
		public enum UNIFIEDGROUPSMARTFORMULA implements Resource { ZGSFID, FORMULA_NAME, SMART_FORMULA, MEMBER_ROLE, SOURCE_SERVICE, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgroupsmartformula"; } }
		public enum UNIFIEDGROUPSYNCSERVICES implements Resource { APP_ID, SERVICE_RESOURCE_ID, SERVICE_RESOURCE_TYPE, IS_ENABLED, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME; public String column() { return name(); } public static String table() { return "unifiedgroupsyncservices"; } }

		/**
		 * RESOURCE only groups the table enums, so it cannot be instantiated.
		 */
		private RESOURCE()
		{
		}
	}

	/**
	 * The first type argument is the URI class itself and the second is the protobuf message the
	 * resource holds. Each constructor forwards its segments, with CONTEXT, to the URI superclass.
	 */
	public static class AccountURI extends URI<AccountURI, Account> { AccountURI(String... path) { super(CONTEXT, path); } }
	public static class UserURI extends URI<UserURI, Account.User> { UserURI(String... path) { super(CONTEXT, path); } }
	public static class UserCustomFieldURI extends URI<UserCustomFieldURI, Account.User.UserCustomField> { UserCustomFieldURI(String... path) { super(CONTEXT, path); } }
	public static class CustomFieldsURI extends URI<CustomFieldsURI, Account.CustomFields> { CustomFieldsURI(String... path) { super(CONTEXT, path); } }
	public static class GroupURI extends URI<GroupURI, Account.Group> { GroupURI(String... path) { super(CONTEXT, path); } }
	public static class GroupMemberURI extends URI<GroupMemberURI, Account.Group.GroupMember> { GroupMemberURI(String... path) { super(CONTEXT, path); } }
	public static class GroupInvitationURI extends URI<GroupInvitationURI, Account.Group.GroupInvitation> { GroupInvitationURI(String... path) { super(CONTEXT, path); } }
	public static class HierarchyURI extends URI<HierarchyURI, Account.Hierarchy> { HierarchyURI(String... path) { super(CONTEXT, path); } }
	public static class HierarchyNodeURI extends URI<HierarchyNodeURI, Account.Hierarchy.HierarchyNode> { HierarchyNodeURI(String... path) { super(CONTEXT, path); } }
	public static class AppAccountURI extends URI<AppAccountURI, Account.AppAccount> { AppAccountURI(String... path) { super(CONTEXT, path); } }
	public static class AppAccountLogoURI extends URI<AppAccountLogoURI, Account.AppAccount.AppAccountLogo> { AppAccountLogoURI(String... path) { super(CONTEXT, path); } }
	/**
	 * The message is nested under AppAccountService. Because of that, the path built by
	 * getAccountMemberURI includes the appaccountservice segment.
	 */
	public static class AccountMemberURI extends URI<AccountMemberURI, Account.AppAccount.AppAccountService.AccountMember> { AccountMemberURI(String... path) { super(CONTEXT, path); } }
	public static class UserDomainURI extends URI<UserDomainURI, Account.AuthDomain.UserDomain> { UserDomainURI(String... path) { super(CONTEXT, path); } }

	/** tables[0], ids[0], tables[1], ids[1] ...; a table past the last id closes the path. */
	static String[] path(String[] tables, Object... ids)
	{
		// The path has one slot per table plus one per id, but ids beyond the number of tables get
		// no slot and are dropped. For tables account, group, groupmember: ids (1, 2) give 5
		// slots, "account/1/group/2/groupmember"; ids (1, 2, 3, 4) give 6 slots, and the 4 is
		// ignored.
		String[] path = new String[tables.length + Math.min(ids.length, tables.length)];
		int p = 0;
		for(int i = 0; i < tables.length; i++)
		{
			path[p++] = tables[i];
			// Only the first ids.length tables are followed by an id. With no ids at all, the path
			// is the table names alone.
			if(i < ids.length)
			{
				// String.valueOf turns a null id into "null" and a Long into its decimal digits.
				// No id is checked or escaped here.
				path[p++] = String.valueOf(ids[i]);
			}
		}
		return path;
	}

	/** A path given as table, id, table, id ... */
	@SuppressWarnings("rawtypes")
	public static URI setPath(Object... path)
	{
		// Each element becomes its String.valueOf form in the given order. Nothing checks that
		// tables and ids alternate, and no typed URI class is chosen.
		String[] parts = new String[path.length];
		for(int i = 0; i < path.length; i++)
		{
			parts[i] = String.valueOf(path[i]);
		}
		return new URI(CONTEXT, parts);
	}

	/** The URI of a path such as "account/1/hierarchy/2/hierarchynode/3". */
	@SuppressWarnings("rawtypes")
	public static URI getInstance(String uriPath)
	{
		// The whole path is taken as a single string and no CONTEXT is passed here, unlike every
		// other factory in this class.
		return new URI(uriPath);
	}

	public static AccountURI getAccountURI(Object... ids)
	{
		// With no ids this gives "account"; getAccountURI(7) gives "account/7". Any id after the
		// first is dropped by path().
		return new AccountURI(path(new String[]{RESOURCE.ACCOUNT.table()}, ids));
	}

	public static UserURI getUserURI(Object... ids)
	{
		// getUserURI(7) gives "account/7/user", and getUserURI(7, 9) gives "account/7/user/9".
		return new UserURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.USER.table()}, ids));
	}

	public static UserCustomFieldURI getUserCustomFieldURI(Object... ids)
	{
		// Takes up to three ids: account, user, then custom field.
		return new UserCustomFieldURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.USER.table(), RESOURCE.USERCUSTOMFIELD.table()}, ids));
	}

	public static CustomFieldsURI getCustomFieldsURI(Object... ids)
	{
		return new CustomFieldsURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.CUSTOMFIELDS.table()}, ids));
	}

	public static GroupURI getGroupURI(Object... ids)
	{
		return new GroupURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.GROUP.table()}, ids));
	}

	public static GroupMemberURI getGroupMemberURI(Object... ids)
	{
		// getGroupMemberURI(7, 3) gives "account/7/group/3/groupmember", which addresses the
		// members of group 3.
		return new GroupMemberURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.GROUP.table(), RESOURCE.GROUPMEMBER.table()}, ids));
	}

	public static GroupInvitationURI getGroupInvitationURI(Object... ids)
	{
		return new GroupInvitationURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.GROUP.table(), RESOURCE.GROUPINVITATION.table()}, ids));
	}

	public static HierarchyURI getHierarchyURI(Object... ids)
	{
		return new HierarchyURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.HIERARCHY.table()}, ids));
	}

	public static HierarchyNodeURI getHierarchyNodeURI(Object... ids)
	{
		// Matches the shape in getInstance's example, "account/1/hierarchy/2/hierarchynode/3",
		// when called with ids (1, 2, 3).
		return new HierarchyNodeURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.HIERARCHY.table(), RESOURCE.HIERARCHYNODE.table()}, ids));
	}

	public static AppAccountURI getAppAccountURI(Object... ids)
	{
		return new AppAccountURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.APPACCOUNT.table()}, ids));
	}

	public static AppAccountLogoURI getAppAccountLogoURI(Object... ids)
	{
		return new AppAccountLogoURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.APPACCOUNT.table(), RESOURCE.APPACCOUNTLOGO.table()}, ids));
	}

	public static AccountMemberURI getAccountMemberURI(Object... ids)
	{
		// Four tables, so up to four ids. getAccountMemberURI(1, 2, 5) gives
		// "account/1/appaccount/2/appaccountservice/5/accountmember".
		return new AccountMemberURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.APPACCOUNT.table(), RESOURCE.APPACCOUNTSERVICE.table(), RESOURCE.ACCOUNTMEMBER.table()}, ids));
	}

	public static UserDomainURI getUserDomainURI(Object... ids)
	{
		// The user domain sits under authdomain, so the second id given is the auth domain's.
		return new UserDomainURI(path(new String[]{RESOURCE.ACCOUNT.table(), RESOURCE.AUTHDOMAIN.table(), RESOURCE.USERDOMAIN.table()}, ids));
	}
}
