/*
 * Stand-in for the video site's API server: the menu list, channel lists, game, author and search
 * pages, hot keywords, recommended apps and pictures that the app fetches from api.example,
 * so.videosite.example and www.videosite.example. It serves the data in stubs/data on
 * 127.0.0.1:80 (stubs/hosts sends those host names there) and computes every answer from that
 * data and the request's parameters.
 */
package com.privetix.stub;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local HTTP server answering the app's API requests by path (the host is ignored).
 */
public final class ApiServer {

    private static final String STARTED = "privetix.stub.api.started";
    private static final int PAGE_SIZE = 6;
    private static final String LIST_URL = "http://api.example/api/list.php?key=YOUR_API_KEY&menuid=";
    private static final String IMG_URL = "http://api.example/img/";

    /** Videos, newest first. */
    private final List<JSONObject> videos = new ArrayList<>();
    private final JSONArray menus;
    private final JSONArray hotKeys;
    private final JSONObject apps;
    private final byte[] png;

    private ApiServer(File dir) throws IOException, JSONException {
        JSONArray all = new JSONArray(read(new File(dir, "videos.json")));
        for (int i = all.length() - 1; i >= 0; i--) {
            videos.add(all.getJSONObject(i));
        }
        menus = new JSONArray(read(new File(dir, "menus.json")));
        hotKeys = new JSONArray(read(new File(dir, "hotkeys.json")));
        apps = new JSONObject(read(new File(dir, "apps.json")));
        png = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
    }

