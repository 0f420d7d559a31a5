/*
 * Stand-in for an Elasticsearch server (not available here: a plain HTTP server on localhost). It
 * holds documents in memory and answers the calls the agent's Elasticsearch source makes:
 * PUT /<index>/_doc/<id>, POST /<index>/_count, POST /<index>/_search (from/size, or ?scroll=)
 * and POST /_search/scroll. Queries are not evaluated: every document matches.
 * Start: java -cp <classpath> com.zoho.elasticsearch.standin.ElasticsearchStandIn <port> [data.json]
 * where data.json is {"<index>": [<document>, ...]}.
 */
package com.zoho.elasticsearch.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElasticsearchStandIn {

    private final Map<String, Map<String, JSONObject>> indices = new ConcurrentHashMap<>();
    /** Scroll id to [index, next position, page size]. */
    private final Map<String, Object[]> scrolls = new ConcurrentHashMap<>();
    private final AtomicInteger scrollCounter = new AtomicInteger();
    private final HttpServer server;

    public ElasticsearchStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        ElasticsearchStandIn standIn = new ElasticsearchStandIn(Integer.parseInt(args[0]));
        if (args.length > 1) {
            JSONObject data = new JSONObject(Files.readString(new File(args[1]).toPath()));
            for (String index : data.keySet()) {
                JSONArray documents = data.getJSONArray(index);
                for (int i = 0; i < documents.length(); i++) {
                    standIn.addDocument(index, String.valueOf(i + 1), documents.getJSONObject(i));
                }
            }
        }
        standIn.start();
        System.out.println("Elasticsearch stand-in on http://localhost:" + standIn.getPort());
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

    public void addDocument(String index, String id, JSONObject document) {
        indices.computeIfAbsent(index, name -> new LinkedHashMap<>()).put(id, document);
    }

    private JSONObject page(String index, int from, int size) {
        List<Map.Entry<String, JSONObject>> documents = new ArrayList<>(indices.get(index).entrySet());
        JSONArray hits = new JSONArray();
        for (int i = from; i < Math.min(documents.size(), from + size); i++) {
            hits.put(new JSONObject().put("_index", index).put("_id", documents.get(i).getKey()).put("_source", documents.get(i).getValue()));
        }
        return new JSONObject().put("hits", new JSONObject().put("total", new JSONObject().put("value", documents.size())).put("hits", hits));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body = text.isBlank() ? new JSONObject() : new JSONObject(text);
        String[] parts = path.substring(1).split("/");
        int status = 200;
        JSONObject answer;
        if (path.equals("/_search/scroll")) {
            Object[] scroll = scrolls.get(body.optString("scroll_id"));
            if (scroll == null) {
                status = 404;
                answer = new JSONObject().put("error", new JSONObject().put("type", "search_context_missing_exception").put("reason", "No search context found")).put("status", 404);
            } else {
                answer = page((String) scroll[0], (int) scroll[1], (int) scroll[2]).put("_scroll_id", body.getString("scroll_id"));
                scroll[1] = (int) scroll[1] + (int) scroll[2];
            }
        } else if (parts.length == 3 && parts[1].equals("_doc") && "PUT".equals(exchange.getRequestMethod())) {
            addDocument(parts[0], parts[2], body);
            status = 201;
            answer = new JSONObject().put("result", "created").put("_id", parts[2]);
        } else if (!indices.containsKey(parts[0])) {
            status = 404;
            answer = new JSONObject().put("error", new JSONObject().put("type", "index_not_found_exception").put("reason", "no such index [" + parts[0] + "]")).put("status", 404);
        } else if (parts.length == 2 && parts[1].equals("_count")) {
            answer = new JSONObject().put("count", indices.get(parts[0]).size());
        } else if (parts.length == 2 && parts[1].equals("_search")) {
            int size = body.optInt("size", 10);
            answer = page(parts[0], body.optInt("from", 0), size);
            if (query != null && query.contains("scroll=")) {
                String scrollId = "scroll-" + scrollCounter.incrementAndGet();
                scrolls.put(scrollId, new Object[] {parts[0], size, size});
                answer.put("_scroll_id", scrollId);
            }
        } else {
            status = 400;
            answer = new JSONObject().put("error", "unsupported call " + path).put("status", 400);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
