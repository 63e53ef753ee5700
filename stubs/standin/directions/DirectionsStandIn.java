// Directions stand-in (loopback HTTP): GET /api/routes?Point=lat,lng&Point=... answers the route through the given
// points along great circles, as {totalLength (km), points[{lat,lng}], waypoints[{lat,lng,type}]}.
package standin.directions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.mapservices.Http;

public class DirectionsStandIn implements HttpHandler {
    static final double EARTH_RADIUS_KM = 6371.0088;
    static final double STEP_KM = 0.5;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        List<double[]> stops = new ArrayList<>();
        for (String point : Http.params(exchange, "Point")) {
            String[] latLng = point.split(",");
            stops.add(new double[]{Math.toRadians(Double.parseDouble(latLng[0].trim())),
                    Math.toRadians(Double.parseDouble(latLng[1].trim()))});
        }
        JsonArray points = new JsonArray();
        JsonArray waypoints = new JsonArray();
        double total = 0;
        for (int i = 0; i < stops.size(); i++) {
            double[] stop = stops.get(i);
            waypoints.add(point(stop, i == 0 ? "start" : i == stops.size() - 1 ? "finish" : "via"));
            if (i == 0) {
                if (stops.size() > 1) points.add(point(stop, null));
                continue;
            }
            double[] from = stops.get(i - 1);
            double angle = centralAngle(from, stop);
            total += angle * EARTH_RADIUS_KM;
            int steps = (int) Math.max(1, Math.min(100, Math.ceil(angle * EARTH_RADIUS_KM / STEP_KM)));
            for (int s = 1; s <= steps; s++) points.add(point(between(from, stop, angle, (double) s / steps), null));
        }
        JsonObject body = new JsonObject();
        body.addProperty("service", "directions-stand-in");
        body.addProperty("totalLength", total);
        body.addProperty("insideLength", total);
        body.addProperty("outsideLength", 0.0);
        body.add("points", points);
        body.add("waypoints", waypoints);
        Http.sendJson(exchange, body.toString());
    }

    static double centralAngle(double[] a, double[] b) {
        double dLat = b[0] - a[0], dLng = b[1] - a[1];
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a[0]) * Math.cos(b[0]) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The point at fraction f of the great circle from a to b (spherical interpolation). */
    static double[] between(double[] a, double[] b, double angle, double f) {
        if (angle < 1e-12) return b;
        double wa = Math.sin((1 - f) * angle) / Math.sin(angle), wb = Math.sin(f * angle) / Math.sin(angle);
        double x = wa * Math.cos(a[0]) * Math.cos(a[1]) + wb * Math.cos(b[0]) * Math.cos(b[1]);
        double y = wa * Math.cos(a[0]) * Math.sin(a[1]) + wb * Math.cos(b[0]) * Math.sin(b[1]);
        double z = wa * Math.sin(a[0]) + wb * Math.sin(b[0]);
        return new double[]{Math.atan2(z, Math.hypot(x, y)), Math.atan2(y, x)};
    }

    static JsonObject point(double[] p, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", Math.toDegrees(p[0]));
        o.addProperty("lng", Math.toDegrees(p[1]));
        if (type != null) o.addProperty("type", type);
        return o;
    }
}
