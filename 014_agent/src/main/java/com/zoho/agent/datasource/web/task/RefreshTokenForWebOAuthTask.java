/*
 * Runs the OAuth2 token generation described by a web credential's authentication JSON and returns
 * the result as a task preview. performTask passes a non-empty authentication string to
 * getRefreshTokenJsonObject, places the returned object under REFRESHTOKEN, and wraps it in a
 * one-element PREVIEW array. Agent, connector and other exceptions are each mapped to a
 * FailureTaskResponse.
 */
package com.zoho.agent.datasource.web.task;

import com.zoho.agent.datasource.web.WebConstants;
import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.datasource.web.credential.WebCredential;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.web.authentication.ZWebOAuth2Auth;
import com.zoho.web.error.ZWebConnectorErrorCode;
import com.zoho.web.error.ZWebConnectorException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshTokenForWebOAuthTask extends AbstractWebTask implements WebConstants
{
    private static final Logger LOGGER = Logger.getLogger(RefreshTokenForWebOAuthTask.class.getName());

    public RefreshTokenForWebOAuthTask(AgentTaskMessage taskMessage)
    {
        super(taskMessage);
    }


    public RefreshTokenForWebOAuthTask(long agentId, WebDataSource webDataSource)
    {
        super(agentId, webDataSource);
    }

    public RefreshTokenForWebOAuthTask(long agentId, long zsoId, WebDataSource webDataSource)
    {
        super(agentId, zsoId, webDataSource);
    }

    @Override
    protected AgentTaskResponse performTask()
    {
        WebDataSource webDataSource = getWebDataSource();
        WebCredential webCredential = webDataSource.getWebCredential();
        JSONArray jsonArray = new JSONArray();
        try
        {
            JSONObject result = new JSONObject();

            String authStr = webCredential.getAuthentication();
            // A null or empty authentication string still returns success, with an empty object as
            // the only array entry.
            if (authStr!=null && !authStr.isEmpty()) {
                JSONObject refreshTokenJsonObject = getRefreshTokenJsonObject(authStr,webCredential);
                result.put("REFRESHTOKEN",refreshTokenJsonObject);
            }

            jsonArray.put(result);
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
            successTaskResponse.setResponse(new JSONObject().put("PREVIEW",jsonArray));
            return successTaskResponse;
        }
        catch (ZRAgentException zr)
        {
            LOGGER.log(Level.SEVERE,"Error while Executing RefreshTokenForWebOAuthTask",zr);
            return new FailureTaskResponse(this, zr);
        }
        catch (ZWebConnectorException ze)
        {
            LOGGER.log(Level.SEVERE,"Error while Executing RefreshTokenForWebOAuthTask",ze);            ZWebConnectorErrorCode connectorErrorCode = ze.getConnectorErrorCode();
            // Unlike the sample task, the agent error code here takes the HTTP status carried by
            // the connector error code itself.
            if(connectorErrorCode != null){
                return new FailureTaskResponse(this, new ZRAgentException(new ZRAgentErrorCode(connectorErrorCode.errorCode,connectorErrorCode.errorName,connectorErrorCode.errorNameArgs,connectorErrorCode.httpStatusCode),ze.valToReplace,ze));
            }
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR,null,ze));
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE,"Error while Executing RefreshTokenForWebOAuthTask",e);
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR,null, e));
        }
    }

    /**
     * The authentication JSON must contain OAUTHDOMAINS, CLIENTID, CLIENTSECRET, REFRESHTOKENURL,
     * SCOPE, CLIENTAUTHTYPE, EXTRAPARAM and REFRESHTOKEN. A missing key throws JSONException,
     * which performTask reports as UNKNOWN_ERROR.
     */
    private static JSONObject getRefreshTokenJsonObject(String authStr, WebCredential webCredential) throws Exception
    {
            JSONObject authentication = new JSONObject(authStr);
            String oauthDomain = authentication.getString("OAUTHDOMAINS");
            // Domains are split on commas without trimming, so "a,b" gives two entries and "a, b"
            // keeps the leading space on the second.
            String[] oauthDomains = oauthDomain.split(",");
            // The credential's URL connection settings are passed along, so token requests use the
            // same connection configuration as the data source.
            ZWebOAuth2Auth oauth2 = new ZWebOAuth2Auth(authentication.getString("CLIENTID"),
                                                       authentication.getString("CLIENTSECRET"),
                                                       authentication.getString("REFRESHTOKENURL"),
                                                       "GET", authentication.getString("SCOPE"), null, null,
                                                       4, authentication.getInt("CLIENTAUTHTYPE"),
                                                       authentication.getBoolean("EXTRAPARAM"),
                                                       authentication.getString("REFRESHTOKEN"), oauthDomains, webCredential.getURLConnectionSettings());
            return oauth2.generateRefreshToken();

    }
}
