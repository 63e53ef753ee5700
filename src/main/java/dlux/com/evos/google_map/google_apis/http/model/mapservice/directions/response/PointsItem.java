/*
 * One coordinate of a directions reply, filled by Gson from the lng and lat keys; a missing key
 * reads as 0.
 */
package dlux.com.evos.google_map.google_apis.http.model.mapservice.directions.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PointsItem{
	@SerializedName("lng")
	public double lng;
	@SerializedName("lat")
	public double lat;

	public double getLng(){
		return lng;
	}

	public double getLat(){
		return lat;
	}
}
