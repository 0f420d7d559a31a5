/*
 * Relays an incoming servlet request to the directory handler on the internal Zoho One server and
 * copies the JSON reply into the servlet response. processZDLibraryRequest encodes the request
 * parameters into a query string. processRequest appends the caller's ticket and the service name,
 * opens an HTTP connection that carries the caller's IP, and writes the parsed reply back.
 * Failures are logged and set a 500 status when the response is not yet committed.
 */
package com.zoho.zohoone;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.util.RESTUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ZDLibraryRequestProcessor {
    private static final Logger LOGGER = Logger.getLogger(ZohoOneRequestProcessor.class.getName());

    public static void processZDLibraryRequest(HttpServletRequest request, HttpServletResponse response) {
        // No JSON body and no ISC signature are sent, so every parameter travels in the query
        // string under the original HTTP method.
        processRequest(getZDlibraryURL(), convertMapToFormURLEncodedString(request.getParameterMap()), request.getMethod(), null, false, response);
    }

    private static String getZDlibraryURL() {
        return AccountsConfiguration.ZOHOONE_INTERNAL_SERVER_URL.getValue() + "/zdirectory/handler"; //NO I18N
    }

    /**
     * Keeps only the first value of each parameter. Example: {a:["1","2"], b:["x y"]} gives
     * "a=1&b=x+y&" in map order; the trailing '&' lets later parts append directly. On an
     * exception, the pairs built so far are returned.
     */
    private static String convertMapToFormURLEncodedString(Map<String, String[]> dataMap) {
        StringBuilder encodedString = new StringBuilder();
        try {
            for(Map.Entry<String, String[]> data : dataMap.entrySet()) {
                String[] value = data.getValue();
                encodedString.append(URLEncoder.encode(data.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value[0], "UTF-8")).append('&'); //No I18N
            }
        } catch(Exception ex) {
            LOGGER.log(Level.WARNING, "Problem in Encoding"); //No I18N
        }
        return encodedString.toString();
    }

    private static void processRequest(String url, String params, String method, JSONObject data, boolean includeISCSign, HttpServletResponse response) {

        // Query order is: forwarded params, optional iscsignature, ticket, then servicename last
        // with no trailing '&'.
        StringBuilder urlSB = new StringBuilder(url).append('?');
        if(params != null && !params.isEmpty()) {
            urlSB.append(params);
        }
        if(includeISCSign) {
            try {
                String iscsignature = SecurityUtil.sign();
                urlSB.append("iscsignature=").append(iscsignature).append('&');
            } catch (Exception ex) {
                LOGGER.log(Level.FINE, null, ex);
            }
        }
        String ticketParam = getTicketParam();
        if(ticketParam != null) {
            urlSB.append(ticketParam).append('&');
        }
        urlSB.append("servicename=").append(IAMProxy.getInstance().getCurrentServiceName());
        HttpURLConnection connection = null;
        OutputStream os = null;
        try {
            connection = (HttpURLConnection) new URL(urlSB.toString()).openConnection();
            // The full URL carries the ticket, so only the base URL is logged
            LOGGER.log(Level.FINE, "Connecting to {0}", url);
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // 5 second connect timeout and a 300000 ms (5 minute) read timeout.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(300000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"); //No I18N
            // The end user's IP is forwarded in both headers only when IAMUtil reports a current
            // request.
            HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
            if(currentRequest != null) {
                String remoteIp = IAMUtil.getRemoteUserIPAddress(currentRequest);
                connection.addRequestProperty("X-Forwarded-For", remoteIp);
                connection.addRequestProperty("REMOTE_USER_IP", remoteIp);
            }
            // A body is written only for POST with non-null data; for other methods, or when data
            // is null, nothing is written.
            if(method.equals("POST") && data != null) {
                os = connection.getOutputStream();
                os.write(data.toString().getBytes());
                os.flush();
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            LOGGER.log(Level.FINE, "URL : {0}, Response Code : {1}", new Object[]{url, responseCode});
            // An error status makes getInputStream throw, and a non-object body fails parsing;
            // either way the failure is logged and an error status is set on the response.
            JSONObject json = new JSONObject(AccountsUtil.convertToString(connection.getInputStream()));
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().println(json.toString());
        } catch(Exception ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            if(!response.isCommitted()) {
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } finally {
            RESTUtil.safeClose(os);
        }
    }

    private static String getTicketParam() {
        String ticket = IAMUtil.getCurrentTicket();
        if(ticket == null) {
            return null;
        }
        // The parameter is named authtoken when an ISC ticket hash is present and ticket
        // otherwise; the value is the same ticket either way.
        String ticketParamName = IAMUtil.getCurrentISCTicketHash() != null ? "authtoken=" : "ticket=";
        return ticketParamName+ticket;
    }
}
