// Places stand-in (loopback HTTP) over a place list its operator gives (lines "name;lat;lng;address"):
// GET .../place/autocomplete/json?input=&location=lat,lng lists the places whose name contains the input, nearest
// first; GET .../place/details/json?reference= answers that place's name, address and position.
package standin.places;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import standin.mapservices.Http;

public class PlacesStandIn implements HttpHandler {
    private final List<String[]> places = new ArrayList<>();

    public PlacesStandIn(File placeList) throws IOException {
        for (String line : Files.readAllLines(placeList.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";", 4);
            if (fields.length == 4) places.add(fields);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Http.sendJson(exchange, (path.endsWith("/autocomplete/json") ? autocomplete(exchange) : details(exchange)).toString());
    }

    /**
     * Each prediction carries only description, ids, matched_substrings and types; predictions
     * from the Google Places autocomplete service also hold structured_formatting and terms, which
     * this stub never sends.
     */
    private JsonObject autocomplete(HttpExchange exchange) {
        String input = String.valueOf(Http.param(exchange, "input")).toLowerCase(Locale.ROOT);
        String location = Http.param(exchange, "location");
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i)[0].toLowerCase(Locale.ROOT).contains(input)) found.add(i);
        }
        if (location != null) {
            String[] ll = location.split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            found.sort(Comparator.comparingDouble(i -> Math.pow(lat - lat(i), 2) + Math.pow((lng - lng(i)) * Math.cos(Math.toRadians(lat)), 2)));
        }
        JsonArray predictions = new JsonArray();
        for (int i : found) {
            String[] place = places.get(i);
            JsonObject match = new JsonObject();
            match.addProperty("offset", place[0].toLowerCase(Locale.ROOT).indexOf(input));
            match.addProperty("length", input.length());
            JsonArray matches = new JsonArray();
            matches.add(match);
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", place[0] + ", " + place[3]);
            prediction.addProperty("id", "place" + i);
            prediction.addProperty("place_id", "place" + i);
            prediction.addProperty("reference", "place" + i);
            prediction.add("matched_substrings", matches);
            JsonArray types = new JsonArray();
            types.add("geocode");
            prediction.add("types", types);
            predictions.add(prediction);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        body.add("predictions", predictions);
        return body;
    }

    /**
     * The result holds only name, adr_address and geometry.location, whereas Google Places place
     * details also answer fields such as formatted_address and place_id; a caller that reads those
     * gets nothing here.
     */
    private JsonObject details(HttpExchange exchange) {
        String reference = String.valueOf(Http.param(exchange, "reference"));
        JsonObject body = new JsonObject();
        int i = reference.startsWith("place") ? Integer.parseInt(reference.substring(5)) : -1;
        if (i < 0 || i >= places.size()) {
            body.addProperty("status", "NOT_FOUND");
            return body;
        }
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat(i));
        location.addProperty("lng", lng(i));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.addProperty("name", places.get(i)[0]);
        result.addProperty("adr_address", "<span class=\"street-address\">" + places.get(i)[3] + "</span>");
        result.add("geometry", geometry);
        body.addProperty("status", "OK");
        body.add("result", result);
        return body;
    }

    private double lat(int i) { return Double.parseDouble(places.get(i)[1]); }

    private double lng(int i) { return Double.parseDouble(places.get(i)[2]); }
}
