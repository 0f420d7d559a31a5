package com.zoho.agent.system.task;

import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fetches a message that the server kept back (GET_PROXY_MESSAGE names it by MSGID), e.g. one too
 * large to go over the messaging link. With retry set, a failed fetch is tried once more.
 */
public class AgentProxyMsgFetcher implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(AgentProxyMsgFetcher.class.getName());

    public boolean isException;
    private final String msgId;
    private final boolean retry;
    private final Hashtable<String, Object> msg = new Hashtable<>();

    public AgentProxyMsgFetcher(String msgId, boolean retry) {
        this.msgId = msgId;
        this.retry = retry;
    }

    @Override
    public void run() {
        isException = false;
        for (int attempt = retry ? 2 : 1; attempt > 0; attempt--) {
            try {
                ZAClient client = ZAClient.getInstance();
                msg.put("content", client.sendToServer(client.getActionURL(PROXY_MESSAGE), Map.of("MSGID", String.valueOf(msgId)), null));
                return;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error occurred while fetching the message " + msgId, e);
            }
        }
        isException = true;
    }

    /** The fetched message, in the form the messaging link delivers ("content"). */
    public Hashtable<String, Object> getMsg() {
        return msg;
    }
}
