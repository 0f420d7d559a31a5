/*
 * Keeps a local user store in step with ADD, UPDATE and DELETE notifications for one user. handle
 * reads the user's properties and the request's LOGIN_ID, then either builds and stores a full set
 * of linked user, login, account, password and contact rows, or hands off to updateUser, or
 * removes the user. Every path branches on PersistenceInitializer.onSAS(): there, users are found
 * by login id through a persistence looked up per login; otherwise they are found by email through
 * the shared persistence. The static serviceName, set by init, is shared by all instances and
 * chooses the service and optional organization row for new accounts.
 */
package com.adventnet.iam.agent.mickey;

import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.agent.IAMException;
import com.adventnet.iam.agent.UserDBHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MickeyUserDBHandler implements UserDBHandler {

    static Logger logger = Logger.getLogger(MickeyUserDBHandler.class.getName());

    /**
     * Static, so one init call changes it for every instance; it stays "System" until init
     * supplies a serviceName property.
     */
    static String serviceName = "System";

    public void init(Properties props) throws IAMException {
        logger.log( Level.FINE, "Initilalization called with the properties {0}", props);

        // A null or empty props, or one without serviceName, leaves the current value untouched,
        // including a value set by an earlier init.
        if ( ( props != null && props.size() > 0 ) && props.getProperty("serviceName") != null )  {
            serviceName = props.getProperty("serviceName");
        }
    }


    /**
     * Handles the updation of the user in multiple dbs
     * @param env env Set of the request from where the properties are obtained
     * @param email Emailid of the user
     * @param props User properties
     * @param type ADD,UPDATE and DELETE
     * @return updation status
     */
    public boolean handle(Object env, String email, Properties props, String type)  {
        // env must be a non-null HttpServletRequest and props must be non-null; both are used
        // before the try block, so a violation escapes as a runtime exception instead of returning
        // false.
        logger.log(Level.FINE, "Rececived notification to update user db for the user {0} with the properties {1} of type {2}, service {3} and the env {4}", new Object [] { email, props, type, serviceName, env });

        String firstName = props.getProperty("FIRST_NAME");
        String pass = props.getProperty("PASSWORD");
        String salt = props.getProperty("SALT");
        String loginName = props.getProperty("LOGIN_NAME");
        HttpServletRequest request = (HttpServletRequest)env;
        String loginId = request.getParameter("LOGIN_ID");

        // The request parameter wins over the LOGIN_NAME property; with no parameter and
        // LOGIN_NAME "jdoe", loginId becomes "jdoe", and with neither it stays null.
        if ( loginId == null ) {
            loginId = loginName;
        }
        if ( loginId != null ) {
            // Written back into props because updateUser reads LOGIN_ID from props, both on the
            // UPDATE path and when an ADD finds an existing user.
            props.setProperty("LOGIN_ID",loginId);
        }
        logger.log(Level.FINE, "The LOGIN_ID received is {0}", loginId);
        try{
             
            if ( type != null && type.equals("ADD")) {

                // Defaults are applied after loginId was chosen, so they do not change loginId;
                // with only the email "a@x" given, both the login name and the first name become
                // "a@x".
                if ( loginName == null ) {
                    loginName = email ;
                }
                if ( firstName == null) {
                    firstName = loginName;
                }

                if ( (pass != null) && (salt != null) ) {

                    DataObject userDO = null;
                    // The existing-user check reads from the database, not the cache (false), so a
                    // user added moments ago is seen.
                    if ( PersistenceInitializer.onSAS() ){
                        userDO = MickeyUtil.getSASUserDO(loginId);
                    } else {
                        userDO = MickeyUtil.getUserDO( email, false );
                    }

                    if ( userDO != null && !userDO.isEmpty()) {
                        logger.log(Level.FINE, "User already exist. Can't add user, but update the do {0}", userDO);
                        // Repeating an ADD for a known user updates that user instead of creating
                        // a duplicate.
                        return updateUser( email, props);
                    }

                    // One timestamp is shared by every CREATEDTIME and UPDATEDTIME set below, so
                    // all new rows carry the same time.
                    Long now = new Long(System.currentTimeMillis());

                    DataObject dobj = DataAccess.constructDataObject();
                    Row user = new Row("AaaUser");
                    Row ucontact = new Row("AaaUserContactInfo");
                    Row contact = new Row("AaaContactInfo");
                    Row login = new Row("AaaLogin");
                    Row account = new Row("AaaAccount");
                    Row password = new Row("AaaPassword");
                    Row apass = new Row("AaaAccPassword");
                    Row status = new Row("AaaUserStatus");
                    Row role = new Row("AaaAuthorizedRole");
                    Row astatus = new Row("AaaAccountStatus");
                    Row profile = new Row("AaaAccOwnerProfile");

                    // Only for the exact service name "VirtualOffice" is an organization row
                    // added, named from the login name, the timestamp and "ORG" joined by "|".
                    if ( serviceName.equals("VirtualOffice")){  // No I18N
                        Row orgname = new Row("AaaOrganization");  //No i18N
                        orgname.set("NAME", loginName +"|" +now+"|ORG" );
                        orgname.set("CREATEDTIME", now);
                        dobj.addRow(orgname);
                    }
                    	
                    user.set("FIRST_NAME",firstName);
                    user.set("CREATEDTIME",now);
                    dobj.addRow(user);

                    // Each child row copies its key column from a parent row populated earlier in
                    // this method, so parents must be set before children; the whole graph is
                    // stored by the single add call below.
                    status.set("USER_ID", user.get("USER_ID"));
                    status.set("STATUS","ACTIVE");
                    status.set("UPDATEDTIME",now);
                    dobj.addRow(status);
                    login.set("NAME", loginName);
                    login.set("USER_ID", user.get("USER_ID"));
                    dobj.addRow(login);
                    // The account links the new login to the service named by serviceName and to
                    // the admin profile named "Profile 1"; getObject yields null when no such row
                    // exists.
                    account.set("SERVICE_ID", MickeyUtil.getObject("AaaService", "SERVICE_ID", "NAME", serviceName));
                    account.set("LOGIN_ID", login.get("LOGIN_ID"));
                    account.set("CREATEDTIME",now);
                    account.set("ACCOUNTPROFILE_ID", MickeyUtil.getObject("AaaAccAdminProfile", "ACCOUNTPROFILE_ID", "NAME", "Profile 1"));
                    dobj.addRow(account);
                    profile.set("ACCOUNT_ID",account.get("ACCOUNT_ID"));
                    dobj.addRow(profile);
                    astatus.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
                    astatus.set("STATUS","NEW");
                    astatus.set("EXPIREAT",new Long(-1));
                    astatus.set("UPDATEDTIME",now);
                    dobj.addRow(astatus);
                    password.set("PASSWORD",pass);
                    password.set("SALT",salt);
                    // The password rule is the first PASSWDRULE_ID returned by an unfiltered read
                    // of AaaPasswordRule from the cached persistence.
                    password.set("PASSWDRULE_ID",MickeyUtil.getCachedPersistence().get("AaaPasswordRule",(Criteria)null).getFirstValue("AaaPasswordRule","PASSWDRULE_ID"));
                    password.set("PASSWDPROFILE_ID",MickeyUtil.getObject("AaaPasswordProfile", "PASSWDPROFILE_ID", "NAME", "Profile 1"));
                    password.set("CREATEDTIME",now);
                    dobj.addRow(password);

                    Row pstatus = new Row("AaaPasswordStatus");
                    pstatus.set("PASSWORD_ID", password.get("PASSWORD_ID"));
                    pstatus.set("STATUS","NEW");
                    pstatus.set("EXPIREAT",new Long(-1));
                    pstatus.set("UPDATEDTIME",now);
                    dobj.addRow(pstatus);

                    apass.set("ACCOUNT_ID",account.get("ACCOUNT_ID"));
                    apass.set("PASSWORD_ID",password.get("PASSWORD_ID"));
                    dobj.addRow(apass);
                    role.set("ACCOUNT_ID",account.get("ACCOUNT_ID"));
                    // Every account added here is granted the role named "AccessAllTables".
                    role.set("ROLE_ID",MickeyUtil.getObject("AaaRole", "ROLE_ID", "NAME", "AccessAllTables"));
                    dobj.addRow(role);
                    contact.set("EMAILID",email);
                    dobj.addRow(contact);
                    ucontact.set("CONTACTINFO_ID",contact.get("CONTACTINFO_ID"));
                    ucontact.set("USER_ID",user.get("USER_ID"));
                    dobj.addRow(ucontact);

                    // Any failure while building or storing the rows is caught below and turns
                    // into a false result.
                    dobj = MickeyUtil.getPersistence().add(dobj);
                    logger.log(Level.FINE, "The user successfully added is {0}", dobj);
                    return true;


                } else {
                    // An ADD lacking either PASSWORD or SALT stores nothing, even when the user
                    // already exists.
                    logger.log(Level.WARNING, " Password and salt are null. Can't add user");
                    return false;
                }

            } else  if ( type != null && type.equals("UPDATE")) {
                return updateUser(email,props);
            } else  if ( type != null && type.equals("DELETE")) {
                // On SAS the user is not removed: the account status is set to DEACTIVATED and
                // written back through the persistence for that login, so all rows remain.
                if ( PersistenceInitializer.onSAS() ) {
                    DataObject userDO = MickeyUtil.getSASUserDO(loginId);
                    if ( userDO != null && !userDO.isEmpty()) {
                        Row status = userDO.getRow("AaaAccountStatus");
                        status.set("STATUS", "DEACTIVATED");
                        userDO.updateRow(status);
                        loginName = (String)userDO.getRow("AaaLogin").get("NAME");
                        userDO = MickeyUtil.getSASPersistence(loginId).update(userDO);
                        logger.log(Level.FINE, "The user is deactivated {0}", userDO) ;
                        return true;
                    } else {
                        logger.log(Level.FINE, "The user does not exist {0}", email) ;
                        return false;
                    } 
                } else {

                    // Elsewhere the AaaUser and AaaContactInfo rows found by email are deleted;
                    // the result is true once both delete calls return without an exception.
                    DataObject userDO = MickeyUtil.getUserDO(email,false);
                    if ( userDO != null && !userDO.isEmpty()) {
                        Row user = userDO.getRow("AaaUser");
                        Row contact = userDO.getRow("AaaContactInfo");
                        MickeyUtil.getPersistence().delete(user);
                        MickeyUtil.getPersistence().delete(contact);
                        return true;
                    } else {
                        logger.log(Level.FINE, "The user does not exist {0}", email) ;
                        return false;
                    }
                }

            } else {
                // A null or unrecognised type does nothing and reports false.
                return false;
            }

        } catch(Exception e) {
            logger.log(Level.WARNING,"",e);
        }
        return false;
    }

    /**
     * Updation User Details.
     *
     * @param email EmailID of the User
     * @param props Updation properties
     * @return updation status
     */

    public boolean updateUser( String email, Properties props) {

        // LOGIN_ID is only used on the SAS path, where it is expected to have been placed in props
        // by handle.
        String oldEmail = props.getProperty("OLD_EMAILID");
        String firstName = props.getProperty("FIRST_NAME");
        String loginName = props.getProperty("LOGIN_NAME");
        String loginId = props.getProperty("LOGIN_ID");
        String pass = props.getProperty("PASSWORD");
        String salt = props.getProperty("SALT");
        try {


            DataObject userDO = null;
            // On SAS the user is found by login id, and when OLD_EMAILID is given the contact
            // email is replaced with the new address.
            if ( PersistenceInitializer.onSAS() ) {
                userDO = MickeyUtil.getSASUserDO( loginId );
                if ( userDO != null && !userDO.isEmpty() ) {

                    if ( oldEmail != null ) {
                        Row contact = userDO.getRow("AaaContactInfo");
                        contact.set("EMAILID",email);
                        userDO.updateRow(contact);
                    }
                } else {
                    logger.log(Level.FINE, "The user does not exist {0}", userDO);
                    return false;
                }

            } else {
                // Elsewhere, with OLD_EMAILID the user is located by the old address and its
                // contact email is rewritten; without it the user is located by the current email.
                if ( oldEmail != null ) {
                    userDO = MickeyUtil.getUserDO(oldEmail,false);
                    if ( userDO != null && !userDO.isEmpty() ) {
                        Row contact = userDO.getRow("AaaContactInfo");
                        contact.set("EMAILID",email);
                        userDO.updateRow(contact);
                  
                    } else {
                        logger.log(Level.FINE, "The user does not exist {0}", userDO);
                        return false;
                    }
                } else  {
                    userDO = MickeyUtil.getUserDO(email,false);
                }
            }
            // Catches the lookup by current email; the other lookups have already returned false
            // when nothing was found.
            if ( userDO == null || userDO.isEmpty()) {
                logger.log(Level.FINE, "The user does not exist {0}", email);
                return false;
            }

            // Names that mirrored the old address follow the change: with OLD_EMAILID "a@x",
            // FIRST_NAME "a@x" and email "b@x", FIRST_NAME becomes "b@x".
            if ( oldEmail != null && firstName!= null && firstName.equals(oldEmail)) {
                firstName = email;
            }
            if ( oldEmail != null && loginName!= null && loginName.equals(oldEmail)) {
                loginName = email;
            }
            // Only names present in props are written, so absent keys leave the stored rows
            // unchanged.
            if ( firstName != null )  {
                Row user = userDO.getRow("AaaUser");
                user.set("FIRST_NAME",firstName);
                userDO.updateRow(user);
            }

            if ( loginName != null ) {
                Row login = userDO.getRow("AaaLogin");
                login.set("NAME", loginName);
                userDO.updateRow(login);
            }

            // The write goes through the same kind of persistence that was used for the read.
            if ( PersistenceInitializer.onSAS() ) {
                userDO = MickeyUtil.getSASPersistence( loginId ).update(userDO);
            } else {
                userDO = MickeyUtil.getPersistence().update(userDO);
            }
            logger.log(Level.FINE, "The updated user DO is {0}", userDO);
            return true;
        } catch(Exception e) {
            logger.log(Level.WARNING, "", e);
        }
        return false;
    }

    /**
     * No resources are held, so closing has nothing to release.
     */
    public void close() throws IAMException {
    }
}
