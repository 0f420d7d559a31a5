/*
 * Gathers the agent's config key names, the file paths under the agent home and the default
 * values, along with static helpers that read, migrate and guard that configuration. Loading the
 * class runs a one-time migration that folds the old agentproperties.config into
 * serveragent.config, then fills the list of core config keys. loadAgentConfig builds the full
 * property set from the server file. It encrypts the legacy client id, secret and customer id when
 * a master key can be obtained, writes a fallback for a long list of keys, publishes a few values
 * as JVM system properties and adds per-user credential entries from the user config. The
 * credential and ID getters read through AgentConfigCache and decrypt with AgentCryptoUtil.
 * initConfig loads that cache, runs the credential migration and hardening steps, then records the
 * startup time.
 */
package com.zoho.agent.utils;

import com.codahale.metrics.MetricRegistry;
import com.zoho.agent.system.dms.DMSDomainHandler;
import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.SystemUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members. Besides the constants, it keeps mutable static state: the DMS domain
 * strings, the WMS server name, the service name, the wrapper process id and the startup time. All
 * of it is read and written through plain getters and setters.
 */
public class AgentConstants {


    /**
     * Decides whether a path names one of the four files in SENSITIVE_CONFIG_FILES by comparing
     * absolute, normalized forms, so different spellings of the same location match. Relative
     * input is resolved against the JVM working directory. The stored paths are resolved the same
     * way when agent.home is unset and AGENT_HOME is ".".
     */
    public static boolean isSensitiveConfigFile(String path) {
        // A null path has nothing to compare and counts as not sensitive.
        if (path == null) return false;
        try {
            // Example with AGENT_HOME ".": both "conf/../conf/config.txt" and "./conf/config.txt"
            // normalize to <cwd>/conf/config.txt. That equals the USER_CONFIG_FILE entry, so the
            // result is true.
            Path target = Paths.get(path).toAbsolutePath().normalize();
            // Each stored path is resolved again on every call rather than cached. An
            // InvalidPathException from Paths.get, or any other exception, lands in the catch and
            // yields false.
            return SENSITIVE_CONFIG_FILES.stream().anyMatch(s -> Paths.get(s).toAbsolutePath().normalize().equals(target));
        } catch (Exception e) { return false; }
    }

    /**
     * Lower-case dotted key that loadAgentConfig reads straight from serveragent.config, not from
     * the merged properties, only to derive the default thread queue size.
     */
    public static final String AGENT_THREAD_POOL_PROP = "agent.threadpoolsize";
    public static final String STATUS_UPDATE_TIME = "STATUSUPDATETIME";
    /**
     * getAgentID reads this key through the cache by its literal value "AGENTUID", so changing the
     * string here alone would make the two disagree.
     */
    public static final String AGENT_UID = "AGENTUID";
    public static final String MON_AGENT_ID = "MONAGENTID";
    public static final String AGENT_ID = "AGENTID";
    /**
     * Read by getAgentVersion from agentversion.properties on every call.
     */
    public static final String AGENT_VERSION_PROP = "agent.version";
    public static final String AGENT_JRE_VERSION_PROP = "agent.jre.version";
    public static final String PRD_ID = "PRDID";
    public static final String UPDATE_PROBE = "updateprobe";
    public static final String UPDATE_JRE_PROBE = "updatejreprobe";
    public static final String MANDATORY_PROBE_UPDATE = "mandatoryprobeupdate";
    /**
     * Static fields and blocks initialise in textual order. This logger therefore exists before
     * the static block further down can log a migration failure, and it has to stay declared above
     * that block.
     */
    private static final Logger LOGGER = Logger.getLogger(AgentConstants.class.getName());
    public static final String CUSTOMER_ID = "CUSTOMERID";
    public static final String PROXY = "PROXY";
    public static final String PROXY_HOST = "PROXY_HOST";
    public static final String PROXY_PORT = "PROXY_PORT";
    public static final String PROXY_USERNAME = "PROXY_USERNAME";
    public static final String PROXY_PASSWORD = "PROXY_PASSWORD";
    public static final String HOST = "HOST";
    public static final String PORT = "PORT";
    public static final String ACCOUNTS_HOSTNAME = "ACCOUNTS_HOSTNAME";
    /**
     * The Java name and the stored key differ: CLIENT_ID is stored as "ACCOUNTKEY" and
     * CLIENT_SECRET_ID (next) as "ACCOUNTID". loadAgentConfig maps the legacy keys CLIENTID and
     * CLIENTSECRETID onto these two names.
     */
    public static final String CLIENT_ID = "ACCOUNTKEY";
    public static final String CLIENT_SECRET_ID = "ACCOUNTID";
    /**
     * Besides its entry in the properties, loadAgentConfig publishes this value as the system
     * property "connectionTimeout".
     */
    public static final String CONNECTION_TIMEOUT = "CONNECTIONTIMEOUT";
    public static final String QUERY_TIMEOUT = "QUERYTIMEOUT";
    public static final String LC_QUERY_TIMEOUT = "LCQUERYTIMEOUT";
    public static final String LC_TASK_PRECESSING_TIMEOUT = "LCTASKPRECESSINGTIMEOUT";
    public static final String QUERY_TIMEOUT_SUPPORTED_DB_TYPES = "QUERY_TIMEOUT_SUPPORTED_DB_TYPES";
    public static final String FILE_WRITE_TIMEOUT = "FILEWRITETIMEOUT";
    public static final String BATCH_SIZE = "BATCHSIZE";
    public static final String LOG_SAMPLE_DATA = "LOGSAMPLEDATA";
    public static final String ENVIRONMENT = "ENVIRONMENT";
    public static final String X_CLUSTER = "XCLUSTER";
    public static final String MONITOR_THREAD_TIME = "MONITORTHREADTIME";
    /**
     * Also used as a prefix. loadAgentConfig adds REFRESHTOKEN_<key> entries from the user config,
     * and getRefreshToken(Long) looks them up by the same pattern.
     */
    public static final String REFRESH_TOKEN = "REFRESHTOKEN";
    public static final String TIMEZONE = "TIMEZONE";
    public static final String THREAD_QUEUE_SIZE = "ZA_THREADQUEUESIZE";
    public static final String CORE_POOL_SIZE = "ZA_COREPOOLSIZE";
    public static final String MAX_POOL_SIZE = "ZA_MAXPOOLSIZE";
    public static final String KEEP_ALIVE_TIME = "ZA_KEEPALIVETIME";
    public static final String HTTP_SOCKET_READ_TIMEOUT = "HTTPSOCKETREADTIMEOUT";
    public static final String TABLE_LIMIT_PER_BATCH = "TABLE_LIMIT_PER_BATCH";
    public static final String RESTRICT_TABLE_LIST = "RESTRICTTABLELIST";
    public static final String TABLE_LIST_COUNT = "TABLELISTCOUNT";
    public static final String SAMPLE_DATA_SIZE = "SAMPLEDATASIZE";
    public static final String DMS_RECONNECT_TIME_IN_SEC = "DMSRECONNECTTIMEINSEC";
    public static final String DO_NOT_DELETE = "DONOTDELETE";
    public static final String MONGO_MAX_WAIT_TIME = "MONGO_MAX_WAIT_TIME";
    public static final String MONGO_MAX_CONN_LIFE_TIME = "MONGO_MAX_CONN_LIFE_TIME";
    public static final String MONGO_SOCKET_CONNECT_TIME_OUT = "MONGO_SOCKET_CONNECT_TIME_OUT";
    public static final String MONGO_SOCKET_READ_TIME_OUT = "MONGO_SOCKET_READ_TIME_OUT";
    public static final String COSMOS_SOCKET_READ_TIME_OUT = "COSMOS_SOCKET_READ_TIME_OUT";
    public static final String STORED_PROC_CAN_COMMIT = "STOREDPROCCANCOMMIT";
    public static final String NORM_JSON_BATCH_COUNT = "NORMJSONBATCHCOUNT";
    public static final String CORE_POOL_SIZE_FOR_NORM = "ZA_COREPOOLSIZEFORNORM";
    public static final String CORE_POOL_SIZE_SYSTEM_TASK = "ZA_COREPOOLSIZEFORSYSTEMTASK";
    public static final String THREAD_QUEUE_SIZE_FOR_NORM = "ZA_THREADQUEUESIZEFORNORM";
    public static final String THREAD_QUEUE_SIZE_FOR_SYSTEM_TASK = "ZA_THREADQUEUESIZEFORSYSTEMTASK";
    public static final String MAX_POOL_SIZE_FOR_NORM = "ZA_MAXPOOLSIZEFORNORM";
    public static final String MAX_POOL_SIZE_FOR_SYSTEM_TASK = "ZA_MAXPOOLSIZEFORSYSTEMTASK";
    public static final String CORE_POOL_SIZE_FOR_EXCEL = "ZA_COREPOOLSIZEFOREXCEL";
    public static final String THREAD_QUEUE_SIZE_FOR_EXCEL = "ZA_THREADQUEUESIZEFOREXCEL";
    public static final String MAX_POOL_SIZE_FOR_EXCEL = "ZA_MAXPOOLSIZEFOREXCEL";
    public static final String PROBE_STATUS_UPDATE_TIME = "PROBE_STATUS_UPDATE_TIME";
    public static final String META_PURGE_SCHEDULE_TIME = "META_PURGE_SCHEDULE_TIME";
    public static final String LOGS_BACKUP_SCHEDULE_TIME = "LOGS_BACKUP_SCHEDULE_TIME";
    public static final String LOGS_MAX_RETENTION_MINUTES = "LOGS_MAX_RETENTION_MINUTES";
    public static final String LOGS_BACKUP_ENABLED = "LOGS_BACKUP_ENABLED";
    public static final String DEFAULT_META_PURGE_DAYS = "DEFAULT_META_PURGE_DAYS";
    public static final String SLEEP_BETWEEN_TABLES_IMPORT = "SLEEP_BETWEEN_TABLES_IMPORT";
    public static final String ENABLE_PARALLEL_TABLE_IMPORT = "ENABLE_PARALLEL_TABLE_IMPORT";
    public static final String PARALLEL_TABLE_IMPORT_COUNT = "PARALLEL_TABLE_IMPORT_COUNT";
    public static final String ENABLE_ASYNC_DATA_UPLOAD = "ENABLE_ASYNC_DATA_UPLOAD";
    public static final String ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY = "ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY";
    public static final String ASYNC_UPLOAD_QUEUE_SIZE = "ASYNC_UPLOAD_QUEUE_SIZE";
    public static final String ASYNC_CONSUMER_IDLE_TIMEOUT_MINUTES = "ASYNC_CONSUMER_IDLE_TIMEOUT_MINUTES";
    public static final String ASYNC_UPLOAD_MIN_DISK_SPACE_MB = "ASYNC_UPLOAD_MIN_DISK_SPACE_MB";
    public static final String DEFAULT_META_PURGE_HOURS = "DEFAULT_META_PURGE_HOURS";
    public static final String META_PURGE_HOURS_ENABLE = "META_PURGE_HOURS_ENABLE";
    public static final String ODBC_TABLE_TASK_TIMEOUT = "ODBC_TABLE_TASK_TIMEOUT";
    public static final String ODBC_SAMPLE_QUERY_TASK_TIMEOUT = "ODBC_SAMPLE_QUERY_TASK_TIMEOUT";
    public static final String MAX_COLUMN_COUNT = "MAX_COLUMN_COUNT";
    public static final String FLUSH_ROW_COUNT = "FLUSHROWCOUNT";
    public static final String DOC_MAX_FILE_SIZE = "DOC_MAX_FILE_SIZE";
    public static final String ENABLE_PROP_APPEND_CONNSTR="ENABLE_PROP_APPEND_CONNSTR";
    public static final String MAX_ROW_PER_BATCH = "MAXROWPERBATCH";
    public static final String SAVE_TASK_ID_COUNT = "SAVETASKIDCOUNT";
    public static final String MAX_FILE_SIZE = "MAX_FILE_SIZE";
    public static final String ODBC_SELECT_QUERY_TASK_TIMEOUT = "ODBC_SELECT_QUERY_TASK_TIMEOUT";
    public static final String AGENT_DECRYPTION_ENABLE = "AGENTDECRYPTIONENABLE";
    public static final String ENABLE_DATA_UPLOAD_DEBUG_LOGS = "ENABLE_DATA_UPLOAD_DEBUG_LOGS";
    public static final String MIN_TIME_BEFORE_TROUBLESHOOTING_RESTART = "MIN_TIME_BEFORE_TROUBLESHOOTING_RESTART";
    public static final String MAX_TIME_BEFORE_TROUBLESHOOTING_RESTART = "MAX_TIME_BEFORE_TROUBLESHOOTING_RESTART";
    public static final String AGENT_SLEEP_FOR_TROUBLESHOOTING_RESTART = "AGENT_SLEEP_FOR_TROUBLESHOOTING_RESTART";
    public static final String SKIP_META_ENTRY_FOR_LIVE_CONNECT = "SKIP_META_ENTRY_FOR_LIVE_CONNECT";
    public static final String AGENT_ENABLE_TROUBLESHOOTING_RESTART = "AGENT_ENABLE_TROUBLESHOOTING_RESTART";
    public static final String MAX_WAIT_THREAD_TIME_MAINTENANCE = "MAX_WAIT_THREAD_TIME_MAINTENANCE";
    /**
     * Listed in REMOTE_PROTECTED_CONFIG_KEYS, so isRemoteConfigChangeAllowed refuses any remote
     * change to it.
     */
    public static final String DISABLE_CONFIG_FILE_UPDATE = "DISABLE_CONFIG_FILE_UPDATE";
    public static final String ENABLE_DUCK_DB_META_FLOW = "ENABLE_DUCK_DB_META_FLOW";
    public static final String ENABLE_HARDWARE_LOGGING = "ENABLE_HARDWARE_LOGGING";
    public static final String ENABLE_AGENT_THREAD_POOL_MONITORING = "ENABLE_AGENT_THREADPOOL_MONITORING";
    public static final String AGENT_THREAD_POOL_MONITORING_INTERVAL = "AGENT_THREADPOOL_MONITORING_INTERVAL";
    public static final String HARDWARE_LOGGING_SCHEDULE_INTERVAL = "HARDWARE_LOGGING_SCHEDULE_INTERVAL";
    public static final String MAX_ROW_PER_BATCH_FOR_CUSTOMCONNECTOR = "MAX_ROW_PER_BATCH_FOR_CUSTOMCONNECTOR";
    public static final String ZA_LIVECONNECT_ERROR_MSG_MAX_LENGTH = "ZA_LIVECONNECT_ERROR_MSG_MAX_LENGTH";

