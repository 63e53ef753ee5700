// Offline-map stand-in (loopback HTTP) over a folder of map files its operator gives, laid out as <type>/<city>.sqlitedb
// (type 0 or 1): GET /MTCA/maps_3.xml lists them as <maps><item><city/><type/><url/></item></maps>, and
// GET /mapfiles/<type>/<file> sends one of them with its Content-Length.
package standin.offlinemaps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.mapservices.Http;

public class OfflineMapsStandIn implements HttpHandler {
    public static final String FILES_PATH = "/mapfiles/";
    private static final String SUFFIX = ".sqlitedb";
    private final File folder;

    public OfflineMapsStandIn(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FILES_PATH)) {
            sendFile(exchange, new File(folder, path.substring(FILES_PATH.length())));
        } else {
            Http.send(exchange, 200, "text/xml; charset=utf-8", list(exchange).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String list(HttpExchange exchange) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES_PATH;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<maps>\n");
        File[] types = folder.listFiles(File::isDirectory);
        for (File type : types == null ? new File[0] : types) {
            File[] maps = type.listFiles((dir, name) -> name.endsWith(SUFFIX));
            for (File map : maps == null ? new File[0] : maps) {
                String city = map.getName().substring(0, map.getName().length() - SUFFIX.length());
                xml.append("<item><city>").append(escape(city)).append("</city><type>").append(escape(type.getName()))
                        .append("</type><url>").append(escape(base + type.getName() + "/" + map.getName()))
                        .append("</url></item>\n");
            }
        }
        return xml.append("</maps>\n").toString();
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            Http.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
