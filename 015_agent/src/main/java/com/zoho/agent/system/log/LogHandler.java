/*
 * Sends System.out and System.err to one console log file whose directory, name, extension, size
 * limit, rotation count and append mode come from logging.properties, under keys of the form
 * "console-log.<property>". init must run loadProperty first, because every path and limit helper
 * reads the shared static logProp. The file at index 0 is opened, after rotation if append is off
 * or the file has too little room left. The stream that replaces both standard streams puts a
 * timestamp line before each println(String).
 */
package com.zoho.agent.system.log;

import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class LogHandler {

    private static final String CONSOLE_LOG = "console-log";
    private static final String LIMIT = "limit";
    private static final String COUNT = "count";
    private static final String APPEND = "append";
    private static final String FILE_NAME = "fileName";
    private static final String DIRECTORY = "directory";
    private static final String EXTENSION = "extension";
    private static Properties logProp = null;
    private static ErrorPrintStream errorPrintStream;
    static final String LOG_DATE_FORMATTER = "EEE MMM dd HH:mm:ss zzz yyyy";

    public static void init() throws Exception{
        loadProperty();
        // Only the exact text "true" keeps append mode on; any other configured value turns it
        // off.
        boolean append = "true".equals(getProperty(CONSOLE_LOG,APPEND,"true"));
        File console = new File(getDefaultFileName(CONSOLE_LOG));
        if(console.exists()){
            // Rotates when append is off or when the current file has no room left under the
            // limit.
            if(!append || !hasLimit(CONSOLE_LOG, console)){
                console = rotateFile(CONSOLE_LOG);
            }
        }
        else{
            console.createNewFile();
        }

        // After rotation the index 0 file has been renamed away, so opening it here creates a
        // fresh, empty file.
        errorPrintStream = new ErrorPrintStream( new FileOutputStream( console, append) );
        System.setOut(errorPrintStream);
        System.setErr(errorPrintStream);
    }

    private static void loadProperty() {
        logProp = AgentUtils.readPropertyFile(AgentConstants.AGENT_CONF + File.separator + "logging.properties");
    }

    private static String getProperty(String logType, String property, String defaultValue){
        return AgentUtils.getProperty(logProp, getPropertyKey(logType,property), defaultValue);
    }

    private static String getPropertyKey(String logType, String property){
        return logType+"."+property;
    }

    private static String getDefaultFileName(String logType){
        return getFileName(logType, 0);
    }

    private static String getFileName(String logType, int count){
        // MessageFormat fills the {0} slot with the index, so with default properties index 2
        // becomes "<AGENT_LOGS>/console-log2.txt".
        return MessageFormat.format(getFileName(logType), count);
    }

    private static String getFileName(String logType){
        return getProperty(logType,DIRECTORY,AgentConstants.AGENT_LOGS)
                + File.separator
                + getProperty(logType,FILE_NAME,logType)
                + "{0}."
                + getProperty(logType,EXTENSION,"txt");
    }

    private static boolean hasLimit(String logType,File file){
        // True while 200 bytes of headroom remain; with the default limit of 100000, a 99850-byte
        // file gives 100050, which is not below the limit, so it returns false.
        return (file.length() +200 ) < Long.parseLong(getProperty(logType,LIMIT,"100000"));
    }

    /**
     * Shifts each existing numbered file up by one, starting from the top, and returns the index 0
     * path. With a count of 3, file 1 replaces file 2 and then file 0 moves to file 1, so the
     * oldest content is lost.
     */
    private static File rotateFile(String logType){
        int totalCount = Integer.parseInt(getProperty(logType, COUNT, "10"));
        File[] files = new File[totalCount];
        int count=0, i = 0;
        for(i = 0;i<totalCount;i++,count++){
            files[i] =  new File(getFileName(logType,i));
        }
        for(int j = count-2;j>=0;j--){
            File curr = files[j], next = files[j+1];
            if(curr.exists()) {
                if (next.exists()) {
                    next.delete();
                }
                curr.renameTo(next);
            }
        }
        return files[0];
    }

    /**
     * Only println(String) is overridden, so print and the other println overloads write without a
     * timestamp.
     */
    static class ErrorPrintStream extends PrintStream {
        public ErrorPrintStream(OutputStream out) {
            super(out);
        }

        @Override
        public void println(String string) {
            super.println(" [ " + new SimpleDateFormat(LOG_DATE_FORMATTER).format(new Date()) + " ] "
                    + "\n" + string);
        }
    }
}