    /**
     * Starts the server on 127.0.0.1:80 with the data in stubs/data (relative to the working
     * directory); later calls in the same JVM do nothing.
     */
    public static synchronized void start() {
        if (Boolean.getBoolean(STARTED)) {
            return;
        }
        try {
            ApiServer api = new ApiServer(new File("stubs", "data"));
            HttpServer server = HttpServer.create(
                    // listens where stubs/hosts sends the app's hosts (127.0.0.1)
                    new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", api::handle);
            // The dispatcher thread is a daemon when the thread that starts it is one.
            Thread starter = new Thread(server::start, "stub-api-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("stub API server did not start", e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Object body;
            switch (path) {
                case "/api/menu.php":
                    body = menuList();
                    break;
                case "/api/list.php":
                    body = channelList(query);
                    break;
                case "/api/top.php":
                    body = page(filter("gameId", query.get("gameId")), query);
                    break;
                case "/api/author.php":
                    body = page(filter("authorId", query.get("bid")), query);
                    break;
                case "/api/search.php":
                    body = page(search(query.get("key")), query);
                    break;
                case "/api/hotkey.php":
                    body = hotKeys;
                    break;
                case "/api/app.php":
                    body = "recommendApp".equals(query.get("action")) ? recommendApps() : null;
                    break;
                default:
                    body = null;
            }
            if (body != null) {
                send(exchange, 200, "application/json; charset=utf-8",
                        body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(exchange, 200, "image/png", png);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONArray menuList() throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < menus.length(); i++) {
            JSONObject menu = menus.getJSONObject(i);
            String id = menu.getString("id");
            String type = menu.getString("type");
            String webUrl = menu.optString("webUrl", "");
            JSONObject item = new JSONObject();
            item.put("name", menu.getString("name"));
            item.put("title", menu.getString("title"));
            item.put("type", type);
            // a type-1 list is not paged: the app uses its url as is, so it carries no "%d"
            item.put("url", "4".equals(type) ? menu.getString("url") : "5".equals(type) ? webUrl
                    : "1".equals(type) ? LIST_URL + id + "&page=1" : listUrl(id));
            item.put("webUrl", webUrl);
            item.put("order", menu.getInt("order"));
            item.put("iconUrl", IMG_URL + "menu" + id + ".png");
            item.put("pressedIconUrl", IMG_URL + "menu" + id + "_pressed.png");
            item.put("selectedIconUrl", IMG_URL + "menu" + id + "_selected.png");
            result.put(item);
        }
        return result;
    }

    /** A menu's videos: type 1 a bare page, types 2 and 3 a page with the menu's focus banners. */
    private Object channelList(Map<String, String> query) throws JSONException {
        JSONObject menu = menuById(query.get("menuid"));
        if (menu == null || !menu.getString("type").matches("[123]")) {
            return null;
        }
        List<JSONObject> items = videos;
        if (menu.has("gameId")) {
            items = filter("gameId", menu.getString("gameId"));
        }
        if (menu.has("keyword")) {
            items = search(menu.getString("keyword"));
        }
        if ("hot".equals(menu.optString("sort"))) {
            items = new ArrayList<>(items);
            items.sort(Comparator.comparingLong((JSONObject v) -> Long.parseLong(v.optString("clickCount", "0"))).reversed());
        }
        JSONArray page = page(items, query);
        if ("1".equals(menu.getString("type"))) {
            return page;
        }
        JSONObject result = new JSONObject();
        result.put("video", page);
        result.put("focus", focus(menu.optJSONArray("focus")));
        return result;
    }

    private JSONObject recommendApps() throws JSONException {
        JSONArray list = apps.getJSONArray("apps");
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject app = new JSONObject(list.getJSONObject(i).toString());
            String packageName = app.getString("packageName");
            String file = packageName.substring(packageName.lastIndexOf('.') + 1);
            app.put("iconUrl", IMG_URL + "app_" + file + ".png");
            app.put("downloadUrl", "http://www.videosite.example/download/" + file + ".apk");
            result.put(app);
        }
        JSONObject answer = new JSONObject();
        answer.put("apps", result);
        answer.put("focus", focus(apps.optJSONArray("focus")));
        return answer;
    }

    /** Banners: type 1 a web page, 2 and 4 a menu's list url, 3 a video. */
    private JSONArray focus(JSONArray banners) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; banners != null && i < banners.length(); i++) {
            JSONObject banner = banners.getJSONObject(i);
            String type = banner.getString("type");
            JSONObject item = new JSONObject();
            item.put("title", banner.getString("title"));
            item.put("imageUrl", banner.getString("imageUrl"));
            item.put("type", type);
            if ("3".equals(type)) {
                JSONObject video = filter("id", banner.getString("videoId")).get(0);
                item.put("video", video);
                item.put("url", video.getString("flvUrl"));
            } else if ("1".equals(type)) {
                item.put("url", banner.getString("url"));
            } else {
                item.put("url", listUrl(banner.getString("menuid")));
            }
            result.put(item);
        }
        return result;
    }

    private JSONObject menuById(String id) throws JSONException {
        for (int i = 0; i < menus.length(); i++) {
            if (menus.getJSONObject(i).getString("id").equals(id)) {
                return menus.getJSONObject(i);
            }
        }
        return null;
    }

    private List<JSONObject> filter(String field, String value) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject video : videos) {
            if (video.optString(field).equals(value)) {
                result.add(video);
            }
        }
        return result;
    }

    private List<JSONObject> search(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return Collections.emptyList();
        }
        String key = keyword.trim().toLowerCase();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject video : videos) {
            if (video.optString("title").toLowerCase().contains(key)) {
                result.add(video);
            }
        }
        return result;
    }

    /** Page {@code page} (from 1; missing, empty or not a number means 1) of six items. */
    private static JSONArray page(List<JSONObject> items, Map<String, String> query) {
        int page = 1;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1").trim());
        } catch (NumberFormatException e) {
            // keeps page 1
        }
        JSONArray result = new JSONArray();
        long from = (long) (page - 1) * PAGE_SIZE;
        for (long i = Math.max(from, 0); page > 0 && i < items.size() && i < from + PAGE_SIZE; i++) {
            result.put(items.get((int) i));
        }
        return result;
    }

    /** Query parameters, decoded as UTF-8; a parameter given twice keeps its last value. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String listUrl(String menuId) {
        return LIST_URL + menuId + "&page=%d";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
