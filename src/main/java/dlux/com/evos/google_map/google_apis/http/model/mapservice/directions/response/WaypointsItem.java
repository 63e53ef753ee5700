package dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response;

import c.c.c.z.c_2;

@SuppressWarnings("unused")
public class WaypointsItem{

	@c_2("lng")
	public double lng;

	@c_2("type")
	public String type;

	@c_2("localityId")
	public int localityId;

	@c_2("name")
	public String name;

	@c_2("localityName")
	public String localityName;

	@c_2("sectorId")
	public int sectorId;

	@c_2("lat")
	public double lat;

	@c_2("sectorName")
	public String sectorName;

	public double getLng(){
		return lng;
	}

	public String getType(){
		return type;
	}

	public int getLocalityId(){
		return localityId;
	}

	public String getName(){
		return name;
	}

	public String getLocalityName(){
		return localityName;
	}

	public int getSectorId(){
		return sectorId;
	}

	public double getLat(){
		return lat;
	}

	public String getSectorName(){
		return sectorName;
	}
}
