/* Stand-in for the app's backend servers, which can't be had: a small HTTP server on a loopback port that answers every call the app makes (remote config, categories, paged templates, quotes, stickers, GIFs, videos, feedback, and the older splash's ad ids and subscriptions) from the data files under stubs/data, and serves the files they name. */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CakeServer {
    static final String PREFIX = "/api/cake/";
    static final int PER_PAGE = 4;
    /** The video grid asks for its next page five items before its end, so a video page holds more. */
    static final int VIDEO_PER_PAGE = 10;
    private static CakeServer running;
    /** The feedback forms received, newest last. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /**
     * While set, every call whose path under the API starts with it has its connection closed
     * with no answer, as when the network drops: "" takes in every call.
     */
    public volatile String down;
    private final Path data;
    private final JsonObject content;
    private final HttpServer server;
    private final String base;

    CakeServer(Path data) throws IOException {
        this.data = data;
        content = JsonParser.parseString(Files.readString(data.resolve("content.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** Starts the server once per process and points the app at it through cake.server. */
    public static synchronized CakeServer start() throws IOException {
        if (running == null) {
            running = new CakeServer(Paths.get(System.getProperty("cake.data", "stubs/data")));
            System.setProperty("cake.server", running.base);
        }
        return running;
    }

    public String getBase() {
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (down != null && path.startsWith(down)) {
            exchange.close();
            return;
        }
        try {
            if (path.startsWith("files/")) {
                Path file = data.resolve(path).normalize();
                if (!file.startsWith(data.resolve("files")) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                } else {
                    send(exchange, 200, Files.readAllBytes(file), "application/octet-stream");
                }
                return;
            }
            JsonElement answer = answer(path, query, exchange);
            if (answer == null) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonElement answer(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        if (path.equals("remote-config")) {
            JsonObject config = new JsonObject();
            config.addProperty("name_on_cake_ads", new Gson().toJson(urls(content.get("remote_config"))));
            return config;
        }
        if (path.equals("feedback")) {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (feedback) {
                feedback.add(form);
            }
            return status(true, "Thank you for your feedback");
        }
        if (path.equals("app-ads")) {
            JsonObject answer = status(true, "Success");
            answer.add("data", content.get("app_ads"));
            return answer;
        }
        String key = exchange.getRequestHeaders().getFirst("AuthorizationKey");
        if (key == null || key.isEmpty()) {
            return status(false, "Invalid key");
        }
        switch (path) {
            case "category":
                return list(filter("categories", "category_type", query.get("type")));
            case "birthday-cake":
            case "birthday-card":
            case "birthday-poster":
            case "birthday-story":
                return page(filter("items", "category_id", query.get("category_id")), query, PER_PAGE);
            case "quotes":
                return list(filter("quotes", "category_id", query.get("category_id")));
            case "birthday-sticker": {
                JsonObject answer = list(content.getAsJsonArray("stickers"));
                JsonObject inner = new JsonObject();
                inner.add("data", answer.remove("data"));
                answer.add("data", inner);
                return answer;
            }
            case "subscriptions":
                return list(content.getAsJsonArray("subscriptions"));
            case "gifs":
                return page(content.getAsJsonArray("gifs"), query, PER_PAGE);
            case "videos":
                return page(filter("videos", "category_id", query.get("category_id")), query, VIDEO_PER_PAGE);
            default:
                return null;
        }
    }

    private JsonArray filter(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement element : content.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                out.add(element);
            }
        }
        return out;
    }

    private static JsonObject status(boolean status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject list(JsonArray items) {
        JsonObject answer = status(true, "Success");
        answer.add("data", urls(items));
        return answer;
    }

    /** One page of the list, in the shape of a Laravel paginator. */
    private JsonObject page(JsonArray items, Map<String, String> query, int perPage) {
        int total = items.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        // A page that is not a number makes parseInt throw, and the RuntimeException catch in
        // handle turns that into a 400 answer, where Laravel falls back to page 1; zero or less
        // becomes 1 here as in Laravel.
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) {
            slice.add(items.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("current_page", page);
        // Worked out even for an empty page (page 3 of 8 items at 4 per page gives from 9 with no
        // data), whereas Laravel gives null there; Laravel also adds to, path and the page links,
        // which this leaves out.
        paged.addProperty("from", (page - 1) * perPage + 1);
        paged.addProperty("last_page", lastPage);
        paged.addProperty("per_page", perPage);
        paged.addProperty("total", total);
        paged.add("data", urls(slice));
        JsonObject answer = status(true, "Success");
        answer.add("data", paged);
        return answer;
    }

    /** A copy in which every text naming a data file ("files/...") is that file's URL on this server. */
    private JsonElement urls(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            element.getAsJsonArray().forEach(e -> out.add(urls(e)));
            return out;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), urls(e.getValue())));
            return out;
        }
        return element;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
