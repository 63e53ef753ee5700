package dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response;

import c.c.c.z.c_2;

@SuppressWarnings("unused")
public class PointsItem{
	@c_2("lng")
	public double lng;
	@c_2("lat")
	public double lat;

	public double getLng(){
		return lng;
	}

	public double getLat(){
		return lat;
	}
}
