/*
 * Fetches the DMS domain list from the GET_DMS_DOMAINS action, stores it in AgentConstants and
 * asks DMSDomainHandler to open its link. When any of these steps throws, it schedules a new
 * instance of itself, so it keeps retrying while it fails.
 */
package com.zoho.agent.system.task;

import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.system.dms.DMSDomainHandler;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Asks the analytics server for the messaging (DMS) domains of this agent and opens the messaging
 * link to the primary one. On failure it tries again after DMSRECONNECTTIMEINSEC.
 */
public class GetDMSDomains implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(GetDMSDomains.class.getName());

    @Override
    public void run() {
        try {
            ZAClient client = ZAClient.getInstance();
            String domains = client.sendToServer(client.getActionURL(GET_DMS_DOMAINS), Map.of(), null);
            // The domains must be stored before connect, because connect reads the primary host
            // through getDmsDomain.
            AgentConstants.setDmsDomain(domains);
            AgentConstants.setDmsBothDomain(domains);
            DMSDomainHandler.getInstance().connect();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while getting the DMS domains", e);
            // The default of 1500 seconds gives 1,500,000 ms, or 25 minutes, before the next try.
            long retrySecs = Long.parseLong(AgentConfigCache.getConfigProperty(AgentConstants.DMS_RECONNECT_TIME_IN_SEC, "1500"));
            Scheduler.getInstance().scheduleOneTimeTask(new GetDMSDomains(), TimeUnit.SECONDS.toMillis(retrySecs));
        }
    }
}