    public static final String TASKID = "I";
    public static final String SAMPLE_ROW_SIZE = "SAMPLEROWSIZE";

    /**
     * Stays 0 until initConfig sets it to System.currentTimeMillis(); getAgentStartupTime returns
     * that raw value.
     */
    private static long agentStartupTime;

    /**
     * Both stay null until their setters run; nothing in this class assigns them itself.
     */
    private static String agentServiceName = null;
    private static String agentWrapperProcessId = null;
    public static String getAgentWrapperProcessId() { return agentWrapperProcessId; }
    public static void setAgentWrapperProcessId(String agentWrapperProcessId) { AgentConstants.agentWrapperProcessId = agentWrapperProcessId; }
    public static String getAgentServiceName() { return agentServiceName; }
    public static void setAgentServiceName(String agentServiceName) { AgentConstants.agentServiceName = agentServiceName; }

    public static long getAgentStartupTime() { return agentStartupTime; }

    public enum DCGrid {US, IN, AU, JP, EU, CN, SA, CA, UAE, SG, INEC, UK, PRELOCAL, LOCAL, CSEZ, ME_US, ME_IN, ME_AU, ME_JP, ME_EU, ME_CN, ME_CA, ME_UK, ME_UAE, ME_LOCAL, ME_SA, ME_SG, ME_PRELOCAL};

    /**
     * Resolved once, at class load, from the agent.home system property, falling back to ".".
     * Every path constant below is built from it, so the property must be set before anything
     * first touches this class, and later changes to it are not picked up.
     */
    public static final String AGENT_HOME = System.getProperty("agent.home") != null ? System.getProperty("agent.home") : ".";
    public static final String AGENT_LOGS = AGENT_HOME + File.separator + "logs";
    public static final String AGENT_CONF = AGENT_HOME + File.separator + "conf";
    /**
     * Legacy config file. The static block either renames it to AGENT_SERVER_CONF_FILE or merges
     * its entries into that file and deletes it.
     */
    public static final String AGENT_USER_CONF_FILE = AGENT_CONF + File.separator + "agentproperties.config";
    public static final String AGENT_JRE_VERSION_FILE = AGENT_CONF + File.separator + "JreVersion.conf";
    public static final String AGENT_VERSION_PROP_FILE = AGENT_CONF + File.separator + "agentversion.properties";
    /**
     * Main config file. loadAgentConfig reads it twice and may rewrite it during the legacy
     * credential step, and setAgentConfig writes to it. It is also one of the sensitive files.
     */
    public static final String AGENT_SERVER_CONF_FILE = AGENT_CONF + File.separator + "serveragent.config";
    public static final String AGENT_INSTALL_FILE = AGENT_CONF + File.separator + "install.txt";
    public static final String AGENT_CONNECTION_STR_APPEND_FILE = AGENT_CONF + File.separator + "ConnectionProp.json";
    /**
     * One of the four entries in SENSITIVE_CONFIG_FILES.
     */
    public static final String USER_CONFIG_FILE = AGENT_CONF + File.separator + "config.txt";
    public static final String AGENT_UNWANTED_FILES = AGENT_CONF + File.separator + "unwantedFiles.txt";
    public static final String AGENT_CONF_CACERTS_FILE = AGENT_CONF + File.separator + "cacerts";
    public static final String DUCK_DB_META_CONFIG = AGENT_CONF + File.separator + "DBMetaConfig.json";
    public static final String SFTP_KNOWN_HOSTS_FILE = AGENT_CONF + File.separator + "sftp_known_hosts";
    /**
     * Sits in AGENT_HOME itself, not under conf like most of the files above.
     */
    public static final String AGENT_LOCK_FILE = AGENT_HOME + File.separator + "zagent.lck";
    public static final String AGENT_BIN = AGENT_HOME + File.separator + "bin";

    /**
     * Base folder for the ODBC helper paths. The five paths built on it carry no file extension,
     * while DOTEXE is kept as a separate constant.
     */
    public static final String AGENT_ODBC = AGENT_HOME + File.separator + "lib" + File.separator + "binaryFiles" + File.separator + "odbc";
    public static final String DOTNET_FETCH_ODBC_DATA = AGENT_ODBC+File.separator + "FetchOdbcData";
    public static final String PYODBC_FETCH_TABLE_DATA = AGENT_ODBC+File.separator+"FetchTableData";
    public static final String PYODBC_FETCH_TABLE_LIST = AGENT_ODBC+File.separator+"FetchTableList";
    public static final String PYODBC_FETCH_TABLE_META = AGENT_ODBC+File.separator+"FetchTableMeta";
    public static final String PYODBC_CONNECTION_STATUS = AGENT_ODBC+File.separator+"TestODBCConnection";

    public static final String AGENT_OLEDB = AGENT_HOME + File.separator + "lib" + File.separator + "binaryFiles" + File.separator + "oledb";
    public static final String FETCH_OLEDB_DATA = AGENT_OLEDB+File.separator + "FetchOledbData";

    public static final String DOTEXE = ".exe";
    public static final String AGENT_UPDATE_FOLDER_PATH = AGENT_HOME + File.separator + "update";
    public static final String DATA_FOLDER_PATH = AGENT_HOME + File.separator + "data";
    /**
     * Unlike its neighbours, it has no AGENT_HOME prefix. It begins with a separator and carries
     * no base directory, so a user must prepend one.
     */
    public static final String TRUSTSTORE_PATH = File.separator + "lib" + File.separator + "security" + File.separator + "cacerts";
    public static final char[] AGENT_CACERTS_PSWD = "changeit".toCharArray();
    public static final String AGENT_ZCERT =  AGENT_HOME + File.separator + "zcert";
    public static final String AGENT_ZCERT_CACERTS_FILE = AGENT_ZCERT + File.separator + "cacerts";
    public static final String DUCK_DB_FOLDER_PATH = AGENT_HOME + File.separator + "meta";
    /**
     * Listed in SENSITIVE_CONFIG_FILES together with config.txt, serveragent.config and
     * install.txt.
     */
    public static final String AGENT_KEY_FILE = AGENT_CONF + File.separator + ".agentkey";
    /**
     * Must stay below the four path constants it lists. They are built from AGENT_HOME at runtime
     * rather than being compile-time constants, so they are only non-null once their own
     * initialisers have run. Entries keep the form they had at class load, and
     * isSensitiveConfigFile normalizes them on each check.
     */
    private static final Set<String> SENSITIVE_CONFIG_FILES = new HashSet<>(Arrays.asList(USER_CONFIG_FILE,AGENT_SERVER_CONF_FILE,AGENT_INSTALL_FILE,AGENT_KEY_FILE));

    /**
     * setDmsDomain reads this same key by its literal value, not through the constant.
     */
    public static final String PRIMARY_DC = "primarydc";
    public static final String SECONDARY_DC = "secondarydc";

    public static final String REQUIRED_COMPRESSION_UPLOAD = "REQUIRED_COMPRESSION_UPLOAD";
    public static final String ENABLE_JRE_6_BELOW_BACKWARD_COMPATABILITY = "ENABLE_JRE_6_BELOW_BACKWARD_COMPATABILITY";
    public static final String TOKEN = "token";
    public static final String GRID = "grid";
    /**
     * Lower-case camel forms, which makes them keys distinct from the "ACCOUNTKEY" and "ACCOUNTID"
     * used in the property files.
     */
    public static final String SERVER_CLIENT_ID = "accountKey";
    public static final String SERVER_CLIENT_SECRET = "accountId";
    public static final String HEAP_MEMORY_PROP = "wrapper.java.maxmemory";
    public static final String SERVICE_NAME_KEY = "wrapper.ntservice.name";
    public static final String CSEZ = "CSEZ";
    public static final String PROTOCOL = "https";
    /**
     * loadAgentConfig sets a system property with this name to the accounts URL it builds.
     */
    public static final String IAM_URL_PROP = "zoho.iam.ticket.url";
    /**
     * loadAgentConfig also sets a system property with this name to the PROTOCOL value.
     */
    public static final String PROTOCOL_PROP = "PROTOCOL";
    public static final String API_VERSION = "1.0";

