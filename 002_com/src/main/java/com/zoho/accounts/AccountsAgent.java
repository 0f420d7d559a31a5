/*
 * Wraps calls to the accounts resource API behind one cached agent per auth token, each carrying a
 * prebuilt authtoken header that many requests attach before sending. Lookups find a user by email
 * or by screen name, chosen by whether the input contains '@'. Creation methods build protobuf
 * messages with builders, POST them, and then GET the created resource from the URI the POST
 * returns. addUser and addUserUsingZuid look in the given account first, then outside it, and both
 * end in assignRole, which links the user to an app account with a role id.
 */
package com.zoho.accounts;

import com.zoho.accounts.Accounts.AccountURI;
import com.zoho.accounts.Accounts.AppAccountURI;
import com.zoho.accounts.Accounts.RESOURCE;
import com.zoho.accounts.Accounts.UserURI;
import com.zoho.accounts.AccountsProto.Account;
import com.zoho.accounts.AccountsProto.Account.AppAccount;
import com.zoho.accounts.AccountsProto.Account.AuthDomain;
import com.zoho.accounts.AccountsProto.Account.Domain;
import com.zoho.accounts.AccountsProto.Account.Group;
import com.zoho.accounts.AccountsProto.Account.User;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Accounts Agent
 *
 *
 */
public final class AccountsAgent {

    public static enum AddressType {

        WORK,
        RESIDENTIAL_CURRENT,
        RESIDENTIAL_PERMANENT
    }

    /**
     * user role id mapping
     *
     *
     */
    public static enum UserRole {

        /**
         * Numeric role ids stored on a user; addClientUser sets CLIENT's 10, while the other
         * constants take 1 to 4 in declared order.
         */
        CLIENT(10),
        SUPERADMIN(1),
        ADMIN(2),
        MODERATOR(3),
        USER(4);
        /**
         * Starts at -1, but each constant's constructor overwrites it; the field is public and not
         * final, so it can be reassigned at runtime.
         */
        public int role = -1;

        UserRole(int role) {
            this.role = role;
        }
    }
    private static final Logger LOGGER = Logger.getLogger(AccountsAgent.class.getName());
    /**
     * Built once per agent from its token and domain, then passed to setAuthHeader on the calls
     * that attach it.
     */
    public AuthHeader authHeader;

    private AccountsAgent(String authtoken, String domain) {
        this.authHeader = new AuthHeader().setScheme(AuthHeader.Scheme.authtoken).setAuthtoken(authtoken, domain);
    }
    /**
     * Agents are keyed by auth token only and are never removed; all access goes through the
     * synchronized getInstance, because HashMap itself is not thread-safe.
     */
    private static Map<String, AccountsAgent> instances = new HashMap(100);

    public static synchronized AccountsAgent getInstance(String authtoken, String domain) {
        // A later call with the same token but a different domain returns the agent built first,
        // which keeps its original domain.
        if (!instances.containsKey(authtoken)) {
            instances.put(authtoken, new AccountsAgent(authtoken, domain));
        }
        return instances.get(authtoken);
    }

