// Map services stand-in launcher (loopback HTTP): serves the directions, places and tiles stand-ins on one port of
// 127.0.0.1, the address the app's SERVICES_URL_SP_KEY setting points at. The offline-map list and files belong to
// the dispatch office's service (EvosApiServer).
// Run: java standin.mapservices.MapServicesStandIn <port> <place list file>
package standin.mapservices;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import standin.directions.DirectionsStandIn;
import standin.places.PlacesStandIn;
import standin.tiles.TilesStandIn;

public final class MapServicesStandIn {
    /** Starts the server; port 0 picks a free one (read it from getAddress().getPort()). */
    public static HttpServer start(int port, File placeList) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/routes", new DirectionsStandIn());
        server.createContext("/maps/api/place/", new PlacesStandIn(placeList));
        TilesStandIn tiles = new TilesStandIn();
        server.createContext("/tiles", tiles);
        server.createContext("/vt", tiles);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("map services stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
