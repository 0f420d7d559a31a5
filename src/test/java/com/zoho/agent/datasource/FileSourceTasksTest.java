/*
 * Runs the agent end to end. start writes sample files and brings up the AnalyticsServerStandIn,
 * an FTP/FTPS server, an SFTP server, a local HttpServer for web, OData, paging, OAuth and
 * shrinking-index requests, and an ElasticsearchStandIn. It then launches the agent as its own JVM
 * on a copied home. Each test queues task messages through run, which waits for the response
 * carrying the same TASK_ID, and reads what arrived through uploaded, allUploaded and unzip. The
 * servers, the agent process and taskCount are static and shared, and the custom-connector check
 * is ordered last.
 */
package com.zoho.agent.datasource;

import com.sun.net.httpserver.HttpServer;
import com.zoho.agent.framework.ConnectorDataUploader;
import com.zoho.agent.standin.AnalyticsServerStandIn;
import com.zoho.elasticsearch.standin.ElasticsearchStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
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
 * File, FTP/FTPS/SFTP, web, Elasticsearch and custom-connector task messages run
 * by the agent (started as a process), uploading to the analytics server stand-in. FTP runs on Apache FtpServer, SFTP on
 * Apache MINA SSHD, web sources on a local HTTP server and Elasticsearch on its stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FileSourceTasksTest {

    /**
     * One temporary directory serves the whole class. It holds the sample files, the
     * AnalyticsServerStandIn storage that unzip resolves against, the host key and the agent's
     * home.
     */
    @TempDir
    static Path dir;
    private static AnalyticsServerStandIn standIn;
    private static FtpServer ftpServer;
    private static int ftpPort;
    private static SshServer sftpServer;
    private static HttpServer web;
    private static ElasticsearchStandIn elastic;
    private static Process agent;
    /**
     * run increments this before each message, giving ids file1, file2 and so on. Responses are
     * matched on that id, so two tasks never share one.
     */
    private static int taskCount;

    @BeforeAll
    static void start() throws Exception {
        // This folder is the local file source, the FTP user's home and the SFTP root, so paths
        // such as "/orders.csv" resolve to the same file over every protocol.
        Path files = Files.createDirectories(dir.resolve("files"));
        // orders.csv holds two rows and returns.csv one. The folder tests below rely on these two
        // being the only CSV files here.
        Files.writeString(files.resolve("orders.csv"), "id,item\n1,pen\n2,ink\n");
        Files.writeString(files.resolve("returns.csv"), "id,item\n3,pad\n");
        Files.writeString(files.resolve("people.json"), "[{\"id\":1,\"name\":\"ann\"}]");
        // Builds a workbook with a sheet named Stock that holds a header cell "item" and one row
        // "ruler", which the Excel upload and the preview look for.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(files.resolve("stock.xlsx"))) {
            var sheet = workbook.createSheet("Stock");
            sheet.createRow(0).createCell(0).setCellValue("item");
            sheet.createRow(1).createCell(0).setCellValue("ruler");
            workbook.write(out);
        }

        // Port 0 lets the AnalyticsServerStandIn take a free port, read back later with getPort.
        // Uploaded archives land under dir/standin.
        standIn = new AnalyticsServerStandIn(0, dir.resolve("standin").toFile());
        standIn.start();
        FtpServerFactory ftpFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        // Explicit TLS (ftpes) on the same port, with the stand-in's key that the agent trusts.
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        // The FTPS listener uses the AnalyticsServerStandIn key store, which the agent is launched
        // with as its trust store, so explicit TLS succeeds on the ftpes pass.
        ssl.setKeystoreFile(standIn.getKeyStore());
        ssl.setKeystoreType("PKCS12");
        ssl.setKeystorePassword(AnalyticsServerStandIn.STORE_PASSWORD);
        listener.setSslConfiguration(ssl.createSslConfiguration());
        // Opening and closing a socket on port 0 yields a free port number. The FTP listener needs
        // that number before it starts, and the credentials sent later need it too.
        try (ServerSocket socket = new ServerSocket(0)) {
            ftpPort = socket.getLocalPort();
        }
        listener.setPort(ftpPort);
        ftpFactory.addListener("default", listener.createListener());
        // The login agent/secret is homed at the files folder and matches the SFTP password check
        // below.
        BaseUser user = new BaseUser();
        user.setName("agent");
        user.setPassword("secret");
        user.setHomeDirectory(files.toString());
        ftpFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        ftpFactory.getUserManager().save(user);
        ftpServer = ftpFactory.createServer();
        ftpServer.start();

        // The SFTP server generates its host key into hostkey.ser, accepts only agent/secret and
        // serves the files folder as its root. Its port is read back with getPort when credentials
        // are built.
        sftpServer = SshServer.setUpDefaultServer();
        sftpServer.setHost("localhost");
        sftpServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey.ser")));
        sftpServer.setPasswordAuthenticator((name, password, session) -> "agent".equals(name) && "secret".equals(password));
        sftpServer.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftpServer.setFileSystemFactory(new VirtualFileSystemFactory(files));
        sftpServer.start();

        // Port 0 picks a free port. The handler answers by path, and any path it does not
        // recognise gets a 404 with no body.
        web = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        web.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a missing query into the text "null", so the equals checks
            // below see no null and simply fall through to their empty answers.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = null;
            if (path.equals("/people.json")) {
                // The first record nests a city object and the second lacks it. The web test
                // expects the nested field to come out as a column named "city.name".
                answer = "[{\"id\":1,\"name\":\"ann\",\"city\":{\"name\":\"oslo\"}},{\"id\":2,\"name\":\"bob\"}]";
            } else if (path.endsWith("/odata/$metadata")) {
                answer = "<edmx:Edmx xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\" Version=\"4.0\"><edmx:DataServices>"
                        + "<Schema xmlns=\"http://docs.oasis-open.org/odata/ns/edm\" Namespace=\"Shop\"><EntityType Name=\"Person\">"
                        + "<Property Name=\"Id\" Type=\"Edm.Int32\"/><Property Name=\"Name\" Type=\"Edm.String\"/></EntityType>"
                        + "<EntityContainer Name=\"C\"><EntitySet Name=\"People\" EntityType=\"Shop.Person\"/></EntityContainer></Schema>"
                        + "</edmx:DataServices></edmx:Edmx>";
            } else if (path.endsWith("/odata/People")) {
                // The first page gives two rows and a nextLink with $skip=2, and the page it
                // points to gives the last row with no link, which ends paging. That yields two
                // imports: "Id,Name\n1,al\n2,bo\n" and "Id,Name\n3,cy\n".
                answer = query.contains("$skip=2") ? "{\"value\":[{\"Id\":3,\"Name\":\"cy\"}]}"
                        : "{\"value\":[{\"Id\":1,\"Name\":\"al\"},{\"Id\":2,\"Name\":\"bo\"}],\"@odata.nextLink\":\"People?$skip=2\"}";
            } else if (path.equals("/pages.json")) {
                // Page 1 and page 2 each hold one row, and any later page is an empty array, at
                // which point the pagination task stops.
                answer = query.equals("page=1") ? "[{\"n\":\"first\"}]" : query.equals("page=2") ? "[{\"n\":\"second\"}]" : "[]";
            } else if (path.equals("/rows.json")) {
                // One page of four rows. With MAXROWPERBATCH=3 it is uploaded as three rows and
                // then one, giving "n\n1\n2\n3\nn\n4\n".
                answer = query.equals("page=1") ? "[{\"n\":1},{\"n\":2},{\"n\":3},{\"n\":4}]" : "[]";
            } else if (path.equals("/token") && body.contains("refresh_token=old-refresh")) {
                answer = "{\"access_token\":\"new-access\",\"refresh_token\":\"new-refresh\",\"expires_in\":3600}";
            } else if (path.endsWith("/_count")) {
                // Elasticsearch indices that count more documents than their search gives back, as when
                // documents are deleted during reading: "gone" is read page by page, "gonescroll" by scroll.
                // Any other index counts none.
                answer = "{\"count\":" + (path.startsWith("/gonescroll") ? 3 : path.startsWith("/gone") ? 2 : 0) + "}";
            } else if (path.endsWith("/_search") || path.equals("/_search/scroll")) {
                // Only a non-scroll search starting at offset 0, or with no offset, returns the
                // one hit g1. Every later page or scroll call is empty even though _count promised
                // 2 or 3, so the agent must end on an empty page.
                boolean firstPage = !path.equals("/_search/scroll") && (body.contains("\"from\":0") || !body.contains("\"from\""));
                answer = "{\"_scroll_id\":\"s1\",\"hits\":{\"hits\":[" + (firstPage ? "{\"_id\":\"g1\",\"_source\":{\"name\":\"kept\"}}" : "") + "]}}";
            }
            // A missing answer becomes a 404. An empty body is sent with length -1, which
            // HttpServer takes to mean no response body.
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        web.start();

        // The people index gets three documents, p1 to p3. Each has a nested pets array, which the
        // child-table import flattens into EsPets.
        elastic = new ElasticsearchStandIn(0);
        for (int i = 1; i <= 3; i++) {
            elastic.addDocument("people", "p" + i, new JSONObject().put("name", "person" + i).put("pets", new JSONArray().put(new JSONObject().put("kind", "cat" + i))));
        }
        elastic.start();

        Path home = dir.resolve("home");
        // Files.walk lists each directory before its contents, starting with agent-home itself.
        // That entry relativizes to "", so Files.copy first creates home as an empty directory,
        // and every later file finds its parent already made.
        try (Stream<Path> homeFiles = Files.walk(Paths.get("agent-home"))) {
            for (Path file : (Iterable<Path>) homeFiles::iterator) {
                Files.copy(file, home.resolve(Paths.get("agent-home").relativize(file).toString()));
            }
        }
        // The agent reads this file at startup, so the edits below must be written before the
        // process is launched.
        Path config = home.resolve("conf/serveragent.config");
        // Small Elasticsearch batches so that an index of three documents takes several calls, and
        // upload batches of three rows, a cap that is no multiple of the flush count.
        Files.writeString(config, Files.readString(config).replace("PORT=8443", "PORT=" + standIn.getPort())
                + "ELASTICSEARCHAPISINGLEBATCHDOCCOUNT=2\nELASTICSEARCHAPIMAXDOCCOUNT=3\nELASTICSCROLLAPIDOCCOUNT=2\nFLUSHROWCOUNT=2\nMAXROWPERBATCH=3\n");
        // The agent runs in its own JVM with the test classpath, the copied home and the
        // AnalyticsServerStandIn key store as trust store. Its combined output goes to agent.out
        // and its stdin stays a pipe that stop writes to.
        agent = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Dagent.home=" + home, "-Djavax.net.ssl.trustStore=" + standIn.getKeyStore(), "-Djavax.net.ssl.trustStorePassword=changeit",
                "com.zoho.agent.system.starter.AgentMain").redirectErrorStream(true).redirectOutput(dir.resolve("agent.out").toFile()).start();
        // The lock file appearing in the agent's home is taken as the sign that it has started.
        // start gives up after 60 s.
        await(60, () -> Files.exists(home.resolve("zagent.lck")) ? Boolean.TRUE : null);
        // A custom connector's upload runs 120 s after its message: it is sent now and checked last.
        run("web.task.UploadWebFileTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", "http://localhost:" + web.getAddress().getPort() + "/people.json")
                .put("URLMETHOD", "GET").put("FILETYPE", "JSON"), "14", "Connector").put("ISCUSTOM_CONN", true));
    }

    /**
     * The agent is stopped first, by writing "stop" to its stdin, waiting up to 60 s and then
     * killing it. The servers it talks to are stopped only after that.
     */
    @AfterAll
    static void stop() throws Exception {
        try (OutputStream in = agent.getOutputStream()) {
            in.write("stop\n".getBytes());
        } catch (IOException e) {
            // the agent has ended already
        }
        if (!agent.waitFor(60, TimeUnit.SECONDS)) {
            agent.destroyForcibly();
        }
        standIn.stop();
        ftpServer.stop();
        sftpServer.stop();
        web.stop(0);
        elastic.stop();
    }

    @Test
    void localCsvAndExcelFilesAreUploaded() throws Exception {
        // Four modules: a CSV, an Excel sheet, a path that does not exist and a JSON file. The
        // RESULT entries are read back by index in the same order.
        JSONArray result = run("file.task.UploadFileCSVTask", "FILEDATASOURCE", fileSource(file("1", "orders.csv", "CSV", "LocalOrders"),
                file("2", "stock.xlsx", "EXCEL", "LocalStock").put("SHEETNAME", "Stock"), file("3", "missing.csv", "CSV", "Missing"),
                file("18", "people.json", "JSON", "LocalPeople"))).getJSONObject("RESPONSE").getJSONArray("RESULT");
        // 7 is the FILESTATUS the test expects for every successful upload in this class.
        assertEquals(7, result.getJSONObject(0).getJSONObject("FILESTATUS").getInt("STATUS"), result.toString());
        assertEquals(7, result.getJSONObject(1).getJSONObject("FILESTATUS").getInt("STATUS"));
        // A missing file gets its own REASON in the result instead of failing the whole task.
        assertEquals("zrpt.localfile.import.source_file_not_found", result.getJSONObject(2).getString("REASON"));
        assertTrue(uploaded("LocalOrders").contains("2,ink"));
        assertTrue(uploaded("LocalStock").contains("ruler"));
        // The nodes the JSON parser found travel with the upload.
        assertEquals("[\"id\",\"name\"]", standIn.getImports().stream().filter(r -> r.getString("URI").endsWith("/LocalPeople")).findFirst().orElseThrow()
                .getString("ZOHO_JSONNODES"));

        // A folder import of only new files skips the file already read.
        JSONObject folder = new JSONObject().put("OBJID", "19").put("FOLDER_PATH", dir.resolve("files").toString()).put("FILETYPE", "CSV").put("FILE_PATTERN", ".*s")
                .put("INCLUDE_SUBFOLDERS", "false").put("FETCH_TYPE", "ONLYNEWFILES").put("REPORTSTABLENAME", "LocalFolder").put("ZOHO_IMPORT_TYPE", "APPEND")
                .put("FILE_READ_TIMES", new JSONObject().put(dir.resolve("files/orders.csv").toString(), 1L));
        // FILE_READ_TIMES marks orders.csv as already read, so under ONLYNEWFILES only returns.csv
        // is uploaded, and LocalFolder receives just its text.
        result = run("file.task.UploadFileCSVTask", "FILEDATASOURCE", fileSource(folder)).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(List.of(dir.resolve("files/returns.csv").toString()), result.getJSONObject(0).getJSONArray("SUCCESS_FILES").toList(), result.toString());
        assertEquals("id,item\n3,pad\n", allUploaded("LocalFolder"));

        // A selected-files import without its path set is reported failed, not left out.
        folder = new JSONObject().put("OBJID", "20").put("FOLDER_PATH", dir.resolve("files").toString()).put("FILETYPE", "CSV")
                .put("FETCH_TYPE", "ONLYSELECTEDFILES").put("REPORTSTABLENAME", "LocalSelected").put("ZOHO_IMPORT_TYPE", "APPEND");
        // This module sets ONLYSELECTEDFILES but carries no file path, and the test expects an
        // invalid-params reason for it.
        result = run("file.task.UploadFileCSVTask", "FILEDATASOURCE", fileSource(folder)).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals("zrpt.invalid.params", result.getJSONObject(0).getString("REASON"), result.toString());
    }

    @Test
    void sampleFolderListAndMissingPathComeBack() throws Exception {
        // GetSampleFileCSVTask answers with a PREVIEW whose SHEETSAMPLE names each sheet and holds
        // its data as CSV text.
        JSONObject preview = run("file.task.GetSampleFileCSVTask", "FILEDATASOURCE", fileSource(file("4", "stock.xlsx", "EXCEL", "S")))
                .getJSONObject("RESPONSE").getJSONArray("PREVIEW").getJSONObject(0);
        assertEquals("Stock", preview.getJSONArray("SHEETSAMPLE").getJSONObject(0).getString("SHEETNAME"));
        assertTrue(preview.getJSONArray("SHEETSAMPLE").getJSONObject(0).getString("SHEETCSVDATA").contains("ruler"));

        // This validation reports the missing file through a top-level error key, with no RESPONSE
        // object.
        JSONObject missing = run("file.task.ValidateFilePathTask", "FILEDATASOURCE", fileSource(file("5", "nothere.csv", "CSV", "N")));
        assertEquals("SOURCE_FILE_NOT_FOUND", missing.getString("error"), missing.toString());

        JSONObject folder = new JSONObject().put("OBJID", "6").put("FOLDER_PATH", dir.resolve("files").toString()).put("FILETYPE", "CSV")
                .put("FILE_PATTERN", ".*s").put("INCLUDE_SUBFOLDERS", "false");
        // FetchFolderFilesTask returns the matching files in batches. The names are reduced to
        // file names and sorted, because the listing order is not fixed.
        JSONArray batches = run("file.task.FetchFolderFilesTask", "FILEDATASOURCE", fileSource(folder)).getJSONObject("RESPONSE").getJSONArray("RESPONSEJSONARRAY");
        assertEquals(List.of("orders.csv", "returns.csv"), batches.getJSONArray(0).toList().stream()
                .map(path -> Paths.get(path.toString()).getFileName().toString()).sorted().collect(Collectors.toList()));
    }

    @Test
    void ftpAndSftpFilesAreUploaded() throws Exception {
        // ftp and ftpes share the one FTP listener port, while sftp uses the SSHD port with
        // skipSSHHostKeyCheck set. Each protocol writes to its own table so that uploaded finds
        // its own import.
        for (String protocol : new String[] {"ftp", "ftpes", "sftp"}) {
            JSONObject credential = new JSONObject().put("CREDTYPE", "FTPCredential").put("ftpProtocol", protocol).put("ftpHost", "localhost")
                    .put("ftpPort", String.valueOf(protocol.startsWith("ftp") ? ftpPort : sftpServer.getPort())).put("username", "agent").put("password", "secret")
                    .put("skipSSHHostKeyCheck", "true");
            JSONObject source = new JSONObject().put("FTPDATASOURCE", credential).put("ZR_CREDENTIAL", zrCredential())
                    .put("FTPMODULES", new JSONArray().put(new JSONObject().put("OBJID", "7").put("FILEPATH", "/orders.csv").put("FILETYPE", "CSV")
                            .put("REPORTSTABLENAME", protocol + "Orders").put("ZOHO_IMPORT_TYPE", "APPEND")));
            JSONArray result = run("ftp.task.UploadFTPFileTask", "FTPDATASOURCE", source).getJSONObject("RESPONSE").getJSONArray("RESULT");
            assertEquals(7, result.getJSONObject(0).getJSONObject("FILESTATUS").getInt("STATUS"), result.toString());
            assertTrue(uploaded(protocol + "Orders").contains("1,pen"));
        }
        // Without an approved fingerprint the SFTP server's key is refused.
        JSONObject source = new JSONObject().put("ZR_CREDENTIAL", zrCredential()).put("FTPDATASOURCE", new JSONObject().put("ftpProtocol", "sftp")
                .put("ftpHost", "localhost").put("ftpPort", String.valueOf(sftpServer.getPort())).put("username", "agent").put("password", "secret"))
                .put("FTPMODULES", new JSONArray().put(new JSONObject().put("OBJID", "15").put("FILEPATH", "/orders.csv").put("FILETYPE", "CSV")));
        // This SFTP source leaves out skipSSHHostKeyCheck, so with no approved fingerprint the
        // connection is refused and the reason comes back.
        JSONArray result = run("ftp.task.UploadFTPFileTask", "FTPDATASOURCE", source).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals("zrpt.common.js.local.sftp.hostkey.not.approved", result.getJSONObject(0).getString("REASON"), result.toString());
    }

    @Test
    void webJsonAndODataAreUploaded() throws Exception {
        String base = "http://localhost:" + web.getAddress().getPort();
        JSONArray result = run("web.task.UploadWebFileTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", base + "/people.json").put("URLMETHOD", "GET")
                .put("FILETYPE", "JSON"), "8", "WebPeople")).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, result.getJSONObject(0).getJSONObject("FILESTATUS").getInt("STATUS"), result.toString());
        // The nested city object must come out flattened as a "city.name" column, and the record
        // without it must still be uploaded.
        String people = uploaded("WebPeople");
        assertTrue(people.contains("city.name") && people.contains("oslo") && people.contains("bob"), people);

        // GetSampleWebFileTask returns the fetched text in FILESTRING without uploading anything.
        JSONObject sample = run("web.task.GetSampleWebFileTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", base + "/people.json")
                .put("URLMETHOD", "GET").put("FILETYPE", "JSON"), "16", "S")).getJSONObject("RESPONSE").getJSONArray("PREVIEW").getJSONObject(0);
        assertTrue(sample.getString("FILESTRING").contains("oslo"), sample.toString());

        // Page-number pagination on the "page" parameter starts at 1, and NUMBEROFREQUEST 0 lets
        // it run until the empty page. Each non-empty page is its own import, which gives
        // "n\nfirst\nn\nsecond\n".
        result = run("web.task.UploadWebFilePaginationTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", base + "/pages.json").put("URLMETHOD", "GET")
                .put("FILETYPE", "JSON").put("PAGINATIONDETAILS", "{\"TYPE\":0,\"PAGEPARAMETERNAME\":\"page\",\"INITIALVALUE\":1,\"NUMBEROFREQUEST\":0}"),
                "17", "WebPages")).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, result.getJSONObject(0).getJSONObject("FILESTATUS").getInt("STATUS"), result.toString());
        assertEquals("n\nfirst\nn\nsecond\n", allUploaded("WebPages"));
        // Only the uploaded text is checked here. allUploaded does not wait, so it relies on run
        // having already waited for this task's response.
        run("web.task.UploadWebFilePaginationTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", base + "/rows.json").put("URLMETHOD", "GET")
                .put("FILETYPE", "JSON").put("PAGINATIONDETAILS", "{\"TYPE\":0,\"PAGEPARAMETERNAME\":\"page\",\"INITIALVALUE\":1,\"NUMBEROFREQUEST\":0}"),
                "20", "WebRows"));
        assertEquals("n\n1\n2\n3\nn\n4\n", allUploaded("WebRows"));

        // The OData import follows @odata.nextLink until a page has none, and each page becomes
        // one import with its own header.
        result = run("web.task.UploadWebFileTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", base + "/odata/People").put("URLMETHOD", "GET")
                .put("FILETYPE", "ODATA"), "9", "ODataPeople")).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, result.getJSONObject(0).getJSONObject("FILESTATUS").getInt("STATUS"), result.toString());
        assertEquals("Id,Name\n1,al\n2,bo\nId,Name\n3,cy\n", allUploaded("ODataPeople"));
        // A not-found answer whose URL holds the digits 401 is no sign-in failure: the walk goes on up to the service root.
        JSONObject odataSample = run("web.task.GetSampleWebFileTask", "WEBDATASOURCE", webSource(new JSONObject().put("URL", base + "/v401/odata/People")
                .put("URLMETHOD", "GET").put("FILETYPE", "ODATA"), "20", "S"));
        assertTrue(odataSample.toString().contains("1,al"), odataSample.toString());
    }

    @Test
    void expiredOAuthTokenIsRefreshed() throws Exception {
        JSONObject authentication = new JSONObject().put("OAUTHDOMAINS", "localhost").put("CLIENTID", "client").put("CLIENTSECRET", "secret")
                .put("REFRESHTOKENURL", "http://localhost:" + web.getAddress().getPort() + "/token").put("SCOPE", "read").put("CLIENTAUTHTYPE", 0)
                .put("EXTRAPARAM", false).put("REFRESHTOKEN", "old-refresh");
        JSONObject token = run("web.task.RefreshTokenForWebOAuthTask", "WEBDATASOURCE", webSource(new JSONObject().put("AUTHTYPE", "3")
                .put("AUTHENTICATION", authentication.toString()), "10", "T")).getJSONObject("RESPONSE").getJSONArray("PREVIEW").getJSONObject(0);
        assertEquals("new-access", token.getJSONObject("REFRESHTOKEN").getString("ACCESSTOKEN"), token.toString());
        assertEquals("new-refresh", token.getJSONObject("REFRESHTOKEN").getString("REFRESHTOKEN"));
    }

    /**
     * Three tables are imported from one URL: the people index, its pets array as the child table
     * people_pets, and an index that does not exist.
     */
    @Test
    void elasticsearchIndexIsUploaded() throws Exception {
        JSONArray tables = new JSONArray();
        for (String[] table : new String[][] {{"11", "people", null, "EsPeople"}, {"12", "people", "people_pets", "EsPets"}, {"13", "nosuchindex", null, "EsNone"}}) {
            tables.put(new JSONObject().put("OBJID", table[0]).put("TABLENAME", table[1]).put("CHILDTABLE", table[2]).put("ZOHO_IMPORT_TYPE", "APPEND")
                    .put("PAYLOAD", "").put("REPORTSTABLENAME", table[3]));
        }
        // This URL points at the ElasticsearchStandIn, whose port was chosen at start.
        JSONObject source = new JSONObject().put("CONNECTIONID", 77).put("ZR_CREDENTIAL", zrCredential()).put("ELASTICMODULES", new JSONArray()
                .put(new JSONObject().put("URL", "http://localhost:" + elastic.getPort()).put("TABLEDETAILS", tables)));
        JSONArray result = run("elasticsearch.task.UploadCSVForElasticSearchTask", "ELASTICDATASOURCE", source).getJSONObject("RESPONSE").getJSONArray("RESULT");
        // The two real tables succeed. The missing index fails on its own with a response error
        // reason and does not stop the others.
        assertEquals(7, result.getJSONObject(0).getInt("STATUS"), result.toString());
        assertEquals(7, result.getJSONObject(1).getInt("STATUS"));
        assertEquals("zrpt.elasticsearch.import.js.getjsonresponse.error", result.getJSONObject(2).getString("REASON"));
        // person3 appearing shows that all three documents were read, even though the batch size
        // was set to 2 at start.
        assertTrue(uploaded("EsPeople").contains("person3"));
        assertTrue(uploaded("EsPets").contains("cat2"));
    }

    @Test
    void elasticsearchIndexThatShrankOrIsEmptyEnds() throws Exception {
        JSONArray tables = new JSONArray();
        for (String[] table : new String[][] {{"20", "gone", "EsGone"}, {"21", "gonescroll", "EsGoneScroll"}, {"22", "empty", "EsEmpty"}}) {
            tables.put(new JSONObject().put("OBJID", table[0]).put("TABLENAME", table[1]).put("ZOHO_IMPORT_TYPE", "APPEND").put("PAYLOAD", "")
                    .put("REPORTSTABLENAME", table[2]));
        }
        // This URL points at the local HttpServer, so the _count and _search handlers there
        // answer: "gone" and "gonescroll" count more than they return, and "empty" counts 0.
        JSONObject source = new JSONObject().put("CONNECTIONID", 77).put("ZR_CREDENTIAL", zrCredential()).put("ELASTICMODULES", new JSONArray()
                .put(new JSONObject().put("URL", "http://localhost:" + web.getAddress().getPort()).put("TABLEDETAILS", tables)));
        JSONArray result = run("elasticsearch.task.UploadCSVForElasticSearchTask", "ELASTICDATASOURCE", source).getJSONObject("RESPONSE").getJSONArray("RESULT");
        assertEquals(7, result.getJSONObject(0).getInt("STATUS"), result.toString());
        assertEquals(7, result.getJSONObject(1).getInt("STATUS"));
        // The one hit the scroll returned is uploaded even though the count promised three.
        assertTrue(uploaded("EsGoneScroll").contains("kept"));
        // The empty index is reported and its temporary JSON file is deleted.
        assertEquals("File is empty", result.getJSONObject(2).getString("REASON"));
        // The agent's data folder must hold no file left over for the empty index, whose temporary
        // files start with "empty_".
        try (Stream<Path> data = Files.list(dir.resolve("home/data"))) {
            assertTrue(data.noneMatch(path -> path.getFileName().toString().startsWith("empty_")));
        }
    }

    /**
     * Unannotated methods take JUnit's default order, which is lower than Integer.MAX_VALUE, so
     * this test runs after all the others and gives the connector upload sent at start as much
     * time as possible.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void customConnectorBatchIsZippedAndSent() throws Exception {
        Path uploads = dir.resolve("standin/uploads");
        // The uploads folder may not exist yet, so an empty stream stands in until it appears. The
        // wait gives up after 180 s.
        Path zip = await(180, () -> {
            try (Stream<Path> sent = Files.exists(uploads) ? Files.list(uploads) : Stream.empty()) {
                return sent.filter(path -> path.getFileName().toString().startsWith("_connector_notify")).findFirst().orElse(null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // unzip resolves its argument against dir/standin, so the found path is made relative to
        // that folder. "bob" comes from the people.json data fetched by the connector task.
        assertTrue(unzip(dir.resolve("standin").relativize(zip).toString()).contains("\"bob\""));
    }

    @Test
    void connectorFilesUnderAFolderWithParenthesesAreZipped() throws Exception {
        // The folder name holds a space and parentheses. The archive must still list the file
        // under its bare name.
        Path part = Files.createDirectories(dir.resolve("agent (x86)/data/cm1")).resolve("part.csv");
        Files.writeString(part, "n\n1\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The zip is built from the cm1 folder of that path, and its first entry must be named
            // "part.csv".
            ConnectorDataUploader.zipFiles(zip, part.getParent().toFile());
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals("part.csv", zip.getNextEntry().getName());
        }
    }

    private static JSONObject zrCredential() {
        // Every data source carries this owner and workspace block.
        return new JSONObject().put("DB_OWNER_EMAIL_ID", "owner@example.com").put("DATABASENAME", "Workspace");
    }

    private static JSONObject file(String objId, String name, String type, String reportsTable) {
        // One file module with an absolute path under the files folder, appended into the given
        // table.
        return new JSONObject().put("OBJID", objId).put("FILEPATH", dir.resolve("files").resolve(name).toString()).put("FILETYPE", type)
                .put("REPORTSTABLENAME", reportsTable).put("ZOHO_IMPORT_TYPE", "APPEND");
    }

    private static JSONObject fileSource(JSONObject... modules) {
        // Every file source uses connection 77 and wraps its modules in a FILEMODULES array.
        return new JSONObject().put("CONNECTIONID", 77).put("ZR_CREDENTIAL", zrCredential()).put("FILEMODULES", new JSONArray(modules));
    }

    private static JSONObject webSource(JSONObject credential, String objId, String reportsTable) {
        // One web module takes its URL from the credential; optString gives "" when the credential
        // has none, as in the OAuth test. Its CONNMODINFOID is "cm" plus the object id, and its
        // notifyUrl points at the AnalyticsServerStandIn.
        return new JSONObject().put("CONNECTIONID", 77).put("ZR_CREDENTIAL", zrCredential()).put("WEBDATASOURCE", credential)
                .put("WEBMODULES", new JSONArray().put(new JSONObject().put("OBJID", objId).put("URL", credential.optString("URL")).put("REPORTSTABLENAME", reportsTable)
                        .put("ZOHO_IMPORT_TYPE", "APPEND").put("CONNMODINFOID", "cm" + objId).put("notifyUrl", "https://localhost:" + standIn.getPort() + "/connector/notify")));
    }

    /** Sends the task message and waits for its response. */
    private static JSONObject run(String task, String sourceKey, JSONObject source) throws Exception {
        // Each call gets a new id, and the response is matched to the task by this id.
        String taskId = "file" + (++taskCount);
        // T names the full task class the agent is to run, so callers pass only the part after
        // com.zoho.agent.datasource.
        JSONObject msg = new JSONObject().put("T", "com.zoho.agent.datasource." + task).put("TASK_ID", taskId).put("AGENT_ID", "1001").put(sourceKey, source);
        // The message is wrapped as a one-item RequestList of type ZRAGENTTASK and queued on the
        // AnalyticsServerStandIn for the agent to collect.
        standIn.queueMessage(new JSONObject().put("RequestList", new JSONArray().put(
                new JSONObject().put("REQUEST_TYPE", "ZRAGENTTASK").put("MSG", msg.toString()))).toString());
        // A custom connector returns at once with null, because its result shows up only later, as
        // a zip under the uploads folder.
        if (source.optBoolean("ISCUSTOM_CONN")) {
            return null;
        }
        // Polls for up to 60 s for a response carrying this task's id.
        return await(60, () -> standIn.getResponses().stream().filter(r -> taskId.equals(r.optString("TASK_ID"))).findFirst().orElse(null));
    }

    /** The CSV text of the last import into the table. */
    private static String uploaded(String table) throws Exception {
        // reduce keeps the last matching import, so a table filled more than once yields its
        // newest upload. It waits up to 60 s for at least one import to appear.
        return unzip(await(60, () -> standIn.getImports().stream().filter(r -> r.getString("URI").endsWith("/" + table)).reduce((a, b) -> b).orElse(null)).getString("ZIP_FILE"));
    }

    /** The CSV texts of every import into the table, in order. */
    private static String allUploaded(String table) {
        // Joins every import into the table in the order they arrived. It does not wait, so
        // callers use it only after run has returned.
        return standIn.getImports().stream().filter(r -> r.getString("URI").endsWith("/" + table)).map(r -> unzip(r.getString("ZIP_FILE"))).collect(Collectors.joining());
    }

    /** The first entry of the archive, found through its central directory as unzip finds it. */
    private static String unzip(String zipFile) {
        // ZIP_FILE paths are relative to dir/standin, and only the first entry is read, as UTF-8
        // text.
        try (ZipFile zip = new ZipFile(dir.resolve("standin").resolve(zipFile).toFile())) {
            return new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T await(int seconds, Supplier<T> condition) throws Exception {
        // The multiplication is done as a long, so 60 seconds gives a 60000 ms deadline.
        long end = System.currentTimeMillis() + seconds * 1000L;
        T value;
        // Polls every 200 ms until the supplier yields a value; null means not ready yet. Past the
        // deadline the assertion fails with "timed out".
        while ((value = condition.get()) == null) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
        return value;
    }
}
