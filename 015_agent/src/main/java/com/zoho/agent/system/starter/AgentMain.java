package com.zoho.agent.system.starter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the agent from the home folder that the system property agent.home names:
 * {@code java -Dagent.home=<home> com.zoho.agent.system.starter.AgentMain}. The agent runs until it
 * reads "stop" (or the end) on its standard input, then shuts down.
 */
public class AgentMain {

	public static void main(String[] args) throws Exception {
		Starter starter = new AgentStarter();
		starter.startServer();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			String line;
			do {
				line = in.readLine();
			} while (line != null && !"stop".equals(line.trim()));
		}
		starter.shutDown();
	}
}
