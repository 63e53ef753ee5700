package dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response;

import c.c.c.z.c_2;

import java.util.List;

@SuppressWarnings("unused")
public class DirectionsResponse {

	@c_2("insideLength")
	public double insideLength;

	@c_2("outsideLength")
	public double outsideLength;

	@c_2("points")
	public List<PointsItem> points;

	@c_2("service")
	public String service;

	@c_2("totalLength")
	public double totalLength;

	@c_2("waypoints")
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
