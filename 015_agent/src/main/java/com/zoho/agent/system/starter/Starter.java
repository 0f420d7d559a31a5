package com.zoho.agent.system.starter;

/**
 * Starts and stops the agent.
 */
public interface Starter {

	void startServer() throws Exception;

	void shutDown();
}
