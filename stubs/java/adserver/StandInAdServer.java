/*
 * Stand-in for the ad SDK's ad server (cannot be reached here): answers ad requests from the
 * campaigns given to it, takes the SDK's signals and tracker calls, and serves the ads' files.
 * Listens on 127.0.0.1 (port 0 = any); the SDK reaches it through the setting greedygame.server
 * (AppConfig.serverUrl) set to url().
 *
 * POST /v1/ads {app_id, unit_id}: the unit's campaigns, each a new session ({"ads": [...]});
 *   an unknown unit gets no ads, a request without app id a 400. "{base}" in a campaign is
 *   replaced by this server's address.
 * POST /v1/signals/<kind>: the signal is recorded (signals()).
 * GET  /track/<event>: the tracker call is recorded (trackerHits()).
 * GET  /files/<name>: a .png name gets a small solid image, any other a plain HTML template.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInAdServer {
    private final HttpServer server;
    private final Map<String, JsonArray> campaigns = new ConcurrentHashMap<>();
    private final List<String> signals = new ArrayList<>();
    private final List<String> trackerHits = new ArrayList<>();

    public StandInAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/ads", this::ads);
        server.createContext("/v1/signals/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            record(signals, ex.getRequestURI().getPath().substring("/v1/signals/".length()) + " " + body);
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/track/", ex -> {
            record(trackerHits, ex.getRequestURI().getPath().substring("/track/".length()));
            send(ex, 200, "text/plain", new byte[0]);
        });
        server.createContext("/files/", this::files);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds the campaigns (a JSON array of ads) served for a unit. */
    public void addCampaigns(String unitId, String adsJson) {
        campaigns.computeIfAbsent(unitId, id -> new JsonArray()).addAll(JsonParser.parseString(adsJson).getAsJsonArray());
    }

    public List<String> signals() {
        synchronized (signals) {
            return new ArrayList<>(signals);
        }
    }

    public List<String> trackerHits() {
        synchronized (trackerHits) {
            return new ArrayList<>(trackerHits);
        }
    }

    private void ads(HttpExchange ex) throws IOException {
        JsonObject request = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String appId = request.has("app_id") ? request.get("app_id").getAsString() : "";
        if (appId.isEmpty()) {
            send(ex, 400, "application/json", "{\"error\":\"app_id missing\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray ads = new JsonArray();
        JsonArray unitCampaigns = campaigns.get(request.get("unit_id").getAsString());
        if (unitCampaigns != null) {
            for (JsonElement campaign : unitCampaigns) {
                JsonObject ad = JsonParser.parseString(campaign.toString().replace("{base}", url())).getAsJsonObject();
                ad.addProperty("session_id", UUID.randomUUID().toString());
                ads.add(ad);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("ads", ads);
        send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void files(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if (!name.endsWith(".png")) {
            String html = "<html><body><h1>" + name + "</h1></body></html>";
            send(ex, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void record(List<String> list, String entry) {
        synchronized (list) {
            list.add(entry);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
