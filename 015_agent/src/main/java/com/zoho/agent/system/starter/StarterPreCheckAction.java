/*
 * Runs the startup pre-checks for the current platform. It restarts the agent when the heap
 * setting or the conf files changed. Then it deletes listed leftover files and the scripts of the
 * other platform, copies the cacerts file and imports certificates from the zcert folder into the
 * JRE truststore. The cacerts copy must come before the import: otherwise the copy would overwrite
 * certificates just added.
 */
package com.zoho.agent.system.starter;

import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;
import com.zoho.agent.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StarterPreCheckAction {

	private static final Logger LOGGER = Logger.getLogger(StarterPreCheckAction.class.getName());

	/**
	 * Reads AGENT_UNWANTED_FILES one path per line, with commas standing for path separators, and
	 * deletes each path that exists.
	 */
	private static void deleteUnwantedFiles() {
		File file = new File(AgentConstants.AGENT_UNWANTED_FILES);
		if (file.exists()) {
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line = null;
				LOGGER.log(Level.INFO,"Deleting the unwanted files.");
				while ((line = br.readLine()) != null) {
					String fileSeparator = File.separator;
					// The replacement string of replaceAll treats a backslash as an escape, so on
					// Windows it is doubled; "lib,old.jar" becomes "lib\old.jar".
					fileSeparator = fileSeparator.equals("\\") ? fileSeparator + fileSeparator : fileSeparator;
					line = line.replaceAll(",", fileSeparator);
					File tFile = new File(line);
					if (tFile.exists()) {
						FileUtil.deleteFileIfExists(tFile);
					}
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Error occurred while deleting the unwanted files", ex);
			}
		}

		// Removes scripts meant for the other platform: .sh files on Windows, and .bat and .vbs
		// files elsewhere. Only the top level of the home and bin folders is checked.
		if (AgentUtils.isWindows()) {
			Arrays.stream(new File(AgentConstants.AGENT_HOME).listFiles())
					.filter(childFile -> childFile != null && childFile.getAbsolutePath().endsWith(".sh"))
					.forEach(FileUtil::deleteFileIfExists);
			Arrays.stream(new File(AgentConstants.AGENT_BIN).listFiles())
					.filter(childFile -> childFile != null && childFile.getAbsolutePath().endsWith(".sh"))
					.forEach(FileUtil::deleteFileIfExists);
		} else {
			Arrays.stream(new File(AgentConstants.AGENT_HOME).listFiles())
					.filter(childFile -> childFile != null && (childFile.getAbsolutePath().endsWith(".bat")
							|| childFile.getAbsolutePath().endsWith(".vbs")))
					.forEach(FileUtil::deleteFileIfExists);
			Arrays.stream(new File(AgentConstants.AGENT_BIN).listFiles())
					.filter(childFile -> childFile != null && (childFile.getAbsolutePath().endsWith(".bat")
						|| childFile.getAbsolutePath().endsWith(".vbs")))
					.forEach(FileUtil::deleteFileIfExists);
		}
	}

	/**
	 * The zcert folder is relative to the working directory. If it is missing it is only created,
	 * so certificates put there are imported on the next start.
	 */
	private static void addSSLCertificates() {
		if (new File("zcert").exists()) {
			checkAndAddSSLCertFile(new File("zcert").listFiles());
		} else {
			new File("zcert").mkdir();
			LOGGER.log(Level.INFO,"Creating the zcert folder.");
		}
	}

	/**
	 * Walks the folders recursively and picks files by the text after the last dot. A name that
	 * only starts with a dot, such as ".pem", is skipped because the index must be above 0. The
	 * check is case-sensitive, so "a.b.crt" passes and "a.CRT" does not.
	 */
	private static void checkAndAddSSLCertFile(final File[] files) {
		for (File file : files) {
			if (file.isDirectory()) {
				checkAndAddSSLCertFile(file.listFiles());
			} else if (file.getName().lastIndexOf('.') > 0) {
				String fileType = file.getName().substring(file.getName().lastIndexOf('.') + 1);
				if (fileType.equals("pem") || fileType.equals("der") || fileType.equals("crt")
						|| fileType.equals("cer") || fileType.equals("pfx") || fileType.equals("p12")) {
					try (FileInputStream fin1 = new FileInputStream(file);
							FileInputStream fin2 = new FileInputStream(
									System.getProperty("jre.home") + AgentConstants.TRUSTSTORE_PATH)) {
						// Reads the first X.509 certificate in the file. A parse error, or a
						// certificate that is expired or not yet valid, throws; it is logged and
						// only this file is skipped.
						X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
								.generateCertificate(fin1);
						cert.checkValidity(new Date());
						KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
						char[] trustStorePassword = ("changeit").toCharArray();
						trustStore.load(fin2, trustStorePassword);
						boolean certExists = false;
						// Duplicates are found by subject name only, so a certificate whose
						// subject is already present is not added, even if its key differs.
						for (Enumeration<String> e = trustStore.aliases(); e.hasMoreElements();) {
							X509Certificate trustStoreCert = (X509Certificate) trustStore.getCertificate(e.nextElement());
							if (cert.getSubjectDN().equals(trustStoreCert.getSubjectDN())) {
								certExists = true;
								break;
							}
						}
						if (!certExists) {
							// store rewrites the whole truststore file, adding the certificate
							// under its lower-cased subject name as the alias.
							try (FileOutputStream fout = new FileOutputStream(
									System.getProperty("jre.home") + AgentConstants.TRUSTSTORE_PATH)) {
								LOGGER.log(Level.INFO,"Adding the ssl certificates.");
								trustStore.setCertificateEntry(cert.getSubjectDN().toString().toLowerCase(), cert);
								trustStore.store(fout, trustStorePassword);
							} catch (Exception ex) {
								LOGGER.log(Level.SEVERE,"Exception in adding the ssl certificates", ex);
							}
						}
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE,"Error occured while adding the ssl certificates ", ex);
					}
				}
			}
		}
	}

	/**
	 * Heap and conf-file changes are checked before cleanup, so a restart can happen before the
	 * later steps run.
	 */
	public void handleStarterPreCheckAction() {
		StarterPreCheck starterPreCheck = AgentUtils.isWindows() ? new WindowsPreCheck() : new LinuxPreCheck();
		boolean isHeapMemoryUpdated = starterPreCheck.updateHeapMemory();
		boolean isConfFilesMoved = starterPreCheck.moveConfFiles();

		// If any one of the update occurs, need restart
		if (isHeapMemoryUpdated || isConfFilesMoved) {
			AgentUtils.restartAgent(false);
		}

		deleteUnwantedFiles();
		starterPreCheck.moveConfCacertsFile();
		addSSLCertificates();
	}
}
