/*
 * One named stop of a directions reply, filled by Gson from the matching JSON keys, with getters
 * that return the fields unchanged. Missing keys leave the doubles and ints at 0 and the strings
 * null, so a zero locality or sector id looks the same as an absent one.
 */
package dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class WaypointsItem{

	@SerializedName("lng")
	public double lng;

	@SerializedName("type")
	public String type;

	@SerializedName("localityId")
	public int localityId;

	@SerializedName("name")
	public String name;

	@SerializedName("localityName")
	public String localityName;

	@SerializedName("sectorId")
	public int sectorId;

	@SerializedName("lat")
	public double lat;

	@SerializedName("sectorName")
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
