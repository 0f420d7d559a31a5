package com.adventnet.iam;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Interface used to perform ADD, UPDATE or DELETE  operation when there is a change in User, Group or in Org information.
 *
 * The IAMHandler object has to be registered in the IAM configuration file for this part of the code to be called.
 * <pre>
 * User created/modified -> {@link #handleUser(User, HttpServletRequest, HttpServletResponse) handleUser()} will be initiated.
 * User deleted -> {@link #deleteUser(long, HttpServletRequest, HttpServletResponse) deleteUser()} will be initiated.
 * Group created/modified -> {@link #handleGroup(Group, HttpServletRequest, HttpServletResponse) handleGroup()} will be initiated.
 * Group deleted -> {@link #deleteGroup(long, HttpServletRequest, HttpServletResponse) deleteGroup()} will be initiated.
 * Org created/modified -> {@link #handleOrg(Org, HttpServletRequest, HttpServletResponse) handleOrg()} will be initiated.
 * Org deleted -> {@link #deleteOrg(long, HttpServletRequest, HttpServletResponse) deleteOrg()} will be initiated.
 * 
 * </pre> 
 */
public abstract class IAMHandler {
    
    /** Implementation of this method is not mandatory for handling addUser or addUserFromResource.
     * <code>handleUser</code> is invoked when a <br> new user is added (addUser() or addUserFromResource()).
     * <br>user is modified (editUser() or updatePassword()).
     * <br>a user session is established(user logs in) (loginStatusHandler()).
     * <br>Note that this method would not be invoked when the user account is excluded while adding (addUser() or addUserFromResource()), modifying (editUser()) or by using the skipAuthHandlers param in updatePassword().
     *
     * @param user Object of the user that is created or modified.
     * @param request HTTPServletRequest of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException If any error occurs.
     **/
    public abstract void handleUser(User user, HttpServletRequest request, HttpServletResponse response) throws IAMException;

    /** Implementation of this method is not mandatory for handling addOrgForDomain or addOrgFromResource.
     * <code>handleGroup</code> is invoked when a new Group is <br>added(addGroup() or addOrgForDomain()).
     * <br>modified(editGroup()).
     *
     * @param group Object of the group that is created or modified.
     * @param request HTTPServletRequest of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException If any error occurs.
     **/
    public abstract void handleGroup(Group group, HttpServletRequest request, HttpServletResponse response) throws IAMException;
    
    /** Implementation of this method is not mandatory for handling addOrgForDomain or addOrgFromResource.
     * <code>handleOrg</code> is invoked when <br>organization is created(addOrgForDomain().(Only for domain and not Subdomains)
     * <br> modified (no api invokes this. programmatically could alter IAMOrg).
     *
     * @param org Object of the organization that is created or modified.
     * @param request HTTPServletRequest of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException If any error occurs.
     **/
    public abstract void handleOrg(Org org, HttpServletRequest request, HttpServletResponse response) throws IAMException;

    /** Implementation of this method is not mandatory for handling deleteUser.
     * <code>deleteUser</code> is invoked when a user is deleted(deleteUser()).
     *
     * <p>and also when a user session is deleted(user logout) (loginStatusHandler()).
     *
     * @param zuid zuid of the user.
     * @param request HTTPServletRequest of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException If any error occurs.
     **/
    public abstract void deleteUser(long zuid, HttpServletRequest request, HttpServletResponse response) throws IAMException;

    /** Implementation of this method is not mandatory for handling deleteGroup.
     * <code>deleteGroup</code> is invoked when a group is deleted(deleteGroup).
     *
     * @param groupId identification number of the group.
     * @param request HTTPServletRequest of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException if any error occurs.
     **/
    public abstract void deleteGroup(long groupId, HttpServletRequest request, HttpServletResponse response) throws IAMException;

    /** Implementation of this method is not mandatory for handling deleteOrg.
     * <code>deleteOrg</code> is invoked when an org is deleted(deleteOrg()).
     *
     * @param orgId identification number of the org.
     * @param request HTTPServletRequest of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException if any error occurs.
     **/
    public abstract void deleteOrg(long orgId, HttpServletRequest request, HttpServletResponse response) throws IAMException;
    
    
    /** <code>getCurrentServiceOrg</code> method is invoked when a user logins from a org creation page and intends to create an account with
     * Zoho services .i.e.,user tries to login from OPEN IDcreation page or DOMAIN creation page (from ZMW)
     * 
     * @param request HTTPServletRequest of the calling client
     * @param serviceOrgArray ARRAY of ServiceOrg object
     * @exception IAMException if any error occurs.
     * @return the ID of the portal that the user wants to add an account. elements of the serviceOrgArray match exactly with the the id given in this method. any modifications must be made accordingly in handleUser invocation.
     **/
    public abstract String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] serviceOrgArray) throws com.adventnet.iam.IAMException;
    
    /** <code>handlePreCloseAction()</code> this method is invoked when the remove account option is chosen. This method will be invoked before the process has started.
    * i.e before the UI is displayed asking the user to enter the password that he uses
    *@param zuid zuid of the user of which account is being removed
    *@param serviceName name of the application in which the user tries to remove the account
    *@param data Any Meta Data
    *@exception IAMException If any error occurs.
    **/
    public abstract void handlePreCloseAction(String zuid, String serviceName, Properties data)throws IAMException;
    
    /**
     * <code>deleteAppAccount</code> method is for services that the user would lose access 
     *  if he has only one Zoho service and if that is the service that has to be removed .
     *  Also there are other operations
     *  to be performed if the user loses access to that service. Additional cleanups if there is a
     *  change in application data 
     *
     * @param zuid zuid of the user in the service
     * @param request HTTPServletRequest  of the calling client
     * @param response HttpServletResponse of the calling client
     * @exception IAMException If any error occurs.
     **/
    public abstract void deleteAppAccount(String zuid, HttpServletRequest request, HttpServletResponse response) throws IAMException;

    /** <code>handleUserInParentAccount()</code> this method is invoked when a new sub-account is added for an existing Zoho User
    @param zuid Zuid of the user 
    @param userInformation JSON Object containing additional Information
    **/
    public abstract void handleUserInParentAccount(String zuid, JSONObject userInformation) throws IAMException;
            
    /** <code>getOrgInformation()</code> this method retrieves the information required by the application for organization
    *@param orgDetails JSON Object containing any information that would required to identify the org
    **/
    public abstract JSONObject getOrgInformation(JSONObject orgDetails) throws IAMException;

    /** <code>updateZOID()</code> this method allows you to update an existing ZUID
    *@param dzuid Old ZOID
    *@param nzuid New ZOID
    *@return Boolean Value indicating a success or failure of the ZUID update (Do carry out any cleanup in case of a failure)
    **/
    public abstract boolean updateZOID(String dzuid,String nzuid) throws IAMException; 

    /** <code>getOrgCreationInfo</code> this method queries the application to know if a specific service of an
    organization has already been created or not
    *@param orgId ID of the organization
    *@param zuid zuid of the user
    *@return JSON Object containg the details, null by default
    */
    public JSONObject getOrgCreationInfo(String orgId, String zuid) throws IAMException{return null;}

    /** <code>getAvailableOrgs</code> this method queries the application and returnsthe originally supplied JSONArray
    with the information on whether the service is available or not in case the service does not support organizations
    * create a JSON Object of the form (example: with a key of 1)
    *<br>{
    *<br>   "1": {
    *<br>        "available": "true"
    *<br>             }
    *<br> }
    *@param serviceName name of the service for which the details have to be retrieved
    *@param zuid zuid of the user
    *@param orgsPossible JSONArray containing the list of organization for which the information has to be retrieved
    *@return JSON Array containg the details
    */
    @Deprecated
    public JSONArray getAvailableOrgs(String serviceName, String zuid, JSONArray orgsPossible) throws IAMException{
    	// The default always throws. A subclass that does not override this method fails every
    	// call with IAMException.
    	throw new IAMException("need to implement");
    }
    
    /**
     * <code>handleTokenStatus</code> does nothing by default.
     * @throws IAMException If any error occurs.
     */

    @Deprecated
    public void handleTokenStatus(String handShakeId, boolean isActivated, String orgId) throws IAMException {}

    /**
     * Unlike the other callbacks here, this method declares no IAMException. Implementations
     * therefore cannot throw that checked exception and must handle failures themselves or wrap
     * them in an unchecked exception. It receives the SAML response as a String, while the
     * post-creation hook receives a JSONObject.
     */
    public abstract JSONObject handlePreSAMLAccountCreation(String zuid, String firstName, String lastName, String samlResponse);

    /**
     * Also abstract with no throws clause, so every subclass must implement it. As with the
     * pre-creation hook, a checked IAMException cannot escape it.
     */
    public abstract JSONObject handlePostSAMLAccountCreation(String zuid, String firstName, String lastName, JSONObject jsonObject);
}
