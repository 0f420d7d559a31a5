// Stand-in for the analytics server that commands the data-bridge agent (not rebuilt: a plain HTTPS
// server on localhost). It registers the agent, serves its messaging link, queues the messages a
// run puts in, takes task responses and stores uploaded files and imports under its data folder.
// As the accounts server (ACCOUNTS_HOSTNAME) it takes the tokens the agent revokes (revoked/); the
// messages that GET_PROXY_MESSAGE fetches are files proxymessages/<MSGID> that a user writes.
// Start: java -cp <classpath> com.zoho.agent.standin.AnalyticsServerStandIn <port> <dataFolder>
package com.zoho.agent.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsServerStandIn {

    public static final String STORE_PASSWORD = "changeit";

    private final File dataFolder;
    private final HttpsServer server;
    private final BlockingDeque<String> messages = new LinkedBlockingDeque<>();
    private final List<JSONObject> responses = new CopyOnWriteArrayList<>();
    private final List<JSONObject> imports = new CopyOnWriteArrayList<>();
    private final List<String> revokedTokens = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger(1000);

    public AnalyticsServerStandIn(int port, File dataFolder) throws Exception {
        this.dataFolder = dataFolder;
        dataFolder.mkdirs();
        File keyStore = getKeyStore();
        if (!keyStore.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        AnalyticsServerStandIn standIn = new AnalyticsServerStandIn(Integer.parseInt(args[0]), new File(args[1]));
        standIn.start();
        System.out.println("Analytics server stand-in on https://localhost:" + standIn.getPort() + ", trust store " + standIn.getKeyStore());
    }

    /** The server's key and certificate (PKCS12, password changeit); the agent trusts it as its trust store. */
    public File getKeyStore() {
        return new File(dataFolder, "standin.p12");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Queues a message (the link's "content": {"RequestList":[...]}) for the agent. A run outside
     * this JVM drops the same text as a *.json file into the data folder's inbox (written under
     * another name, then renamed).
     */
    public void queueMessage(String content) {
        messages.add(content);
    }

    public List<JSONObject> getResponses() {
        return responses;
    }

    public List<JSONObject> getImports() {
        return imports;
    }

    public List<String> getRevokedTokens() {
        return revokedTokens;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> params = readParams(exchange);
        String answer = "";
        byte[] file = null;
        try {
            if (path.equals("/agent/registeragent")) {
                answer = new JSONObject().put("AGENTUID", String.valueOf(counter.incrementAndGet())).toString();
            } else if (path.equals("/agent/dmsdomains")) {
                answer = new JSONArray().put(new JSONObject().put("primarydc", "local").put("local", "localhost:" + getPort())).toString();
            } else if (path.equals("/agent/messages")) {
                poll(exchange);
                return;
            } else if (path.equals("/agent/taskresponse")) {
                JSONObject response = new JSONObject(String.valueOf(params.get("RESPONSE")));
                responses.add(response);
                save("responses", counter.incrementAndGet() + ".json", response.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/agent/proxymessage")) {
                File message = new File(dataFolder, "proxymessages/" + new File(String.valueOf(params.get("MSGID"))).getName());
                answer = message.isFile() ? Files.readString(message.toPath()) : "";
            } else if (path.equals("/agent/probeupdate")) {
                File update = new File(dataFolder, "updates/" + params.get("ACTION") + ".zip");
                file = update.exists() ? Files.readAllBytes(update.toPath()) : null;
            } else if (path.equals("/oauth/v2/token/revoke")) {
                revokedTokens.add(String.valueOf(params.get("token")));
                save("revoked", counter.incrementAndGet() + ".txt", String.valueOf(params.get("token")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                String importId = "IMP" + counter.incrementAndGet();
                save("imports", importId + ".zip", (byte[]) params.getOrDefault("ZIP_FILE", new byte[0]));
                JSONObject record = new JSONObject().put("IMPORT_STR", importId).put("URI", path);
                params.forEach((key, value) -> record.put(key, value instanceof byte[] ? "imports/" + importId + ".zip" : value));
                imports.add(record);
                answer = record.toString();
            } else if (params.get("ZIP_FILE") != null) {
                save("uploads", path.replace('/', '_') + "_" + counter.incrementAndGet() + ".zip", (byte[]) params.get("ZIP_FILE"));
            }
            reply(exchange, 200, file != null ? file : answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The messaging link's long poll: waits up to 20 s for messages. A space goes to the agent
     * before each look and once more before messages are taken (the JSON answer allows leading
     * spaces): once the agent has ended, its socket refuses the second write, so its poll ends
     * and leaves the messages queued for the next agent, as it puts back a batch it failed to send.
     */
    private void poll(HttpExchange exchange) throws IOException, InterruptedException {
        exchange.sendResponseHeaders(200, 0);
        JSONArray batch = new JSONArray();
        try (OutputStream out = exchange.getResponseBody()) {
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && batch.isEmpty(); ) {
                File[] inbox = new File(dataFolder, "inbox").listFiles((dir, name) -> name.endsWith(".json"));
                for (File message : inbox == null ? new File[0] : inbox) {
                    messages.add(Files.readString(message.toPath()));
                    Files.delete(message.toPath());
                }
                out.write(' ');
                out.flush();
                Thread.sleep(200);
                if (!messages.isEmpty()) {
                    out.write(' ');
                    out.flush();
                    for (String next; (next = messages.poll()) != null; ) {
                        batch.put(next);
                    }
                }
            }
            out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            for (int i = batch.length() - 1; i >= 0; i--) {
                messages.addFirst(batch.getString(i));
            }
        }
    }

    private void save(String folder, String name, byte[] content) throws IOException {
        File dir = new File(dataFolder, folder);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), content);
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query and form parameters as strings; multipart parts as strings, file parts as bytes. */
    private static Map<String, Object> readParams(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String query = exchange.getRequestURI().getRawQuery();
        readForm(query == null ? "" : query, params);
        if (contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4, part.length() - 2);
                int nameStart = headers.indexOf("name=\"") + 6;
                String name = headers.substring(nameStart, headers.indexOf('"', nameStart));
                params.put(name, headers.contains("filename=") ? value.getBytes(StandardCharsets.ISO_8859_1)
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            readForm(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void readForm(String form, Map<String, Object> params) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
