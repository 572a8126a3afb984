/*
 * Stand-in for the servers outside this machine that the app reads: the news site's WordPress
 * REST API (GET /wp-json/wp/v2/posts) and the OpenWeatherMap API (GET /data/2.5/weather). One
 * small local HTTP server (the JDK's com.sun.net.httpserver) answering from the data files
 * posts.json and weather.json in its data folder (stubs/data by default).
 * Start: java localserver.NewsSiteServer PORT [DATA_FOLDER]
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSiteServer {

    private static final int PER_PAGE = 10;

    private final List<JSONObject> posts = new ArrayList<>();
    private final JSONObject weather;

    public NewsSiteServer(File dataFolder) throws Exception {
        JSONArray all = new JSONArray(read(new File(dataFolder, "posts.json")));
        for (int i = 0; i < all.length(); i++) {
            posts.add(all.getJSONObject(i));
        }
        // newest first; WordPress dates sort as text
        posts.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        weather = new JSONObject(read(new File(dataFolder, "weather.json")));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        new NewsSiteServer(new File(args.length > 1 ? args[1] : "stubs/data")).start(port);
        System.out.println("News site and weather API on http://localhost:" + port);
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // No X-WP-Total or X-WP-TotalPages headers go with the answer, unlike WordPress, which
        // gives the post and page counts there.
        server.createContext("/wp-json/wp/v2/posts", exchange -> answer(exchange, 200, posts(query(exchange)).toString()));
        server.createContext("/data/2.5/weather", exchange -> {
            // The whole q, lowercased, must be a key of weather.json; appid, units and lang are
            // ignored, where the real API checks the key and converts units.
            JSONObject city = weather.optJSONObject(String.valueOf(query(exchange).get("q")).toLowerCase());
            if (city == null) {
                answer(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            } else {
                answer(exchange, 200, city.toString());
            }
        });
        server.start();
        return server;
    }

    /**
     * The posts in any of the comma-separated categories (all posts without the parameter), 10 from
     * the offset, or else from the page.
     */
    JSONArray posts(Map<String, String> query) {
        List<JSONObject> matching = new ArrayList<>();
        String categories = query.get("categories");
        for (JSONObject post : posts) {
            JSONArray postCategories = post.optJSONArray("categories");
            boolean match = categories == null;
            for (int i = 0; !match && postCategories != null && i < postCategories.length(); i++) {
                match = Arrays.asList(categories.split(",")).contains(postCategories.optString(i));
            }
            if (match) {
                matching.add(post);
            }
        }
        // per_page is ignored, and a page past the last one gives an empty array, where WordPress
        // honours per_page and answers 400 for such a page.
        int start = query.containsKey("offset") ? Integer.parseInt(query.get("offset"))
                : (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * PER_PAGE;
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < Math.min(start + PER_PAGE, matching.size()); i++) {
            page.put(matching.get(i));
        }
        return page;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
