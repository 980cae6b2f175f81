package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the platform API, which can't be had here: a small HTTP server on a free loopback
 * port, serving the data of the JSON files beside it. It filters and pages that data for real.
 * Started in-process by the tests and by the app's start (AppStart).
 */
public final class StubServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final JsonNode employment;
    private final AtomicInteger failures = new AtomicInteger();

    private StubServer(File folder) throws IOException {
        employment = JSON.readTree(new File(folder, "employment.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/moduleemployment/", this::employment);
        server.start();
    }

    /** Serves the data of the stubs/ folder of the working directory (the project root). */
    public static StubServer start() throws IOException {
        return new StubServer(new File("stubs"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next count requests answer 500, as a failing server does. */
    public void failNext(int count) {
        failures.set(count);
    }

    public void stop() {
        server.stop(0);
    }

    /** GET /moduleemployment/{sourceId}[/search|/jobtext] */
    private void employment(HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().split("/");
        final Map<String, String> query = query(exchange);
        final JsonNode source = employment.get(path[2]);
        if (source == null) {
            answer(exchange, 404, null);
        } else if (path.length == 3) {
            answer(exchange, 200, source.get("configuration"));
        } else if ("search".equals(path[3])) {
            answer(exchange, 200, search(source, query));
        } else if ("jobtext".equals(path[3])) {
            answer(exchange, 200, jobTitles(source, query.getOrDefault("query", "")));
        } else {
            answer(exchange, 404, null);
        }
    }

    /** The ads whose title holds "what" and that have any of the contract types, one page of them. */
    private static JsonNode search(JsonNode source, Map<String, String> query) {
        final String what = query.getOrDefault("what", "").toLowerCase(Locale.ROOT);
        final String types = query.getOrDefault("contractTypes", "");
        final List<String> wanted = types.isEmpty() ? null : Arrays.asList(types.split(","));
        final int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        final int page = Integer.parseInt(query.getOrDefault("page", "1"));
        final Map<String, String> typeTitles = new HashMap<>();
        for (JsonNode type : source.get("configuration").get("contractTypes")) {
            typeTitles.put(type.get("id").asText(), type.get("title").asText());
        }
        final ArrayNode ads = JSON.createArrayNode();
        int total = 0;
        for (JsonNode ad : source.get("ads")) {
            boolean typeMatch = wanted == null;
            final ArrayNode titles = JSON.createArrayNode();
            for (JsonNode id : ad.get("contractTypeIds")) {
                typeMatch |= wanted != null && wanted.contains(id.asText());
                titles.add(typeTitles.get(id.asText()));
            }
            if (typeMatch && ad.get("title").asText().toLowerCase(Locale.ROOT).contains(what)) {
                if (total >= (page - 1) * limit && total < page * limit) {
                    final ObjectNode item = ((ObjectNode) ad).deepCopy();
                    item.remove("contractTypeIds");
                    ads.add(item.set("contractTypes", titles));
                }
                total++;
            }
        }
        final ObjectNode result = JSON.createObjectNode();
        result.put("totalResults", total);
        result.set("ads", ads);
        return result;
    }

    private static JsonNode jobTitles(JsonNode source, String query) {
        final ArrayNode titles = JSON.createArrayNode();
        for (JsonNode title : source.get("jobTitles")) {
            if (title.get("label").asText().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                titles.add(title);
            }
        }
        return JSON.createObjectNode().set("jobtitles", titles);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        final Map<String, String> query = new HashMap<>();
        final String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                final int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Answers {"data": payload}, or a bare error status. */
    private void answer(HttpExchange exchange, int status, JsonNode payload) throws IOException {
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            status = 500;
        }
        final byte[] body = status == 200 ? JSON.writeValueAsBytes(JSON.createObjectNode().set("data", payload)) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