    /**
     * Patch result codes held as bytes. The four values 1, -1, 0 and 2 are distinct, so a result
     * maps to exactly one of them.
     */
    public static final byte PATCH_UPDATED = 1;
    public static final byte PATCH_FAILURE = -1;
    public static final byte PATCH_NOT_UPDATED = 0;
    public static final byte PATCH_UPDATED_NO_NEED_RESTART = 2;

    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String ZUID = "ZUID";
    public static final String OWNER_ZUID = "OWNERZUID";
    public static final String ORGANIZATION_ID = "ORGANIZATIONID";
    public static final String URLTIMEOUT = "URLTIMEOUT";
    public static final String RETRYCOUNT = "RETRYCOUNT";
    public static final String SLEEPTIME = "SLEEPTIME";
    public static final String URLIMPORTTIME = "URLIMPORTTIME";
    public static final String URLFILEMAXSIZE = "URLFILEMAXSIZE";
    public static final String ALLOWEDSIZEFORCSVFILE = "ALLOWEDSIZEFORCSVFILE";
    public static final String MAXSIZEFORJSONFILE = "MAXSIZEFORJSONFILE";
    public static final String MAXCOLUMNCOUNTFORJSON = "MAXCOLUMNCOUNTFORJSON";
    public static final String MAXALLOWEDLINESFORJSON = "MAXALLOWEDLINESFORJSON";
    public static final String ELASTIC_SAMPLE_BATCH_DOC_SIZE = "ELASTICSAMPLEBATCHDOCSIZE";
    public static final String ELASTIC_FLUSH_ROW_COUNT = "ELASTICFLUSHROWCOUNT";
    public static final String ELASTIC_MAX_FILE_SIZE = "ELASTICMAXFILESIZE";
    public static final String ELASTIC_NORM_BATCH_COUNT = "ELASTICNORMBATCHCOUNT";
    public static final String ELASTIC_NUMBER_OF_NODES = "ELASTICNUMOFNODES";
    public static final String ELASTIC_SEARCHAPI_MAX_DOC_COUNT = "ELASTICSEARCHAPIMAXDOCCOUNT";
    public static final String ELASTIC_SEARCHAPI_SINGLEBATCH_DOC_COUNT = "ELASTICSEARCHAPISINGLEBATCHDOCCOUNT";
    public static final String ELASTIC_SCROLLAPI_DOC_COUNT = "ELASTICSCROLLAPIDOCCOUNT";
    public static final String ELASTIC_SCROLLAPI_TIME = "ELASTICSCROLLAPITIME";
    public static final String ELASTIC_CONN_KEYS_JSON = "ELASTICCONNKEYSJSON";
    public static final String ELASTIC_IMPORT_KEYS_JSON = "ELASTICIMPORTKEYSJSON";
    public static final String ELASTIC_MAX_CONTENT_SIZE = "ELASTICMAXCONTENTSIZE";
    public static final String ELASTIC_MAX_IMPORT_TIME = "ELASTICMAXIMPORTTIME";
    public static final String READ_FILE_USING_BOM_INPUTSTREAM = "READ_FILE_USING_BOM_INPUTSTREAM";
    public static final String SKIPVALIDATINGQUERY = "SKIPVALIDATINGQUERY";
    public static final String SQL_LOGIN_TIMEOUT = "SQL_LOGIN_TIMEOUT";

    /**
     * Ends in an underscore, so it forms the front part of a key rather than a whole key.
     */
    public static final String AGENT_TASK_MSG ="AGENT_TASK_MSG_";
    public static final String DEFAULT_SERVICE_NAME = "ZR_AGENT";

    /**
     * Listed in REMOTE_PROTECTED_CONFIG_KEYS, so remote updates cannot change it.
     */
    public static final String CONFIG_CRYPTO_VERSION = "CONFIG_CRYPTO_VERSION";
    public static final String CONFIG_CRYPTO_VERSION_CURRENT = "2";

    public static final String SFTP_JSON_CONFIG = "SFTP_JSON_CONFIG";
    public static final String FTP_CSV_SAMPLE_ROW_SIZE = "FTP_CSV_SAMPLE_ROW_SIZE";
    public static final String FTP_JSON_SAMPLE_ROW_SIZE = "FTP_JSON_SAMPLE_ROW_SIZE";
    public static final String FTP_JSON_FILE_SIZE = "FTP_JSON_FILE_SIZE";
    public static final String FTP_XML_FILE_SIZE = "FTP_XML_FILE_SIZE";
    public static final String FTP_XML_SAMPLE_ROW_SIZE = "FTP_XML_SAMPLE_ROW_SIZE";
    public static final String FTP_STATS_SAMPLE_ROW_SIZE = "FTP_STATS_SAMPLE_ROW_SIZE";
    public static final String FTP_STATS_FILE_SIZE = "FTP_STATS_FILE_SIZE";
    public static final String FTP_HTML_FILE_SIZE = "FTP_HTML_FILE_SIZE";
    public static final String FTP_HTML_SAMPLE_ROW_SIZE = "FTP_HTML_SAMPLE_ROW_SIZE";
    public static final String FTP_EXCEL_SAMPLE_ROW_SIZE = "FTP_EXCEL_SAMPLE_ROW_SIZE";
    public static final String FTP_EXCEL_FILE_SIZE = "FTP_EXCEL_FILE_SIZE";
    public static final String FTP_EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS = "FTP_EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS";
    public static final String FTP_EXCEL_BYTE_ARRAY_MAX_OVERRIDE = "FTP_EXCEL_BYTE_ARRAY_MAX_OVERRIDE";
    public static final String FTP_EXCEL_ZIP_INFLATE_RATIO = "FTP_EXCEL_ZIP_INFLATE_RATIO";
    public static final String FTP_EXCEL_DATE_FORMAT = "FTP_EXCEL_DATE_FORMAT";
    public static final String FTP_HTML_TABLE_PREVIEW_ROWS_TO_PROCESS = "FTP_HTML_TABLE_PREVIEW_ROWS_TO_PROCESS";
    public static final String FTP_SSL_TRUST_ALL = "FTP_SSL_TRUST_ALL";
    public static final String FTP_CONNECT_TIMEOUT = "FTP_CONNECT_TIMEOUT";
    public static final String FTP_SOCKET_TIMEOUT = "FTP_SOCKET_TIMEOUT";
    public static final String FTP_DATA_TIMEOUT = "FTP_DATA_TIMEOUT";
    public static final String FTP_CONTROL_KEEPALIVE_TIMEOUT = "FTP_CONTROL_KEEPALIVE_TIMEOUT";
    public static final String FTP_BUFFER_SIZE = "FTP_BUFFER_SIZE";

    public static final String CSV_FILE_PREFIX = "CSV";
    public static final String ZIP_FILE_PREFIX = "ZIP";
    public static final String JSON_FILE_PREFIX = "JSON";
    public static final String XML_FILE_PREFIX = "XML";
    public static final String XLS_FILE_PREFIX = "XLS";
    public static final String XLSX_FILE_PREFIX = "XLSX";
    public static final String HTML_FILE_PREFIX = "HTML";
    public static final String SAV_FILE_PREFIX = "SAV";
    public static final String SAS7BDAT_FILE_PREFIX = "SAS7BDAT";
    public static  final String PDF_FILE_PREFIX = "PDF";
    public static final String OVERRIDE_RS_OPS = "OVERRIDE_RS_OPS";
    public static final String DB_TYPES_TO_OVERRIDE_RS_OPS = "DB_TYPES_TO_OVERRIDE_RS_OPS";
    public static final int DATABRICKSDB_LOGIN_ERRCODE = 500593;
    public static final int CLICKHOUSE_INVALID_HOST_ERRCODE = 1002;


    public static final String EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS = "EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS";
    public static final String HTML_TABLE_PREVIEW_ROWS_TO_PROCESS = "HTML_TABLE_PREVIEW_ROWS_TO_PROCESS";

    public static final String EXCEL_DATE_FORMAT = "EXCEL_DATE_FORMAT";
    public static final String HTML_DATE_FORMAT = "HTML_DATE_FORMAT";
    public static final String EXCEL_FILE_MAXSIZE = "EXCEL_FILE_MAXSIZE";
    public static final String HTML_FILE_MAXSIZE = "EXCEL_FILE_MAXSIZE";
    public static final String JSON_FILE_MAXSIZE = "JSON_FILE_MAXSIZE";
    public static final String XML_FILE_MAXSIZE = "XML_FILE_MAXSIZE";
    public static final String PARQUET_FILE_MAXSIZE = "PARQUET_FILE_MAXSIZE";
    public static final String AVRO_FILE_MAXSIZE = "AVRO_FILE_MAXSIZE";
    public static final String ODATA_FILE_MAXSIZE = "ODATA_FILE_MAXSIZE";
    public static final String ODATA_PAGINATION_MAX_PAGES = "ODATA_PAGINATION_MAX_PAGES";
    public static final String STATISTICAL_FILE_MAXSIZE = "STATISTICAL_FILE_MAXSIZE";
    public static final String STATISTICAL_DATE_FORMAT = "STATISTICAL_DATE_FORMAT";
    public static final String STATISTICAL_TIME_FORMAT = "STATISTICAL_TIME_FORMAT";
    public static final String STATISTICAL_DATETIME_FORMAT = "STATISTICAL_DATETIME_FORMAT";
    public static final String CSV_FILE_SAMPLE_ROWS = "CSV_FILE_SAMPLE_ROWS";
    public static final String JSON_FILE_SAMPLE_ROWS = "JSON_FILE_SAMPLE_ROWS";
    public static final String JSON_FILE_SAMPLE_PREVIEW_REWRITE = "JSON_FILE_SAMPLE_PREVIEW_REWRITE";
    public static final String JSON_FILE_SAMPLE_PREVIEW_SIZE = "JSON_FILE_SAMPLE_PREVIEW_SIZE";
    public static final String XML_FILE_SAMPLE_ROWS = "XML_FILE_SAMPLE_ROWS";
    public static final String EXCEL_FILE_SAMPLE_ROWS = "EXCEL_FILE_SAMPLE_ROWS";
    public static final String HTML_FILE_SAMPLE_ROWS = "HTML_FILE_SAMPLE_ROWS";
    public static final String PDF_FILE_PREVIEW_SAMPLE_ROWS = "PDF_FILE_PREVIEW_SAMPLE_ROWS";
    public static final String PDF_FILE_SAMPLE_ROWS = "PDF_FILE_SAMPLE_ROWS";
    public static final String PDF_PARSED_CSV_SIZE = "PDF_PARSED_CSV_SIZE";
    public static final String PDF_PAGES_TO_PROCESS = "PDF_PAGES_TO_PROCESS";
    public static final String PDF_TABLES_TO_PROCESS = "PDF_TABLES_TO_PROCESS";
    public static final String PDF_INCLUDE_EMPTY_HEADER = "PDF_INCLUDE_EMPTY_HEADER";
    public static final String PDF_INCLUDE_EMPTY_DATA = "PDF_INCLUDE_EMPTY_DATA";
    public static final String PDF_SET_DYNAMIC_LOAD_MEMORY = "PDF_SET_DYNAMIC_LOAD_MEMORY";
    public static final String PDF_DYNAMIC_LOAD_MEMORY_SIZE = "PDF_DYNAMIC_LOAD_MEMORY_SIZE";
    public static final String STATISTICAL_FILE_SAMPLE_ROWS = "STATISTICAL_FILE_SAMPLE_ROWS";
    public static final String PARQUET_FILE_SAMPLE_ROWS = "PARQUET_FILE_SAMPLE_ROWS";
    public static final String AVRO_FILE_SAMPLE_ROWS = "AVRO_FILE_SAMPLE_ROWS";
    public static final String ODATA_FILE_SAMPLE_ROWS = "ODATA_FILE_SAMPLE_ROWS";

