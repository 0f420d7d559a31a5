package com.zoho.agent.framework;

import com.adventnet.zoho.client.report.ReportClient;
import com.adventnet.zoho.client.report.ServerException;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.utils.AgentCommunicationUtil;
import com.zoho.agent.utils.AgentConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

/**
 * The agent's client of the analytics server: one for the agent owner and one for each user the
 * agent imports for (by ZUID). Besides the imports of {@link ReportClient} it sends the agent's own
 * requests (registration, task responses, files) to the server's agent actions.
 */
public class ZAClient extends ReportClient implements DataSenderConstants {

    private static final Long OWNER_KEY = -1L;
    private static final Map<Long, ZAClient> INSTANCES = new ConcurrentHashMap<>();

    private final Long zuId;
    private int timeOut = 30000;

    private ZAClient(Long zuId) {
        super(AgentCommunicationUtil.getServerURL());
        this.zuId = zuId;
    }

    public static ZAClient getInstance() {
        return INSTANCES.computeIfAbsent(OWNER_KEY, key -> new ZAClient(null));
    }

    public static ZAClient getInstance(Long zuId) {
        return zuId == null ? getInstance() : INSTANCES.computeIfAbsent(zuId, ZAClient::new);
    }

    public static void removeInstance(long zuId) {
        INSTANCES.remove(zuId);
    }

    @Override
    public void setConnectionTimeOut(int connectionTimeOut) {
        super.setConnectionTimeOut(connectionTimeOut);
        this.timeOut = connectionTimeOut;
    }

    /** The URL of an agent action on this client's server. */
    public String getActionURL(String action) {
        return getReportServerURL() + AGENT_ACTION_PATH + action;
    }

    /** Sends a custom connector's zipped batch to the URL the task named. */
    public String connectorFileUploader(String notifyURL, Map<String, String> params, File zipFile) throws IOException, ServerException {
        return sendToServer(notifyURL, params, zipFile);
    }

    /**
     * Posts the parameters, the agent's id and user, and the file (if any) as ZIP_FILE; returns the
     * answer body.
     */
    public String sendToServer(String url, Map<String, ?> params, File file) throws IOException, ServerException {
        return new String(request(url, params, file), StandardCharsets.UTF_8);
    }

    /** Posts the parameters and writes the answer to the target file; false when the answer is empty. */
    public boolean downloadFromServer(String url, Map<String, ?> params, File target) throws IOException, ServerException {
        byte[] body = request(url, params, null);
        if (body.length == 0) {
            return false;
        }
        Files.write(target.toPath(), body);
        return true;
    }

    private byte[] request(String url, Map<String, ?> params, File file) throws IOException, ServerException {
        Map<String, Object> allParams = new HashMap<>();
        if (params != null) {
            allParams.putAll(params);
        }
        allParams.put(AgentConstants.AGENT_UID, AgentConstants.getAgentID());
        if (zuId != null) {
            allParams.put(AgentConstants.ZUID, zuId);
        }
        HttpMethod method = AgentCommunicationUtil.addParamsAndHeaders(url, "JSON", allParams, null, file);
        HttpClient client = new HttpClient();
        client.getHttpConnectionManager().getParams().setConnectionTimeout(timeOut);
        if (AgentCommunicationUtil.isProxyNeeded()) {
            client.getHostConfiguration().setProxy(AgentCommunicationUtil.getProxyHost(), Integer.parseInt(AgentCommunicationUtil.getProxyPort()));
            if (!AgentCommunicationUtil.getProxyUser().isEmpty()) {
                client.getState().setProxyCredentials(AuthScope.ANY, new UsernamePasswordCredentials(AgentCommunicationUtil.getProxyUser(), AgentCommunicationUtil.getProxyPassword()));
            }
        }
        try {
            int status = client.executeMethod(method);
            byte[] body = method.getResponseBody();
            body = body == null ? new byte[0] : body;
            if (status >= 400) {
                throw new ServerException(status, new String(body, StandardCharsets.UTF_8));
            }
            return body;
        } finally {
            method.releaseConnection();
            client.getHttpConnectionManager().closeIdleConnections(0);
        }
    }
}
