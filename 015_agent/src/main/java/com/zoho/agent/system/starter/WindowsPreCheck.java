/*
 * Startup pre-checks for Windows. updateHeapMemory applies a pending wrapper_temp.conf to
 * wrapper.conf, raising the max-memory setting when it is below a value derived from the JVM's
 * current max heap. moveConfFiles moves the files listed in moveConfFiles.json.
 * moveConfCacertsFile overwrites the JRE truststore with conf/cacerts. The first two return true
 * only after they have changed something, which tells the caller to restart.
 */
package com.zoho.agent.system.starter;

import com.zoho.agent.utils.AgentConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

class WindowsPreCheck extends StarterPreCheck {

	private static final Logger LOGGER = Logger.getLogger(WindowsPreCheck.class.getName());
	private static char commentChar = '#';
	private static char assignChar = '=';

	@Override
	boolean updateHeapMemory() {
		File file = new File(AgentConstants.AGENT_CONF + File.separator + "wrapper_temp.conf");
		File actualFile = new File(AgentConstants.AGENT_CONF + File.separator + "wrapper.conf");
		if (file.exists()) {
			LOGGER.log(Level.INFO,"Updating the heap memory for windows");
			// Max heap in MB, integer-divided by 89, then multiplied by 100; 1024 MB gives 1024/89
			// = 11, so the result is 1100.
			int currentHeapMemory = Double
					.valueOf(((Runtime.getRuntime().maxMemory() / (1024 * 1024)) / 89) * 100).intValue();
			Properties tmpProp = new Properties();
			try (FileInputStream tempConfig = new FileInputStream(file)) {
				tmpProp.load(tempConfig);
				// Defaults to 1024 when the key is missing; a value that is not a number throws,
				// and the error is logged by the catch below.
				int tempValue = Integer.parseInt(tmpProp.getProperty("wrapper.java.maxmemory", "1024"));
				// A smaller temp value means wrapper.conf is rebuilt from the temp file with
				// raised values. Otherwise the temp file simply replaces wrapper.conf, after its
				// stream is closed so the file is not held open during the rename.
				if (tempValue < currentHeapMemory) {
					updateHeapMemoryInWrapperFile(currentHeapMemory, file);
				} else {
					tempConfig.close();
					if (actualFile.exists()) {
						actualFile.delete();
					}
					file.renameTo(actualFile);
				}
				// Reached only when no exception occurred, so a failed update requests no restart.
				needRestart = true;
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE,"Error occured for updating the heap memory for windows");
			}
		}
		if (needRestart) {
			LOGGER.log(Level.SEVERE,"Deleting the temp wrapper file");
			// In the rename case the temp file is already gone, and this delete does nothing.
			file.delete();
		}
		return needRestart;
	}

	@Override
	boolean moveConfFiles() {
		boolean restartRequired = Boolean.FALSE;
		// Expects a JSON array of objects with "from" and "to", each a comma-separated path
		// relative to the working directory, such as "conf,a.xml". An error stops the remaining
		// entries, but moves already done still return true.
		File moveFile = new File("." + File.separator + "conf" + File.separator + "moveConfFiles.json");
		if (moveFile.exists()) {
			try (FileReader moveFileReader = new FileReader(moveFile)) {
				JSONArray data = (JSONArray) new JSONParser().parse(moveFileReader);
				for (Object values : data) {
					JSONObject value = (JSONObject) values;
					String fileSeparator = File.separator;
					fileSeparator = fileSeparator.equals("\\") ? fileSeparator + fileSeparator : fileSeparator;
					String fromPath = "." + File.separator
							+ String.valueOf(value.get("from")).replaceAll(",", fileSeparator);
					String toPath = "." + File.separator
							+ String.valueOf(value.get("to")).replaceAll(",", fileSeparator);
					if (new File(fromPath).exists()) {
						Files.move(Paths.get(fromPath), Paths.get(toPath), StandardCopyOption.REPLACE_EXISTING);
						LOGGER.log(Level.INFO,"Moved the file - {0} to {1}", new Object[]{fromPath, toPath});
						restartRequired = Boolean.TRUE;
					}
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE,"Error occurred while moving the conf files " + ex.getMessage());
			}
			return restartRequired;
		} 
		return Boolean.FALSE;
	}

	@Override
	void moveConfCacertsFile() {
		// Overwrites the JRE truststore every start; if conf/cacerts is missing, the failure is
		// only logged.
		try {
			Files.copy(new File("conf" + File.separator + "cacerts").toPath(),
					Paths.get(System.getProperty("jre.home") + AgentConstants.TRUSTSTORE_PATH),
					StandardCopyOption.REPLACE_EXISTING);
			LOGGER.log(Level.INFO,"Moved the cacerts file.");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception occured while moving the cacerts file");
		}
	}

	private void updateHeapMemoryInWrapperFile(int heapMry, File file) throws IOException {
		File actualFile = new File("." + File.separator + "conf" + File.separator + "wrapper.conf");
		try (BufferedReader br = new BufferedReader(new FileReader(file));) {
			actualFile.delete();
			try (FileOutputStream os = new FileOutputStream(actualFile); BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os))) {
				String line = null;
				while ((line = br.readLine()) != null) {
					// Rewrites only lines that contain the max-memory key and do not start with
					// '#' after trimming; all other lines are copied as they are.
					if (line.trim().contains("wrapper.java.maxmemory") && !line.trim().startsWith(String.valueOf(commentChar))) {
						writeLineToFile(bw, updateValue(line, heapMry));
					} else {
						writeLineToFile(bw, line);
					}
					bw.flush();
				}
			}
		}
	}

	private void writeLineToFile(BufferedWriter bw, String line) throws IOException {
		bw.write(line);
		bw.newLine();
	}

	/**
	 * Splits on '=' and keeps the larger of the old and new values; "wrapper.java.maxmemory=512"
	 * with 1100 becomes "wrapper.java.maxmemory=1100". The value part must be a bare integer, or
	 * parseInt throws and updateHeapMemory's catch ends the update.
	 */
	private String updateValue(String data, int actualHeapMemory) {
		String[] dataArr = data.split(String.valueOf(assignChar));
		return (dataArr[0] + assignChar + getHeapMemory(dataArr[1], actualHeapMemory));
	}

	private int getHeapMemory(String data, int actualHeapMemory) {
		return Integer.parseInt(data) > actualHeapMemory ? Integer.parseInt(data) : actualHeapMemory;
	}
}