    public static final String EXCEL_BYTE_ARRAY_MAX_OVERRIDE = "EXCEL_BYTE_ARRAY_MAX_OVERRIDE";
    public static final String EXCEL_ZIP_INFLATE_RATIO = "EXCEL_ZIP_INFLATE_RATIO";
    public static final String FILE_LIMIT_PER_BATCH= "FILE_LIMIT_PER_BATCH";
    public static final String RESTRICT_FILE_LIST = "RESTRICT_FILE_LIST";
    public static final String FILE_LIST_COUNT= "FILE_LIST_COUNT";
    public static final String DIR_FILE_SEL_LIMIT = "DIR_FILE_SEL_LIMIT";
    public static final String DIR_FILE_SEL_LIMIT_FOR_SCH = "DIR_FILE_SEL_LIMIT_FOR_SCH";
    /**
     * Holds the raw JSON array string given to setDmsDomain. It is assigned only after that string
     * has parsed and its primary domain has been logged.
     */
    public static String dmsDomain;
    /**
     * Starts with a built-in host name and can be replaced through setWmsSERVER; getWmsServer
     * returns whatever value is current.
     */
    public static String wmsSERVER = "dms.zoho.com";
    private static Properties agentConfig;
    /**
     * Set by setDmsBothDomain with no parsing or checks, unlike dmsDomain.
     */
    public static String dmsBothDomains;
    /**
     * One Dropwizard MetricRegistry, created at class load and shared by every caller that reaches
     * it through this constant.
     */
    public static final MetricRegistry METRIC_REGISTRY = new MetricRegistry();
    /**
     * Set.of gives an immutable set of the two task names. Its contains() throws
     * NullPointerException for a null argument, so a null task name has to be checked before the
     * lookup.
     */
    public static final java.util.Set<String> LIVE_CONNECT_TASKS = Set.of("GetMetaForLiveConnectTask", "GetResultForQueryTask");

    /**
     * Filled only by the static block below and handed out as is by getAgentConfigProps(), so
     * callers share this one list. The addAll runs after the migration step, even if that step
     * throws.
     */
    private static final List<String> AGENT_CONFIG_PROPS = new ArrayList<>();

    static {
        // Runs once, when the class is first initialised, and has three cases. With no old file,
        // nothing happens. With only the old file, it is renamed to the server file. With both
        // files, their properties are merged into the server file and the old file is deleted.
        try { // Migrating the old config properties to the new server agent config(serveragent.config).
            File serverPropFile = new File(AGENT_SERVER_CONF_FILE);
            File oldConfFile = new File(AGENT_USER_CONF_FILE);
            if(oldConfFile.exists()) {
                if(!serverPropFile.exists()) {
                    oldConfFile.renameTo(serverPropFile);
                } else if (serverPropFile.exists()) {
                    // The old file's entries are put over the server file's, so on a shared key
                    // the old value wins. For example, server HOST=a and old HOST=b give HOST=b in
                    // the rewritten server file.
                    Properties serverProp = AgentUtils.readPropertyFile(AGENT_SERVER_CONF_FILE);
                    // requireNonNull turns a null read of the server file into a
                    // NullPointerException, which the catch below logs.
                    Objects.requireNonNull(serverProp).putAll(AgentUtils.readPropertyFile(AGENT_USER_CONF_FILE));
                    AgentUtils.loadPropFile(AGENT_SERVER_CONF_FILE, serverProp);
                    // Deletion comes after the write. If writing throws, the old file stays and
                    // the merge is tried again the next time the class loads.
                    FileUtil.forceDeleteFileIfExists(AGENT_USER_CONF_FILE);
                }
            }

        } catch(Exception exception ) {
            // The failure is only logged. Class initialisation goes on, and AGENT_CONFIG_PROPS is
            // still filled by the next statement.
            LOGGER.log(Level.WARNING, "Exception occurred in migration the property from old config file", exception);
        }

        // Seventeen keys, all taken from constants, so changing a constant's value updates this
        // list as well. Insertion order is the order that getAgentConfigProps hands out.
        AGENT_CONFIG_PROPS.addAll(Arrays.asList(AgentConstants.PROXY, AgentConstants.PROXY_PASSWORD, AgentConstants.PORT,
                AgentConstants.PROXY_HOST, AgentConstants.ENVIRONMENT, AgentConstants.HOST, AgentConstants.AGENT_UID,
                AgentConstants.X_CLUSTER, AgentConstants.CLIENT_ID, AgentConstants.PROXY_PORT, AgentConstants.CLIENT_SECRET_ID,
                AgentConstants.PRD_ID,AgentConstants.CUSTOMER_ID, AgentConstants.PROXY_USERNAME, AgentConstants.ACCOUNTS_HOSTNAME,
                AgentConstants.MON_AGENT_ID, AgentConstants.REFRESH_TOKEN));
    }

    /**
     * Config keys protected from remote updates.
     * Keys with dynamic naming (E.g: ACCOUNTKEY_{ZUID}) are handled with prefix checks separately.
     */
    private static final Set<String> REMOTE_PROTECTED_CONFIG_KEYS = new HashSet<>(Arrays.asList(
            // Agent connectivity / security
            "HOST", "ACCOUNTS_HOSTNAME", "PORT",
            // Proxy settings 
            "PROXY", "PROXY_HOST", "PROXY_PORT", "PROXY_USERNAME", "PROXY_PASSWORD",
            // Cluster / environment identity
            "XCLUSTER", "ENVIRONMENT",
            // Account / credential identifiers
            "OWNERZUID", "CUSTOMERID", "ACCOUNTKEY", "ACCOUNTID", "REFRESHTOKEN", "AGENTUID", "PRDID",
            // Security flags
            "DISABLE_CONFIG_FILE_UPDATE", "CONFIG_CRYPTO_VERSION",
            // Binary JSON file key and IV
            "BINARY_JSONFILE_KEY", "BINARY_JSONFILE_IV"
    ));

    /**
     * Returns true if the given config key is allowed to be modified remotely.
     */
    public static boolean isRemoteConfigChangeAllowed(String key) {
        // Null or blank keys are refused outright; for example "" and " " both return false.
        if(key == null || key.isBlank()) return false;
        // The protected set holds literal strings, not the constants. "ACCOUNTKEY" and "ACCOUNTID"
        // equal CLIENT_ID and CLIENT_SECRET_ID, so a change to those constants' values must be
        // copied into the set by hand.
        if(REMOTE_PROTECTED_CONFIG_KEYS.contains(key)) return false;
        // Per-user credential keys built by loadAgentConfig, such as ACCOUNTKEY_123 or
        // REFRESHTOKEN_123, are refused by prefix.
        if(key.startsWith("ACCOUNTKEY_") || key.startsWith("ACCOUNTID_") || key.startsWith("REFRESHTOKEN_")) return false;
        // Any other key, for example BATCHSIZE, passes.
        return true;
    }

    /**
     * Order matters. The config cache is loaded first, then the credential migration and the two
     * hardening steps run, and only after all of them is the startup time recorded. If any earlier
     * step throws, getAgentStartupTime stays 0.
     */
    public static void initConfig() {
        AgentConfigCache.loadConfigProperties();
        CredentialMigration.migrateIfNeeded();
        CredentialMigration.hardenSensitiveFilePermissions();
        CredentialMigration.hardenSensitiveDirectories();
        agentStartupTime = System.currentTimeMillis();
    }

    public enum CredType {SQLCredential, ReportCredential, FileCredential, FTPCredential, WebCredential}

    public static String getDmsDomain() {
        return dmsDomain;
    }

    /**
     * Expects a JSON array whose first object has a "primarydc" field naming another field of that
     * same object, and logs the value of that second field. For [{"primarydc":"a","a":"x"}] it
     * logs x. A parse error, an empty array or a missing field throws JSONException before the
     * assignment, so dmsDomain keeps its previous value.
     */
    public static void setDmsDomain(String dmsDomain) throws JSONException {
        JSONArray jsonArray = new JSONArray(dmsDomain);
        JSONObject domain = jsonArray.getJSONObject(0);
        LOGGER.log(Level.INFO, "Primary DC Domain - {0}", domain.getString(domain.getString("primarydc")));
        // The whole JSON string is stored, not just the logged domain, and getDmsDomain hands it
        // back unchanged.
        AgentConstants.dmsDomain = dmsDomain;
    }

