// Stand-in for the video site's web services the app calls (the chart service, search
// suggestions, YouTube Data API v3 search and playlistItems) and for image hosting. A JDK
// HttpServer on 127.0.0.1 and a free port; every reply is computed from <dataDir>/videos.json
// (read once at start) and <dataDir>/images/. Thumbnails that are plain file names in the data
// are answered as <baseUrl>images/<file name>; full addresses are left as they are.
//   POST /youtubei/v1/browse            chart of the country in the body's
//                                       "chart_params_id=weekly%3A0%3A0%3A<cc>" ("global" if absent
//                                       or unknown); the reply is the TopCountry JSON itself
//   GET  /complete/search?q=<prefix>    window.google.ac.h(["<q>",[["s",0],...],{}]), at most 10
//   GET  /youtube/v3/search             q (every word in title or channelTitle) and/or channelId
//   GET  /youtube/v3/playlistItems      playlistId (unknown id: 404 playlistNotFound)
//        both: maxResults (default 5, 0..50), pageToken = the offset as a decimal string
//   GET  /images/<name>                 the file <dataDir>/images/<name>, else 404
// Anything else: 404.
package com.evvolio.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Pattern CHART_COUNTRY = Pattern.compile("chart_params_id=weekly%3A0%3A0%3A([A-Za-z_]+)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dataDir;
    private final JsonObject catalogue;
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, "videos.json").toPath()), StandardCharsets.UTF_8);
        this.catalogue = JsonParser.parseString(text).getAsJsonObject();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StubServer start(File dataDir) {
        try {
            StubServer s = new StubServer(dataDir);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start with " + dataDir, e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            boolean get = "GET".equals(ex.getRequestMethod());
            if (path.equals("/youtubei/v1/browse") && "POST".equals(ex.getRequestMethod())) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", chart(body));
            } else if (path.equals("/complete/search") && get) {
                send(ex, 200, "text/javascript; charset=utf-8", suggestions(query.getOrDefault("q", "")));
            } else if (path.equals("/youtube/v3/search") && get) {
                search(ex, query);
            } else if (path.equals("/youtube/v3/playlistItems") && get) {
                playlistItems(ex, query);
            } else if (path.startsWith("/images/") && get) {
                image(ex, path.substring("/images/".length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- chart ----

    private String chart(String body) {
        Matcher m = CHART_COUNTRY.matcher(body);
        String country = m.find() ? m.group(1).toLowerCase(Locale.ROOT) : "global";
        JsonObject charts = catalogue.getAsJsonObject("charts");
        JsonObject chart = charts.has(country) ? charts.getAsJsonObject(country) : charts.getAsJsonObject("global");
        chart = chart.deepCopy();
        for (String list : new String[]{"top_songs_list", "top_mv_list", "trending_mv_list"}) {
            absolutize(chart.getAsJsonArray(list), "thumbnails");
        }
        absolutize(chart.getAsJsonArray("artist_list"), "thumbnail");
        return GSON.toJson(chart);
    }

    private void absolutize(JsonArray items, String field) {
        if (items == null) {
            return;
        }
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull()) {
                o.addProperty(field, imageUrl(o.get(field).getAsString()));
            }
        }
    }

    private String imageUrl(String thumbnail) {
        return thumbnail.contains("://") ? thumbnail : baseUrl() + "images/" + thumbnail;
    }

    // ---- suggestions ----

    private String suggestions(String q) {
        String prefix = q.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement s : catalogue.getAsJsonArray("suggestions")) {
            if (found.size() < 10 && s.getAsString().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                JsonArray pair = new JsonArray();
                pair.add(s.getAsString());
                pair.add(0);
                found.add(pair);
            }
        }
        JsonArray reply = new JsonArray();
        reply.add(q);
        reply.add(found);
        reply.add(new JsonObject());
        return "window.google.ac.h(" + GSON.toJson(reply) + ")";
    }

    // ---- Data API v3 ----

    private void search(HttpExchange ex, Map<String, String> query) throws IOException {
        // Every word of q must occur in the lowercased title plus channel title, and matches keep
        // catalogue order, whereas the Data API's search ranks results by relevance. An empty q
        // splits to one empty word, which every text contains, so all videos match, narrowed only
        // by channelId.
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String channelId = query.get("channelId");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            String text = (str(v, "title") + " " + str(v, "channelTitle")).toLowerCase(Locale.ROOT);
            boolean ok = channelId == null || channelId.equals(str(v, "channelId"));
            for (String w : words) {
                ok &= text.contains(w);
            }
            if (ok) {
                matches.add(v);
            }
        }
        page(ex, query, matches, "youtube#searchListResponse", (v, position) -> {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", str(v, "videoId"));
            item.add("id", id);
            item.add("snippet", snippet(v));
            return item;
        });
    }

    private void playlistItems(HttpExchange ex, Map<String, String> query) throws IOException {
        String playlistId = query.getOrDefault("playlistId", "");
        JsonObject playlists = catalogue.getAsJsonObject("playlists");
        if (!playlists.has(playlistId)) {
            sendError(ex, 404, "The playlist identified with the request's playlistId parameter cannot be found.",
                    "youtube.playlistItem", "playlistNotFound");
            return;
        }
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement e : catalogue.getAsJsonArray("videos")) {
            byId.put(str(e.getAsJsonObject(), "videoId"), e.getAsJsonObject());
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement id : playlists.getAsJsonArray(playlistId)) {
            if (byId.containsKey(id.getAsString())) {
                videos.add(byId.get(id.getAsString()));
            }
        }
        page(ex, query, videos, "youtube#playlistItemListResponse", (v, position) -> {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", playlistId + "." + str(v, "videoId"));
            JsonObject snippet = snippet(v);
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", position);
            snippet.addProperty("videoOwnerChannelId", str(v, "channelId"));
            snippet.addProperty("videoOwnerChannelTitle", str(v, "channelTitle"));
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", str(v, "videoId"));
            snippet.add("resourceId", resourceId);
            item.add("snippet", snippet);
            return item;
        });
    }

    /** One page of a list reply: items (made from a video and its position in the whole list),
     *  nextPageToken/prevPageToken (offsets), pageInfo. */
    private void page(HttpExchange ex, Map<String, String> query, List<JsonObject> all, String kind,
                      BiFunction<JsonObject, Integer, JsonObject> toItem) throws IOException {
        int max;
        int offset;
        try {
            // Values outside 0..50 are clamped here, whereas the Data API rejects them with an
            // error. For example, 80 becomes 50 and -3 becomes 0. Only a non-number gets the 400
            // reply.
            max = Math.max(0, Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5"))));
        } catch (NumberFormatException e) {
            sendError(ex, 400, "Invalid value for maxResults.", "youtube.parameter", "invalidParameter");
            return;
        }
        try {
            // Page tokens here are plain decimal offsets, while the Data API hands out opaque
            // tokens. For example, with 12 videos and maxResults 5, token "5" gives positions
            // 5..9, nextPageToken "10" and prevPageToken "0". An offset equal to the total gives
            // an empty page, and one past it gives invalidPageToken.
            offset = Integer.parseInt(query.getOrDefault("pageToken", "0"));
            if (offset < 0 || offset > all.size()) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            sendError(ex, 400, "The request specifies an invalid page token.", "youtube.parameter", "invalidPageToken");
            return;
        }
        int end = Math.min(all.size(), offset + max);
        // Replies and items carry no etag, unlike the Data API, whose list replies and items each
        // have one.
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", kind);
        if (end < all.size()) {
            reply.addProperty("nextPageToken", String.valueOf(end));
        }
        if (offset > 0) {
            reply.addProperty("prevPageToken", String.valueOf(Math.max(0, offset - max)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        reply.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (int i = offset; i < end; i++) {
            items.add(toItem.apply(all.get(i), i));
        }
        reply.add("items", items);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    private JsonObject snippet(JsonObject v) {
        // The snippet has no publishedAt, which the Data API's video snippets include.
        JsonObject s = new JsonObject();
        s.addProperty("channelId", str(v, "channelId"));
        s.addProperty("title", str(v, "title"));
        s.addProperty("description", str(v, "description"));
        JsonObject thumbnails = new JsonObject();
        String url = imageUrl(str(v, "thumbnail"));
        int[][] sizes = {{120, 90}, {320, 180}, {480, 360}};
        String[] names = {"default", "medium", "high"};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            // All three sizes share one address, whereas the Data API gives a separate image for
            // each size. Only the stated width and height differ here.
            t.addProperty("url", url);
            t.addProperty("width", sizes[i][0]);
            t.addProperty("height", sizes[i][1]);
            thumbnails.add(names[i], t);
        }
        s.add("thumbnails", thumbnails);
        s.addProperty("channelTitle", str(v, "channelTitle"));
        return s;
    }

    private void sendError(HttpExchange ex, int code, String message, String domain, String reason) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", domain);
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        error.add("errors", errors);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    // ---- images ----

    private void image(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "images"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found");
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".webp") ? "image/webp"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(key, value);
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
