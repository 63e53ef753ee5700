/*
 * Holds a drawn route's points together with the Directions result for it. contains decides
 * whether that result can be reused for a new point list.
 */
package dlux.com.evos.google_map.storage;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.google_map.google_apis.http.model.directions.Directions;

import java.util.ArrayList;
import java.util.List;

public class DrawingCache
{
	final public List<LatLng> drawPoints;
	final public Directions directions;

	public DrawingCache(List<LatLng> drawPoints, Directions directions)
	{
		this.drawPoints = drawPoints;
		this.directions = directions;
	}
	/**
	 * Both lists must be non-empty, or remove(0) throws IndexOutOfBoundsException. Copies are made
	 * so that removing the first points leaves the caller's list and this cache unchanged.
	 */
	public boolean contains(List<LatLng> checkPoints)
	{
		List<LatLng> givenCheckPoints = new ArrayList<LatLng>(checkPoints);
		List<LatLng> drawPoints = new ArrayList<LatLng>(this.drawPoints);
		LatLng givenFirstPoint = givenCheckPoints.remove(0);
		LatLng firstPoint = drawPoints.remove(0);
		Location location1 = new Location("GPS");
		location1.setLatitude(givenFirstPoint.latitude);
		location1.setLongitude(givenFirstPoint.longitude);
		Location location2 = new Location("GPS");
		location2.setLatitude(firstPoint.latitude);
		location2.setLongitude(firstPoint.longitude);
		// The first points may differ by up to 2000 metres, which allows for movement from the
		// start, but every later point must be equal and in the same order.
		return location1.distanceTo(location2) <= 2000 && drawPoints.equals(givenCheckPoints);
	}
	public Directions getDirections()
	{
		return directions;
	}
}
