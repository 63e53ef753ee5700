/*
 * Gson target for a directions reply. Each field is filled from the JSON key named in its
 * SerializedName, and each getter returns its field unchanged. Absent keys leave the lengths at 0
 * and the lists and service null.
 */
package dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class DirectionsResponse {

	@SerializedName("insideLength")
	public double insideLength;

	@SerializedName("outsideLength")
	public double outsideLength;

	@SerializedName("points")
	public List<PointsItem> points;

	@SerializedName("service")
	public String service;

	@SerializedName("totalLength")
	public double totalLength;

	/**
	 * Keeps the entries in the order of the JSON array, as points does for its PointsItem entries.
	 */
	@SerializedName("waypoints")
	public List<WaypointsItem> waypoints;

	public double getInsideLength() {
		return insideLength;
	}

	public double getOutsideLength() {
		return outsideLength;
	}

	public List<PointsItem> getPoints() {
		return points;
	}

	public String getService() {
		return service;
	}

	public double getTotalLength() {
		return totalLength;
	}

	public List<WaypointsItem> getWaypoints() {
		return waypoints;
	}
}
