package com.zoho.agent.system.starter;

import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AbstractAgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.standin.AnalyticsServerStandIn;
import com.zoho.agent.utils.AgentCryptoUtil;
import com.zoho.agent.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The agent from its start against the analytics server stand-in. */
class AgentStarterTest {

    /** A task of the agent's namespace that answers with the text it was sent. */
    public static class EchoTask extends AbstractAgentTask {
        /**
         * The message is handed to the superclass, which exposes it to performTask as taskMessage.
         */
        public EchoTask(AgentTaskMessage taskMessage) {
            super(taskMessage);
        }

        @Override
        protected AgentTaskResponse performTask() {
            // Answers with the message's TEXT parameter under ECHO, so the response shows which
            // message was run.
            SuccessTaskResponse response = new SuccessTaskResponse(this);
            response.setResponse(new JSONObject().put("ECHO", taskMessage.getParam("TEXT")));
            return response;
        }
    }

    @Test
    void startsRunsMessagesAndStops(@TempDir Path dir) throws Exception {
        AnalyticsServerStandIn standIn = new AnalyticsServerStandIn(0, dir.resolve("standin").toFile());
        standIn.start();
        Path home = copyHome(dir, standIn, "");
        Path config = home.resolve("conf/serveragent.config");
        // A stale file is planted in data so the test can check that start-up clears the folder's
        // contents but keeps the folder.
        Files.createDirectories(home.resolve("data"));
        Files.writeString(home.resolve("data/stale.csv"), "a");
        try {
            Process agent = start(home, standIn, dir);
            // Start-up is complete once the lock file exists and the config holds AGENTUID 1001.
            await(() -> Files.exists(home.resolve("zagent.lck")) && "1001".equals(load(config).getProperty("AGENTUID")));
            assertTrue(Files.isDirectory(home.resolve("data")));
            assertFalse(Files.exists(home.resolve("data/stale.csv")));

            String systemTask = "com.zoho.agent.system.task.AgentSystemTask";
            // Four requests: two system-task types, the echo task, and a class that does not
            // exist, which must come back with STATUS FAILURE.
            standIn.queueMessage(message("TESTWMS", "t1", systemTask, null));
            standIn.queueMessage(message("GET_AGENT_PROPERTIES", "t2", systemTask, null));
            standIn.queueMessage(message("ZRAGENTTASK", "t3", EchoTask.class.getName(), "hello"));
            standIn.queueMessage(message("ZRAGENTTASK", "t4", "com.zoho.agent.NoSuchTask", null));
            // Responses may arrive in any order, so they are keyed by TASK_ID before they are
            // checked.
            await(() -> standIn.getResponses().size() == 4);
            Map<String, JSONObject> responses = new HashMap<>();
            standIn.getResponses().forEach(response -> responses.put(response.getString("TASK_ID"), response));
            assertEquals("SUCCESS", responses.get("t1").getJSONObject("RESPONSE").getString("TESTWMS"));
            // The properties response must carry BATCHSIZE 25000 and must leave out HOST.
            assertEquals("25000", responses.get("t2").getJSONObject("RESPONSE").getString("BATCHSIZE"));
            assertFalse(responses.get("t2").getJSONObject("RESPONSE").has("HOST"));
            assertEquals("hello", responses.get("t3").getJSONObject("RESPONSE").getString("ECHO"));
            assertEquals("FAILURE", responses.get("t4").getString("STATUS"));

            // DOWNLOAD_LOGS must leave exactly one file in standin/uploads; the meta query below
            // adds the second.
            standIn.queueMessage(message("DOWNLOAD_LOGS", "t5", systemTask, null));
            Path uploads = dir.resolve("standin/uploads");
            await(() -> Files.isDirectory(uploads) && uploads.toFile().list().length == 1);
            // The task rows, NULL columns and all, come back as CSV.
            standIn.queueMessage(request("AGENT_META_QUERY_READER", task("t6", systemTask).put("DATABASENAME", "TaskInfoDetails").put("QUERY", "SELECT * FROM TaskDetails")));
            await(() -> uploads.toFile().list().length == 2);
            // The meta query result is picked out by name; its metaResult.csv must contain
            // EchoTask's task type, showing that t3 was recorded.
            try (Stream<Path> sent = Files.list(uploads); ZipFile zip = new ZipFile(sent.filter(path -> path.toString().contains("metaqueryresult")).findFirst().orElseThrow().toFile())) {
                assertTrue(new String(zip.getInputStream(zip.getEntry("metaResult.csv")).readAllBytes()).contains("AgentStarterTest$EchoTask"));
            }

            JSONObject property = new JSONObject().put("PROPERTYKEY", "BATCHSIZE").put("PROPERTYVALUE", "500");
            // ADD_UPDATE_PROPERTY is sent without a task id; the agent must then exit by itself
            // with 99, having written the new value to its config.
            standIn.queueMessage(request("ADD_UPDATE_PROPERTY", property));
            assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
            assertEquals(99, agent.exitValue());
            assertEquals("500", load(config).getProperty("BATCHSIZE"));

            // A second run on the same home ends through a stop line on stdin, which must give
            // exit value 0 and remove the lock file.
            Process restarted = start(home, standIn, dir);
            await(() -> Files.exists(home.resolve("zagent.lck")));
            try (OutputStream in = restarted.getOutputStream()) {
                in.write("stop\n".getBytes());
            }
            assertTrue(restarted.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, restarted.exitValue());
            assertFalse(Files.exists(home.resolve("zagent.lck")));
            // The task database can be opened only after the agent has ended; t3's row must hold
            // the simple binary class name and Status 2.
            try (Connection con = DriverManager.getConnection("jdbc:duckdb:" + home.resolve("meta/TaskInfoDetails.db"));
                 ResultSet rs = con.createStatement().executeQuery("SELECT Task_Type, Status FROM TaskDetails WHERE Task_Id = 't3'")) {
                assertTrue(rs.next());
                assertEquals("AgentStarterTest$EchoTask", rs.getString(1));
                assertEquals(2, rs.getInt(2));
            }
        } finally {
            standIn.stop();
        }
    }

