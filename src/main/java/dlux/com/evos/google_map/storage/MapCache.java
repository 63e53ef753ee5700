/*
 * Keeps the map screen's state: route points, their plain LatLng positions, the last received
 * location, the map mode and the drawing projection. Everything is stored unconverted. The
 * ForDrawing and marker getters convert on each call through LocationDataFactory using the stored
 * drawingProjection, so that projection should be set before they are used.
 */
package dlux.com.evos.google_map.storage;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.google_map.offline.tiles.LocationDataFactory;
import dlux.com.evos.google_map.old_model.model.RoutePoint;
import dlux.com.evos.google_map.ui.MapActivity;

import java.util.ArrayList;
import java.util.List;

public class MapCache
{
	// все хранящиеся здесь сущности не переконвертированные, т.е. не предназначенные для отрисовки
	public List<RoutePoint> routePoints;
	public List<LatLng> mapPoints;
	public Location lastReceivedLocation;
	public MapActivity.Mode currentMapMode;
	public MapActivity.DrawingProjection drawingProjection;

	public MapCache()
	{

	}
	/**
	 * Also rebuilds mapPoints from the route points so the two lists stay in step; a null list
	 * throws NullPointerException in the loop.
	 */
	public void setRoutePoints(final List<RoutePoint> routePoints)
	{
		this.routePoints = routePoints;
		final List<LatLng> mapPoints = new ArrayList<LatLng>();
		for (RoutePoint p : routePoints)
		{
			mapPoints.add(p.extractLatLng());
		}
		this.mapPoints = mapPoints;
	}
	public void setLastReceivedLocation(final Location lastReceivedLocation)
	{
		this.lastReceivedLocation = lastReceivedLocation;
	}
	public void setCurrentMapMode(final MapActivity.Mode currentMapMode)
	{
		this.currentMapMode = currentMapMode;
	}
	public void setDrawingProjection(final MapActivity.DrawingProjection drawingProjection)
	{
		this.drawingProjection = drawingProjection;
	}
	public List<LatLng> extractMapPoints()
	{
		return this.mapPoints;
	}
	public Location getLastReceivedLocation()
	{
		return this.lastReceivedLocation;
	}
	public MapActivity.Mode getCurrentMapMode()
	{
		return this.currentMapMode;
	}
	public Location getCurrentLocationForDrawing()
	{
		// Returns null until a location has been received, and otherwise a converted value that
		// leaves lastReceivedLocation unchanged.
		return this.lastReceivedLocation == null ? null : LocationDataFactory.createAccordingProjection(this.lastReceivedLocation, this.drawingProjection);
	}
	public List<RoutePoint> getRoutePoints()
	{
		return routePoints;
	}
	public LatLng extractCurrentLatLng()
	{
		return this.lastReceivedLocation == null ? null : new LatLng(this.lastReceivedLocation.getLatitude(), this.lastReceivedLocation.getLongitude());
	}
	public LatLng extractCurrentLatLngForDrawing()
	{
		// Same null rule as the Location variant, but converts a LatLng built from the raw
		// location.
		return this.lastReceivedLocation == null ? null : LocationDataFactory.createAccordingProjection(new LatLng(this.lastReceivedLocation.getLatitude(), this.lastReceivedLocation.getLongitude()), drawingProjection);
	}
	public List<LatLng> getMarkerPoints()
	{
		// Converts the whole stored point list with the current projection on each call.
		return LocationDataFactory.createAccordingProjection(this.mapPoints, this.drawingProjection);
	}
}
