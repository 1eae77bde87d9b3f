/*
 * Stub server routes standing in for the gallery API (http://api.gallery.example, setting
 * `wallpaper.api`). The lists are computed from stubs/data/api: the hot list is every wallpaper,
 * the weekly list the ones marked weekly, a category's items the wallpapers of its id (404 for an
 * unknown id), the category list every category. Each answer is one page by `page` (from 0) and
 * `pagesize`: {"page":0,"total":30,"items":[{"id","title","picture","largePicture"}]}, the
 * pictures pointing at this server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ApiRoutes {
    private final StubServer server;
    private final File data;

    private ApiRoutes(StubServer server, File data) {
        this.server = server;
        this.data = data;
    }

    static void register(StubServer server, File data) {
        ApiRoutes routes = new ApiRoutes(server, data);
        server.http().createContext("/api/", routes::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        List<String[]> wallpapers = rows("wallpapers.txt");
        List<String[]> items = new ArrayList<>();
        if (path.equals("/api/hot/")) {
            items = wallpapers;
        } else if (path.equals("/api/weekly/list/")) {
            for (String[] row : wallpapers) {
                if (row.length > 4 && row[4].equals("weekly")) items.add(row);
            }
        } else if (path.equals("/api/category/list/")) {
            items = rows("categories.txt");
        } else if (path.equals("/api/category/items/") && find(rows("categories.txt"), query.get("id"))) {
            for (String[] row : wallpapers) {
                if (row[3].equals(query.get("id"))) items.add(row);
            }
        } else {
            StubServer.send(exchange, 404, "text/plain", ("no list " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("pagesize", "24"));
        StringBuilder json = new StringBuilder("{\"page\":" + page + ",\"total\":" + items.size() + ",\"items\":[");
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            String[] row = items.get(i);
            String picture = server.pictureUrl(row[2]);
            json.append(i > page * size ? "," : "").append("{\"id\":\"").append(row[0]).append("\",\"title\":\"").append(row[1])
                    .append("\",\"picture\":\"").append(picture).append("\",\"largePicture\":\"").append(picture).append("\"}");
        }
        StubServer.send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|"));
        }
        return rows;
    }

    private static boolean find(List<String[]> rows, String id) {
        for (String[] row : rows) {
            if (row[0].equals(id)) return true;
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
