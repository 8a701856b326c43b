package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A stand-in for the app's content server, which can't be had here: a small HTTP server on this
 * machine that answers every endpoint the app calls from catalogue.json. Movie i (id i + 1) is of
 * genre i % genres, featured unless i % 4 == 3, and the newest movies come last in the catalogue;
 * series s has seasons s * 10 + k, season n has episodes n * 10 + e. Lists page by offset and
 * limit and filter by q (a part of the name); answers are AppResult JSON.
 * Start it from the project root with: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=stub.ContentServer -Dstub.port=8080
 */
public final class ContentServer {
    private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\".*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);
    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<Long, Long> views = new ConcurrentHashMap<>();

    private ContentServer(int port) throws IOException {
        catalogue = new Gson().fromJson(Files.readString(Path.of("stubs/stub/catalogue.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::answer);
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("content stand-in at " + start(Integer.getInteger("stub.port", 8080)).endpoint());
    }

    /** The address to store as url_endpoint. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The views that updateMovieView stored for an id. */
    public Long views(long id) {
        return views.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> in = query(exchange.getRequestURI().getRawQuery());
        Matcher part = PART.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (part.find()) in.put(part.group(1), part.group(2));
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        List<Map<String, Object>> movies = movies();
        List<Map<String, Object>> featured = filter(movies, m -> ((long) m.get("id") - 1) % 4 != 3);
        List<Map<String, Object>> newest = new ArrayList<>(movies);
        Collections.reverse(newest);
        Object datas;
        switch (endpoint) {
            case "getIpTvHome":
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("featuredMovies", page(featured, in));
                home.put("newestMovies", page(newest, in));
                home.put("series", page(named("series"), in));
                home.put("genres", page(named("genres"), in));
                datas = List.of(home);
                break;
            case "getFeaturedMovies":
                datas = page(featured, in);
                break;
            case "getRecentMovies":
                datas = page(newest, in);
                break;
            case "getMovies":
                String genre = in.get("genre_id");
                datas = page(filter(movies, m -> genre == null || m.get("genreId").toString().equals(genre)), in);
                break;
            case "getGenres":
                datas = named("genres");
                break;
            case "getSeries":
                datas = page(named("series"), in);
                break;
            case "getSeasons":
                datas = page(children(Long.parseLong(in.get("series_id")), "seasonsPerSeries", "Season "), in);
                break;
            case "getEpisodes":
                List<Map<String, Object>> episodes = children(Long.parseLong(in.get("season_id")), "episodesPerSeason", "Episode ");
                episodes.forEach(this::addLinks);
                datas = page(episodes, in);
                break;
            case "resolveUrl":
                String link = in.getOrDefault("link_play", "").isEmpty() ? in.get("link_download") : in.get("link_play");
                datas = List.of(Map.of("link", endpoint().replace("/api/", "/media/") + link + "?lan=" + in.get("lan")));
                break;
            case "updateMovieView":
                views.put(Long.parseLong(in.get("id")), Long.parseLong(in.get("views")));
                datas = List.of(Map.of("id", Long.parseLong(in.get("id"))));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 200);
        result.put("msg", "ok");
        result.put("datas", datas);
        byte[] body = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** The catalogue's names under key as items with ids 1, 2, ... */
    private List<Map<String, Object>> named(String key) {
        List<Map<String, Object>> items = new ArrayList<>();
        catalogue.getAsJsonArray(key).forEach(name -> items.add(new LinkedHashMap<>(Map.of("id", items.size() + 1L, "name", name.getAsString()))));
        return items;
    }

    private List<Map<String, Object>> movies() {
        List<Map<String, Object>> movies = named("movies");
        int genres = catalogue.getAsJsonArray("genres").size();
        for (Map<String, Object> movie : movies) {
            movie.put("genreId", ((long) movie.get("id") - 1) % genres + 1);
            movie.put("views", views.getOrDefault((long) movie.get("id"), 0L));
            addLinks(movie);
        }
        return movies;
    }

    private void addLinks(Map<String, Object> video) {
        video.put("lan", "en");
        video.put("linkPlay", "video/" + video.get("id") + "/play.m3u8");
        video.put("linkDownload", "video/" + video.get("id") + "/file.mp4");
    }

    private List<Map<String, Object>> children(long parent, String countKey, String prefix) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 1; i <= catalogue.get(countKey).getAsInt(); i++) {
            items.add(new LinkedHashMap<>(Map.of("id", parent * 10 + i, "name", prefix + i)));
        }
        return items;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> items, Predicate<Map<String, Object>> keep) {
        return items.stream().filter(keep).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, String> in) {
        String q = in.getOrDefault("q", "").toLowerCase();
        List<Map<String, Object>> found = filter(items, item -> item.get("name").toString().toLowerCase().contains(q));
        int offset = Math.min(Integer.parseInt(in.getOrDefault("offset", "0")), found.size());
        int limit = Integer.parseInt(in.getOrDefault("limit", String.valueOf(found.size())));
        return found.subList(offset, Math.min(found.size(), offset + limit));
    }
}
