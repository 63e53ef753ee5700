package dlux.com.evos.google_map.offline.tiles;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class YandexUtils
{
	/**
	 * Returns a copy of raw, so time, accuracy and other fields are kept and only latitude and
	 * longitude change.
	 */
	public static Location convertCoordinatesForYandex(Location raw)
	{
		Location returned = new Location(raw);
		// At zoom 25 there are 2^25 = 33554432 tiles per side, so the round trip through tile
		// indices moves the point by at most one very small tile.
		int ZOOM = 25;
		// тайл считается в эллиптической проекции, а обратно переводится как из сферической
		int[] result = getMapTileFromCoordinates(raw.getLatitude(), raw.getLongitude(), ZOOM, null, 2);
		// The latitude is the top edge of tile result[0], read back with the spherical formula;
		// the mismatch between the two projections is what shifts the point.
		returned.setLatitude(tile2lat(result[0], ZOOM, 1));
		returned.setLongitude(tile2lon(result[1], ZOOM));
		return returned;
	}

	/**
	 * @param lat e.g.: 57.63679558596446
	 * @param lon e.g.: 39.86899724453135
	 * @param zoom zoom level
	 * @param existingResults array to fill, or null to allocate a new one
	 * @param projection 1 for spherical Mercator, otherwise elliptical Mercator
	 * @return array of len 2 with y and x components of transformed point
	 */
	public static int[] getMapTileFromCoordinates(final double lat, final double lon, final int zoom, int[] existingResults, final int projection)
	{
		// When existingResults is passed it is overwritten and returned, so callers can reuse one
		// array; it must have at least two slots.
		int[] result = existingResults == null ? new int[2] : existingResults;
		if (projection == 1)
		{
			// Longitude is scaled to the range 0 to 1 from west to east, e.g. lon 0 gives 0.5,
			// which at zoom 1 is tile 1 of 2.
			double x = ((lon + 180) / 360);
			double latRad = lat * Math.PI/180;
			// Spherical Mercator y, also scaled 0 to 1 from north to south; lat 0 gives log(1) =
			// 0, so y = 0.5.
			double y = (1 - (Math.log(Math.tan(latRad) + 1/Math.cos(latRad)) / Math.PI)) / 2;
			// 1 << zoom is an int shift, so zoom must stay below 31 for the tile count to be
			// positive.
			int xTile = (int) Math.floor( x * (1<<zoom) );
			int yTile = (int) Math.floor( y * (1<<zoom) );
			result[0] = yTile;
			result[1] = xTile;
		}
		else 
		{
			double x = ((lon + 180) / 360);
			double phi = lat * Math.PI / 180;
			double e = Math.sqrt(272335601265L) / 6378137;
			// изометрическая широта на эллипсоиде
			double r = Math.log((1 + Math.sin(phi)) / (1 - Math.sin(phi))) / 2 - e * Math.log((1 + e * Math.sin(phi)) / (1 - e * Math.sin(phi))) / 2;
			double size = 1 << zoom;
			// Shifts and scales r so that the equator (r = 0) falls at size/2 and north lies
			// toward 0, matching the spherical branch's orientation.
			double newY = size / 2 - r * size / 2 / Math.PI;
			int xTile = (int) Math.floor(x * (1 << zoom));
			int yTile = (int) Math.floor(newY);
			result[0] = yTile;
			result[1] = xTile;
		}
		return result;
	}
	/**
	 * Returns the latitude of the top edge of tile row y; for projection 1 it is the inverse of
	 * the spherical formula, e.g. y = 2^(zoom-1) gives n = 0 and so 0 degrees.
	 */
	public static double tile2lat(int y, int zoom, int projection)
	{
		if (projection == 1)
		{
			double n = Math.PI - ((2.0 * Math.PI * y) / Math.pow(2.0, zoom));
			return Math.toDegrees(Math.atan(0.5 * (Math.exp(n) - Math.exp(-n))));
		}
		else
		{
			double siezeOfTheolbusVPikselyah = 1 << zoom;
			double rho = Math.PI / 180;
			double e = Math.sqrt(0.006694379990141441);
			// ts is derived from the row's vertical offset from the map's middle, in the units
			// fixed by these constants, and seeds the iteration below.
			double ts = Math.exp(-(20037508.342789 - y * (40075016.685578 / siezeOfTheolbusVPikselyah)) / 6378137);
			double epsilon = 1.0e-9;
			// The starting guess is the spherical latitude for ts; the loop then corrects it for
			// the ellipsoid.
			double fi1 = Math.PI / 2 - 2 * Math.atan(ts);
			double delta = 1;
			int i = 0;
			// итеративно уточняем широту на эллипсоиде
			while (Math.abs(delta) > epsilon && i < 300)
			{
			    double eSin = e * Math.sin(fi1);
			    delta = Math.PI / 2 - 2 * Math.atan(Math.pow((1 - eSin) / (1 + eSin), e / 2) * ts) - fi1;
			    fi1 = fi1 + delta;
			    i++;
		   }
			// Dividing by rho turns radians into degrees.
			return fi1 / rho;
		}
	}
	public static double tile2lon(int x, int z)
	{
		// Left edge of tile column x in degrees, e.g. x = 2^(z-1) gives 0 and x = 0 gives -180.
		return x / Math.pow(2.0, z) * 360.0 - 180;
	}

	/**
	 * Builds a new list in the same order and leaves raw unchanged; a null raw throws
	 * NullPointerException from the loop.
	 */
	public static List<LatLng> convertCoordinatesForYandex(List<LatLng> raw)
	{
		List<LatLng> result = new ArrayList<LatLng>();
		for (LatLng latLng : raw)
		{
			result.add(convertCoordinatesForYandex(latLng));
		}
		return result;
	}

	/**
	 * Same round trip as the Location overload: elliptical projection forward, spherical back, at
	 * zoom 25.
	 */
	public static LatLng convertCoordinatesForYandex(LatLng raw)
	{
		LatLng returned;
		int ZOOM = 25;
		int[] result = getMapTileFromCoordinates(raw.latitude, raw.longitude, ZOOM, null, 2);
		returned = new LatLng(tile2lat(result[0], ZOOM, 1), tile2lon(result[1], ZOOM));
		return returned;
	}
}
