package com.zoho.agent.system.dms;

import com.zoho.agent.framework.AgentTaskExecutor;
import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.system.task.GetDMSDomains;
import com.zoho.agent.utils.AgentCommunicationUtil;
import com.zoho.agent.utils.AgentConstants;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The agent's messaging link to its primary DMS domain: a thread that keeps asking the domain for
 * the messages to this agent and hands each one to the {@link AgentTaskExecutor}, which runs it in
 * an {@link AgentMessageProcessor}. When the link fails, the domains are fetched again.
 */
public class DMSDomainHandler implements DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(DMSDomainHandler.class.getName());
    private static final DMSDomainHandler INSTANCE = new DMSDomainHandler();

    private Thread link;

    private DMSDomainHandler() {
    }

    public static DMSDomainHandler getInstance() {
        return INSTANCE;
    }

    /** The host of the primary DMS domain, or null before the domains are known. */
    public String getDMSPrimaryDomain() {
        String domains = AgentConstants.getDmsDomain();
        if (domains == null) {
            return null;
        }
        JSONObject domain = new JSONArray(domains).getJSONObject(0);
        return domain.getString(domain.getString(AgentConstants.PRIMARY_DC));
    }

    public synchronized void connect() {
        if (link != null && link.isAlive()) {
            return;
        }
        String url = AgentCommunicationUtil.getServerURL(getDMSPrimaryDomain()) + AGENT_ACTION_PATH + FETCH_MESSAGES;
        link = new Thread(() -> listen(url), "DMSLink");
        link.setDaemon(true);
        link.start();
        LOGGER.log(Level.INFO, "Messaging link opened to {0}", url);
    }

    private void listen(String url) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                JSONArray messages = new JSONArray(ZAClient.getInstance().sendToServer(url, Map.of(), null));
                for (int i = 0; i < messages.length(); i++) {
                    Hashtable<String, Object> message = new Hashtable<>();
                    message.put("content", messages.getString(i));
                    AgentTaskExecutor.executeTask(message);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Messaging link failed; fetching the DMS domains again", e);
            Scheduler.getInstance().scheduleOneTimeTask(new GetDMSDomains(), TimeUnit.SECONDS.toMillis(1));
        }
    }
}