    @Test
    void changesTokensPoolAndUpdates(@TempDir Path dir) throws Exception {
        AnalyticsServerStandIn standIn = new AnalyticsServerStandIn(0, dir.resolve("standin").toFile());
        standIn.start();
        Path home = copyHome(dir, standIn, "ACCOUNTS_HOSTNAME=localhost:" + standIn.getPort() + "\nRETRYCOUNT=1\n");
        Path config = home.resolve("conf/serveragent.config");
        String systemTask = "com.zoho.agent.system.task.AgentSystemTask";
        try {
            Process agent = start(home, standIn, dir);
            await(() -> Files.exists(home.resolve("zagent.lck")) && "1001".equals(load(config).getProperty("AGENTUID")));
            standIn.queueMessage(message("ZRAGENTTASK", "t1", EchoTask.class.getName(), "hello"));
            await(() -> standIn.getResponses().size() == 1);
            // CHECK_ACTIVE_TASKS for t1 must answer IN_PROGRESS, and for the unknown id t9
            // NO_STATUS.
            standIn.queueMessage(request("CHECK_ACTIVE_TASKS", task("t2", systemTask).put("ID", "t1")));
            standIn.queueMessage(request("CHECK_ACTIVE_TASKS", task("t3", systemTask).put("ID", "t9")));
            // Reflection reads AgentCryptoUtil's private static key and salt, so the token is
            // encrypted exactly as the agent expects to decrypt it.
            Field secret = AgentCryptoUtil.class.getDeclaredField("SECRET_KEY");
            Field salt = AgentCryptoUtil.class.getDeclaredField("SALT_VALUE");
            secret.setAccessible(true);
            salt.setAccessible(true);
            String token = AgentCryptoUtil.encrypt((String) secret.get(null), (String) salt.get(null), "new-token");
            standIn.queueMessage(request("UPDATE_USER_TOKEN", task("t4", systemTask).put("ZUID", "7").put("IS_AGENT_OWNER", false).put("USER_TOKEN", token)));
            await(() -> standIn.getResponses().size() == 4);
            standIn.queueMessage(request("REVOKE_AGENT_TOKEN", task("t5", systemTask).put("ZUIDS", new JSONArray().put("7"))));
            await(() -> standIn.getResponses().size() == 5);
            standIn.queueMessage(request("REVOKE_AGENT_TOKEN", task("t6", systemTask).put("ZUIDS", new JSONArray().put("7"))));
            await(() -> standIn.getResponses().size() == 6);
            Map<String, JSONObject> responses = new HashMap<>();
            standIn.getResponses().forEach(response -> responses.put(response.getString("TASK_ID"), response.optJSONObject("RESPONSE")));
            assertEquals("IN_PROGRESS", responses.get("t2").getString("TASK_STATUS"));
            assertEquals("NO_STATUS", responses.get("t3").getString("TASK_STATUS"));
            assertEquals(token, responses.get("t4").getString("REFRESHTOKEN"));
            assertEquals("SUCCESS", responses.get("t5").getString("REVOKE_AGENT_TOKEN"));
            assertEquals("new-token", standIn.getRevokedTokens().get(0));
            assertEquals(1, Collections.frequency(standIn.getRevokedTokens(), "new-token"));

            // MODIFY_THREADPOOL carries THREAD_SIZE beside MSG rather than inside it; the agent
            // must exit with 99, and after a restart it must report ZA_THREADQUEUESIZE 40.
            standIn.queueMessage(new JSONObject().put("RequestList", new JSONArray().put(new JSONObject()
                    .put("REQUEST_TYPE", "MODIFY_THREADPOOL").put("THREAD_SIZE", "40").put("MSG", task("t7", systemTask).toString()))).toString());
            assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
            assertEquals(99, agent.exitValue());

            // Update zips are placed under standin/updates, each named after its request type.
            Path updates = Files.createDirectories(dir.resolve("standin/updates"));
            // The JRE zip holds jre/release with text 17, matching the version the conf file asks
            // for; the agent must exit with 25, leaving jre.zip and a JreVersion.conf that
            // contains 17.
            Files.write(updates.resolve("CHECK_AND_INITIATE_AGENT_JRE_UPGRADE.zip"), zip("jre/release", "17"));
            Files.writeString(home.resolve("conf/JreVersionConfig.conf"), "agent.jre.version=17");
            Process jreUpdate = start(home, standIn, dir);
            assertTrue(jreUpdate.waitFor(60, TimeUnit.SECONDS));
            assertEquals(25, jreUpdate.exitValue());
            assertTrue(Files.exists(home.resolve("jre.zip")));
            assertTrue(Files.readString(home.resolve("conf/JreVersion.conf")).contains("17"));

            // The ended agent's last poll takes none of the next agent's messages.
            int answered = standIn.getResponses().size();
            Process restarted = start(home, standIn, dir);
            standIn.queueMessage(message("GET_AGENT_PROPERTIES", "t8", systemTask, null));
            await(() -> standIn.getResponses().size() == answered + 1);
            assertEquals("40", standIn.getResponses().get(answered).getJSONObject("RESPONSE").getString("ZA_THREADQUEUESIZE"));
            // The driver zip must end with exit value 25 and the jar extracted under update/lib.
            Files.write(updates.resolve("DRIVERS_DOWNLOAD_FOR_AGENT.zip"), zip("lib/driver.jar", "driver"));
            standIn.queueMessage(message("DRIVERS_DOWNLOAD_FOR_AGENT", "t9", systemTask, null));
            assertTrue(restarted.waitFor(60, TimeUnit.SECONDS));
            assertEquals(25, restarted.exitValue());
            assertEquals("driver", Files.readString(home.resolve("update/lib/driver.jar")));
        } finally {
            standIn.stop();
        }
    }

