/*
 * Turns lists of map points into "latitude,longitude" strings for route queries. The source,
 * waypoint and destination helpers cut the list into its first, middle and last parts. All of them
 * format through convertLatLngListToString.
 */
package dlux.com.evos.google_map.google_apis.http;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LatLngUtils {
    /**
     * Returns null for null or empty input. Two or more points get a "via:" prefix and are joined
     * by a URL-encoded pipe, so (1,2),(3,4) gives "via:1.0,2.0%7C3.0,4.0". A single point gives
     * just "1.0,2.0".
     */
    public static String convertLatLngListToString(List<LatLng> points) {
        if (points != null && points.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (points.size() > 1) //if intermediate way point is there then append via
            {
                stringBuilder.append("via:");
            }
            appendLatLng(stringBuilder, points.get(0));
            if (points.size() == 1)
            {return stringBuilder.toString();}
            String delimiter = "|";
            try {
                // If encoding fails, the raw pipe stays as the delimiter.
                delimiter = URLEncoder.encode("|", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (int i = 1; i < points.size(); i++) {
                stringBuilder.append(delimiter);
                appendLatLng(stringBuilder, points.get(i));
            }
            return stringBuilder.toString();
        } else
            return null;
    }


    public static String getSourcePointString(List<LatLng> points) {
        if (points == null || points.size() == 0)
            return null;
        else return convertLatLngListToString(points.subList(0, 1));
    }


    public static String getWayPointsString(List<LatLng> points) {
        // Needs at least three points. A single middle point is formatted as one point, so it gets
        // no "via:" prefix.
        if (points == null || points.size() <= 2) return null;
        return convertLatLngListToString(points.subList(1, points.size()-1));
    }


    public static String getDestinationPointString(List<LatLng> points) {
        if (points == null || points.size() <= 1) return null;
        return convertLatLngListToString(points.subList(points.size()-1, points.size()));
    }



    public static void appendLatLng(StringBuilder sb, LatLng latLng) {
        sb.append(latLng.latitude).append(',').append(latLng.longitude);
    }
}
