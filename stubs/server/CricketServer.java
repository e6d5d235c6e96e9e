package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalratec.cricket.util.Global;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which is not published: a small HTTP server on this machine, at
 * the port of Global's server address, that answers prediction_info, news and news_detail from
 * the files in stubs/server/data and serves the flag images that it names.
 */
public class CricketServer implements HttpHandler {

    private static final File DATA = new File("stubs/server/data");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Serving " + DATA + " for " + Global.url_prediction_info);
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", URI.create(Global.url_news).getPort()), 0);
            server.createContext("/", new CricketServer());
            server.start();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        int status = 200;
        byte[] body;
        try {
            body = path.endsWith(".png") ? Files.readAllBytes(new File(DATA, path).toPath())
                    : answer(path, base, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 404;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String path, String base, String request) throws Exception {
        JSONObject answer = new JSONObject().put("status", "Success");
        if (path.equals("prediction_info")) {
            Properties data = load("prediction.properties");
            JSONObject prediction = put(new JSONObject(), data, "team_a", "team_b", "match", "series", "stadium",
                    "time", "caption_1", "caption_2", "caption_3", "audio");
            prediction.put("team_a_image", base + "flag_a.png").put("team_b_image", base + "flag_b.png");
            JSONObject info = put(new JSONObject().put("prediction", prediction), data, "whatsapp_number");
            info.put("package", put(new JSONObject(), data, "package_1", "package_2", "package_3"));
            return answer.put("prediction_info", info);
        }
        Properties data = load("news.properties");
        TreeSet<String> ids = new TreeSet<>();
        for (String key : data.stringPropertyNames()) {
            ids.add(key.substring(0, key.indexOf('.')));
        }
        if (path.equals("news")) {
            JSONArray news = new JSONArray();
            for (String id : ids) {
                news.put(new JSONObject().put("news_id", id).put("heading", data.getProperty(id + ".heading")));
            }
            return answer.put("news", news);
        }
        if (path.equals("news_detail")) {
            String id = new JSONObject(request).optString("news_id");
            if (!ids.contains(id)) {
                return answer.put("status", "Not found");
            }
            return answer.put("news_detail", new JSONObject().put("heading", data.getProperty(id + ".heading"))
                    .put("content", data.getProperty(id + ".content").replace("{server}", base)));
        }
        throw new IOException("no such page: " + path);
    }

    private static JSONObject put(JSONObject object, Properties data, String... keys) throws Exception {
        for (String key : keys) {
            object.put(key, data.getProperty(key));
        }
        return object;
    }

    private static Properties load(String name) throws IOException {
        Properties data = new Properties();
        try (FileReader reader = new FileReader(new File(DATA, name), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        return data;
    }
}