    @Test
    void updateZipWithoutFolderEntriesIsExtracted(@TempDir Path dir) throws Exception {
        // The zip holds only a file entry, with no entries for lib or lib/x64, so extractFiles
        // must create the missing folders itself.
        Path update = dir.resolve("update.zip");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(update))) {
            zip.putNextEntry(new ZipEntry("lib/x64/driver.jar"));
            zip.write("driver".getBytes());
        }
        FileUtil.extractFiles(update.toString(), dir.toString());
        assertEquals("driver", Files.readString(dir.resolve("lib/x64/driver.jar")));
    }

    @Test
    void deletedPropertyDoesNotComeBackFromTheDatabase(@TempDir Path dir) throws Exception {
        AnalyticsServerStandIn standIn = new AnalyticsServerStandIn(0, dir.resolve("standin").toFile());
        standIn.start();
        // BATCHSIZE is set to 600 in the config file and to 700 in the AgentConfig.db table, so
        // both stores hold the key before it is deleted.
        Path home = copyHome(dir, standIn, "AGENTUID=1001\nBATCHSIZE=600\n");
        Files.createDirectories(home.resolve("meta"));
        String db = "jdbc:duckdb:" + home.resolve("meta/AgentConfig.db");
        try (Connection con = DriverManager.getConnection(db); Statement stmt = con.createStatement()) {
            stmt.execute("CREATE TABLE AgentConfigProp (Config_Prop_Name VARCHAR PRIMARY KEY, Config_Prop_Value VARCHAR)");
            stmt.execute("INSERT INTO AgentConfigProp VALUES ('BATCHSIZE', '700')");
        }
        try {
            Process agent = start(home, standIn, dir);
            await(() -> Files.exists(home.resolve("zagent.lck")));
            // After DELETE_AGENT_PROPERTY the agent must exit with 99 and leave the key in neither
            // the file nor the table.
            standIn.queueMessage(request("DELETE_AGENT_PROPERTY", task("t1", "com.zoho.agent.system.task.AgentSystemTask").put("DELETE_AGENT_PROPERTY", "BATCHSIZE")));
            assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
            assertEquals(99, agent.exitValue());
            // The file entry and the database row both go, so a reload cannot bring the value back.
            assertFalse(load(home.resolve("conf/serveragent.config")).containsKey("BATCHSIZE"));
            try (Connection con = DriverManager.getConnection(db);
                 ResultSet rs = con.createStatement().executeQuery("SELECT count(*) FROM AgentConfigProp WHERE Config_Prop_Name = 'BATCHSIZE'")) {
                assertTrue(rs.next());
                assertEquals(0, rs.getInt(1));
            }
        } finally {
            standIn.stop();
        }
    }

    @Test
    void propertyUpdatedWithFileUpdatesDisabledSurvivesTheRestart(@TempDir Path dir) throws Exception {
        AnalyticsServerStandIn standIn = new AnalyticsServerStandIn(0, dir.resolve("standin").toFile());
        standIn.start();
        // With DISABLE_CONFIG_FILE_UPDATE true, the restarted agent must still report 500 and not
        // the 600 written in the file.
        Path home = copyHome(dir, standIn, "AGENTUID=1001\nDISABLE_CONFIG_FILE_UPDATE=true\nBATCHSIZE=600\n");
        try {
            Process agent = start(home, standIn, dir);
            await(() -> Files.exists(home.resolve("zagent.lck")));
            JSONObject property = new JSONObject().put("PROPERTYKEY", "BATCHSIZE").put("PROPERTYVALUE", "500");
            standIn.queueMessage(request("ADD_UPDATE_PROPERTY", property));
            assertTrue(agent.waitFor(60, TimeUnit.SECONDS));
            assertEquals(99, agent.exitValue());

            Process restarted = start(home, standIn, dir);
            await(() -> Files.exists(home.resolve("zagent.lck")));
            standIn.queueMessage(message("GET_AGENT_PROPERTIES", "t1", "com.zoho.agent.system.task.AgentSystemTask", null));
            await(() -> standIn.getResponses().size() == 1);
            assertEquals("500", standIn.getResponses().get(0).getJSONObject("RESPONSE").getString("BATCHSIZE"));
            try (OutputStream in = restarted.getOutputStream()) {
                in.write("stop\n".getBytes());
            }
            assertTrue(restarted.waitFor(60, TimeUnit.SECONDS));
        } finally {
            standIn.stop();
        }
    }

    private static Path copyHome(Path dir, AnalyticsServerStandIn standIn, String settings) throws IOException {
        // The home is always dir/home, so each test's @TempDir gives it a separate home.
        Path home = dir.resolve("home");
        try (Stream<Path> files = Files.walk(Paths.get("agent-home"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, home.resolve(Paths.get("agent-home").relativize(file).toString()));
            }
        }
        Path config = home.resolve("conf/serveragent.config");
        // The newline keeps the appended settings off the file's last line.
        Files.writeString(config, Files.readString(config).replace("PORT=8443", "PORT=" + standIn.getPort()) + "\n" + settings);
        return home;
    }

    private static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The first entry is the folder up to and including the first slash, for example
            // "jre/" for "jre/release"; a name without a slash gives an empty entry name.
            zip.putNextEntry(new ZipEntry(name.substring(0, name.indexOf('/') + 1)));
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes());
        }
        return bytes.toByteArray();
    }

    private static Process start(Path home, AnalyticsServerStandIn standIn, Path dir) throws IOException {
        // The agent runs with its home as working directory, and each start overwrites agent.out.
        return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Dagent.home=" + home, "-Djavax.net.ssl.trustStore=" + standIn.getKeyStore(), "-Djavax.net.ssl.trustStorePassword=changeit",
                AgentMain.class.getName()).directory(home.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("agent.out").toFile()).start();
    }

    private static String message(String requestType, String taskId, String taskClass, String text) {
        // With org.json, putting a null TEXT removes the key, so such messages carry no TEXT at
        // all.
        return request(requestType, task(taskId, taskClass).put("TEXT", text));
    }

    private static JSONObject task(String taskId, String taskClass) {
        return new JSONObject().put("T", taskClass).put("TASK_ID", taskId).put("AGENT_ID", "1001");
    }

    private static String request(String requestType, JSONObject msg) {
        return new JSONObject().put("RequestList", new JSONArray().put(
                new JSONObject().put("REQUEST_TYPE", requestType).put("MSG", msg.toString()))).toString();
    }

    /**
     * IOException is rethrown unchecked so load can be called inside BooleanSupplier lambdas.
     */
    private static Properties load(Path config) {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(config.toFile())) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    /**
     * Polls every 200 ms until the condition holds, and fails with "timed out" after 60 seconds.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
    }
}
