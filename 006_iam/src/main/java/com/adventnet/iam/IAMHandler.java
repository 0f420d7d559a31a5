/*
 * Defines the callbacks a subclass supplies for IAM events: creating or updating users, groups and
 * orgs from the incoming request, deleting them by numeric id, choosing the current service org,
 * pre-close handling, and resolving org data from JSON. Twelve methods are abstract and must be
 * implemented. The last three have defaults, so a subclass overrides them only when it needs them.
 */
package com.adventnet.iam;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IAMHandler 
{
	public abstract void handleUser(User user, HttpServletRequest request, HttpServletResponse response) throws IAMException;
	public abstract void handleGroup(Group group, HttpServletRequest request, HttpServletResponse response) throws IAMException;
	public abstract void handleOrg(Org org, HttpServletRequest request, HttpServletResponse response) throws IAMException;
	public abstract void deleteUser(long zuid, HttpServletRequest request, HttpServletResponse response) throws IAMException;
	public abstract void deleteGroup(long zgid, HttpServletRequest request, HttpServletResponse response) throws IAMException;
	public abstract void deleteOrg(long zgid, HttpServletRequest request, HttpServletResponse response) throws IAMException;

	public abstract String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] serviceOrgs) throws IAMException;
	public abstract void handlePreCloseAction(String zuid, String zsoid, Properties serviceExtndProps) throws IAMException;

	public abstract void deleteAppAccount(String accAN,HttpServletRequest request, HttpServletResponse response) throws IAMException;
	public abstract void handleUserInParentAccount(String parentZUID, JSONObject userInfoJSON) throws IAMException;
    public abstract JSONObject getOrgInformation(JSONObject accountInfo) throws IAMException;
    public abstract boolean updateZOID(String sourceZUID, String targetZUID) throws IAMException;

    /**
     * The default throws, so any caller reaching it without an override gets an IAMException
     * rather than an empty array.
     */
    public JSONArray getAvailableOrgs(String serviceName, String zuid,  JSONArray orgsPossible) throws IAMException
    {
        throw new IAMException("need to implement");
    }

    /**
     * The default does nothing, so token status updates are ignored unless a subclass overrides
     * this.
     */
    public void handleTokenStatus(String handShakeId, boolean isActivated, String orgId) throws IAMException{
    }

    /**
     * The default returns null, so callers must treat null as meaning no creation info.
     */
    public JSONObject getOrgCreationInfo(String orgId, String zuid) throws IAMException{
        return null;
    }
}
