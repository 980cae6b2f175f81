/*
 * Serves, on a free loopback port, JSON read from three files of a folder in the shapes of a
 * platform API and of a few YouTube Data API and Dailymotion API calls, keeps the multipart
 * reports posted to it, and draws the thumbnails it names as single-colour PNGs.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the platform API and for the few YouTube Data API and Dailymotion API calls that
 * the app makes, which can't be had here: a small HTTP server on a free loopback port, serving the
 * data of the JSON files beside it in those APIs' shapes. It filters and pages that data for real,
 * keeps the reports sent to it, and draws the thumbnails it names as plain coloured pictures.
 * Started in-process by the tests and by the app's start (AppStart).
 */
public final class StubServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final JsonNode employment;
    private final JsonNode inform;
    private final JsonNode video;
    private final List<ObjectNode> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger failures = new AtomicInteger();

    private StubServer(File folder) throws IOException {
        employment = JSON.readTree(new File(folder, "employment.json"));
        inform = JSON.readTree(new File(folder, "inform.json"));
        video = JSON.readTree(new File(folder, "video.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/moduleemployment/", this::employment);
        server.createContext("/moduleinform/", this::inform);
        server.createContext("/youtube/v3/", this::youtube);
        server.createContext("/dailymotion/", this::dailymotion);
        server.createContext("/thumbs/", this::thumbnail);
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

    /** The reports received, as sent, each with the sizes of its photos and its date. */
    public List<ObjectNode> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    /** GET /moduleemployment/{sourceId}[/search|/jobtext] */
    private void employment(HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().split("/");
        final Map<String, String> query = query(exchange);
        final JsonNode source = employment.get(path[2]);
        if (failing(exchange)) {
            return;
        } else if (source == null) {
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

    /** GET /moduleinform/{sourceId}, POST /moduleinform/{sourceId}/report, GET /moduleinform/sheets?email */
    private void inform(HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().split("/");
        if (failing(exchange)) {
            return;
        } else if ("sheets".equals(path[2])) {
            final String email = query(exchange).getOrDefault("email", "");
            final ArrayNode sheets = JSON.createArrayNode();
            for (ObjectNode report : reports) {
                if (email.equalsIgnoreCase(report.path("email").asText())) {
                    sheets.addObject().put("categoryId", report.path("category").asText())
                            .put("subCategoryId", report.path("subCategory").asText(null))
                            .put("comment", report.path("comment").asText())
                            .put("address", report.path("address").asText())
                            .put("date", report.path("date").asText());
                }
            }
            answer(exchange, 200, sheets);
        } else if (!inform.get("sources").toString().contains("\"" + path[2] + "\"")) {
            answer(exchange, 404, null);
        } else if (path.length == 3) {
            answer(exchange, 200, inform.get("configuration"));
        } else if ("report".equals(path[3]) && "POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 200, JSON.getNodeFactory().textNode(String.valueOf(keep(exchange))));
        } else {
            answer(exchange, 404, null);
        }
    }

    /** GET /youtube/v3/playlists?channelId, /youtube/v3/playlistItems?playlistId, /youtube/v3/videos?id=a,b */
    private void youtube(HttpExchange exchange) throws IOException {
        // Unlike the YouTube Data API, these calls need no API key, ignore the part and maxResults
        // parameters, and return every item in one response with no nextPageToken; the real API
        // pages these lists, 5 items per page by default.
        final String call = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        final Map<String, String> query = query(exchange);
        final JsonNode youtube = video.get("youtube");
        final ArrayNode items = JSON.createArrayNode();
        if ("playlists".equals(call)) {
            for (JsonNode id : youtube.path("channels").path(query.getOrDefault("channelId", ""))) {
                final JsonNode playlist = youtube.get("playlists").get(id.asText());
                final ObjectNode item = items.addObject().put("id", id.asText());
                item.set("snippet", youtubeSnippet(id.asText(), playlist));
                item.putObject("contentDetails").put("itemCount", playlist.get("videos").size());
            }
        } else if ("playlistItems".equals(call)) {
            for (JsonNode id : youtube.path("playlists").path(query.getOrDefault("playlistId", "")).path("videos")) {
                final ObjectNode snippet = youtubeSnippet(id.asText(), youtube.get("videos").get(id.asText()));
                snippet.putObject("resourceId").put("kind", "youtube#video").put("videoId", id.asText());
                items.addObject().set("snippet", snippet);
            }
        } else {
            // Any call other than playlists or playlistItems is answered as a videos call that
            // always gives contentDetails.duration, while the real videos resource returns the
            // parts that the part parameter asks for.
            for (String id : query.getOrDefault("id", "").split(",")) {
                if (youtube.get("videos").has(id)) {
                    items.addObject().put("id", id).putObject("contentDetails").put("duration", youtube.get("videos").get(id).get("duration").asText());
                }
            }
        }
        send(exchange, 200, "application/json", JSON.writeValueAsBytes(JSON.createObjectNode().set("items", items)));
    }

    private ObjectNode youtubeSnippet(String id, JsonNode entry) {
        final ObjectNode snippet = JSON.createObjectNode().put("title", entry.get("title").asText())
                .put("description", entry.get("description").asText()).put("publishedAt", entry.get("publishedAt").asText());
        final String[] names = {"default", "medium", "high"};
        final int[][] sizes = {{120, 90}, {320, 180}, {480, 360}};
        for (int i = 0; i < names.length; i++) {
            snippet.with("thumbnails").putObject(names[i]).put("url", thumbnailUrl(id, sizes[i][0], sizes[i][1]))
                    .put("width", sizes[i][0]).put("height", sizes[i][1]);
        }
        return snippet;
    }

    /** GET /dailymotion/user/{id}/playlists, /dailymotion/playlist/{id}/videos: the fields asked for. */
    private void dailymotion(HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().split("/");
        final JsonNode dailymotion = video.get("dailymotion");
        final boolean playlists = "user".equals(path[2]);
        final ArrayNode list = JSON.createArrayNode();
        for (JsonNode id : playlists ? dailymotion.path("users").path(path[3]) : dailymotion.path("playlists").path(path[3]).path("videos")) {
            final ObjectNode entry = dailymotion.get(playlists ? "playlists" : "videos").get(id.asText()).deepCopy();
            entry.put("id", id.asText()).put("videos_total", entry.path("videos").size())
                    .put("thumbnail_240_url", thumbnailUrl(id.asText(), 427, 240)).put("thumbnail_480_url", thumbnailUrl(id.asText(), 853, 480))
                    .put("url", "https://www.dailymotion.com/" + (playlists ? "playlist/" : "video/") + id.asText());
            list.add(entry.retain(Arrays.asList(query(exchange).getOrDefault("fields", "id").split(","))));
        }
        // has_more is always false and the whole list comes in one answer, whereas Dailymotion
        // pages its lists, 10 per page by default, and sets has_more while more items remain.
        final ObjectNode page = JSON.createObjectNode().put("has_more", false);
        page.set("list", list);
        send(exchange, 200, "application/json", JSON.writeValueAsBytes(page));
    }

    private String thumbnailUrl(String id, int width, int height) {
        return url() + "/thumbs/" + width + "x" + height + "/" + id + ".png";
    }

    /** GET /thumbs/{width}x{height}/{id}.png: a picture of that size, in a colour of its own. */
    private void thumbnail(HttpExchange exchange) throws IOException {
        final String[] path = exchange.getRequestURI().getPath().split("/");
        final String[] size = path[2].split("x");
        final BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(path[3].hashCode() & 0x7F7F7F));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** Keeps a multipart report: its "report" JSON part, and the width and height of each "photos" part. */
    private int keep(HttpExchange exchange) throws IOException {
        final String type = exchange.getRequestHeaders().getFirst("Content-Type");
        final byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        final byte[] body = exchange.getRequestBody().readAllBytes();
        ObjectNode report = JSON.createObjectNode();
        final ArrayNode photos = JSON.createArrayNode();
        int start = indexOf(body, boundary, 0);
        while (start >= 0 && body[start + boundary.length] != '-') {
            final int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            final String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            final int next = indexOf(body, boundary, headersEnd);
            final byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            if (headers.contains("name=\"report\"")) {
                report = (ObjectNode) JSON.readTree(content);
            } else if (headers.contains("name=\"photos\"")) {
                final BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
                photos.addObject().put("width", image.getWidth()).put("height", image.getHeight());
            }
            start = next;
        }
        report.set("photos", photos);
        report.put("date", Instant.now().toString());
        reports.add(report);
        return reports.size();
    }

    private static int indexOf(byte[] data, byte[] wanted, int from) {
        for (int i = from; i <= data.length - wanted.length; i++) {
            if (Arrays.equals(data, i, i + wanted.length, wanted, 0, wanted.length)) {
                return i;
            }
        }
        return -1;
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

    /** Answers 500 while failNext asks for it; the request is then not served. */
    private boolean failing(HttpExchange exchange) throws IOException {
        if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            answer(exchange, 500, null);
            return true;
        }
        return false;
    }

    /** Answers {"data": payload}, or a bare error status. */
    private void answer(HttpExchange exchange, int status, JsonNode payload) throws IOException {
        send(exchange, status, "application/json", status == 200 ? JSON.writeValueAsBytes(JSON.createObjectNode().set("data", payload)) : new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
