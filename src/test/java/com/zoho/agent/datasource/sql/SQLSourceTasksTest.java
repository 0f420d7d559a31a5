package com.zoho.agent.datasource.sql;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.zoho.agent.datasource.sql.util.ODBCTaskExecutor;
import com.zoho.agent.standin.AnalyticsServerStandIn;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.database.jdbc.SSHTunneledConnectionTest;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.zip.ZipInputStream;

import javax.sql.rowset.CachedRowSet;

import org.apache.sshd.server.SshServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * SQL and NoSQL task messages run by the agent (started as a process) against the
 * machine's PostgreSQL and MariaDB (directly and through an SSH tunnel of a local MINA SSHD
 * server) and a mongo-java-server, uploading to the analytics server stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SQLSourceTasksTest {

    /**
     * Both URLs name database test on the default local ports; start connects as postgres and root
     * with an empty password, so these servers must already be running and accept that login.
     */
    private static final String PG = "jdbc:postgresql://127.0.0.1:5432/test";
    private static final String MARIADB = "jdbc:mariadb://127.0.0.1:3306/test";

    @TempDir
    static Path dir;
    private static AnalyticsServerStandIn standIn;
    private static Path standInDir;
    private static MongoServer mongoServer;
    private static SshServer sshd;
    /**
     * Counts connections forwarded by the tunnel server; test 3 expects exactly 1, which holds
     * only while no earlier test goes through the tunnel.
     */
    private static final AtomicInteger FORWARDED = new AtomicInteger();
    private static String mongoUri;
    private static Process agent;
    private static Path home;
    /**
     * Incremented by run to give each message a distinct id (sql1, sql2, ...), so a response left
     * over from an earlier run is never matched.
     */
    private static int taskCount;

    @BeforeAll
    static void start() throws Exception {
        try (Connection pg = DriverManager.getConnection(PG, "postgres", ""); Connection maria = DriverManager.getConnection(MARIADB, "root", "")) {
            for (Connection con : new Connection[]{pg, maria}) {
                try (Statement st = con.createStatement()) {
                    // sqlsrc_lines is dropped before sqlsrc_orders because its order_id references
                    // sqlsrc_orders; dropping the referenced table first would be refused.
                    st.execute("DROP TABLE IF EXISTS sqlsrc_lines");
                    st.execute("DROP TABLE IF EXISTS sqlsrc_orders");
                    st.execute("CREATE TABLE sqlsrc_orders (id INT PRIMARY KEY, item VARCHAR(20))");
                    st.execute("CREATE TABLE sqlsrc_lines (id INT PRIMARY KEY, order_id INT REFERENCES sqlsrc_orders(id), qty INT)");
                    st.execute("INSERT INTO sqlsrc_orders VALUES (1, 'pen'), (2, 'ink'), (3, 'pad')");
                    st.execute("INSERT INTO sqlsrc_lines VALUES (10, 1, 5), (11, 2, NULL)");
                }
            }
        }
        mongoServer = new MongoServer(new MemoryBackend());
        // Port 0 lets the system pick a free port, which is read back through getLocalAddress to
        // build mongoUri.
        mongoServer.bind("127.0.0.1", 0);
        mongoUri = "mongodb://127.0.0.1:" + mongoServer.getLocalAddress().getPort();
        try (MongoClient client = MongoClients.create(mongoUri)) {
            // One document with a nested customer object and a two-element items array; the
            // normalised child orders_items is expected to yield one row per array element, two
            // rows here.
            client.getDatabase("shop").getCollection("orders").insertOne(org.bson.Document.parse(
                    "{_id: 1, customer: {name: 'ann', city: 'oslo'}, items: [{sku: 's1', qty: 2}, {sku: 's2', qty: 1}]}"));
        }
        sshd = SSHTunneledConnectionTest.startTunnelServer(dir, FORWARDED);
        home = dir.resolve("home");
        // Files.walk yields each directory before its contents, and the root relativizes to an
        // empty path that resolves to home itself, so every directory exists before its files are
        // copied into it.
        try (Stream<Path> files = Files.walk(Paths.get("agent-home"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, home.resolve(Paths.get("agent-home").relativize(file).toString()));
            }
        }
        // The agent is started last, once every server it will be sent to is listening.
        agent = startAgent("standin", "");
    }

    @AfterAll
    static void stop() throws Exception {
        try {
            stopAgent();
        } finally {
            standIn.stop();
            mongoServer.shutdownNow();
            sshd.stop(true);
        }
    }

    @Test
    @Order(1)
    void queryIsUploadedAndABadQueryFails() throws Exception {
        // Two modules in one message give two RESULT entries in module order: the table is
        // expected to report STATUS 7, while the QUERY module on a missing table reports STATUS 2
        // with the SQL exception reason.
        JSONObject result = run("ExecuteQueryAndUploadCSVTask", jdbc(PG, "postgres", "PostgreSQL"), table("1", "sqlsrc_orders", "Orders"),
                table("2", "SELECT * FROM sqlsrc_missing", "Missing").put("MODTYPE", "QUERY")).getJSONObject("RESPONSE");
        JSONArray entries = result.getJSONArray("RESULT");
        assertEquals(7, entries.getJSONObject(0).getInt("STATUS"));
        assertEquals(2, entries.getJSONObject(1).getInt("STATUS"));
        assertEquals("zrpt.agent.sql.exception", entries.getJSONObject(1).getString("REASON"));
        assertTrue(uploaded("Orders").contains("pad"));

        // The same table is loaded from MariaDB under a different reports name, so uploaded finds
        // this import and not the PostgreSQL one.
        entries = run("ExecuteQueryAndUploadCSVTask", jdbc(MARIADB, "root", "MariaDB"), table("3", "sqlsrc_orders", "MariaOrders"))
                .getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, entries.getJSONObject(0).getInt("STATUS"));
        assertTrue(uploaded("MariaOrders").contains("ink"));
    }

    @Test
    @Order(2)
    void sampleAndTableListComeBack() throws Exception {
        // FILESTRING holds each table's sample CSV with a header row; the lines sample's METADATA
        // carries its foreign key, whose PKTABLE_NAME must be sqlsrc_orders.
        JSONArray samples = run("GetSampleCSVTask", jdbc(PG, "postgres", "PostgreSQL"), table("4", "sqlsrc_orders", "Orders"), table("5", "sqlsrc_lines", "Lines"))
                .getJSONObject("RESPONSE").getJSONArray("RESPONSEJSONARRAY");
        assertTrue(samples.getJSONObject(0).getString("FILESTRING").startsWith("id,item"));
        assertTrue(samples.getJSONObject(1).getString("FILESTRING").contains("11,2,"));
        assertEquals("sqlsrc_orders", samples.getJSONObject(1).getJSONArray("METADATA").getJSONObject(0).getString("PKTABLE_NAME"));

        // The whole response is searched as text, so the check does not depend on how the table
        // list is nested.
        String tables = run("GetTablesTask", jdbc(PG, "postgres", "PostgreSQL")).getJSONObject("RESPONSE").toString();
        assertTrue(tables.contains("\"TBL_NAME\":\"sqlsrc_lines\""), tables);
        // Only the tables of the connection's database, not those of the server's other databases.
        tables = run("GetTablesTask", jdbc(MARIADB, "root", "MariaDB")).getJSONObject("RESPONSE").toString();
        assertTrue(tables.contains("\"TBL_NAME\":\"sqlsrc_lines\"") && !tables.contains("global_status"), tables);
    }

    @Test
    @Order(3)
    void sampleComesThroughAnSSHTunnel() throws Exception {
        // connstr keeps the <HOSTNAME> and <PORT> tokens, while dbu, SSH_TUNNEL and DB_DETAILS
        // (both JSON strings) describe the tunnel and the database behind it; the sample must
        // arrive and FORWARDED must reach exactly 1.
        JSONObject credential = jdbc("jdbc:postgresql://<HOSTNAME>:<PORT>/test", "postgres", "PostgreSQL").put("dbu", "true")
                .put("SSH_TUNNEL", new JSONObject().put("HOSTNAME", "127.0.0.1").put("PORT", sshd.getPort()).put("USERNAME", "tunnel").put("PASSWORD", "secret").toString())
                .put("DB_DETAILS", new JSONObject().put("HOSTNAME", "127.0.0.1").put("PORT", 5432).toString());
        JSONArray samples = run("GetSampleCSVTask", credential, table("14", "sqlsrc_orders", "Orders")).getJSONObject("RESPONSE").getJSONArray("RESPONSEJSONARRAY");
        assertTrue(samples.getJSONObject(0).getString("FILESTRING").contains("pen"));
        assertEquals(1, FORWARDED.get());
    }

    @Test
    @Order(4)
    void liveConnectQueryAndMetaComeBack() throws Exception {
        // ORDER BY id makes pen the first row, which the decoded row set must return from its
        // first column.
        JSONObject response = run("GetResultForQueryTask", jdbc(PG, "postgres", "PostgreSQL"),
                new JSONObject().put("OBJID", "6").put("QUERYTOEXECUTE", "SELECT item FROM sqlsrc_orders ORDER BY id"));
        CachedRowSet rows = rowSet(response, "QUERYRESULT");
        assertTrue(rows.next());
        assertEquals("pen", rows.getString(1));

        // Column metadata for sqlsrc_orders comes back as a serialized row set under METARESULT,
        // whose first row is expected to describe id.
        response = run("GetMetaForLiveConnectTask", jdbc(PG, "postgres", "PostgreSQL"), new JSONObject().put("OBJID", "7")
                .put("METATOBEFETCHED", new JSONObject().put("FETCHTYPE", "COLUMN").put("TABLENAMEPATTERN", "sqlsrc_orders")));
        rows = rowSet(response, "METARESULT");
        assertTrue(rows.next());
        assertEquals("id", rows.getString("COLUMN_NAME"));
    }

    @Test
    @Order(5)
    void mongoCollectionIsNormalisedAndUploaded() throws Exception {
        // Both modules read the orders collection: one as the collection itself and one as its
        // normalised child orders_items, and each must report STATUS 7.
        JSONArray entries = run("ExecuteQueryAndUploadCSVTask", mongo(), collection("8", "orders", "MOrders"), collection("9", "orders_items", "MItems"))
                .getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, entries.getJSONObject(0).getInt("STATUS"), entries.toString());
        assertEquals(7, entries.getJSONObject(1).getInt("STATUS"));
        assertTrue(uploaded("MOrders").contains("\"oslo\""));
        // The exact CSV shows every value quoted, the parent id carried as orders__id, and one row
        // per items element: sku s1 qty 2, then s2 qty 1.
        assertEquals("\"orders__id\",\"sku\",\"qty\"\n\"1\",\"s1\",\"2\"\n\"1\",\"s2\",\"1\"\n", uploaded("MItems"));

        // For the child table sample, the credential also names the source collection through
        // srcTblName.
        JSONObject sample = run("GetSampleCSVTask", mongo().put("srcTblName", "orders"), collection("10", "orders_items", "MItems"))
                .getJSONObject("RESPONSE").getJSONArray("RESPONSEJSONARRAY").getJSONObject(0);
        assertTrue(sample.getString("FILESTRING").contains("s2"));
        assertTrue(run("GetTablesTask", mongo()).toString().contains("\"TBL_NAME\":\"orders\""));
        // The same listing is expected when performtask says NOSQLCOSMOSDB, still against this
        // Mongo server.
        assertTrue(run("GetTablesTask", mongo().put("performtask", "NOSQLCOSMOSDB")).toString().contains("\"TBL_NAME\":\"orders\""));
        assertTrue(run("GetNormTablesListTask", mongo(), collection("11", "orders", "MOrders")).toString().contains("\"TBL_NAME\":\"orders_items\""));
    }

    @Test
    @Order(6)
    void parallelImportUploadsEveryTable() throws Exception {
        stopAgent();
        standIn.stop();
        agent = startAgent("standin-parallel", "ENABLE_PARALLEL_TABLE_IMPORT=true\n");
        JSONArray entries = run("ExecuteQueryAndUploadCSVTask", jdbc(PG, "postgres", "PostgreSQL"), table("12", "sqlsrc_orders", "POrders"), table("13", "sqlsrc_lines", "PLines"))
                .getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, entries.getJSONObject(0).getInt("STATUS"));
        assertEquals(7, entries.getJSONObject(1).getInt("STATUS"));
        assertTrue(uploaded("PLines").contains("10"));
    }

    @Test
    void importParamsSkipANumericModuleId() throws Exception {
        // OBJID is overwritten with the number 15 instead of the string "15"; getImportParams must
        // still return the ZOHO_SYNC_ID. No agent process is involved.
        DBModule module = new DBModule(table("15", "sqlsrc_orders", "Orders").put("OBJID", 15).put("ZOHO_SYNC_ID", "sync-1"));
        assertEquals("sync-1", module.getImportParams().get("ZOHO_SYNC_ID"));
    }

    @Test
    void odbcExecutableWritingMuchToStderrFinishes() throws Exception {
        // The script writes 100000 bytes to stderr, more than an OS pipe buffer commonly holds, so
        // the test passes only if executeTask returns rather than blocking on that output.
        Path executable = Files.writeString(dir.resolve("odbc-warnings.sh"), "#!/bin/sh\nhead -c 100000 /dev/zero | tr '\\0' w >&2\n");
        assertTrue(executable.toFile().setExecutable(true));
        // agent.home is set to a fresh temporary folder only when nothing in this JVM has set it
        // yet; an existing value is kept.
        if (System.getProperty("agent.home") == null) {
            System.setProperty("agent.home", Files.createTempDirectory("agent-home").toString());
        }
        // The timeout is placed in the config cache before the executor is created and run.
        AgentConfigCache.updateConfigCache("ODBC_SAMPLE_QUERY_TASK_TIMEOUT", "10000");
        new ODBCTaskExecutor(executable.toString(), dir.resolve("input.json").toString(), true, false).executeTask();
    }

    /**
     * The credential has no password key, and DB_NAME is always test, whichever URL is given.
     */
    private static JSONObject jdbc(String url, String user, String dbType) {
        return new JSONObject().put("CREDTYPE", "SQLCredential").put("performtask", "JDBC").put("connstr", url).put("dbpu", user)
                .put("dbd", dbType).put("DB_NAME", "test");
    }

    private static JSONObject mongo() {
        // Fetch and process sizes of 10 are above the single document in shop.orders.
        return new JSONObject().put("CREDTYPE", "SQLCredential").put("performtask", "NOSQLMONGODB").put("connstr", mongoUri)
                .put("DB_NAME", "shop").put("docFetchSize", "10").put("processDocSize", "10");
    }

    /**
     * Every module built here appends, uses error mode 2 and the dd/MM/yyyy date format; callers
     * change only what they put afterwards.
     */
    private static JSONObject table(String objId, String table, String reportsTable) {
        return new JSONObject().put("OBJID", objId).put("CLOUDSOURCETABLENAME", table).put("MODTYPE", "TABLE").put("REPORTSTABLENAME", reportsTable)
                .put("SCHEDULEIMPORTTYPE", "APPEND").put("ONIMPERROR", "2").put("DATEFORMAT", "dd/MM/yyyy");
    }

    private static JSONObject collection(String objId, String table, String reportsTable) {
        // SOURCETABLENAME is always orders, so only the table argument distinguishes the
        // collection from its normalised child.
        return table(objId, table, reportsTable).put("MODTYPE", "JSONTABLE").put("SOURCETABLENAME", "orders");
    }

    /** Sends the task message and waits for its response. */
    private static JSONObject run(String task, JSONObject credential, JSONObject... modules) throws Exception {
        // The pre-increment makes the first id sql1.
        String taskId = "sql" + (++taskCount);
        // The credential and modules sit inside DBDATASOURCE; the whole message is then serialised
        // as the MSG string of a single ZRAGENTTASK request, with the task class prefixed by the
        // task package.
        JSONObject dataSource = new JSONObject().put("CONNECTIONID", 77).put("DBDATASOURCE", credential).put("dbmodules", new JSONArray(modules))
                .put("ZR_CREDENTIAL", new JSONObject().put("DB_OWNER_EMAIL_ID", "owner@example.com").put("DATABASENAME", "Workspace"));
        JSONObject msg = new JSONObject().put("T", "com.zoho.agent.datasource.sql.task." + task).put("TASK_ID", taskId).put("AGENT_ID", "1001")
                .put("DBDATASOURCE", dataSource);
        standIn.queueMessage(new JSONObject().put("RequestList", new JSONArray().put(
                new JSONObject().put("REQUEST_TYPE", "ZRAGENTTASK").put("MSG", msg.toString()))).toString());
        // findFirst returns null until a response with this TASK_ID arrives, and await keeps
        // polling on null.
        return await(() -> standIn.getResponses().stream().filter(r -> taskId.equals(r.optString("TASK_ID"))).findFirst().orElse(null));
    }

    /** The CSV text of the last import into the table. */
    private static String uploaded(String table) throws Exception {
        // reduce((a, b) -> b) keeps the last matching import, so a repeated upload of the same
        // table wins; matching on "/" plus the name keeps "/Orders" from matching a URI ending in
        // "/MOrders".
        JSONObject record = await(() -> standIn.getImports().stream().filter(r -> r.getString("URI").endsWith("/" + table)).reduce((a, b) -> b).orElse(null));
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(standInDir.resolve(record.getString("ZIP_FILE"))))) {
            zip.getNextEntry();
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static CachedRowSet rowSet(JSONObject response, String key) throws Exception {
        // Each BATCH_RESPONSE entry holds one piece of a single Base64 text; the pieces are joined
        // in order before decoding into a Java-serialized CachedRowSet.
        StringBuilder serialized = new StringBuilder();
        JSONArray batches = response.getJSONArray("BATCH_RESPONSE");
        for (int i = 0; i < batches.length(); i++) {
            serialized.append(batches.getJSONObject(i).getString(key));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(serialized.toString())))) {
            return (CachedRowSet) in.readObject();
        }
    }

    /** Starts a stand-in in its own folder, then the agent. */
    private static Process startAgent(String standInFolder, String settings) throws Exception {
        standInDir = dir.resolve(standInFolder);
        standIn = new AnalyticsServerStandIn(0, standInDir.toFile());
        standIn.start();
        Files.writeString(home.resolve("conf/serveragent.config"),
                Files.readString(Paths.get("agent-home/conf/serveragent.config")).replace("PORT=8443", "PORT=" + standIn.getPort()) + settings);
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Dagent.home=" + home, "-Djavax.net.ssl.trustStore=" + standIn.getKeyStore(), "-Djavax.net.ssl.trustStorePassword=changeit",
                "com.zoho.agent.system.starter.AgentMain").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(dir.resolve("agent.out").toFile())).start();
        // The appearance of zagent.lck is taken as the sign that the agent is up.
        await(() -> Files.exists(home.resolve("zagent.lck")) ? Boolean.TRUE : null);
        return process;
    }

    private static void stopAgent() throws Exception {
        // Closing the stream after writing stop also ends the agent's input; an IOException here
        // means the process has already gone.
        try (OutputStream in = agent.getOutputStream()) {
            in.write("stop\n".getBytes());
        } catch (IOException e) {
            // the agent has ended already
        }
        // The agent gets 60 seconds to end before it is killed.
        if (!agent.waitFor(60, TimeUnit.SECONDS)) {
            agent.destroyForcibly();
        }
    }

    /**
     * Polls every 200 ms and returns the first non-null value; after 60 seconds the assertion
     * fails with "timed out". Exceptions thrown by the condition propagate.
     */
    private static <T> T await(Supplier<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        T value;
        while ((value = condition.get()) == null) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
        return value;
    }
}
