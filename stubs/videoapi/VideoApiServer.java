// Stand-in for the video API that the app's config points at: serves the feeds of videos.json by
// page, searches their titles by keywords, and serves one placeholder thumbnail.
// Run on its own from the project's root (see README.md); tests start it with start().
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class VideoApiServer {
    private static final String DIR = "stubs/videoapi/";

    public static void main(String[] args) throws Exception {
        System.out.println("Video API at http://localhost:" + start().getAddress().getPort() + "/");
    }

    /** Serves on localhost at the port of the "home" URL in res/raw/config.json. */
    public static HttpServer start() throws IOException, JSONException {
        JSONObject config = new JSONObject(read("res/raw/config.json"));
        final JSONObject feeds = new JSONObject(read(DIR + "videos.json"));
        final byte[] thumbnail = Files.readAllBytes(Paths.get(DIR + "thumb.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(config.getString("home")).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/thumb.png")) {
                    send(exchange, 200, "image/png", thumbnail);
                    return;
                }
                try {
                    Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
                    String feed = path.replaceFirst("^/", "").replaceFirst("\\.json$", "");
                    JSONArray videos;
                    if (feed.equals("search")) {
                        videos = search(feeds, query.containsKey("q") ? query.get("q") : "");
                    } else if (path.endsWith(".json") && feeds.has(feed)) {
                        videos = feeds.getJSONArray(feed);
                    } else {
                        send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                        return;
                    }
                    int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
                    int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    JSONArray pageVideos = new JSONArray();
                    for (int i = (page - 1) * limit; i < Math.min(page * limit, videos.length()); i++) {
                        JSONObject video = new JSONObject(videos.getJSONObject(i).toString());
                        video.put("thumbnail", base + "/thumb.png?w={w}&h={h}");
                        video.put("url", base + "/videos/" + video.getString("id") + ".mp4");
                        pageVideos.put(video);
                    }
                    send(exchange, 200, "application/json", new JSONObject().put("videos", pageVideos).toString().getBytes("UTF-8"));
                } catch (JSONException | NumberFormatException e) {
                    send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
                }
            }
        });
        server.start();
        return server;
    }

    /** The videos of every feed whose title holds each of the keywords, each video once. */
    static JSONArray search(JSONObject feeds, String keywords) throws JSONException {
        String[] words = keywords.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JSONArray found = new JSONArray();
        HashSet<String> seen = new HashSet<String>();
        for (Iterator<String> names = feeds.keys(); names.hasNext(); ) {
            JSONArray videos = feeds.getJSONArray(names.next());
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                String title = video.getString("title").toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : words) {
                    matches &= title.contains(word);
                }
                if (matches && seen.add(video.getString("source") + "_" + video.getString("id"))) {
                    found.put(video);
                }
            }
        }
        return found;
    }

    private static Map<String, String> parameters(String rawQuery) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                parameters.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return parameters;
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
