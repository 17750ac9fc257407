// Stand-in for the launcher's backend server (not available here): a small local HTTP server that computes its
// answers from the request and one data file (backend-data.json) with the files beside it (files/).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class LauncherBackend {

    private final HttpServer server;
    private final File dataFile;
    private final File filesDir;

    private LauncherBackend(HttpServer server, File dataFile) {
        this.server = server;
        this.dataFile = dataFile;
        this.filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    }

    /** Serves the answers computed from dataFile on 127.0.0.1, on a free port. */
    public static LauncherBackend start(File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LauncherBackend backend = new LauncherBackend(server, dataFile);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port" */
    public String hostPort() {
        return "127.0.0.1:" + port();
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://" + hostPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.equals("/Box/Index")) {
                sendJson(exchange, homeConfig(exchange));
            } else if (method.equals("GET") && path.equals("/ptjapi6/v5/appnewest")) {
                sendJson(exchange, appNewest(exchange, query.get("pkgname"), query.get("versioncode")));
            } else if (method.equals("GET") && path.equals("/json")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("query", exchange.getRemoteAddress().getAddress().getHostAddress());
                answer.addProperty("city", "Localhost");
                sendJson(exchange, answer);
            } else if (method.equals("GET") && path.equals("/ptjapi5/v5/oneinstall6767")) {
                sendJson(exchange, appList(exchange, query.get("type")));
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                File file = new File(filesDir, path.substring("/files/".length()));
                if (file.isFile() && file.getParentFile().equals(filesDir)) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    notFound(exchange);
                }
            } else if (method.equals("POST") && path.equals("/voice/configv1")) {
                exchange.getRequestBody().readAllBytes();
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.addProperty("msg", "refused");
                sendJson(exchange, answer);
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** {"code":0,"msg":"ok","data":<home from the file>}; a relative online.pkgname becomes a /files/ address. */
    private JsonObject homeConfig(HttpExchange exchange) throws IOException {
        JsonObject home = data().getAsJsonObject("home").deepCopy();
        JsonObject online = home.getAsJsonObject("iconfig").getAsJsonObject("online");
        String image = online.get("pkgname").getAsString();
        if (!image.isEmpty() && !image.contains("://")) {
            online.addProperty("pkgname", fileUrl(exchange, image));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", home);
        return answer;
    }

    private JsonObject appNewest(HttpExchange exchange, String pkgname, String versioncode) throws IOException {
        JsonObject answer = new JsonObject();
        for (JsonElement element : data().getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("package").getAsString().equals(pkgname)) {
                JsonObject result = new JsonObject();
                result.addProperty("isupdate", !app.get("version").getAsString().equals(versioncode));
                result.addProperty("version", app.get("version").getAsInt());
                result.addProperty("url", fileUrl(exchange, app.get("file").getAsString()));
                result.addProperty("comment", app.get("comment").getAsString());
                result.addProperty("code", app.get("code").getAsInt());
                answer.addProperty("code", 0);
                answer.add("data", result);
                return answer;
            }
        }
        answer.addProperty("code", 1);
        answer.addProperty("msg", "unknown package");
        return answer;
    }

    private JsonObject appList(HttpExchange exchange, String type) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("type").getAsString().equals(type)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", app.get("name").getAsString());
                entry.addProperty("pkgname", app.get("package").getAsString());
                entry.addProperty("url", fileUrl(exchange, app.get("file").getAsString()));
                list.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", list);
        return answer;
    }

    /** The data file, read again for every request. */
    private JsonObject data() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** "http://<the request's Host>/files/<name>" */
    private String fileUrl(HttpExchange exchange, String name) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : hostPort()) + "/files/" + name;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
