/*
 * Runs the agent's startup sequence. Console logging comes first so that later standard output
 * lands in the log file. Then come config, the meta databases with their purge, removal of a stale
 * lock file, the JRE update check and the platform pre-checks. The agent ID picks the next step:
 * "DCAGENT" schedules registration and every other ID schedules the domain fetch. "AGENT" first
 * runs post-installation and a restart call. Last, the data folder is reset, the lock file is
 * created and a shutdown hook is registered to delete it again.
 */
package com.zoho.agent.system.starter;

import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.system.duckdb.AgentPurgeOldTaskDetails;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.system.log.LogHandler;
import com.zoho.agent.system.task.GetDMSDomains;
import com.zoho.agent.system.task.RegisterAgent;
import com.zoho.agent.system.updater.AgentProbeUpdater;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;
import com.zoho.agent.utils.FileUtil;
import com.zoho.agent.utils.PostInstallationAction;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentStarter implements Starter{

	private static final Logger LOGGER = Logger.getLogger(AgentStarter.class.getName());

	/**
	 * The delay is in seconds and converted to milliseconds. A scheduling failure is only logged,
	 * so startup goes on without the domain fetch.
	 */
	private void getDmsDomain(int delayInSecs) {
		try {
			Scheduler.getInstance().scheduleOneTimeTask(new GetDMSDomains(), TimeUnit.SECONDS.toMillis(delayInSecs));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while creating the schedular for getDMSDomain", e);
		}
	}

	private void postStartupAction(){
		// The data folder is deleted and recreated empty on every start.
		FileUtil.deleteFileIfExists(AgentConstants.DATA_FOLDER_PATH);
		new File(AgentConstants.DATA_FOLDER_PATH).mkdir();
		createInitializedLock();
		addShutDownHook();

	}
	private void addShutDownHook() {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			LOGGER.log(Level.INFO,"[Shutting down] - Deleting the lock file");
			FileUtil.deleteFileIfExists(AgentUtils.getAgentLockFile());
			LOGGER.log(Level.INFO,"Agent is getting stopped");
		}));
	}

	private void createInitializedLock() {
		try {
			// Failures are logged, not thrown, so startup completes even without a lock file.
			AgentUtils.getAgentLockFile().createNewFile();
			LOGGER.log(Level.INFO,"Install lock file generated successfully");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occurred while createInitializedLock", e);
		}
	}

	@Override
	public void startServer() throws Exception{
		// Must come first, so that standard output and error written after this point go to the
		// rotating console log.
		LogHandler.init();
		LOGGER.log(Level.INFO,"Max Memory: {0}", String.valueOf(Runtime.getRuntime().maxMemory()/(1024*1024)));
		AgentConstants.initConfig();
		// Creates the meta databases (task bookkeeping) from conf/DBMetaConfig.json and schedules
		// their purge.
		DuckDBAPI.init();
		AgentPurgeOldTaskDetails.schedule();
		// Any lock left from an earlier run is removed here; it is created again only once
		// postStartupAction runs.
		FileUtil.deleteFileIfExists(AgentUtils.getAgentLockFile());
		LOGGER.log(Level.INFO,"Current jre version is :: {0}, Checking if agent jre update required",System.getProperty("java.version"));
		AgentProbeUpdater.checkAndUpdateJre();
		new StarterPreCheckAction().handleStarterPreCheckAction();

		if("AGENT".equals(AgentConstants.getAgentID())) {
			PostInstallationAction.handlePostInstallation();
			// After this call returns, the flow continues into the else branch below, because
			// "AGENT" is not "DCAGENT".
			AgentUtils.restartAgent(false);
		}
		if ("DCAGENT".equals(AgentConstants.getAgentID())) {
			LOGGER.log(Level.INFO,"[ Register agent is getting called ]");
			Scheduler.getInstance().scheduleOneTimeTask(new RegisterAgent(), TimeUnit.SECONDS.toMillis(1));
		} else {
			LOGGER.log(Level.INFO,"[ Getting config Data - Called ]");
			getDmsDomain(1);
		}
		postStartupAction();
	}

	@Override
	public void shutDown(){
		AgentUtils.shutDownAgent();
	}

}
