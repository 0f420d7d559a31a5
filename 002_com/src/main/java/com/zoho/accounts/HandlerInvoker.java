/*
 * Serves cross-service calls under the /~za~/ path. It adds CORS headers, ends preflight requests,
 * tries to establish the calling user, then dispatches a POSTed JSON body to an IAMHandler and
 * writes a JSON reply. The user comes from a temporary ticket in the Z-Authorization header or,
 * failing that, from a one time token parameter, and is stored as thread-local state through
 * IAMUtil. The reply carries the version and, on failure, a generic error message, and passes
 * through CrossDomainUtil before it is written. handleSecurityException uses the same writer for
 * security exceptions.
 */
package com.zoho.accounts;

import com.adventnet.iam.AuthAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.URI;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class HandlerInvoker
{
  
  private static final Logger LOGGER = Logger.getLogger(HandlerInvoker.class.getName());

  public static final String CROSS_SERVICE_PATH = "/~za~/";
  public static final String CROSS_SERVICE_VERSION = "v1";
  public static final String ONE_TIME_TOKEN_PARAM = "ott";

  public static void handleCrossServiceRequst(IAMHandler handler, HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    String uri = request.getRequestURI();
    // The request URI includes the context path, so it is stripped here. This keeps the segment
    // positions used below the same with or without a deployment context path.
    if (!request.getContextPath().isEmpty())
    {
      uri = uri.substring(request.getContextPath().length());
    }
    // Headers are set before the preflight check so that preflight responses carry them too. A
    // preflight request returns with no body.
    CrossDomainUtil.setAccessControlHeaders(request, response);
    if (CrossDomainUtil.isPreflightedRequest(request))
    {
      return;
    }

    JSONObject responseJSON = null;
    boolean isError = false;
    try
    {
      // Authentication is tried only when no user is set yet. A failure here is only logged, and
      // processing continues without a user.
      if (IAMUtil.getCurrentActualUser() == null)
      {
        try
        {
          // Prefer a temporary ticket from the Z-Authorization header, fall back to the one time token
          AuthHeader authHeader = null;
          User user = null;
          if(IAMUtil.isValid(request.getHeader("Z-Authorization")))
          {
            if((authHeader = AuthHeaderManager.initFromAuthorizationHeaderForAPI(request)) != null)
            {
              String token = authHeader.getAuthtoken();
              user = IAMProxy._getIAMInstance().getAuthAPI().validateTPTempAndGetTicket(token);
            }
          }
          // The ticket path sets the user, the ticket and the token type. The one time token path
          // sets only the user, and its boolean result is not used here.
          if (user != null)
          {
            IAMUtil.setCurrentUser(user);
            IAMUtil.setCurrentTicket(((Ticket) user).getAPIServiceTicket());
            IAMUtil.setCurrentTokenType(IAMUtil.TokenType.TICKET);
            LogsThreadLocal.setvalidateInfo(user.getZuid(), String.valueOf(user.getZOID()), request.getRemoteAddr(), request.getHeader("User-Agent"));
          }
          else
          {
            handleOneTimeToken(request, null);
          }
        }
        catch (IAMException iamex)
        {
          LOGGER.log(Level.WARNING, "Validating ott for CORS failed", iamex);
        }
      }

      String requestMethod = request.getMethod().toUpperCase();
      // A non-POST request gets 400 and returns before writeResponse, so no JSON body is written.
      if (!"POST".equals(requestMethod))
      {
        response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        return;
      }

      response.setContentType("application/json");
      String method;
      // The data parameter must hold JSON with a v1 object. A missing or malformed parameter
      // throws, and the catch below turns it into the general error.
      JSONObject fullJSON = new JSONObject(request.getParameter("data")),
              jsonO;
      jsonO = fullJSON.getJSONObject(CROSS_SERVICE_VERSION);
      String[] arr = URI.trim_slash(uri).split("/");
      // The method name is the third slash-separated segment of the trimmed path. A shorter path
      // throws ArrayIndexOutOfBoundsException, which also ends in the general error. Any name
      // other than vfields and ufields leaves responseJSON null, so the reply carries only the
      // version.
      method = arr[2];
      if ("vfields".equals(method))
      {
        responseJSON = handler.validateFields(jsonO.getString("screen"), jsonO);
      }
      else if ("ufields".equals(method))
      {
        responseJSON = handler.updateFields(jsonO.getString("screen"), jsonO);
      }
    }
    catch (Exception ex)
    {
      isError = true;
      LOGGER.log(Level.WARNING, null, ex);
    }
    writeResponse(request, response, responseJSON, isError);
  }

  private static void writeResponse(HttpServletRequest request, HttpServletResponse response, JSONObject responseJSON, boolean isError) throws IOException
  {
    try
    {
      // A null result is replaced with an empty object so that every reply has at least the
      // version field. A JSONException is only logged, and then nothing is written.
      if (responseJSON == null)
      {
        responseJSON = new JSONObject();
      }
      responseJSON.put("version", CROSS_SERVICE_VERSION);
      if (isError)
      {
        responseJSON.put("error", new JSONObject().put("msg", "IAM.ERROR.GENERAL"));
      }
      String crossResponse = CrossDomainUtil.getResponse(request, response, responseJSON.toString(), false);
      response.getWriter().print(crossResponse);
    }
    catch (JSONException ex)
    {
      LOGGER.log(Level.WARNING, null, ex);
    }
  }

  public static boolean isCrossServiceRequest(String uri)
  {
    // Case-sensitive prefix test on the path. A null uri throws NullPointerException.
    return uri.startsWith(CROSS_SERVICE_PATH);
  }

  public static void handleSecurityException(HttpServletRequest request, HttpServletResponse response, IAMSecurityException ex) throws IOException
  {
    // A throttle-limit code is logged at FINE and answered with the iam.error.cors.dos message,
    // without the general error flag. Any other code is logged at WARNING and gets the general
    // error.
    boolean isIPLocked = "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED".equals(ex.getErrorCode());
    LOGGER.log(isIPLocked ? Level.FINE : Level.WARNING, null, ex);

    JSONObject json = null;
    if (isIPLocked)
    {
      try
      {
        json = new JSONObject().put("error", new JSONObject().put("msg", "iam.error.cors.dos"));
      }
      catch (JSONException e)
      {
        LOGGER.log(Level.WARNING, null, e);
      }
    }

    writeResponse(request, response, json, !isIPLocked);
  }

  public static boolean handleOneTimeToken(HttpServletRequest request, String portalId) throws IAMException
  {
    String tempToken = request.getParameter(ONE_TIME_TOKEN_PARAM);
    if (tempToken != null && !tempToken.isEmpty())
    {
      // ott validation
      boolean isClientPortal = IAMUtil.isValid(portalId);
      // A non-blank portalId selects that client portal's AuthAPI, and the token is validated as
      // the cors_ott type. The user lookup below passes portalId as given, even when it is null.
      AuthAPI authAPI = isClientPortal ? IAMProxy._getIAMInstance().getAuthAPI(portalId) : IAMProxy._getIAMInstance().getAuthAPI();
      String zuid = authAPI.validateOneTimeToken(tempToken, AccountsConstants.TokenType.cors_ott.dbValue());
      if (zuid != null)
      {
        User user = IAMProxy._getIAMInstance().getUserAPI(portalId).getUserFromZUID(zuid);
        if (user != null)
        {
          IAMUtil.setCurrentUser(user);
          LogsThreadLocal.setvalidateInfo(user.getZuid(), String.valueOf(user.getZOID()), request.getRemoteAddr(), request.getHeader("User-Agent"));
          // Returns true only when the token resolves to a zuid and that zuid to a user. An absent
          // token, a null zuid or a missing user all return false. Exceptions thrown during
          // validation propagate to the caller.
          return true;
        }
      }
      else
      {
        LOGGER.log(Level.INFO, "One Time token present but user was not set. zuid : {0}", new Object[]
        {
          zuid
        });
      }
    }
    else
    {
      LOGGER.log(Level.INFO, "One Time Token is not sent in request request and in parameter");
    }
    return false;
  }
}
