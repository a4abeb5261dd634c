package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the wallpaper web API, which can't be had here: a small local HTTP server that
 * answers walls-list, search, single/{id}, PUT {id}/download and the image files from the walls in
 * stubs/data/walls.json, computing each answer from the request. Every API call must carry the
 * User-Agent, api_key and enc headers, where api_key, Base64-decoded as many times as enc's first
 * number says, is JSON holding that user agent.
 *
 *   mvn -q test-compile exec:java -Dexec.mainClass=host.WallApiServer -Dexec.args="8080"
 *
 * then run the app with -Dwallpaper.api.base=http://localhost:8080/api/v1/
 */
public final class WallApiServer {
    public static final int LIMIT = 10;
    private static final Gson GSON = new Gson();

    public final HttpServer server;
    public final Path dataDir;
    public final List<JsonObject> walls = new ArrayList<>();

    private WallApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement wall : JsonParser.parseString(Files.readString(dataDir.resolve("walls.json"))).getAsJsonArray()) {
            walls.add(wall.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/", this::handleApi);
        server.createContext("/images/", this::handleImage);
        server.start();
    }

    /** Starts the server on the port (0 takes a free one) with the data in stubs/data. */
    public static WallApiServer start(int port) throws IOException {
        return new WallApiServer(port, Paths.get("stubs", "data"));
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WallApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("wallpaper API stand-in at " + api.baseUrl());
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        Path file = dataDir.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String refusal = checkSignature(exchange);
        if (refusal != null) {
            sendJson(exchange, 401, error(refusal));
            return;
        }
        String[] parts = path.split("/");
        JsonObject answer;
        synchronized (walls) {
            if (path.equals("walls-list")) {
                answer = page(ordered(new ArrayList<>(walls), query.get("order")), query);
            } else if (path.equals("search")) {
                answer = page(ordered(search(query.getOrDefault("query", "")), "newest"), query);
            } else if (parts.length == 2 && parts[0].equals("single")) {
                JsonObject wall = find(parts[1]);
                answer = wall == null ? error("Wallpaper not found: " + parts[1]) : result(withUrls(wall));
            } else if (parts.length == 2 && parts[1].equals("download") && exchange.getRequestMethod().equals("PUT")) {
                JsonObject wall = find(parts[0]);
                if (wall == null) {
                    answer = error("Wallpaper not found: " + parts[0]);
                } else {
                    wall.addProperty("downloads", wall.get("downloads").getAsInt() + 1);
                    answer = result(withUrls(wall));
                    answer.addProperty("message", "Download count updated to " + wall.get("downloads").getAsInt());
                }
            } else {
                sendJson(exchange, 404, error("Unknown API path: " + path));
                return;
            }
        }
        sendJson(exchange, 200, answer);
    }

    /** Null when the signature headers are present and consistent, else why not. */
    private static String checkSignature(HttpExchange exchange) {
        String userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        String apiKey = exchange.getRequestHeaders().getFirst("api_key");
        String enc = exchange.getRequestHeaders().getFirst("enc");
        if (userAgent == null || apiKey == null || enc == null) {
            return "Missing User-Agent, api_key or enc header";
        }
        try {
            int rounds = Integer.parseInt(enc.split("\\.")[0]);
            String decoded = apiKey;
            for (int i = 0; i < rounds; i++) {
                decoded = new String(Base64.getMimeDecoder().decode(decoded), StandardCharsets.UTF_8);
            }
            JsonObject key = JsonParser.parseString(decoded).getAsJsonObject();
            if (!userAgent.equals(key.get("user_agent").getAsString())) {
                return "api_key does not match the User-Agent";
            }
            return null;
        } catch (RuntimeException e) {
            return "Invalid api_key or enc: " + e.getMessage();
        }
    }

    private List<JsonObject> ordered(List<JsonObject> list, String order) {
        if ("random".equals(order)) {
            Collections.shuffle(list);
        } else {
            list.sort(Comparator.comparing((JsonObject w) -> w.get("date").getAsString()).reversed());
        }
        return list;
    }

    private List<JsonObject> search(String text) {
        List<JsonObject> found = new ArrayList<>();
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonObject wall : walls) {
            String haystack = (wall.get("name").getAsString() + " " + wall.get("category_name").getAsString()).toLowerCase(Locale.ROOT);
            for (String word : words) {
                if (!word.isEmpty() && haystack.contains(word)) {
                    found.add(wall);
                    break;
                }
            }
        }
        return found;
    }

    private JsonObject page(List<JsonObject> list, Map<String, String> query) {
        int offset = Math.max(0, Integer.parseInt(query.getOrDefault("offset", "0")));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + LIMIT); i++) {
            data.add(withUrls(list.get(i)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("limit", LIMIT);
        info.addProperty("offset", offset);
        info.addProperty("has_next_page", offset + LIMIT < list.size());
        info.addProperty("total_records", list.size());
        JsonObject answer = result(data);
        answer.add("info", info);
        return answer;
    }

    private JsonObject find(String id) {
        for (JsonObject wall : walls) {
            if (wall.get("id").getAsString().equals(id)) {
                return wall;
            }
        }
        return null;
    }

    /** A copy of the wall whose image paths are addresses on this server. */
    private JsonObject withUrls(JsonObject wall) {
        String host = "http://localhost:" + server.getAddress().getPort() + "/";
        JsonObject copy = wall.deepCopy();
        copy.addProperty("thumbnail_url", host + wall.get("thumbnail_url").getAsString());
        for (JsonElement resolution : copy.getAsJsonArray("walls")) {
            JsonObject r = resolution.getAsJsonObject();
            r.addProperty("image_url", host + r.get("image_url").getAsString());
        }
        return copy;
    }

    private static JsonObject result(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
