package com.zoho.agent.framework.communication;

/**
 * The agent's actions on the analytics server, each under {@link #AGENT_ACTION_PATH} of the
 * server URL.
 */
public interface DataSenderConstants {

    String AGENT_ACTION_PATH = "/agent/";

    String REGISTER_AGENT = "registeragent";

    String GET_DMS_DOMAINS = "dmsdomains";

    /** The messaging link: each call waits for the next messages to the agent. */
    String FETCH_MESSAGES = "messages";

    String TASK_RESPONSE = "taskresponse";

    String PROXY_MESSAGE = "proxymessage";

    String LOG_UPLOAD = "logupload";

    String META_QUERY_RESULT = "metaqueryresult";

    String PROBE_UPDATE = "probeupdate";

    String UPDATE_FAILURE = "updatefailure";
}
