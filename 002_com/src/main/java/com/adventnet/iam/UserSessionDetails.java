/*
 * Builds and reads a JSON payload that names a switched user and the apps and organisations
 * allowed for it, and turns that payload into an encrypted parameter string and back. Callers
 * chain setSwitchZuid and addAllowedApp, then call toParam. toParam stamps the current app
 * service's org type and ZID as the source and encrypts the JSON. The String constructor decrypts
 * such a string, and the getters read the decoded fields.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.agent.AccountsAgentSetup;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSessionDetails
{
    public static final String SEPARATOR = "-";
    private static final String SWITCH_ZUID = "SWITCH_ZUID";
    private static final String SOURCE_ORGTYPE = "SOURCE_ORGTYPE";
    private static final String SOURCE_ZID = "SOURCE_ZID";
    private static final String ALLOWED_APPS = "ALLOWED_APPS";
    public static final String ORG_TYPE = "ORG_TYPE";
    public static final String ZID = "ZID";
    private static final Logger LOGGER = Logger.getLogger(UserSessionDetails.class.getName());
    /**
     * This is null after the String constructor if decryption throws or yields null, and every
     * other method then fails on it.
     */
    private JSONObject json;

    public UserSessionDetails()
    {
        this.json = new JSONObject();
    }

    public UserSessionDetails(JSONObject json)
    {
        // Keeps the caller's object itself, so later changes through either reference are shared.
        this.json = json;
    }

    public UserSessionDetails(String paramString)
    {
        String paramJsonString = null;
        try
        {
            paramJsonString = AccountsAgentSetup.getInstance()
                    .decrypt(
                            AccountsConstants.AccountsAgentEARLabel.REDIRECTURL_DETAILS_SECRET_LABEL
                                    .getLabel(),
                            "AaaServer", paramString, false);
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "userSessionDetails encryption failed : {0}", ex);
        }
        if (paramJsonString != null)
        {
            this.json = new JSONObject(paramJsonString);
        }
    }

    public UserSessionDetails setSwitchZuid(String zuid)
    {
        this.json.put("SWITCH_ZUID", zuid);
        return this;
    }

    /**
     * Produces ALLOWED_APPS keyed by the service id as a string, each key holding an array of org
     * entries; addAllowedApp(5, 2, "z1") gives {"5":[{"ORG_TYPE":2,"ZID":"z1"}]}. With orgType -1
     * or a null zid the app is listed with an empty array. Repeating a call appends a duplicate
     * entry.
     */
    public UserSessionDetails addAllowedApp(int serviceId, int orgType, String zid)
    {
        String appId = String.valueOf(serviceId);
        if (!this.json.has("ALLOWED_APPS"))
        {
            this.json.put("ALLOWED_APPS", new JSONObject());
        }
        if (!this.json.getJSONObject("ALLOWED_APPS").has(appId))
        {
            this.json.getJSONObject("ALLOWED_APPS").put(appId, new JSONArray());
        }
        if ((orgType != -1) && (zid != null))
        {
            JSONObject appServiceJson = new JSONObject();
            appServiceJson.put("ORG_TYPE", orgType);
            appServiceJson.put("ZID", zid);

            this.json.getJSONObject("ALLOWED_APPS").getJSONArray(appId).put(appServiceJson);
        }
        return this;
    }

    public String toParam()
    {
        // An empty payload yields null without looking up the app service or encrypting anything.
        if (!this.json.isEmpty())
        {
            AppService currentAppService = IAMUtil.getCurrentAppService();
            if (currentAppService == null)
            {
                LOGGER.log(Level.SEVERE, "current AppService is not valid");
                return null;
            }
            // These writes change the held JSON, so toJson afterwards also shows the source
            // fields, and a second call overwrites them.
            this.json.put("SOURCE_ORGTYPE", currentAppService.getOrgType());
            this.json.put("SOURCE_ZID", currentAppService.getZid());

            String paramString = null;
            try
            {
                // Uses the same label, name and flag as the decrypt call in the String
                // constructor, which reads this output back.
                paramString = AccountsAgentSetup.getInstance()
                        .encrypt(
                                AccountsConstants.AccountsAgentEARLabel.REDIRECTURL_DETAILS_SECRET_LABEL
                                        .getLabel(),
                                "AaaServer", this.json.toString(), false);
            }
            catch (Exception ex)
            {
                LOGGER.log(Level.SEVERE, "userSessionDetails encryption failed : {0}", ex);
                return null;
            }
            return paramString;
        }
        return null;
    }

    public JSONObject toJson()
    {
        return this.json;
    }

    public String getSwitchZuid()
    {
        // optString gives an empty string, not null, when the key is absent.
        return this.json.optString("SWITCH_ZUID");
    }

    public JSONArray getAllowedApps(String appId)
    {
        if (this.json.has("ALLOWED_APPS"))
        {
            if (this.json.getJSONObject("ALLOWED_APPS").has(appId))
            {
                // The stored array is returned, so adding to it changes this payload; an absent
                // entry gives a fresh empty array that is not stored.
                return this.json.getJSONObject("ALLOWED_APPS").getJSONArray(appId);
            }
            return new JSONArray();
        }
        return new JSONArray();
    }

    public JSONObject getAllowedApps()
    {
        if (this.json.has("ALLOWED_APPS"))
        {
            return this.json.getJSONObject("ALLOWED_APPS");
        }
        return new JSONObject();
    }

    public int getSourceOrgType()
    {
        // Returns -1 when no source was stamped, the same value addAllowedApp treats as no org
        // type.
        return this.json.optInt("SOURCE_ORGTYPE", -1);
    }

    public String getSourceZid()
    {
        return this.json.optString("SOURCE_ZID");
    }
}
