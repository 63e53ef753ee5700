/*
 * Builds a taxi order's map route from a stored Order. It uses the order's saved route points, or
 * parses its route XML when none are saved. Each point becomes a RoutePoint with a numbered marker
 * icon. The order is flagged when any point has a zero coordinate.
 */
package dlux.com.evos.google_map.old_model.TaxiOrder;

import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;

import dlux.com.evos.R;
import dlux.com.evos.google_map.old_model.model.RoutePoint;
import dlux.com.evos.google_map.org.andnav.osm.util.GeoPoint;
import dlux.com.evos.network.rx.xml.parsers.OrderInfoXMLParser;
import dlux.com.evos.storage.model.Order;

import java.util.ArrayList;
import java.util.List;

public class TaxiOrder
{
	/**
	 * Numbers 1 to 5 get their own icons; any other number, including 6 and above, falls back to
	 * the first icon.
	 */
	public static int getIcon(int number) 
	{
		switch (number) 
		{
			case 1: return R.drawable.map_adress_1;
			case 2: return R.drawable.map_adress_2;
			case 3: return R.drawable.map_adress_3;
			case 4: return R.drawable.map_adress_4;
			case 5: return R.drawable.map_adress_5;
			default: return R.drawable.map_adress_1;
		}
	}

	public final int number;
	public final ArrayList<RoutePoint> routePointList = new ArrayList<RoutePoint>();
	/**
	 * Public and never reset, so it reflects only the points added by the constructor.
	 */
	public boolean containsNotExistingCoordinates; // флаг устанавливается в случае, если заказ содержит как минимум 1 точку с нулевыми координатами

	public TaxiOrder(Order order)
	{
		this.number = order.getNumber();

		Order.SavedOrderRoutePoint[] routePoints = order.getSavedOrderRoutePoints();

		if (routePoints == null || routePoints.length == 0)
		{
			// точек нет в сохранённом заказе - разбираем XML маршрута
			VTDGen vtdParser = new VTDGen();
			vtdParser.setDoc(order.getRoute().getBytes());
			try {
				// On a parse error the constructor returns early, leaving number set, an empty
				// routePointList and the flag false.
				vtdParser.parse(false);
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}
			// Points are read from Point elements under the Route root.
			routePoints = OrderInfoXMLParser.getRoutePoints(vtdParser.getNav(), "/Route/Point");
		}

		int i = 0;
		for (Order.SavedOrderRoutePoint point : routePoints)
		{
			final String address = point.getAddress();
			final GeoPoint geoPoint = GeoPoint.from2DoubleString(point.getLatitude(), point.getLongitude());
			// ++i numbers points from 1, so the first point gets icon 1 and the sixth falls back
			// to icon 1 again.
			this.routePointList.add(new RoutePoint(address, address, geoPoint, TaxiOrder.getIcon(++i)));

			// Either coordinate being zero sets the flag; from2DoubleString also yields zeros for
			// empty or unparsable values, so those count too.
			if (geoPoint.getLatitudeE6() == 0 || geoPoint.getLongitudeE6() == 0)
			{
				containsNotExistingCoordinates = true;
			}
		}
	}

	public boolean doesContainNotExistingCoordinates()
	{
		return containsNotExistingCoordinates;
	}

	public int getNumber()
	{
		return number;
	}

	public List<RoutePoint> getRoutePoints()
	{
		return routePointList;
	}
}
