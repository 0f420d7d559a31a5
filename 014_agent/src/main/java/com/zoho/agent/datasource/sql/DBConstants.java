/*
 * Shared constants for the agent's database and file tasks: JSON keys for task messages and
 * responses, short keys for database-type settings, numeric status codes, batch limits, date
 * patterns and database type names. Every field is implicitly public static final, and
 * DB_TYPES_TO_OVERRIDE_RS_OPS is filled once when the interface is initialized. The two enums list
 * task identifiers; DotNetTaskList also holds a string per constant. The static methods read query
 * timeouts from AgentConfigCache on every call and log a full stack trace.
 */
package com.zoho.agent.datasource.sql;

import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public interface DBConstants {

    /**
     * STATUS is the key, and the three ints are the status values set under it: 2 failure, 5
     * success, 7 uploaded.
     */
    public String STATUS = "STATUS";
    public int SYNCFAILURE = 2;
    public int SYNCSUCCESS = 5;
    public int SYNCUPLOADED = 7;

    public String OBJID = "OBJID";

    public String MATCHINGCOLS = "MATCHINGCOLS";

    public String CONNECTIONID = "CONNECTIONID";

    public String SCHEDULEIMPORTTYPE = "SCHEDULEIMPORTTYPE";

    public String ONIMPERROR = "ONIMPERROR";

    public String CLOUDSOURCETABLENAME = "CLOUDSOURCETABLENAME";
    public String CLOUDSOURCESCHEMANAME ="CLOUDSOURCESCHEMANAME";
    public String REPORTSTABLENAME="REPORTSTABLENAME";
    public String QUERYTOEXECUTE="QUERYTOEXECUTE";

    public String RESULT = "RESULT";
    public String DATEFORMAT="DATEFORMAT";
    public String REASON = "REASON";
    public String VALS = "VALS";
    public String IMPORTTYPE = "IMPORTTYPE";
    public String IMPORTSTR = "IMPORT_STR";
    public String CANADDNEWCOLUMN = "CANADDNEWCOLUMN";
    public String FIRSTROWISFIELDS = "FIRSTROWISFIELDS";
    public String METATOBEFETCHED = "METATOBEFETCHED";

    public String ID ="ID";
    public String ISCUSTOM_CONN="ISCUSTOM_CONN";

    public String CONNECTOR_DETS="CONN_DETS";

    public String PDF_TABLENAME_VALUE ="PDF_TABLENAME_VALUE";
    public String PDF_PAGENAME_VALUE ="PDF_PAGENAME_VALUE";

    public String TABLE = "TABLE";
    public String COLUMN = "COLUMN";
    public String EXPORTEDKEYS = "EXPORTEDKEYS";
    public String IMPORTEDKEYS = "IMPORTEDKEYS";
    public String PRIMARYKEYS = "PRIMARYKEYS";

    /**
     * Delimiter and quote characters used when writing CSV.
     */
    public char CONSTDELIM = ',';
    public char CONSTQUOTE = '"';
    public int MAX_BATCH_SIZE = 1000000; // 10Lakh
    /**
     * Half of MAX_BATCH_SIZE: 500000 against 1000000.
     */
    public int MAX_BATCH_SIZE_FOR_CONNECTOR = 500000; // 5Lakh

    public String SCHEMAPATTERN = "SCHEMAPATTERN";
    public String TABLENAMEPATTERN = "TABLENAMEPATTERN";
    public String COLUMNNAMEPATTERN = "COLUMNNAMEPATTERN";
    public String CATALOG = "CATALOG";
    public String DATABASEVERSION = "DATABASEVERSION";
    public String DATASOURCEINFO = "DATASOURCEINFO";
    public String ISCONNECTIONSUCCESSFUL = "ISCONNECTIONSUCCESSFUL";
    public String DBMODULES = "dbmodules";
    public String MODTYPE = "MODTYPE";
    public String PREVIEW = "PREVIEW";
    public String DBDATASOURCE = "DBDATASOURCE";
    public String TABLECONFIG = "TABLECONFIG";

    public String FETCHDOCUMENTSIZE = "FETCHDOCUMENTSIZE";

    public String ONPREMISEDBNAME="ONPREMISEDBNAME";
    public String ONPREMISEQUERYTYPE="ONPREMISEQUERYTYPE";
    public String ONPREMISETBNAME="ONPREMISETBNAME";
    public String ONPREMISECUSTOMQUERY="ONPREMISECUSTOMQUERY";

    public String PARENTTABLE="PARENT_TABLE";

    public String TBL_NAME="TBL_NAME";

    public String SOURCETABLENAME="SOURCETABLENAME";

    public String METADATA="METADATA";

    /**
     * Patterns in java.text date-format syntax: day/month/year with 24-hour time for import, and
     * year-month-day for timestamps.
     */
    public String DATEFORMATTOIMPORT = "dd/MM/yyyy HH:mm:ss";
    public String TIMESTAMPFORMAT = "yyyy-MM-dd HH:mm:ss";

    public String DS_CREDENTIAL = "DS_CREDENTIAL";

    public String ZR_CREDENTIAL = "ZR_CREDENTIAL";

    public String DS_CRED_TYPE="ds_Cred_Type";

    public String DB_TYPE="DB_TYPE";

    public String AGENT_ID="AGENT_ID";

    public String USER_ZUID="ZUID";

    public String ZSOID="ZSOID";

    public String TASK_ID = "TASK_ID";

    public String TASK_STATUS = "TASK_STATUS";

    public String DB_NAME = "DB_NAME";

    public String CATALOG_NAME = "CATALOG_NAME";

    public String SCHEMA_NAME = "SCHEMA_NAME";

    String SQL_CREDENTIAL = "SQL_CREDENTIAL";
    String MODULE = "MODULE";

    String AUTH_TOKEN = "AUTH_TOKEN";

    String DB_OWNER_EMAIL_ID = "DB_OWNER_EMAIL_ID";

    String OWNER_EMAIL_ID = "OWNER_EMAIL_ID";

    String TABLE_NAME = "TABLE_NAME";
    String TABLE_SCHEM = "TABLE_SCHEM";
    String AGENTRESPONSEHANDLER = "AgentResponseHandler";
    String DB_TO_BE_IMPORTED = "DB_TO_BE_IMPORTED";
    String TABLE_TO_BE_IMPORTED = "TABLE_TO_BE_IMPORTED";

    String NAME = "NAME";

    /**
     * These short strings are keys into a database-type settings object; the field names give
     * their meaning, not the values.
     */
    String DBTYPE="dbd";

    public String DBTYPEJSON="dbjson";
    public String PASSWORD="dbpw";
    public String USERNAME="dbpu";
    public String USESSH = "dbu";
    public String USESSL = "dbl";
    public String DRIVERCLASS="dcn";
    public String JDBC="jdbc";
    String MINFETCHSIZE = "mfs";
    public String USERNAMEFORTABLESLIST="unt";
    public String SELECTQUERY="seq";
    public String SAMPLEQUERY="saq";

    public String SELECTQUERYWITHSCHEMA="seqws";

    public String SAMPLEQUERYWITHSCHEMA="saqws";

    /**
     * Literal placeholder tokens despite the REGEX suffix; '<' and '>' have no special meaning in
     * Java regex, so they match themselves either way.
     */
    public String TABLENAMEREGEX="<TABLENAME>";
    public String SCHEMANAMEREGEX="<SCHEMANAME>";
    String ADDITIONALPROPERTY = "addprop";

    String FILETYPE = "filetype";



    /**
     * Fully qualified class name held as a string; nothing here references that class at compile
     * time.
     */
    String DEFAULT_TASK_RESPONSE_HANDLER = "com.zoho.reports.agent.response.handler.DefaultAgentTaskResponseHandler";

    String TASK_TYPE = "T";
    String TASK_CATEGORY = "tc";
    String STATUS_RES = "S";
    String RESPONSE = "R";
    String OPCONNECTORNAME = "OPCONNECTORNAME";

    /**
     * True whenever the key OPCONNECTORNAME is present, whatever its value; a null JSONObject
     * throws NullPointerException.
     */
    Predicate<JSONObject> ISOPCONNECTOR = value -> value.has(OPCONNECTORNAME);
    String HANDLER = "H";
    String RESPONSETYPE = "RT";

    String SUCCESS = "SU";

    String RESPONSEARRAY ="RS";

    String BATCH = "BATCH";

    String DEFAULT = "DEFAULT";

    //error
    String ERRORCODE = "errCode";
    String STATUSCODE = "STATUSCODE";

    String ERRORNAME = "errorName";

    String ERROR = "error";

    String VALUES = "values";

    String I18NKEY = "i18nKey";

    String EXCEPTIONMESSAGE="exceptionMessage";

    String SQLSTATE="SQLSTATE";

    String DBERRORCODE="DBERRORCODE";

    String DBERRORMESSAGE="DBERRORMESSAGE";

    String TASK_MESSAGE="MSG";

    /**
     * Names and values are crossed here: REQUEST_TYPE holds "REQUESTTYPE" and REQUESTTYPE holds
     * "REQUEST_TYPE", so they are two different keys.
     */
    String REQUEST_TYPE="REQUESTTYPE";

    String REQUESTTYPE="REQUEST_TYPE";

    String AGENT_REQUEST_ID="AGENT_REQUEST_ID";

    String REQUESTLIST="RequestList";
    String CONTENT="content";
    String LOG_FETCH_TYPE = "LOGFETCHTYPE";

    String PROPERTYKEY = "PROPERTYKEY";
    String PROPERTYVALUE = "PROPERTYVALUE";
    String CONNSTR = "connstr";
    String SRCTBLNAME = "srcTblName";
    String DOCFETCHSIZE = "docFetchSize";
    String PROCESSDOCSIZE = "processDocSize";
    String DONOTDELETE = "DONOTDELETE";
    String ZOHO_ON_IMPORT_ERROR = "ZOHO_ON_IMPORT_ERROR";

    String ZOHO_ON_FORMAT_ERROR = "ZOHO_ON_FORMAT_ERROR";

    /**
     * These strings pair with SETCOLUMNEMPTYIDX 0, SKIPROWIDX 1 and ABORTIDX 2 further down.
     */
    String SKIP_ROW = "SKIPROW";
    String ABORT = "ABORT";

    String SET_COLUMN_EMPTY = "SETCOLUMNEMPTY";

    String FILESTRING = "FILESTRING";

    String FINALSTRING = "FINALSTRING";

    String NORM_JSON_BATCH_COUNT = "NORMJSONBATCHCOUNT";

    String PERFORM_TASK = "performtask";


// Tunnel related constants start from here.

    String USE_TUNNEL = "USE_TUNNEL";
    String SSH_TUNNEL = "SSH_TUNNEL";
    public String DB_DETAILS = "DB_DETAILS";


    String IMPORT_USER_ZUID = "IMPORT_USER_ZUID";

    String RESPONSE_JSON_ARRAY="RESPONSEJSONARRAY";

    String RESULT_SET = "RESULTSET";

    String QUERY_RESULT = "QUERYRESULT";

    /**
     * FETCH_TYPE is "FETCHTYPE", but FLDR_FLS_FETCH_TYPE below is "FETCH_TYPE"; choose by value,
     * not by name.
     */
    String FETCH_TYPE = "FETCHTYPE";

    String TRUSTSTOREREGEX="<TRUSTSTORE>";
    /**
     * Standard JSSE system property naming the trust store file.
     */
    String SSLTRUSTSTOREPROP = "javax.net.ssl.trustStore";

    String DOWNLOAD_URL="DOWNLOAD_URL";

    String IS_RESTART_REQUIRED ="ISRESTARTREQUIRED";

    public String FILENAME = "FILENAME";
    public String FAILURE_STR = "FAILURE";
    public String RESPONSE_STR = "RESPONSE";

    public String SCH_NAME = "SCH_NAME";
    public String ISSAMPLE = "ISSAMPLE";
    public String SAMPLEROWCOUNT = "SAMPLEROWCOUNT";

    /**
     * TABLENAME, TABLE_NAME and TBL_NAME are distinct keys, while META_QUERY and QUERY share the
     * value "QUERY".
     */
    public String TABLENAME = "TABLENAME";
    public String SCHEMANAME = "SCHEMANAME";

    public String META_DATABASE_NAME = "DATABASENAME";
    public String META_QUERY = "QUERY";

    // File import related Constants.

    public String FILEPATH = "FILEPATH";
    public String FOLDER_PATH = "FOLDER_PATH";
    public String FILE_PATTERN = "FILE_PATTERN";
    public String INCLUDE_SUBFOLDERS = "INCLUDE_SUBFOLDERS";
    public String SELECTED_FILE_PATHS = "SELECTED_FILE_PATHS";
    public String FLDR_FLS_FETCH_TYPE = "FETCH_TYPE";
    public String FILE_READ_TIMES = "FILE_READ_TIMES";

    // constants for DB types
    String MYSQL="MySQL";
    String MARIADB="MariaDB";
    String SQLSERVER="SQLServer";
    String ORACLE= "Oracle";
    String POSTGRESQL="PostgreSQL";
    String DB2="DB2";
    String VERTICA="Vertica";

    String SQLITE="SQLITE";
    String GREENPLUM="Greenplum";
    String YUGABYTEDB = "YugabyteDB";
    String SAP_HANA="SAP HANA";
    String MONGODB_BI_CONNECTOR = "MongoDB BI Connector";
    String PRESTO_DB = "Presto DB";
    String TRINO = "Trino";
    String CLICKHOUSE = "ClickHouse";

    /**
     * Plain task identifiers that carry no data.
     */
    enum BinFilesTaskList
    {
        GET_TABLE_TASK,
        SAMPLE_CSV_TASK,
        UPLOAD_CSV_TASK,
        TEST_CONNECTION_TASK,
        GET_DATASOURCE_INFO_TASK,
        GET_META_TASK,
        GET_DATA_TASK;
    }

    /**
     * Each constant stores a value equal to its own name, so getValue returns the same text as
     * name().
     */
    enum DotNetTaskList
    {
        FETCHTABLELIST("FETCHTABLELIST"),
        FETCHTABLEDATA("FETCHTABLEDATA"),
        TESTCONNECTION("TESTCONNECTION"),
        FETCHTABLEMETA("FETCHTABLEMETA");

        private final String value;
        DotNetTaskList(String value) {
            this.value = value;
        }

        public String getValue()
        {
            return this.value;
        }
    }

    /**
     * Evaluated once when the interface is initialized; every reader shares this same HashSet
     * reference.
     */
    HashSet<String> DB_TYPES_TO_OVERRIDE_RS_OPS = AgentConstants.getDBTypesToOverride();

    /**
     * Index positions for the three import-error actions: 0 set column empty, 1 skip row, 2 abort.
     */
    int SETCOLUMNEMPTYIDX = 0;
    int SKIPROWIDX = 1;

    int ABORTIDX = 2;

    /**
     * Exact message texts; the two timeout strings differ in wording and in case, so they are
     * separate entries.
     */
    String CONNECTIION_REFUSED = "Connection refused";
    String NO_ROUTE_TO_HOST = "No route to host";
    String CONNECTION_TIME_OUT = "Connection timed out";
    String SOCKET_TIME_OUT = "connect timed out";

    String SERVER_HOST = "SERVER_HOST";

    String CONNECTIONSTRING = "CONNECTIONSTR";

    String TASKNAME = "TASKNAME";

    String JSONFILE ="JSONFILE";

    String CSVFILE ="CSVFILE";

    String QUERY="QUERY";
    /**
     * Read from config on each call and trimmed, so surrounding spaces are allowed; a missing
     * property throws NullPointerException on trim, and non-digits throw NumberFormatException.
     */
    static int getQueryTimeOut() {
        return Integer.parseInt(AgentConfigCache.getConfigProperty("QUERYTIMEOUT").trim());
    }
    static int getLCQueryTimeOut() {
        return Integer.parseInt(AgentConfigCache.getConfigProperty("LCQUERYTIMEOUT").trim());
    }

    /**
     * Turns the stack trace into text through a StringWriter and logs it at SEVERE, together with
     * the exception, under DBConstants' logger whatever the caller's class.
     */
    static void printErrorLog(Exception ex) {
        var sw = new StringWriter();
        var pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        Logger.getLogger(DBConstants.class.getName()).log(Level.SEVERE, sw.toString(), ex);
    }
}
