/*
 * Reads connection settings from the agent configuration and builds POST requests for the server.
 * addParamsAndHeaders appends fixed error-format, output-format and API-version query parameters
 * to the URL and copies the given headers. It then sends the parameters either as multipart string
 * parts followed by a ZIP_FILE part, when an existing zip file is given, or as ordinary form
 * parameters. The request is returned without being executed.
 */
package com.zoho.agent.utils;

import com.adventnet.zoho.client.report.ReportClientHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.util.URIUtil;

public class AgentCommunicationUtil {

    public static String getRefreshToken() {
        return AgentConstants.getRefreshToken();
    }

    public static String getClientID() {
        return AgentConstants.getClientId();
    }

    public static String getClientSecret() {
        return AgentConstants.getClientSecret();
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; a missing PROXY key gives
     * false.
     */
    public static Boolean isProxyNeeded() {
        return Boolean.valueOf(AgentConstants.getAgentConfig().getProperty("PROXY"));
    }

    /**
     * This getter and the proxy getters below return the raw configured string, or null when the
     * key is absent, with no trimming or parsing.
     */
    public static String getConnectionTimeOut() {
        return AgentConstants.getAgentConfig().getProperty("CONNECTIONTIMEOUT");
    }

    public static String getProxyHost() {
        return AgentConstants.getAgentConfig().getProperty("PROXY_HOST");
    }

    public static String getProxyPort() {
        return AgentConstants.getAgentConfig().getProperty("PROXY_PORT");
    }

    public static String getProxyUser() {
        return AgentConstants.getAgentConfig().getProperty("PROXY_USERNAME");
    }

    public static String getProxyPassword() {
        return AgentConstants.getAgentConfig().getProperty("PROXY_PASSWORD");
    }

    public static String getServerURL() {
        return "https://" + AgentConstants.getAgentConfig().getProperty("HOST").trim() + ":" + AgentConstants.getAgentConfig().getProperty("PORT").trim();

    }

    /** The server URL for a task that names its own server host (host or host:port). */
    public static String getServerURL(String serverHost) {
        return AgentConstants.PROTOCOL + "://" + serverHost.trim();
    }

    public static HttpMethod addParamsAndHeaders(String url, String exportFormat, Map<?, ?> params, NameValuePair[] nameValueHeader) throws IOException {
        return addParamsAndHeaders(url, exportFormat, params, nameValueHeader, null);
    }

    /**
     * Headers are applied in array order, and setRequestHeader replaces an earlier header of the
     * same name, so the last one wins; null entries are skipped.
     */
    public static HttpMethod addParamsAndHeaders(String url, String exportFormat, Map<?, ?> params, NameValuePair[] nameValueHeader, File zipFile) throws IOException {
        url = addQueryParams(url, exportFormat );
        PostMethod meth = new PostMethod(url);
        meth.getParams().setCookiePolicy("ignoreCookies");
        if (nameValueHeader != null) {
            for (NameValuePair nameValuePair : nameValueHeader) {
                if (nameValuePair != null)
                    meth.setRequestHeader(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        // A zipFile path that does not exist falls through to the plain form branch, and the
        // request is then sent without the file.
        if (zipFile != null && zipFile.exists()) {
            ArrayList<PartBase> parts = new ArrayList<>();
            if (params != null) {
                params.entrySet().stream().map(o -> (Map.Entry<?, ?>) o).forEach(ent -> {
                    Object value = ent.getValue();
                    // A List value becomes one part per element under the same key. For example,
                    // key ids with [1, 2] gives two parts, ids=1 and ids=2. Null values are
                    // dropped.
                    if (value instanceof List) {
                        List<?> valList = (List<?>) value;
                        for (Object item : valList) {
                            parts.add(new StringPart(String.valueOf(ent.getKey()), String.valueOf(item), "UTF-8"));
                        }
                    }
                    else if (value != null) {
                        parts.add(new StringPart(String.valueOf(ent.getKey()), String.valueOf(value), "UTF-8"));
                    }

                });
            }
            // The file part always comes after every parameter part.
            parts.add(new FilePart("ZIP_FILE", zipFile));

            Part[] partArray = new Part[parts.size()];
            partArray = parts.toArray(partArray);

            meth.setRequestEntity(new MultipartRequestEntity(partArray, meth.getParams()));
        }
        else if (params != null) {
            // This repeats the List expansion and null skipping of the multipart branch, but uses
            // form-encoded body parameters.
            params.entrySet().stream().map(o -> (Map.Entry<?, ?>) o).forEach(ent -> {
                Object value = ent.getValue();
                if (value instanceof List) {
                    List<?> valList = (List<?>) value;
                    for (Object item : valList) {
                        meth.addParameter(String.valueOf(ent.getKey()), String.valueOf(item));
                    }

                }
                else if (value != null) {
                    meth.addParameter(String.valueOf(ent.getKey()), String.valueOf(value));
                }
            });
        }
        return meth;
    }

    static String addQueryParams(String url, String exportFormat) throws IOException {
        // An & is always appended after whatever checkAndAppendQMark returns, so a URL ending in ?
        // becomes ?&... followed by the three fixed parameters.
        url = ReportClientHelper.checkAndAppendQMark(url);
        url = url + "&" + "ZOHO_ERROR_FORMAT" + "=" + "XML" + "&";
        // Only exportFormat is percent-encoded; the parameter names and the other two values are
        // fixed literals.
        url = url + "ZOHO_OUTPUT_FORMAT" + "=" + encodeQueryValue(exportFormat) + "&ZOHO_API_VERSION=" + "1.0";
        return url;
    }

    private static String encodeQueryValue(String value) throws URIException {
        return URIUtil.encodeWithinQuery(value, "UTF-8");
    }

}