    public String getZuid(String userNameorEmail) {
        try {
            if (userNameorEmail == null) {
                return null;
            }
            String resource;
            if (userNameorEmail.contains("@")) {
                resource = RESOURCE.USEREMAIL.table();
            }
            else {
                resource = RESOURCE.SCREENNAME.table();
            }
            URI uri = Accounts.setPath(RESOURCE.ACCOUNT.table() + "." + resource, userNameorEmail, RESOURCE.USER.table() + "." + resource, userNameorEmail);
            User user = (User) uri.GET();
            if (user == null) {
                return null;
            }
            return user.getZuid();
        }
        catch (Exception ex) {
            // Any failure is logged and then returned as null, so a caller cannot tell an error
            // from a user that does not exist.
            LOGGER.log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public Account getOrganization(String domainName) {
        try {
            Account account = (Account) Accounts.setPath(RESOURCE.ACCOUNT.table() + "." + RESOURCE.DOMAIN.table(), domainName).GET();
            return account;
        }
        catch (Exception e) { return null; }
    }

    public Account createPortal(String portalName, User user, HttpServletResponse response) throws Exception {
        // The primary domain, the enabled auth domain and the ORG account all take the portal
        // name, and the given user is added as the account's user.
        Domain domain = Domain.newBuilder().setDomain(portalName).setIsPrimary(1).build();
        AuthDomain authDomain = AuthDomain.newBuilder().setDomainName(portalName).setIsEnabled(true).build();
        Account account = Account.newBuilder().setAccountName(portalName).setAccountType("ORG").addUser(user).addDomain(domain).addAuthDomain(authDomain).build();
        AccountURI accountURI = Accounts.getAccountURI().POST(account);
        account = accountURI.setAuthHeader(authHeader).GET();
        return account;
    }

    public Account createOrganization(String orgName,String domainName) throws Exception {
        Account.Builder orgBuilder = Account.newBuilder();
        if (domainName != null) {
            orgBuilder.addDomain(Account.Domain.newBuilder().setDomain(domainName).build());
        }
        // A null name falls back to the literal 'Change it'; a domain is added only when one is
        // given.
        orgBuilder.setAccountName(orgName == null ? "Change it" : orgName);
        AccountURI uri = Accounts.getAccountURI().setAuthHeader(authHeader).POST(orgBuilder.build());
        return uri.GET();
    }

    public Group createGroup(String zaid, String groupScreenName, String[] zuids) throws Exception {
        Group.Builder gb = Group.newBuilder().setGroupName(groupScreenName);
        // A null zuid array creates a group with no members.
        if (zuids != null) {
            for (String zuid : zuids) {
                gb.addGroupMember(Group.GroupMember.newBuilder().setZuid(zuid).build());
            }
        }
        Group g = gb.build();
        return Accounts.getGroupURI(zaid).setAuthHeader(authHeader).POST(g).GET();
    }

    public Account.AppAccount createApplicationAccount(String zaid, String appName, String screenName, String description, String ownerZuid, String roleZarid, int type) throws Exception {
        Account.AppAccount.Builder aab = Account.AppAccount.newBuilder().setAppName(appName).setDescription(description).setServiceType(type);
        if (screenName != null) {
            aab.setScreenName(screenName);
        }
        // Without an owner, the app account gets no service entry; with one, the owner becomes a
        // user member holding roleZarid.
        if (ownerZuid != null) {
            aab.setZuid(ownerZuid);
            aab.addAppAccountService(Account.AppAccount.AppAccountService.newBuilder().
                    setAppName(appName).addAccountMember(Account.AppAccount.AppAccountService.AccountMember.newBuilder().
                    setZid(ownerZuid).setZidType("user").setZarid(roleZarid).build()));
        }

        AppAccountURI uri = Accounts.getAppAccountURI(zaid);
        uri = uri.setAuthHeader(authHeader).POST(aab.build());
        return uri.GET();
    }

    public void addUsersUsingZuid(String zaid, String zaaid, String[] zuidArray, String zarid) throws Exception {
        // Stops at the first user that throws, and the users before it stay added and assigned.
        for (String zuid : zuidArray) {
            addUserUsingZuid(zaid, zaaid, zuid, zarid);
        }
    }

    public User addUserUsingZuid(String zaid, String zaaid, String zuid, String zarid) throws Exception {
        // Looks for the user inside account zaid first; if it is absent, fetches it by zuid from
        // the global path, POSTs it into zaid and re-reads it from zaid.
        User user = Accounts.getUserURI(zaid, zuid).addSubResource(RESOURCE.USEREMAIL.table()).setAuthHeader(authHeader).GET();
        if (user == null) {
            user = (User) Accounts.setPath(RESOURCE.ACCOUNT.table() + "." + RESOURCE.USER.table(), zuid, RESOURCE.USER.table(), zuid).addSubResource(RESOURCE.USEREMAIL.table()).setAuthHeader(authHeader).GET();
            if (user != null) {
                Accounts.getUserURI(zaid).setAuthHeader(authHeader).POST(user);
                user = Accounts.getUserURI(zaid, user.getZuid()).addSubResource(RESOURCE.USEREMAIL.table()).setAuthHeader(authHeader).GET();
            }
        }
        // A user found nowhere raises Z101, and no role is assigned.
        if (user == null) {
            throw new ResourceException(ResourceException.ErrorCode.Z101, "No such user " + zuid);
        }
        assignRole(zaid, zaaid, user.getZuid(), zarid);
        return user;
    }

    public void addUsers(String zaid, String zaaid, String[] userNameorEmailArray, String zarid) throws Exception {
        // Stops at the first failing name; earlier users remain added.
        for (String userNameorEmail : userNameorEmailArray) {
            addUser(zaid, zaaid, userNameorEmail, zarid);
        }
    }

    public User addUser(String zaid, String zaaid, String userNameOrEmail, String zarid) throws Exception {
        String resource;
        if (userNameOrEmail.contains("@")) {
            resource = RESOURCE.USEREMAIL.table();
        }
        else {
            resource = RESOURCE.SCREENNAME.table();
        }
        // The first try looks in account zaid by email or screen name; the second does a global
        // lookup and copies the result into zaid; the third creates a new user.
        User user = (User) Accounts.setPath(RESOURCE.ACCOUNT.table(), zaid, RESOURCE.USER.table() + "." + resource, userNameOrEmail).addSubResource(RESOURCE.PASSWORD.table()).setAuthHeader(authHeader).GET();
        if (user == null) {
            user = (User) Accounts.setPath(RESOURCE.ACCOUNT.table() + "." + resource, userNameOrEmail, RESOURCE.USER.table() + "." + resource, userNameOrEmail).setAuthHeader(authHeader).addSubResource(RESOURCE.USEREMAIL.table()).GET();
            if (user != null) {
                user = Accounts.getUserURI(zaid).POST(user).GET();
            }
        }
        if (user == null) {
            User.Builder ub = User.newBuilder();
            int eIdx = userNameOrEmail.indexOf('@');
            if (eIdx > 0) {
                String tmpName = userNameOrEmail.substring(0, eIdx);
                ub.setFirstName(tmpName).setDisplayName(tmpName).addUserEmail(User.UserEmail.newBuilder().setEmailId(userNameOrEmail).build());
            }
            else {
                ub.setFirstName(userNameOrEmail).setDisplayName(userNameOrEmail).addScreenName(User.ScreenName.newBuilder().setScreenName(userNameOrEmail).setIsLoginName(true).build());
            }
            UserURI uri = Accounts.getUserURI(zaid);
            uri = uri.setAuthHeader(authHeader).POST(ub.build());
            user = uri.GET();
        }
        // Reached from every path, so the role is assigned whether the user was found, copied or
        // created.
        assignRole(zaid, zaaid, user.getZuid(), zarid);
        return user;
    }

    public User[] getUserList(String zaid, int from, int to) throws Exception {
        return Accounts.getUserURI(zaid).addSubResource(RESOURCE.USEREMAIL.table()).addSubResource(RESOURCE.SCREENNAME.table()).getQueryString().setLimit(from, to).build().setAuthHeader(authHeader).GETS();
    }

    public Map<String, Group> getGroupList(String zaid, String[] zgids) throws Exception {
        // Fetches every group of the account with its members in one call, then answers each
        // requested id from that map, doing a single-group GET only for ids missing from it;
        // duplicate ids yield one entry.
        Group[] groups = Accounts.getGroupURI(zaid).addSubResource(RESOURCE.GROUPMEMBER.table()).setAuthHeader(authHeader).GETS();
        Map<String, Group> groupMap = new HashMap(groups.length);
        for (Group group : groups) {
            groupMap.put(group.getZgid(), group);
        }
        Map<String, Group> returnMap = new HashMap(zgids.length);
        for (String zgid : zgids) {
            Group group = groupMap.get(zgid);
            if (group == null) {
                group = Accounts.getGroupURI(zaid, zgid).setAuthHeader(authHeader).GET();
            }
            returnMap.put(zgid, group);
        }
        return returnMap;
    }

    public Map<String, User> getUserList(String zaid, String[] zuids) throws Exception {
        // Same pattern as getGroupList; the per-user fallback GET does not ask for the email and
        // screen-name sub-resources that the bulk call requests.
        User[] users = Accounts.getUserURI(zaid).
                addSubResource(RESOURCE.USEREMAIL.table()).
                addSubResource(RESOURCE.SCREENNAME.table()).
                setAuthHeader(authHeader).GETS();
        Map<String, User> usersMap = new HashMap(users.length);
        for (User user : users) {
            usersMap.put(user.getZuid(), user);
        }
        Map<String, User> returnMap = new HashMap(zuids.length);
        for (String zuid : zuids) {
            User user = usersMap.get(zuid);
            if (user == null) {
                user = Accounts.getUserURI(zaid, zuid).setAuthHeader(authHeader).GET();
            }
            returnMap.put(zuid, user);
        }
        return returnMap;
    }

    public boolean assignRole(String zaid, String zaaid, String zuid, String zarid) throws Exception {
        // Adds an active member of type user with role zarid under app account zaaid; the method
        // returns true because a failure only shows up as an exception.
        Accounts.getAccountMemberURI(zaid, zaaid, "_@DOUBLE_SLASH@").setAuthHeader(authHeader).POST(Account.AppAccount.AppAccountService.AccountMember.newBuilder().setIsActive(1).setZid(zuid).setZarid(zarid).setZidType("user").build());
        return true;
    }

    /**
     * Status 1 enables the member, and 0 (used by disableUser) disables it.
     */
    public boolean enableUser(String zaid, String zaaid, String zuid) throws Exception {
        return changeUserStatus(zaid, zaaid, zuid, 1);
    }

    public boolean disableUser(String zaid, String zaaid, String zuid) throws Exception {
        return changeUserStatus(zaid, zaaid, zuid, 0);
    }

    public boolean changeUserStatus(String zaid, String zaaid, String zuid, int status) throws Exception {
        // Posts only the isActive flag for member zuid; returns true unless the POST throws.
        Accounts.getAccountMemberURI(zaid, zaaid, "_@DOUBLE_SLASH@", zuid).POST(AppAccount.AppAccountService.AccountMember.newBuilder().setIsActive(status).build());
        return true;
    }

    public boolean removeUser(String zoid, String zuid) throws Exception {
        return Accounts.getUserURI(zoid, zuid).setAuthHeader(authHeader).DELETE();
    }

    public User[] getUsers(final String zoid, int startIndex, int limit) throws Exception {
        UserURI uri = Accounts.getUserURI(zoid).getQueryString().setLimit(startIndex, limit).build();
        return uri.setAuthHeader(authHeader).GETS();
    }

    public static String computeDisplayName(User user) {
        if (user == null) {
            return null;
        }
        String dName = user.getDisplayName();
        if (dName == null) {
            dName = user.getFirstName();
        }
        if (dName == null) {
            if (user.getScreenNameCount() > 0) {
                dName = user.getScreenName(0).getScreenName();
            }
        }
        if (dName == null) {
            if (user.getUserEmailCount() > 0) {
                dName = user.getUserEmail(0).getEmailId().substring(0, user.getUserEmail(0).getEmailId().indexOf('@'));
            }
        }
        return dName;
    }

    public User addClientUser(String zaid, String zaaid, String authDomainName, String userNameOrEmail, boolean sendOneTimePassword) throws Exception {
        // Passes no password and a null role id to the full overload.
        return addClientUser(zaid, zaaid, authDomainName, userNameOrEmail, null, null, sendOneTimePassword);
    }

    public User addClientUser(String zaid, String zaaid, String authDomainName, String userNameOrEmail, String password, String zarid) throws Exception {
        // Never requests a one-time password.
        return addClientUser(zaid, zaaid, authDomainName, userNameOrEmail, password, zarid, false);
    }

    public User addClientUser(String zaid, String zaaid, String authDomainName, String userNameOrEmail, String password, String zarid, boolean sendOneTimePassword) throws Exception {
        if (userNameOrEmail == null) {
            return null;
        }
        User.Builder user = User.newBuilder();
        if (userNameOrEmail.contains("@")) {
            user.setFirstName(userNameOrEmail.split("@")[0]);
            user.addUserEmail(User.UserEmail.newBuilder().setEmailId(userNameOrEmail).setIsPrimary(true).build());
        }
        else {
            user.setFirstName(userNameOrEmail);
            user.addScreenName(User.ScreenName.newBuilder().setScreenName(userNameOrEmail).setIsLoginName(true).build());
        }
        // An explicit password wins, and the one-time flag is used only when the password is null.
        if (password != null) {
            user.setPassword(User.Password.newBuilder().setPassword(password).build());
        }
        else if (sendOneTimePassword) {
            user.setPassword(User.Password.newBuilder().setIsOneTimePassword(true).build());
        }
        user.setUserRole(UserRole.CLIENT.role);
        UserURI userUri = Accounts.getUserURI(zaid).POST(user.build());
        User createdUser = userUri.GET();
        // Both this link and the role assignment use the zuid the server gave the created user, so
        // they have to follow the GET above.
        Accounts.getUserDomainURI(zaid, authDomainName).POST(Account.AuthDomain.UserDomain.newBuilder().setZuid(createdUser.getZuid()).build());
        assignRole(zaid, zaaid, createdUser.getZuid(), zarid);
        return createdUser;
    }
}
