package dlux.com.evos.stubs.evosapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.offlinemaps.OfflineMapsStandIn;

/**
 * Stand-in for the dispatch office's HTTP service that the app reaches through
 * {@code network.http.IEvosApi} (RetrofitFactory.getEvosApiInstance()). It listens on loopback and
 * answers from what its operator gives it:
 * <ul>
 * <li>{@code GET mdns.php?id=<dispatcher id>}: the dispatcher's server addresses, one
 * {@code ip:port} a line; an empty body for an unknown id;</li>
 * <li>{@code GET MTCA/version.php?version=<installed>}: the newest version, then its download URL
 * on the next line; an empty body while no version is given;</li>
 * <li>{@code GET MTCA/maps_3.xml} and the map files it lists: handed on to
 * {@code standin.offlinemaps.OfflineMapsStandIn} over the given map folder.</li>
 * </ul>
 * The app is pointed at it by the stored setting {@code RetrofitFactory.KEY_EVOS_ENDPOINT}.
 * Run alone: {@code java dlux.com.evos.stubs.evosapi.EvosApiServer port=8190 version=1.2 url=http://... maps=<map folder> <id>=ip:port,ip:port ...}
 */
public class EvosApiServer {

    public final HttpServer server;
    public final Map<String, List<String>> dispatchers = new ConcurrentHashMap<>();
    public volatile String newestVersion;
    public volatile String newestVersionUrl;

    /**
     * @param port 0 picks a free port
     */
    public EvosApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/mdns.php", exchange -> {
            List<String> addresses = dispatchers.get(String.valueOf(query(exchange, "id")));
            reply(exchange, addresses == null ? "" : String.join("\n", addresses));
        });
        server.createContext("/MTCA/version.php", exchange ->
                reply(exchange, newestVersion == null ? "" : newestVersion + "\n" + newestVersionUrl));
    }

    /** Serves the offline-map list and the map files from a folder laid out as OfflineMapsStandIn reads it. */
    public void serveMaps(File folder) {
        OfflineMapsStandIn maps = new OfflineMapsStandIn(folder);
        server.createContext("/MTCA/maps_3.xml", maps);
        server.createContext(OfflineMapsStandIn.FILES_PATH, maps);
    }

    public void putDispatcher(String id, String... addresses) {
        dispatchers.put(id, Arrays.asList(addresses));
    }

    public void setNewestVersion(String version, String url) {
        newestVersion = version;
        newestVersionUrl = url;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public EvosApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Arguments {@code port=N}, {@code version=V}, {@code url=U}, {@code maps=<map folder>}, and
     * {@code <dispatcher id>=ip:port,ip:port} for each dispatcher. Prints the base URL and serves until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = 0;
        String version = null;
        String url = null;
        String maps = null;
        Map<String, String[]> given = new java.util.LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String key = arg.substring(0, eq);
            String value = arg.substring(eq + 1);
            if (key.equals("port")) port = Integer.parseInt(value);
            else if (key.equals("version")) version = value;
            else if (key.equals("url")) url = value;
            else if (key.equals("maps")) maps = value;
            else given.put(key, value.split(","));
        }
        EvosApiServer standIn = new EvosApiServer(port);
        if (version != null) standIn.setNewestVersion(version, url);
        if (maps != null) standIn.serveMaps(new File(maps));
        for (Map.Entry<String, String[]> entry : given.entrySet()) {
            standIn.putDispatcher(entry.getKey(), entry.getValue());
        }
        standIn.start();
        System.out.println("evos HTTP stand-in at " + standIn.getBaseUrl());
    }
}
