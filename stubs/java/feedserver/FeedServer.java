/*
 * Binds an HTTP server to the loopback address and routes each request by its path, tried in a
 * fixed order: images, the full match list, one match, series matches, team matches, squads, then
 * other data files. start keeps one server per port in a synchronized static map, so a second call
 * for the same port returns the running server and ignores the new root; stop removes that entry
 * before halting. Handlers run on daemon threads, and every exchange is closed in a finally block.
 * Series and team match requests get a 404 when the series directory is missing.
 */
package feedserver;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small stand-in for the app's feed server. It answers the feed URLs of the app from data files
 * under a root directory, read again on every request: match lists are filtered from
 * root/matches.json, other JSON comes from root/{path}.json (squads from
 * root/series/{id}/squads/{teamId}.json) and images from root/img/. In JSON, "{host}" becomes
 * "http://" + the request's Host header + "/". Anything else is a 404.
 */
public class FeedServer {
    private static final Map<Integer, FeedServer> RUNNING = new HashMap<>();
    private static final String ID = "([\\w-]+)";
    private static final Pattern MATCH = Pattern.compile("match/" + ID);
    private static final Pattern SERIES_MATCHES = Pattern.compile("series/" + ID + "/matches");
    private static final Pattern TEAM_MATCHES = Pattern.compile("series/" + ID + "/teams/" + ID + "/matches");
    private static final Pattern SQUAD = Pattern.compile("series/" + ID + "/teams/" + ID + "/squad");
    private static final Pattern DATA = Pattern.compile("stats|news|players/" + ID + "|teams/" + ID + "/news"
            + "|series/" + ID + "/(teams|pointstable|news|stats/" + ID + ")");
    private static final Pattern IMAGE = Pattern.compile("img/(flags|faces|covers|news)/[\\w-]+\\.png");
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final File root;
    private final int port;

    private FeedServer(int port, File root) throws IOException {
        this.port = port;
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "feedserver");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized FeedServer start(int port, File root) {
        FeedServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            running = new FeedServer(port, root);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the feed server on port " + port, e);
        }
        RUNNING.put(port, running);
        return running;
    }

    public void stop() {
        synchronized (FeedServer.class) {
            RUNNING.remove(port, this);
        }
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File root = new File(args.length > 1 ? args[1] : "stubs/feed");
        start(port, root);
        System.out.println("Feed server on http://127.0.0.1:" + port + "/ serving " + root.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Matcher m;
            if (IMAGE.matcher(path).matches()) {
                File file = new File(root, path);
                if (file.isFile()) send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                else notFound(exchange);
            } else if (path.equals("matches")) {
                sendJson(exchange, matches(null, null, null));
            } else if ((m = MATCH.matcher(path)).matches()) {
                JsonArray found = matches(m.group(1), null, null);
                if (found.size() > 0) sendJson(exchange, found.get(0));
                else notFound(exchange);
            } else if ((m = SERIES_MATCHES.matcher(path)).matches() && seriesExists(m.group(1))) {
                sendJson(exchange, matches(null, m.group(1), null));
            } else if ((m = TEAM_MATCHES.matcher(path)).matches() && seriesExists(m.group(1))) {
                sendJson(exchange, matches(null, m.group(1), m.group(2)));
            } else if ((m = SQUAD.matcher(path)).matches()) {
                sendFile(exchange, "series/" + m.group(1) + "/squads/" + m.group(2) + ".json");
            } else if (DATA.matcher(path).matches()) {
                sendFile(exchange, path + ".json");
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** Matches of matches.json, narrowed by each filter that is not null. */
    private JsonArray matches(String dataPath, String seriesId, String teamId) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : JsonParser.parseString(read(new File(root, "matches.json"))).getAsJsonArray()) {
            JsonObject match = element.getAsJsonObject();
            if ((dataPath == null || dataPath.equals(text(match, "datapath")))
                    && (seriesId == null || seriesId.equals(text(match, "srsid")))
                    && (teamId == null || teamId.equals(teamId(match, "team1")) || teamId.equals(teamId(match, "team2")))) {
                result.add(match);
            }
        }
        return result;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static String teamId(JsonObject match, String key) {
        JsonElement team = match.get(key);
        return team != null && team.isJsonObject() ? text(team.getAsJsonObject(), "id") : null;
    }

    private boolean seriesExists(String seriesId) {
        return new File(root, "series/" + seriesId).isDirectory();
    }

    private void sendFile(HttpExchange exchange, String relativePath) throws IOException {
        File file = new File(root, relativePath);
        if (file.isFile()) sendText(exchange, read(file));
        else notFound(exchange);
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        sendText(exchange, json.toString());
    }

    private void sendText(HttpExchange exchange, String json) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 200, JSON, json.replace("{host}", "http://" + host + "/").getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, JSON, "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