    /**
     * Falls back to "localhost" when the local host name cannot be resolved.
     */
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException unknown) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the hostname", unknown);
           return "localhost";
        }
    }

    public static String getLocalIpAddr() {
        String returnIp = "127.0.0.1";
        try {
            returnIp = java.net.InetAddress.getLocalHost().getHostAddress();
            if (returnIp != null && returnIp.equals("127.0.0.1")) {
                returnIp = getRealIP();
            }
        } catch (java.net.UnknownHostException unknown) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the local ip address", unknown);
        }
        return returnIp;
    }

    /**
     * Opens a TCP connection on port 443 to the DMS primary domain, or to a built-in host when
     * that domain is null, and reads the local end's address. The try-with-resources closes the
     * socket straight away. If the connect fails, "localhost" is returned, so getLocalIpAddr can
     * end up with a host name instead of an address.
     */
    private static String getRealIP() {
        String ip = "localhost";
        String primaryDomain =DMSDomainHandler.getInstance().getDMSPrimaryDomain();
        try (Socket socket = new Socket(primaryDomain == null ? "us4-dms.zoho.com" : primaryDomain, 443)) {
            ip = socket.getLocalAddress().toString();
            if (ip.startsWith("/")) {
                ip = ip.substring(ip.indexOf("/") + 1);
            }
        } catch (IOException exc) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the real ip", exc);
        }
        return ip;
    }

    public static String getWmsServer() {
        return wmsSERVER;
    }

    /**
     * Stores the given value with no checks; null is kept as given.
     */
    public static void setWmsSERVER(String wmsSERVER) {
        AgentConstants.wmsSERVER = wmsSERVER;
    }


    /**
     * Builds a fresh Properties from serveragent.config and returns it; nothing here stores the
     * result in a field. The steps run in order: read the file, then either run the one-time
     * legacy credential encryption or copy the entries as they are. Fallbacks are then applied for
     * a long list of keys, a few values are published as system properties, and per-user entries
     * are added from the user config.
     */
    public static Properties loadAgentConfig() {
       // agentConfig is the result and is captured by the lambda below, so it must stay
       // effectively final and is filled through calls rather than reassigned. tempAgentConfig
       // holds the raw file contents.
       Properties agentConfig = new Properties();
        Properties tempAgentConfig = new Properties();

        // If readPropertyFile returns null, Properties.putAll throws NullPointerException out of
        // this method.
        tempAgentConfig.putAll(AgentUtils.readPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE));

        // The legacy step runs only when the raw file still has a CLIENTID key. Because &&
        // short-circuits, the master key is looked up only in that case. Without a master key, the
        // file contents are used unchanged and the step is tried again on a later load.
        if(tempAgentConfig.containsKey("CLIENTID") && canEstablishMasterKey()) {
            // Every entry is copied, and the three credential entries are re-keyed and encrypted
            // on the way. For example, CLIENTID=v becomes ACCOUNTKEY=encryptV2(v) and no CLIENTID
            // key is set, so the properties handed to loadPropFile no longer carry CLIENTID.
            tempAgentConfig.forEach((key, value) -> {
                // Encrypting the legacy client id, client secret and customer id
                if(key.equals("CLIENTID")) {
                    agentConfig.setProperty(CLIENT_ID, AgentCryptoUtil.encryptV2(String.valueOf(value)));
                } else if (key.equals("CLIENTSECRETID")) {
                    agentConfig.setProperty(CLIENT_SECRET_ID, AgentCryptoUtil.encryptV2(String.valueOf(value)));
                } else if(key.equals(CUSTOMER_ID)) {
                    // CUSTOMERID keeps its name, but its value is encrypted as well.
                    agentConfig.setProperty(CUSTOMER_ID, AgentCryptoUtil.encryptV2(String.valueOf(value)));
                } else {
                    agentConfig.setProperty(String.valueOf(key), String.valueOf(value));
                }
            });
            // MONAGENTID is dropped from both the result and what gets written back, and none of
            // the fallbacks below restores it.
            agentConfig.remove(MON_AGENT_ID);
            // Writes the converted set back to the server file before any fallbacks are applied,
            // so this write adds no default values to the file.
            AgentUtils.loadPropFile(AgentConstants.AGENT_SERVER_CONF_FILE, agentConfig);

        }else {
            // Either there is no legacy key or no master key, so the entries are copied with no
            // renaming or encryption.
            agentConfig.putAll(tempAgentConfig);
        }

        // From here on, each key is rewritten with what AgentUtils.getProperty returns for it,
        // with the third argument as the fallback. Properties.setProperty rejects a null value
        // with NullPointerException, so once a line has run its key holds a non-null string. The
        // System.setProperty calls further down depend on that for ACCOUNTKEY, ACCOUNTID and
        // CONNECTIONTIMEOUT.
        agentConfig.setProperty(AgentConstants.AGENT_DECRYPTION_ENABLE,AgentUtils.getProperty(agentConfig,AGENT_DECRYPTION_ENABLE,"true"));
        agentConfig.setProperty(AgentConstants.PROXY,AgentUtils.getProperty(agentConfig,PROXY,"false"));
        agentConfig.setProperty(AgentConstants.PROXY_HOST, AgentUtils.getProperty(agentConfig,PROXY_HOST,""));
        agentConfig.setProperty(AgentConstants.PROXY_PORT, AgentUtils.getProperty(agentConfig,PROXY_PORT,"80"));
        agentConfig.setProperty(AgentConstants.PROXY_USERNAME, AgentUtils.getProperty(agentConfig,PROXY_USERNAME,""));
        agentConfig.setProperty(AgentConstants.PROXY_PASSWORD, AgentUtils.getProperty(agentConfig,PROXY_PASSWORD,""));
        // Credential values stay exactly as the file or the legacy step left them; this method
        // never decrypts them.
        agentConfig.setProperty(CLIENT_ID, AgentUtils.getProperty(agentConfig,CLIENT_ID,""));
        agentConfig.setProperty(CLIENT_SECRET_ID, AgentUtils.getProperty(agentConfig,CLIENT_SECRET_ID,""));
        agentConfig.setProperty(REFRESH_TOKEN, AgentUtils.getProperty(agentConfig,REFRESH_TOKEN,""));
        agentConfig.setProperty(AgentConstants.PROBE_STATUS_UPDATE_TIME, AgentUtils.getProperty(agentConfig,PROBE_STATUS_UPDATE_TIME,"30"));
        agentConfig.setProperty(AgentConstants.META_PURGE_SCHEDULE_TIME, AgentUtils.getProperty(agentConfig,META_PURGE_SCHEDULE_TIME,"3600"));
        agentConfig.setProperty(AgentConstants.DEFAULT_META_PURGE_DAYS, AgentUtils.getProperty(agentConfig,DEFAULT_META_PURGE_DAYS,"5"));
        agentConfig.setProperty(AgentConstants.SLEEP_BETWEEN_TABLES_IMPORT, AgentUtils.getProperty(agentConfig,SLEEP_BETWEEN_TABLES_IMPORT,"100"));
        agentConfig.setProperty(AgentConstants.ENABLE_PARALLEL_TABLE_IMPORT, AgentUtils.getProperty(agentConfig,ENABLE_PARALLEL_TABLE_IMPORT,"false"));
        agentConfig.setProperty(AgentConstants.PARALLEL_TABLE_IMPORT_COUNT, AgentUtils.getProperty(agentConfig,PARALLEL_TABLE_IMPORT_COUNT,"2"));
        agentConfig.setProperty(AgentConstants.ENABLE_ASYNC_DATA_UPLOAD, AgentUtils.getProperty(agentConfig,ENABLE_ASYNC_DATA_UPLOAD,"true"));
        agentConfig.setProperty(AgentConstants.ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY, AgentUtils.getProperty(agentConfig,ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY,"true"));
        agentConfig.setProperty(AgentConstants.ASYNC_UPLOAD_QUEUE_SIZE, AgentUtils.getProperty(agentConfig,ASYNC_UPLOAD_QUEUE_SIZE,"1000"));
        agentConfig.setProperty(AgentConstants.ASYNC_CONSUMER_IDLE_TIMEOUT_MINUTES, AgentUtils.getProperty(agentConfig,ASYNC_CONSUMER_IDLE_TIMEOUT_MINUTES,"0"));
        agentConfig.setProperty(AgentConstants.ASYNC_UPLOAD_MIN_DISK_SPACE_MB, AgentUtils.getProperty(agentConfig,ASYNC_UPLOAD_MIN_DISK_SPACE_MB,"512"));
        // Uses Properties.getProperty with a default instead of AgentUtils.getProperty. The
        // default applies only when the key is absent, so a key present with an empty value stays
        // empty.
        agentConfig.setProperty(ACCOUNTS_HOSTNAME, agentConfig.getProperty(ACCOUNTS_HOSTNAME, "accounts.zoho.com"));
        agentConfig.setProperty(CONNECTION_TIMEOUT, AgentUtils.getProperty(agentConfig,CONNECTION_TIMEOUT, "30000"));
        agentConfig.setProperty(QUERY_TIMEOUT, AgentUtils.getProperty(agentConfig,QUERY_TIMEOUT, "1800000"));
        agentConfig.setProperty(PRD_ID, AgentUtils.getProperty(agentConfig,PRD_ID, "ES"));
        agentConfig.setProperty(FILE_WRITE_TIMEOUT, AgentUtils.getProperty(agentConfig,FILE_WRITE_TIMEOUT, "3600000"));
        agentConfig.setProperty(BATCH_SIZE, AgentUtils.getProperty(agentConfig,BATCH_SIZE, "25000"));
        agentConfig.setProperty(HOST, AgentUtils.getProperty(agentConfig,HOST, "analyticsapi.zoho.com"));
        agentConfig.setProperty(PORT, AgentUtils.getProperty(agentConfig,PORT, "443"));
        agentConfig.setProperty(LOG_SAMPLE_DATA, AgentUtils.getProperty(agentConfig,LOG_SAMPLE_DATA, "false"));
        // Read from a second, fresh load of the server file rather than from agentConfig, and used
        // only to derive a default. With no agent.threadpoolsize entry the value is 75, so
        // ZA_THREADQUEUESIZE falls back to "75". A non-numeric entry makes Integer.parseInt throw
        // NumberFormatException, and a null read makes requireNonNull throw; both leave this
        // method.
        int maxPoolSize = Integer.parseInt(Objects.requireNonNull(AgentUtils.readPropertyFile(AGENT_SERVER_CONF_FILE)).getProperty(AGENT_THREAD_POOL_PROP, "75"));
        agentConfig.setProperty(THREAD_QUEUE_SIZE, AgentUtils.getProperty(agentConfig,THREAD_QUEUE_SIZE, String.valueOf(maxPoolSize)));
        // Main pool fallbacks are core 10, max 25 and keep-alive 20; the queue size fallback comes
        // from the value derived just above.
        agentConfig.setProperty(CORE_POOL_SIZE, AgentUtils.getProperty(agentConfig,CORE_POOL_SIZE,"10"));
        agentConfig.setProperty(MAX_POOL_SIZE, AgentUtils.getProperty(agentConfig,MAX_POOL_SIZE,"25"));
        agentConfig.setProperty(KEEP_ALIVE_TIME, AgentUtils.getProperty(agentConfig,KEEP_ALIVE_TIME,"20"));
        agentConfig.setProperty(HTTP_SOCKET_READ_TIMEOUT, AgentUtils.getProperty(agentConfig,HTTP_SOCKET_READ_TIMEOUT,"900000"));
        agentConfig.setProperty(TABLE_LIMIT_PER_BATCH, AgentUtils.getProperty(agentConfig,TABLE_LIMIT_PER_BATCH,"500"));
        agentConfig.setProperty(RESTRICT_TABLE_LIST, AgentUtils.getProperty(agentConfig,RESTRICT_TABLE_LIST,"false"));
        agentConfig.setProperty(TABLE_LIST_COUNT, AgentUtils.getProperty(agentConfig,TABLE_LIST_COUNT,"1000"));
        agentConfig.setProperty(SAMPLE_DATA_SIZE, AgentUtils.getProperty(agentConfig,SAMPLE_DATA_SIZE,"1000000"));
        agentConfig.setProperty(SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(DMS_RECONNECT_TIME_IN_SEC, AgentUtils.getProperty(agentConfig,DMS_RECONNECT_TIME_IN_SEC,"1500"));
        agentConfig.setProperty(TIMEZONE, AgentUtils.getProperty(agentConfig,TIMEZONE,"GMT"));
        agentConfig.setProperty(DO_NOT_DELETE, AgentUtils.getProperty(agentConfig,DO_NOT_DELETE,"false"));
        agentConfig.setProperty(MONGO_MAX_WAIT_TIME, AgentUtils.getProperty(agentConfig,MONGO_MAX_WAIT_TIME,"180000"));
        agentConfig.setProperty(MONGO_MAX_CONN_LIFE_TIME, AgentUtils.getProperty(agentConfig,MONGO_MAX_CONN_LIFE_TIME,"1800000"));
        agentConfig.setProperty(MONGO_SOCKET_CONNECT_TIME_OUT, AgentUtils.getProperty(agentConfig,MONGO_SOCKET_CONNECT_TIME_OUT,"30000"));
        agentConfig.setProperty(MONGO_SOCKET_READ_TIME_OUT, AgentUtils.getProperty(agentConfig,MONGO_SOCKET_READ_TIME_OUT,"900000"));
        agentConfig.setProperty(COSMOS_SOCKET_READ_TIME_OUT, AgentUtils.getProperty(agentConfig,COSMOS_SOCKET_READ_TIME_OUT,"30000"));
        agentConfig.setProperty(ENVIRONMENT, AgentUtils.getProperty(agentConfig,ENVIRONMENT,"PROD"));
        agentConfig.setProperty(STORED_PROC_CAN_COMMIT, AgentUtils.getProperty(agentConfig,STORED_PROC_CAN_COMMIT,"true"));
        agentConfig.setProperty(MONITOR_THREAD_TIME, AgentUtils.getProperty(agentConfig,MONITOR_THREAD_TIME,"3600"));
        agentConfig.setProperty(NORM_JSON_BATCH_COUNT, AgentUtils.getProperty(agentConfig,NORM_JSON_BATCH_COUNT,"3"));
        agentConfig.setProperty(MIN_TIME_BEFORE_TROUBLESHOOTING_RESTART, AgentUtils.getProperty(agentConfig, MIN_TIME_BEFORE_TROUBLESHOOTING_RESTART,"10"));
        agentConfig.setProperty(MAX_TIME_BEFORE_TROUBLESHOOTING_RESTART, AgentUtils.getProperty(agentConfig, MAX_TIME_BEFORE_TROUBLESHOOTING_RESTART,"60"));
        agentConfig.setProperty(AGENT_SLEEP_FOR_TROUBLESHOOTING_RESTART, AgentUtils.getProperty(agentConfig, AGENT_SLEEP_FOR_TROUBLESHOOTING_RESTART,"30"));
        agentConfig.setProperty(AGENT_ENABLE_TROUBLESHOOTING_RESTART, AgentUtils.getProperty(agentConfig, AGENT_ENABLE_TROUBLESHOOTING_RESTART,"true"));
        agentConfig.setProperty(X_CLUSTER, AgentUtils.getProperty(agentConfig,X_CLUSTER,""));
        // The normalisation and system-task pools get their own core, queue and max fallbacks:
        // 2/15/5 and 1/6/3 respectively.
        agentConfig.setProperty(CORE_POOL_SIZE_FOR_NORM, AgentUtils.getProperty(agentConfig,CORE_POOL_SIZE_FOR_NORM,"2"));
        agentConfig.setProperty(THREAD_QUEUE_SIZE_FOR_NORM, AgentUtils.getProperty(agentConfig,THREAD_QUEUE_SIZE_FOR_NORM,"15"));
        agentConfig.setProperty(MAX_POOL_SIZE_FOR_NORM, AgentUtils.getProperty(agentConfig,MAX_POOL_SIZE_FOR_NORM,"5"));
        agentConfig.setProperty(CORE_POOL_SIZE_SYSTEM_TASK, AgentUtils.getProperty(agentConfig,CORE_POOL_SIZE_SYSTEM_TASK,"1"));
        agentConfig.setProperty(THREAD_QUEUE_SIZE_FOR_SYSTEM_TASK, AgentUtils.getProperty(agentConfig,THREAD_QUEUE_SIZE_FOR_SYSTEM_TASK,"6"));
        // Live-connect fallbacks are 870 for the query timeout and 900 for task processing, which
        // puts the query value 30 below the task value.
        agentConfig.setProperty(LC_QUERY_TIMEOUT, AgentUtils.getProperty(agentConfig,LC_QUERY_TIMEOUT,"870"));
        agentConfig.setProperty(LC_TASK_PRECESSING_TIMEOUT,AgentUtils.getProperty(agentConfig,LC_TASK_PRECESSING_TIMEOUT,"900"));
        agentConfig.setProperty(QUERY_TIMEOUT_SUPPORTED_DB_TYPES,AgentUtils.getProperty(agentConfig,QUERY_TIMEOUT_SUPPORTED_DB_TYPES,"SQLServer"));
        agentConfig.setProperty(MAX_POOL_SIZE_FOR_SYSTEM_TASK, AgentUtils.getProperty(agentConfig,MAX_POOL_SIZE_FOR_SYSTEM_TASK,"3"));
        agentConfig.setProperty(ODBC_TABLE_TASK_TIMEOUT, AgentUtils.getProperty(agentConfig,ODBC_TABLE_TASK_TIMEOUT,"180000"));
        agentConfig.setProperty(ODBC_SAMPLE_QUERY_TASK_TIMEOUT, AgentUtils.getProperty(agentConfig,ODBC_SAMPLE_QUERY_TASK_TIMEOUT,"900000"));
        agentConfig.setProperty(ODBC_SELECT_QUERY_TASK_TIMEOUT, AgentUtils.getProperty(agentConfig,ODBC_SELECT_QUERY_TASK_TIMEOUT,"3600000"));
        agentConfig.setProperty(MAX_COLUMN_COUNT, AgentUtils.getProperty(agentConfig,MAX_COLUMN_COUNT,"2000"));
        agentConfig.setProperty(SQL_LOGIN_TIMEOUT, AgentUtils.getProperty(agentConfig,SQL_LOGIN_TIMEOUT,"30"));
        agentConfig.setProperty(MAX_FILE_SIZE, AgentUtils.getProperty(agentConfig,MAX_FILE_SIZE,"12582912"));
        agentConfig.setProperty(MAX_ROW_PER_BATCH, AgentUtils.getProperty(agentConfig,MAX_ROW_PER_BATCH,"100000"));
        agentConfig.setProperty(SAVE_TASK_ID_COUNT, AgentUtils.getProperty(agentConfig,SAVE_TASK_ID_COUNT,"350"));
        agentConfig.setProperty(FLUSH_ROW_COUNT, AgentUtils.getProperty(agentConfig,FLUSH_ROW_COUNT,"500"));
        agentConfig.setProperty(URLTIMEOUT, AgentUtils.getProperty(agentConfig,URLTIMEOUT,"3600000"));
        agentConfig.setProperty(RETRYCOUNT, AgentUtils.getProperty(agentConfig,RETRYCOUNT,"5"));
        agentConfig.setProperty(SLEEPTIME, AgentUtils.getProperty(agentConfig,SLEEPTIME,"1000"));
        agentConfig.setProperty(URLIMPORTTIME, AgentUtils.getProperty(agentConfig,URLIMPORTTIME,"3600000"));
        // This and similar size limits are kept as strings. 10737418240 is above
        // Integer.MAX_VALUE, so reading it as a number needs Long parsing; Integer.parseInt would
        // throw.
        agentConfig.setProperty(URLFILEMAXSIZE, AgentUtils.getProperty(agentConfig,URLFILEMAXSIZE,"10737418240"));
        agentConfig.setProperty(ALLOWEDSIZEFORCSVFILE, AgentUtils.getProperty(agentConfig,ALLOWEDSIZEFORCSVFILE,"1073741824"));
        agentConfig.setProperty(MAXSIZEFORJSONFILE, AgentUtils.getProperty(agentConfig,MAXSIZEFORJSONFILE,"524288000"));
        agentConfig.setProperty(MAXCOLUMNCOUNTFORJSON, AgentUtils.getProperty(agentConfig,MAXCOLUMNCOUNTFORJSON,"1000"));
        agentConfig.setProperty(MAXALLOWEDLINESFORJSON, AgentUtils.getProperty(agentConfig,MAXALLOWEDLINESFORJSON,"100000000"));
        agentConfig.setProperty(OVERRIDE_RS_OPS, AgentUtils.getProperty(agentConfig,OVERRIDE_RS_OPS,"true"));
        agentConfig.setProperty(DOC_MAX_FILE_SIZE, AgentUtils.getProperty(agentConfig,DOC_MAX_FILE_SIZE,"21474836480"));
        // getDBTypesToOverride splits this fallback, "SQLServer,ClickHouse", on commas into two
        // entries.
        agentConfig.setProperty(DB_TYPES_TO_OVERRIDE_RS_OPS, AgentUtils.getProperty(agentConfig,DB_TYPES_TO_OVERRIDE_RS_OPS, "SQLServer,ClickHouse"));
        agentConfig.setProperty(ENABLE_PROP_APPEND_CONNSTR, AgentUtils.getProperty(agentConfig, ENABLE_PROP_APPEND_CONNSTR, "false"));
        agentConfig.setProperty(ENABLE_DATA_UPLOAD_DEBUG_LOGS, AgentUtils.getProperty(agentConfig, ENABLE_DATA_UPLOAD_DEBUG_LOGS, "false"));
        agentConfig.setProperty(REQUIRED_COMPRESSION_UPLOAD, AgentUtils.getProperty(agentConfig, REQUIRED_COMPRESSION_UPLOAD, "true"));
        agentConfig.setProperty(ENABLE_JRE_6_BELOW_BACKWARD_COMPATABILITY, AgentUtils.getProperty(agentConfig, ENABLE_JRE_6_BELOW_BACKWARD_COMPATABILITY, "false"));
        // The ELASTIC_* fallbacks start here; the two *_KEYS_JSON keys further down default to
        // empty strings.
        agentConfig.setProperty(ELASTIC_SAMPLE_BATCH_DOC_SIZE, AgentUtils.getProperty(agentConfig,ELASTIC_SAMPLE_BATCH_DOC_SIZE,"50"));
        agentConfig.setProperty(ELASTIC_FLUSH_ROW_COUNT, AgentUtils.getProperty(agentConfig,ELASTIC_FLUSH_ROW_COUNT,"500"));
        agentConfig.setProperty(ELASTIC_MAX_FILE_SIZE, AgentUtils.getProperty(agentConfig,ELASTIC_MAX_FILE_SIZE,"10737418240"));
        agentConfig.setProperty(ELASTIC_NORM_BATCH_COUNT, AgentUtils.getProperty(agentConfig,ELASTIC_NORM_BATCH_COUNT,"5"));
        agentConfig.setProperty(ELASTIC_NUMBER_OF_NODES, AgentUtils.getProperty(agentConfig,ELASTIC_NUMBER_OF_NODES,"100"));
        agentConfig.setProperty(ELASTIC_SEARCHAPI_MAX_DOC_COUNT, AgentUtils.getProperty(agentConfig,ELASTIC_SEARCHAPI_MAX_DOC_COUNT,"5000"));
        agentConfig.setProperty(ELASTIC_SEARCHAPI_SINGLEBATCH_DOC_COUNT, AgentUtils.getProperty(agentConfig,ELASTIC_SEARCHAPI_SINGLEBATCH_DOC_COUNT,"1000"));
        agentConfig.setProperty(ELASTIC_SCROLLAPI_DOC_COUNT, AgentUtils.getProperty(agentConfig,ELASTIC_SCROLLAPI_DOC_COUNT,"2000"));
        agentConfig.setProperty(ELASTIC_SCROLLAPI_TIME, AgentUtils.getProperty(agentConfig,ELASTIC_SCROLLAPI_TIME,"30"));
        agentConfig.setProperty(ELASTIC_CONN_KEYS_JSON, AgentUtils.getProperty(agentConfig,ELASTIC_CONN_KEYS_JSON,""));
        agentConfig.setProperty(ELASTIC_IMPORT_KEYS_JSON, AgentUtils.getProperty(agentConfig,ELASTIC_IMPORT_KEYS_JSON,""));
        agentConfig.setProperty(ELASTIC_MAX_CONTENT_SIZE, AgentUtils.getProperty(agentConfig,ELASTIC_MAX_CONTENT_SIZE,"262144000"));
        agentConfig.setProperty(ELASTIC_MAX_IMPORT_TIME, AgentUtils.getProperty(agentConfig,ELASTIC_MAX_IMPORT_TIME,"2700000"));
        agentConfig.setProperty(READ_FILE_USING_BOM_INPUTSTREAM, AgentUtils.getProperty(agentConfig,READ_FILE_USING_BOM_INPUTSTREAM,"false"));
        // Excel pool fallbacks are core 1, queue 15 and max 1.
        agentConfig.setProperty(CORE_POOL_SIZE_FOR_EXCEL, AgentUtils.getProperty(agentConfig,CORE_POOL_SIZE_FOR_EXCEL,"1"));
        agentConfig.setProperty(THREAD_QUEUE_SIZE_FOR_EXCEL, AgentUtils.getProperty(agentConfig,THREAD_QUEUE_SIZE_FOR_EXCEL,"15"));
        agentConfig.setProperty(MAX_POOL_SIZE_FOR_EXCEL, AgentUtils.getProperty(agentConfig,MAX_POOL_SIZE_FOR_EXCEL,"1"));
        agentConfig.setProperty(EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS, AgentUtils.getProperty(agentConfig,EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS,"3"));
        agentConfig.setProperty(HTML_TABLE_PREVIEW_ROWS_TO_PROCESS, AgentUtils.getProperty(agentConfig,HTML_TABLE_PREVIEW_ROWS_TO_PROCESS,"3"));
        // Date settings are stored as pattern strings, and the Excel and HTML fallback patterns
        // are identical.
        agentConfig.setProperty(EXCEL_DATE_FORMAT, AgentUtils.getProperty(agentConfig,EXCEL_DATE_FORMAT,"dd MMM yyyy HH:mm:ss"));
        agentConfig.setProperty(HTML_DATE_FORMAT, AgentUtils.getProperty(agentConfig,HTML_DATE_FORMAT,"dd MMM yyyy HH:mm:ss"));
        agentConfig.setProperty(EXCEL_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,EXCEL_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(EXCEL_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,EXCEL_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(JSON_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,JSON_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(XML_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,XML_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(PARQUET_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,PARQUET_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(AVRO_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,AVRO_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(ODATA_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,ODATA_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(ODATA_PAGINATION_MAX_PAGES, AgentUtils.getProperty(agentConfig,ODATA_PAGINATION_MAX_PAGES,"100"));
        agentConfig.setProperty(STATISTICAL_FILE_MAXSIZE, AgentUtils.getProperty(agentConfig,STATISTICAL_FILE_MAXSIZE,"21474836480"));
        agentConfig.setProperty(STATISTICAL_DATE_FORMAT, AgentUtils.getProperty(agentConfig,STATISTICAL_DATE_FORMAT,"dd/MM/yyyy"));
        agentConfig.setProperty(STATISTICAL_TIME_FORMAT, AgentUtils.getProperty(agentConfig,STATISTICAL_TIME_FORMAT,"HH:mm:ss"));
        agentConfig.setProperty(STATISTICAL_DATETIME_FORMAT, AgentUtils.getProperty(agentConfig,STATISTICAL_DATETIME_FORMAT,"dd/MM/yyyy HH:mm:ss"));
        // Sample-row fallbacks are 50 for most formats, 500 for Parquet and Avro, and 5 for the
        // PDF preview.
        agentConfig.setProperty(CSV_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,CSV_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(JSON_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,JSON_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(JSON_FILE_SAMPLE_PREVIEW_REWRITE, AgentUtils.getProperty(agentConfig,JSON_FILE_SAMPLE_PREVIEW_REWRITE,"true"));
        agentConfig.setProperty(JSON_FILE_SAMPLE_PREVIEW_SIZE, AgentUtils.getProperty(agentConfig,JSON_FILE_SAMPLE_PREVIEW_SIZE,"100000"));
        agentConfig.setProperty(XML_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,XML_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(EXCEL_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,EXCEL_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(HTML_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,HTML_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(PDF_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,PDF_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(PDF_FILE_PREVIEW_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,PDF_FILE_PREVIEW_SAMPLE_ROWS,"5"));
        agentConfig.setProperty(PDF_PARSED_CSV_SIZE, AgentUtils.getProperty(agentConfig,PDF_PARSED_CSV_SIZE,"524288000"));
        agentConfig.setProperty(PDF_INCLUDE_EMPTY_HEADER, AgentUtils.getProperty(agentConfig,PDF_INCLUDE_EMPTY_HEADER,"false"));
        agentConfig.setProperty(PDF_INCLUDE_EMPTY_DATA, AgentUtils.getProperty(agentConfig,PDF_INCLUDE_EMPTY_DATA,"false"));
        agentConfig.setProperty(PDF_SET_DYNAMIC_LOAD_MEMORY, AgentUtils.getProperty(agentConfig,PDF_SET_DYNAMIC_LOAD_MEMORY,"false"));
        agentConfig.setProperty(PDF_DYNAMIC_LOAD_MEMORY_SIZE, AgentUtils.getProperty(agentConfig,PDF_DYNAMIC_LOAD_MEMORY_SIZE,"209715200"));
        agentConfig.setProperty(PDF_PAGES_TO_PROCESS, AgentUtils.getProperty(agentConfig,PDF_PAGES_TO_PROCESS,"10000"));
        agentConfig.setProperty(PDF_TABLES_TO_PROCESS, AgentUtils.getProperty(agentConfig,PDF_TABLES_TO_PROCESS,"1000"));
        agentConfig.setProperty(STATISTICAL_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,STATISTICAL_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(PARQUET_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,PARQUET_FILE_SAMPLE_ROWS,"500"));
        agentConfig.setProperty(AVRO_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,AVRO_FILE_SAMPLE_ROWS,"500"));
        agentConfig.setProperty(ODATA_FILE_SAMPLE_ROWS, AgentUtils.getProperty(agentConfig,ODATA_FILE_SAMPLE_ROWS,"50"));
        agentConfig.setProperty(EXCEL_BYTE_ARRAY_MAX_OVERRIDE, AgentUtils.getProperty(agentConfig,EXCEL_BYTE_ARRAY_MAX_OVERRIDE,"524288000"));
        // Stored as the decimal string "0.000001"; the FTP variant further down uses the same
        // fallback.
        agentConfig.setProperty(EXCEL_ZIP_INFLATE_RATIO, AgentUtils.getProperty(agentConfig,EXCEL_ZIP_INFLATE_RATIO,"0.000001"));
        agentConfig.setProperty(FILE_LIMIT_PER_BATCH, AgentUtils.getProperty(agentConfig,FILE_LIMIT_PER_BATCH,"50"));
        agentConfig.setProperty(RESTRICT_FILE_LIST, AgentUtils.getProperty(agentConfig,RESTRICT_FILE_LIST,"false"));
        agentConfig.setProperty(FILE_LIST_COUNT, AgentUtils.getProperty(agentConfig,FILE_LIST_COUNT,"100"));
        agentConfig.setProperty(DIR_FILE_SEL_LIMIT, AgentUtils.getProperty(agentConfig,DIR_FILE_SEL_LIMIT,"100"));
        // The fallback "1.75" is fractional, unlike the integer "100" for DIR_FILE_SEL_LIMIT just
        // above.
        agentConfig.setProperty(DIR_FILE_SEL_LIMIT_FOR_SCH, AgentUtils.getProperty(agentConfig,DIR_FILE_SEL_LIMIT_FOR_SCH,"1.75"));
        agentConfig.setProperty(MAX_WAIT_THREAD_TIME_MAINTENANCE, AgentUtils.getProperty(agentConfig,MAX_WAIT_THREAD_TIME_MAINTENANCE,"30"));
        agentConfig.setProperty(DISABLE_CONFIG_FILE_UPDATE, AgentUtils.getProperty(agentConfig,DISABLE_CONFIG_FILE_UPDATE,"false"));
        agentConfig.setProperty(ENABLE_DUCK_DB_META_FLOW, AgentUtils.getProperty(agentConfig,ENABLE_DUCK_DB_META_FLOW,"true"));
        agentConfig.setProperty(DEFAULT_META_PURGE_HOURS, AgentUtils.getProperty(agentConfig,DEFAULT_META_PURGE_HOURS,"12"));
        agentConfig.setProperty(META_PURGE_HOURS_ENABLE, AgentUtils.getProperty(agentConfig,META_PURGE_HOURS_ENABLE,"true"));
        agentConfig.setProperty(LOGS_BACKUP_SCHEDULE_TIME, AgentUtils.getProperty(agentConfig,LOGS_BACKUP_SCHEDULE_TIME,"7200"));
        agentConfig.setProperty(LOGS_MAX_RETENTION_MINUTES, AgentUtils.getProperty(agentConfig,LOGS_MAX_RETENTION_MINUTES,"43200"));
        agentConfig.setProperty(LOGS_BACKUP_ENABLED, AgentUtils.getProperty(agentConfig,LOGS_BACKUP_ENABLED,"false"));
        agentConfig.setProperty(SKIP_META_ENTRY_FOR_LIVE_CONNECT, AgentUtils.getProperty(agentConfig,SKIP_META_ENTRY_FOR_LIVE_CONNECT,"true"));
        agentConfig.setProperty(ENABLE_HARDWARE_LOGGING, AgentUtils.getProperty(agentConfig,ENABLE_HARDWARE_LOGGING,"true"));
        // 6*60*60 evaluates to 21600 and is stored as the string "21600".
        agentConfig.setProperty(HARDWARE_LOGGING_SCHEDULE_INTERVAL,AgentUtils.getProperty(agentConfig,HARDWARE_LOGGING_SCHEDULE_INTERVAL,String.valueOf(6*60*60)));
        agentConfig.setProperty(ENABLE_AGENT_THREAD_POOL_MONITORING,AgentUtils.getProperty(agentConfig,ENABLE_AGENT_THREAD_POOL_MONITORING,"true"));
        // 3*60*60 evaluates to 10800 and is stored as the string "10800".
        agentConfig.setProperty(AGENT_THREAD_POOL_MONITORING_INTERVAL,AgentUtils.getProperty(agentConfig,AGENT_THREAD_POOL_MONITORING_INTERVAL,String.valueOf(3*60*60)));
        agentConfig.setProperty(MAX_ROW_PER_BATCH_FOR_CUSTOMCONNECTOR,AgentUtils.getProperty(agentConfig,MAX_ROW_PER_BATCH_FOR_CUSTOMCONNECTOR,"50000"));
        agentConfig.setProperty(ZA_LIVECONNECT_ERROR_MSG_MAX_LENGTH, AgentUtils.getProperty(agentConfig, ZA_LIVECONNECT_ERROR_MSG_MAX_LENGTH, "300"));
        agentConfig.setProperty(SFTP_JSON_CONFIG, AgentUtils.getProperty(agentConfig,SFTP_JSON_CONFIG,""));
        // Most FTP_* keys use the same fallbacks as their plain file counterparts; the connection
        // and buffer settings after them have their own.
        agentConfig.setProperty(FTP_CSV_SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,FTP_CSV_SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(FTP_JSON_SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,FTP_JSON_SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(FTP_JSON_FILE_SIZE, AgentUtils.getProperty(agentConfig,FTP_JSON_FILE_SIZE,"21474836480"));
        agentConfig.setProperty(FTP_XML_FILE_SIZE, AgentUtils.getProperty(agentConfig,FTP_XML_FILE_SIZE,"21474836480"));
        agentConfig.setProperty(FTP_XML_SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,FTP_XML_SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(FTP_STATS_SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,FTP_STATS_SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(FTP_STATS_FILE_SIZE, AgentUtils.getProperty(agentConfig,FTP_STATS_FILE_SIZE,"21474836480"));
        agentConfig.setProperty(FTP_HTML_FILE_SIZE, AgentUtils.getProperty(agentConfig,FTP_HTML_FILE_SIZE,"21474836480"));
        agentConfig.setProperty(FTP_HTML_SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,FTP_HTML_SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(FTP_EXCEL_SAMPLE_ROW_SIZE, AgentUtils.getProperty(agentConfig,FTP_EXCEL_SAMPLE_ROW_SIZE,"50"));
        agentConfig.setProperty(FTP_EXCEL_FILE_SIZE, AgentUtils.getProperty(agentConfig,FTP_EXCEL_FILE_SIZE,"21474836480"));
        agentConfig.setProperty(FTP_EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS, AgentUtils.getProperty(agentConfig,FTP_EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS,"3"));
        agentConfig.setProperty(FTP_EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS, AgentUtils.getProperty(agentConfig,FTP_EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS,"3"));
        agentConfig.setProperty(FTP_EXCEL_BYTE_ARRAY_MAX_OVERRIDE, AgentUtils.getProperty(agentConfig,FTP_EXCEL_BYTE_ARRAY_MAX_OVERRIDE,"524288000"));
        agentConfig.setProperty(FTP_EXCEL_ZIP_INFLATE_RATIO, AgentUtils.getProperty(agentConfig,FTP_EXCEL_ZIP_INFLATE_RATIO,"0.000001"));
        agentConfig.setProperty(FTP_EXCEL_DATE_FORMAT, AgentUtils.getProperty(agentConfig,FTP_EXCEL_DATE_FORMAT,"dd MMM yyyy HH:mm:ss"));
        agentConfig.setProperty(FTP_HTML_TABLE_PREVIEW_ROWS_TO_PROCESS, AgentUtils.getProperty(agentConfig,FTP_HTML_TABLE_PREVIEW_ROWS_TO_PROCESS,"3"));
        agentConfig.setProperty(FTP_SSL_TRUST_ALL, AgentUtils.getProperty(agentConfig,FTP_SSL_TRUST_ALL,"false"));
        agentConfig.setProperty(FTP_CONNECT_TIMEOUT, AgentUtils.getProperty(agentConfig,FTP_CONNECT_TIMEOUT,"60000"));
        agentConfig.setProperty(FTP_SOCKET_TIMEOUT, AgentUtils.getProperty(agentConfig,FTP_SOCKET_TIMEOUT,"60000"));
        agentConfig.setProperty(FTP_DATA_TIMEOUT, AgentUtils.getProperty(agentConfig,FTP_DATA_TIMEOUT,"30"));
        agentConfig.setProperty(FTP_CONTROL_KEEPALIVE_TIMEOUT, AgentUtils.getProperty(agentConfig,FTP_CONTROL_KEEPALIVE_TIMEOUT,"300"));
        agentConfig.setProperty(FTP_BUFFER_SIZE, AgentUtils.getProperty(agentConfig,FTP_BUFFER_SIZE,"5242880"));


        // The accounts URL is PROTOCOL plus "://" plus the accounts host. The default passed here
        // never applies, because ACCOUNTS_HOSTNAME was already set above.
        System.setProperty(IAM_URL_PROP, AgentConstants.PROTOCOL+"://" + agentConfig.getProperty(ACCOUNTS_HOSTNAME, "accounts.zoho.com"));
        System.setProperty(PROTOCOL_PROP, PROTOCOL);
        // These system properties carry the stored values as they are, which are encrypted when
        // the legacy step produced them; no decryption happens in this method.
        System.setProperty("CLIENTID", agentConfig.getProperty(CLIENT_ID));
        System.setProperty("CLIENTSECRET", agentConfig.getProperty(CLIENT_SECRET_ID));
        System.setProperty("connectionTimeout", agentConfig.getProperty(CONNECTION_TIMEOUT));
        /* Loading the per-user refresh tokens and client credentials from the user config into agentConfig */
        try {
            // Each top-level key of the user config names one entry, and that entry's object must
            // hold REFRESHTOKEN. For key "123" the loop adds REFRESHTOKEN_123. If the object also
            // has ACCOUNTKEY, it must have ACCOUNTID too, and the loop adds ACCOUNTKEY_123 and
            // ACCOUNTID_123. These are the keys the Long getters below read and
            // isRemoteConfigChangeAllowed refuses by prefix.
            JSONObject userConfig = AgentUtils.getUserConfig();
            Iterator tokenKeys = userConfig.keys();
            while (tokenKeys.hasNext()) {
                String key = tokenKeys.next().toString().trim();
                // Read before the ACCOUNTKEY check, so an entry without REFRESHTOKEN throws
                // JSONException and ends the whole loop. Entries handled before it keep their
                // properties; the rest are skipped.
                String encryptedRefreshToken = userConfig.getJSONObject(key).getString("REFRESHTOKEN").trim();
                if(userConfig.getJSONObject(key).has(AgentConstants.CLIENT_ID)){
                    String encryptedClientId = userConfig.getJSONObject(key).getString(AgentConstants.CLIENT_ID).trim();
                    // getString throws when ACCOUNTKEY is present but ACCOUNTID is not, which also
                    // ends the loop. Neither per-user key is set for that entry, because both are
                    // read before either is stored.
                    String encryptedClientSecret = userConfig.getJSONObject(key).getString(AgentConstants.CLIENT_SECRET_ID).trim();
                    agentConfig.setProperty(AgentConstants.CLIENT_ID + "_" + key, encryptedClientId);
                    agentConfig.setProperty(AgentConstants.CLIENT_SECRET_ID + "_" + key, encryptedClientSecret);
                }
                agentConfig.setProperty(AgentConstants.REFRESH_TOKEN + "_" + key, encryptedRefreshToken);
            }
        } catch (Exception ex) {
            // Any failure here, including a null user config, is logged, and the properties built
            // so far are still returned.
            LOGGER.log(Level.SEVERE, "Unable to create/load User config file!", ex);
        }
        return agentConfig;
    }

    /**
     * Reports only whether SecretKeyProvider.getMasterKey() completes without an exception; the
     * key itself is discarded.
     */
    private static boolean canEstablishMasterKey() {
        try {
            SecretKeyProvider.getMasterKey();
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING,
                    "Master key unavailable; deferring credential re-encryption to a later startup", e);
            return false;
        }
    }

    /**
     * Reads the global ACCOUNTKEY through the cache, not the file, and decrypts it.
     */
    public static String getClientId() {
        return AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("ACCOUNTKEY"));
    }

    /**
     * Per-user form: the key is "ACCOUNTKEY_" plus the id, so 123 gives ACCOUNTKEY_123. A null id
     * produces the key "ACCOUNTKEY_null" through string concatenation.
     */
    public static String getClientId(Long zuId) {
        return AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("ACCOUNTKEY_" + zuId, null));
    }

    public static String getClientSecret() {
        return AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("ACCOUNTID"));
    }

    /**
     * Looks up ACCOUNTID_<id>, which loadAgentConfig adds only for user entries that carry
     * ACCOUNTKEY.
     */
    public static String getClientSecret(Long zuId) {
        return AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("ACCOUNTID_" + zuId));
    }

    /**
     * Looks up REFRESHTOKEN_<id>, which loadAgentConfig adds for every user entry it reads
     * successfully.
     */
    public static String getRefreshToken(Long zuId) {
        return AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("REFRESHTOKEN_" + zuId, null));
    }

    /**
     * Chooses between the global and the per-user token. With no OWNERZUID, it decrypts the global
     * REFRESHTOKEN. Otherwise OWNERZUID is parsed as a long and REFRESHTOKEN_<id> is used, so
     * OWNERZUID=42 reads REFRESHTOKEN_42. A non-numeric OWNERZUID throws NumberFormatException.
     */
    public static String getRefreshToken() {
        return (AgentConfigCache.getConfigProperty("OWNERZUID", null) == null) ? AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("REFRESHTOKEN")) : getRefreshToken(Long.valueOf(Long.parseLong(AgentConfigCache.getConfigProperty("OWNERZUID"))));
    }

    /**
     * Builds one display string joined by "<br>" markers from Commons Lang SystemUtils fields,
     * three environment variables and the sun.arch.data.model property. Any of the three
     * environment variables that is unset shows as "-".
     */
    public static String getAgentOSDetails() {
        String details = SystemUtils.OS_NAME;
        details += " <br>OS Details : " + SystemUtils.OS_ARCH;
        details += "," + SystemUtils.OS_VERSION;
        details += " <br>No of Processors : " + ((System.getenv("NUMBER_OF_PROCESSORS") == null) ? "-" : System.getenv("NUMBER_OF_PROCESSORS"));
        details += " <br>Processor Details : " + ((System.getenv("PROCESSOR_IDENTIFIER") == null) ? "-" : System.getenv("PROCESSOR_IDENTIFIER"));
        details += ", " + ((System.getenv("PROCESSOR_ARCHITECTURE") == null) ? "-" : System.getenv("PROCESSOR_ARCHITECTURE"));
        // For a sun.arch.data.model value of 64, the text reads "64-bit OS".
        details += ", System Type : " + System.getProperty("sun.arch.data.model") + "-bit OS";
        return details;
    }

    /** The loaded agent configuration (file, meta database and defaults) as properties. */
    public static Properties getAgentConfig() {
        // A new Properties is filled on every call, so changes to the returned object do not reach
        // AgentConfigCache.
        Properties config = new Properties();
        config.putAll(AgentConfigCache.getAllConfigProp());
        return config;
    }

    /**
     * Writes the given properties to serveragent.config through AgentUtils.loadPropFile; this
     * method does not update AgentConfigCache itself.
     */
    public static void setAgentConfig(Properties config){
        AgentUtils.loadPropFile(AgentConstants.AGENT_SERVER_CONF_FILE, config);
    }

    public static String getAgentVersion() {
        // Reads agentversion.properties again on each call and uses a built-in version string when
        // the key is missing. A null read throws NullPointerException from requireNonNull.
        return Objects.requireNonNull(AgentUtils.readPropertyFile(AgentConstants.AGENT_VERSION_PROP_FILE)).getProperty(AgentConstants.AGENT_VERSION_PROP, "10.0.0");
    }

    public static String getDmsBothDomains() { return dmsBothDomains; }
    public static void setDmsBothDomain(String dmsDomains) { dmsBothDomains = dmsDomains; }

    public static String getAgentID(){
        // Returns the AGENTUID value from the cache as stored, with no decryption, unlike the
        // credential getters above.
        return AgentConfigCache.getConfigProperty("AGENTUID");
    }

    public static List<String> getAgentConfigProps() {
        return AGENT_CONFIG_PROPS;
    }

    public static Long getOrganizationID(){
        // A missing ORGANIZATIONID gives "-1" and so -1L. The value is trimmed first, so " 42 "
        // parses to 42, while a non-numeric value throws NumberFormatException.
        return Long.parseLong(AgentConfigCache.getConfigProperty("ORGANIZATIONID","-1").trim());
    }

    public static HashSet<String> getDBTypesToOverride(){
        String dbTypesToOverride = AgentConfigCache.getConfigProperty(AgentConstants.DB_TYPES_TO_OVERRIDE_RS_OPS);
        // Splits on commas without trimming. "SQLServer,ClickHouse" yields {SQLServer,
        // ClickHouse}, but "SQLServer, ClickHouse" keeps the leading space in " ClickHouse". A new
        // set is built on each call, so callers may change it without affecting others.
        return  new HashSet<>(Arrays.asList(dbTypesToOverride.split(",")));
    }

}
