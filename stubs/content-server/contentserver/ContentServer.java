// Stand-in for the station's content server: serves the app's configuration, sections, feeds, stories,
// search, video shelves, weather, alerts, closings and per-token bookmarks from the files in data/,
// signs users in (any e-mail with a non-empty password gets a token), and serves a small video clip
// (data/video/) for every video URL.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentServer {
    static final int PAGE_SIZE = 4;
    // Relative to the project directory, where Maven and the README's command run.
    private static final Path DATA = Path.of("stubs", "content-server", "data");
    private static final Path IMAGES = Path.of("stubs", "content-server", "images");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String base;
    private final Map<String, JsonArray> bookmarks = new ConcurrentHashMap<>();
    private final List<String> requestedPaths = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, JsonArray> pushSubscriptions = new ConcurrentHashMap<>();
    // Signed-in users' e-mail by token.
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private ContentServer(HttpServer server) {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static ContentServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer contentServer = new ContentServer(http);
        http.createContext("/", contentServer::handle);
        http.start();
        return contentServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("content.port", 18765);
        start(port);
        System.out.println("Content server stand-in on http://127.0.0.1:" + port);
    }

    // The paths asked for, in order (tests check what the app asked the server).
    public List<String> requestedPaths() {
        return requestedPaths;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requestedPaths.add(path);
            if (path.equals("/bookmarks")) {
                bookmarks(exchange);
            } else if (path.startsWith("/video/") && exchange.getRequestMethod().equals("GET")) {
                video(exchange, path.substring("/video/".length()));
            } else if (path.equals("/push-subscriptions")) {
                pushSubscriptions(exchange);
            } else if (path.startsWith("/userhub/") && exchange.getRequestMethod().equals("POST")) {
                userhub(exchange, path.substring("/userhub/".length()));
            } else if (path.startsWith("/images/")) {
                image(exchange, path.substring("/images/".length()));
            } else if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, error("method not allowed"));
            } else {
                JsonElement body = route(path, query(exchange.getRequestURI().getRawQuery()));
                send(exchange, body == null ? 404 : 200, body == null ? error("not found: " + path) : body);
            }
        } catch (IllegalArgumentException | JsonParseException e) {
            send(exchange, 400, error(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(String path, Map<String, String> query) throws IOException {
        String[] parts = path.substring(1).split("/");
        boolean single = parts.length == 1;
        switch (parts[0]) {
            case "configuration":
            case "sections":
            case "whats-new":
            case "push-segments":
                return single ? data(parts[0]) : null;
            case "alerts":
            case "closings":
                return single ? wrap(data(parts[0])) : null;
            case "video-shelves":
                return single ? wrap(shelves()) : null;
            case "weather":
                if (!single) return null;
                // The data holds the station's weather and that of a few more places; the place
                // nearest to the coordinates is served.
                return nearestWeather(Double.parseDouble(required(query, "lat")), Double.parseDouble(required(query, "lon")));
            case "search":
                return single ? wrap(search(query)) : null;
            case "stories":
                JsonObject story = parts.length == 2 ? stories().get(parts[1]) : null;
                return story == null ? null : wrap(story);
            case "feeds":
                if (parts.length == 2) return feed3(parts[1], path, query);
                if (parts.length == 3 && parts[1].equals("v1")) return feed1(parts[2], path, query);
                return null;
            default:
                return null;
        }
    }

    // A v3 feed: breaking, ranked and live items come with the first page only.
    private JsonObject feed3(String name, String path, Map<String, String> query) throws IOException {
        JsonObject feed = data("feeds").getAsJsonObject().getAsJsonObject(name);
        if (feed == null) return null;
        Map<String, JsonObject> stories = stories();
        JsonObject out = new JsonObject();
        List<JsonElement> items = new ArrayList<>();
        feed.getAsJsonArray("newsItems").forEach(id -> items.add(stories.get(id.getAsString())));
        if (page(query) == 1) {
            out.add("breakingItems", byId(feed.getAsJsonArray("breakingItems"), stories));
            out.add("rankedItems", byId(feed.getAsJsonArray("rankedItems"), stories));
            out.add("liveVideos", byId(feed.getAsJsonArray("liveVideos"), videos()));
        }
        // A feed may give its own page size (the Home feeds page only when the first page is full).
        return page(items, path, query, out, feed.has("pageSize") ? feed.get("pageSize").getAsInt() : PAGE_SIZE);
    }

    // A v1 (video) feed: the items of the shelf whose feed is name.
    private JsonObject feed1(String name, String path, Map<String, String> query) throws IOException {
        for (JsonElement shelf : data("videos").getAsJsonArray()) {
            if (shelf.getAsJsonObject().get("feed").getAsString().equals(name)) {
                List<JsonElement> items = new ArrayList<>();
                shelf.getAsJsonObject().getAsJsonArray("newsItems").forEach(items::add);
                return page(items, path, query, new JsonObject());
            }
        }
        return null;
    }

    private JsonObject page(List<JsonElement> items, String path, Map<String, String> query, JsonObject out) {
        return page(items, path, query, out, PAGE_SIZE);
    }

    private JsonObject page(List<JsonElement> items, String path, Map<String, String> query, JsonObject out, int pageSize) {
        int page = page(query);
        int from = Math.min((page - 1) * pageSize, items.size());
        int to = Math.min(from + pageSize, items.size());
        JsonArray newsItems = new JsonArray();
        items.subList(from, to).forEach(newsItems::add);
        out.add("newsItems", newsItems);
        out.add("next", to < items.size() ? GSON.toJsonTree(base + path + "?page=" + (page + 1)) : JsonNull.INSTANCE);
        return out;
    }

    private static int page(Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        if (page < 1) throw new IllegalArgumentException("page must be 1 or more");
        return page;
    }

    private JsonArray shelves() throws IOException {
        JsonArray shelves = new JsonArray();
        for (JsonElement element : data("videos").getAsJsonArray()) {
            JsonObject shelf = new JsonObject();
            shelf.add("title", element.getAsJsonObject().get("title"));
            shelf.addProperty("url", base + "/feeds/v1/" + element.getAsJsonObject().get("feed").getAsString());
            shelves.add(shelf);
        }
        return shelves;
    }

    // Stories whose headline or body holds the query, ignoring case; a "video" scope keeps videos only.
    // sort: newest, oldest, or relevance (headline matches before body-only matches; the default).
    private JsonObject search(Map<String, String> query) throws IOException {
        String text = required(query, "query").toLowerCase();
        boolean videosOnly = query.getOrDefault("scope", "").toLowerCase().contains("video");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject story : stories().values()) {
            boolean video = string(story, "type").contains("video");
            if ((!videosOnly || video) && (headline(story).contains(text) || string(story, "body").toLowerCase().contains(text))) {
                found.add(story);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingDouble(story -> -story.get("published_at").getAsDouble());
        switch (query.getOrDefault("sort", "relevance").toLowerCase()) {
            case "newest" -> found.sort(newest);
            case "oldest" -> found.sort(newest.reversed());
            case "relevance" -> found.sort(Comparator.comparing(story -> !headline(story).contains(text)));
            default -> throw new IllegalArgumentException("unknown sort");
        }
        JsonArray newsItems = new JsonArray();
        found.forEach(newsItems::add);
        JsonObject results = new JsonObject();
        results.add("newsItems", newsItems);
        return results;
    }

    // sign-in: {"email", "password"} gives a new token; refresh: a signed-in token is swapped for a new
    // one, its bookmarks kept. Both answer {"token"}.
    private void userhub(HttpExchange exchange, String action) throws IOException {
        String token = UUID.randomUUID().toString();
        if (action.equals("sign-in")) {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String email = body.has("email") ? body.get("email").getAsString().trim() : "";
            String password = body.has("password") ? body.get("password").getAsString() : "";
            if (email.isEmpty() || password.isEmpty()) {
                send(exchange, 401, error("e-mail and password required"));
                return;
            }
            sessions.put(token, email);
        } else if (action.equals("refresh")) {
            String old = bearer(exchange);
            String email = sessions.remove(old);
            if (email == null) {
                send(exchange, 401, error("not signed in"));
                return;
            }
            sessions.put(token, email);
            JsonArray kept = bookmarks.remove(old);
            if (kept != null) bookmarks.put(token, kept);
        } else {
            send(exchange, 404, error("not found: " + action));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        send(exchange, 200, answer);
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
    }

    // GET gives the token's list, POST replaces it with the body (a JSON array).
    private void bookmarks(HttpExchange exchange) throws IOException {
        String token = bearer(exchange);
        if (token.isEmpty()) {
            send(exchange, 401, error("sign in required"));
        } else if (exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, bookmarks.getOrDefault(token, new JsonArray()));
        } else if (exchange.getRequestMethod().equals("POST")) {
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!body.isJsonArray()) throw new IllegalArgumentException("a list of bookmarks expected");
            bookmarks.put(token, body.getAsJsonArray());
            send(exchange, 200, body);
        } else {
            send(exchange, 405, error("method not allowed"));
        }
    }

    // Every video plays the same small clip: NAME.m3u8 is an HLS playlist of clip.ts, NAME.mp4 the clip as one file.
    private void video(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        String type;
        if (name.endsWith(".m3u8")) {
            bytes = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:3.0,\nclip.ts\n#EXT-X-ENDLIST\n")
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".ts")) {
            bytes = Files.readAllBytes(DATA.resolve("video").resolve("clip.ts"));
            type = "video/mp2t";
        } else if (name.endsWith(".mp4")) {
            bytes = Files.readAllBytes(DATA.resolve("video").resolve("clip.mp4"));
            type = "video/mp4";
        } else {
            send(exchange, 404, error("not found: /video/" + name));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    // The images the data names: a plain PNG in images/ for each, whatever extension its URL gives.
    private static void image(HttpExchange exchange, String name) throws IOException {
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        Path file = IMAGES.resolve(stem + ".png");
        if (stem.contains("/") || !Files.isRegularFile(file)) {
            send(exchange, 404, error("not found: " + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    // The push segments a device (its channel) subscribes to: GET gives them, POST replaces them with
    // the body (a JSON array of tags).
    private void pushSubscriptions(HttpExchange exchange) throws IOException {
        String channel = required(query(exchange.getRequestURI().getRawQuery()), "channel");
        if (exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, pushSubscriptions.getOrDefault(channel, new JsonArray()));
        } else if (exchange.getRequestMethod().equals("POST")) {
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!body.isJsonArray()) throw new IllegalArgumentException("a list of tags expected");
            pushSubscriptions.put(channel, body.getAsJsonArray());
            send(exchange, 200, body);
        } else {
            send(exchange, 405, error("method not allowed"));
        }
    }

    private Map<String, JsonObject> stories() throws IOException {
        Map<String, JsonObject> stories = new LinkedHashMap<>();
        data("stories").getAsJsonArray().forEach(story -> stories.put(string(story.getAsJsonObject(), "id"), story.getAsJsonObject()));
        return stories;
    }

    private Map<String, JsonObject> videos() throws IOException {
        Map<String, JsonObject> videos = new HashMap<>();
        for (JsonElement shelf : data("videos").getAsJsonArray()) {
            shelf.getAsJsonObject().getAsJsonArray("newsItems").forEach(video -> videos.put(string(video.getAsJsonObject(), "id"), video.getAsJsonObject()));
        }
        return videos;
    }

    private static JsonArray byId(JsonArray ids, Map<String, JsonObject> items) {
        JsonArray out = new JsonArray();
        if (ids != null) ids.forEach(id -> out.add(items.get(id.getAsString())));
        return out;
    }

    // A data file, with {base} standing for this server's address.
    private JsonElement nearestWeather(double lat, double lon) throws IOException {
        JsonObject data = data("weather").getAsJsonObject();
        JsonObject nearest = data;
        double best = distance(data, lat, lon);
        for (JsonElement place : data.has("places") ? data.getAsJsonArray("places") : new JsonArray()) {
            double d = distance(place.getAsJsonObject(), lat, lon);
            if (d < best) {
                best = d;
                nearest = place.getAsJsonObject();
            }
        }
        return nearest.get("weather");
    }

    private static double distance(JsonObject place, double lat, double lon) {
        JsonObject location = place.getAsJsonObject("location");
        return Math.hypot(location.get("latitude").getAsDouble() - lat, location.get("longitude").getAsDouble() - lon);
    }

    private JsonElement data(String name) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve(name + ".json")).replace("{base}", base));
    }

    private static String headline(JsonObject story) {
        return string(story, "headline").toLowerCase();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) throw new IllegalArgumentException(name + " missing");
        return value;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject wrapped = new JsonObject();
        wrapped.add("data", data);
        return wrapped;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
