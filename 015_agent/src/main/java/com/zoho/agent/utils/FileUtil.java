/*
 * Creates, names, reads and deletes the agent's local data files. The name builders put a random
 * UUID under the data folder, so repeated calls for the same table get distinct names. The
 * creation helpers make the parent folder before the file. Deletion recurses through folders. The
 * reader returns a file's leading lines joined by newlines, capped by a line count and by a size
 * taken from the agent config.
 */
package com.zoho.agent.utils;

import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.exception.ZRAgentException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUtil {

  private static final Logger LOGGER = Logger.getLogger(FileUtil.class.getName());

  private static final String DOTCSV = ".csv";
  private static final String DOTZIP = ".zip";
  private static final String DOTJSON = ".json";

  /**
   * Returns the File even when creation fails, because creation errors are only logged.
   */
  public static File createFile(final String fileName) {
	File file = new File(fileName);
	checkAndCreateFile(file);
	return file;
  }

  public static void checkAndCreateFile(final File file) {
    // Only the immediate parent is created here, since mkdir makes one level, whereas
    // getOutputStream uses mkdirs.
    if(!file.getParentFile().exists()){
      file.getParentFile().mkdir();
    }
    createFile(file);
  }

  private static void createFile(final File file) {
    try {
      // An existing file is left untouched, so repeated calls do no harm. An IOException is
      // logged, not thrown.
      if (!file.exists()) {
        file.createNewFile();
      }
    } catch(IOException e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while creating a new file", e);
    }
  }

  public static String getCSVFileName() {
	return AgentConstants.DATA_FOLDER_PATH+File.separator+UUID.randomUUID()+DOTCSV;
  }

  public static String getCSVFileName(String tableName) {
	// Example: table "orders" gives <data folder>/orders_<uuid>.csv.
	return AgentConstants.DATA_FOLDER_PATH+File.separator+tableName+"_"+UUID.randomUUID()+DOTCSV;
  }

  public static String getZIPFileName(String tableName) {
	return AgentConstants.DATA_FOLDER_PATH+File.separator+tableName+"_"+UUID.randomUUID()+DOTZIP;
  }

  public static String getJSONFileName(final String tableName) {
	return AgentConstants.DATA_FOLDER_PATH+File.separator+tableName+"_"+UUID.randomUUID()+DOTJSON;
  }

  /***
   * Method to delete file if exists
   *
   * @param path
   */
  public static void deleteFileIfExists(String... path) {
	// Null entries are skipped, so callers can pass paths that were never set.
	Arrays.stream(path).filter(filePath -> filePath != null).forEach(filePath -> deleteFileIfExists(new File(filePath)));
  }

  /***
   * Method to delete file if exists
   *
   * @param path
   */
  public static void deleteFileIfExists(File... path) {
	Arrays.stream(path).forEach(filePath -> deleteFileIfExists(filePath));
  }

  /***
   * Method to delete file if exists
   *
   * @param file
   */
  public static void deleteFileIfExists(File file) {
	if(file != null && file.exists()) {
	  if (file.isDirectory()) {
		// Children go first because File.delete fails on a non-empty folder. requireNonNull throws
		// if the folder cannot be listed.
		Arrays.stream(Objects.requireNonNull(file.listFiles())).forEach(FileUtil::deleteFileIfExists);
	  }
	  // A failed delete is silent, and only a success is logged, at FINE.
	  if(file.delete()) {
		LOGGER.log(Level.FINE, "Deleting the file/folder :: {0}", file.getAbsolutePath());
	  }
	}
  }

  public static FileOutputStream getOutputStream(String filePath, boolean append, boolean createNewFile) throws Exception{
	File file = new File(filePath);
	// With createNewFile true, an existing file is replaced. With false, an existing file is an
	// error.
	if(file.exists() && createNewFile) {
	  file.delete();
	}
	else if(file.exists() && !createNewFile){
	  throw new Exception("File with same name already exists");
	}
	if(file.getParentFile() != null) {
	  file.getParentFile().mkdirs();
	}
	file.createNewFile();
	return new FileOutputStream(file, append);
  }
  public static String getFileAsString(String fileName, boolean isUTF, int numberOfLines) throws Exception {
	StringBuilder sb = new StringBuilder();
	// SAMPLEDATASIZE is a cap on characters. parseInt throws if it is missing or not a number.
	int maxsize = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("SAMPLEDATASIZE"));
	try (FileInputStream inputStream = new FileInputStream(fileName);
		 BufferedReader in = isUTF ? new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))
				 : new BufferedReader(new InputStreamReader(inputStream));) 
	{
	  // A newline is added only between lines, so the result has no trailing newline and every
	  // line ending becomes \n.
	  boolean firstLine = true;
	  String str;
	  int count = 0;
	  while ((str = in.readLine()) != null) {
		if (!firstLine) {
		  sb.append("\n");
		} 
		else {
		  firstLine = false;
		}
		sb.append(str);
		count++;
		// Example: numberOfLines 3 stops after the third line, and -1 means no line limit. The
		// size is checked after appending, so the result can pass maxsize by up to one line.
		if ((numberOfLines!=-1 && count == numberOfLines) || sb.length()>maxsize) {
		  break;
		}
	  }
	}
	catch(FileNotFoundException fne) {
	  // A missing file is reported as an agent error code instead of the raw exception.
	  throw new ZRAgentException(LocalDatabaseErrorCodes.FILE_NOT_FOUND);
	}
	return sb.toString();
  }

  /**
   * Reads with the platform default charset, not UTF-8.
   */
  public static String getFileAsString(String filePath, int lines) throws Exception {
	return getFileAsString(filePath, false, lines);
  }

}
