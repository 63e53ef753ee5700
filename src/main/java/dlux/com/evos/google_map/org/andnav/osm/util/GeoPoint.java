/*
 * Holds a latitude/longitude pair as integer microdegrees, compares points by exact value and
 * passes them through Android Parcels. from2DoubleString turns text coordinates into a point and
 * falls back to (0, 0) for empty or non-numeric text.
 */
package dlux.com.evos.google_map.org.andnav.osm.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GeoPoint implements Parcelable
{
	public final int latitudeE6;
	public final int longitudeE6;

	public GeoPoint(final int latitudeE6, final int longitudeE6)
	{
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof GeoPoint))
		{
			return false;
		}
		else
		{
			final GeoPoint other = (GeoPoint) obj;
			// Points are equal only when both microdegree integers match exactly, so 1 microdegree
			// of difference makes them unequal.
			return other.latitudeE6 == this.latitudeE6 && other.longitudeE6 == this.longitudeE6;
		}
	}

	/**
	 * @return the latitude in degrees.
	 */
	public double getLatitude()
	{
		return (this.latitudeE6 / 1E6);
	}

	/**
	 * @return the latitude in microdegrees.
	 */
	public int getLatitudeE6()
	{
		return this.latitudeE6;
	}

	/**
	 * @return the longitude in degrees.
	 */
	public double getLongitude()
	{
		return (this.longitudeE6 / 1E6);
	}

	public static GeoPoint from2DoubleString(String latitude, String longitude)
	{
		GeoPoint geoPoint;

		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
		{
			geoPoint = new GeoPoint(0, 0);
		}
		else
		{
			try
			{
				// The cast truncates toward zero, e.g. "-0.0000005" becomes -0.5 and then 0.
				geoPoint = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6));
			}
			catch (NumberFormatException nfe)
			{
				// Unparsable text gives the same (0, 0) as empty text, so callers cannot tell them
				// apart from a real zero.
				geoPoint = new GeoPoint(0, 0);
			}
		}

		return geoPoint;
	}

	public int getLongitudeE6()
	{
		return this.longitudeE6;
	}

	public String toString()
	{
		// Prints raw microdegrees, latitude first, e.g. "55000000,37000000".
		return "" + this.latitudeE6 + "," + this.longitudeE6;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		// Longitude is written before latitude, and the Parcel constructor below must read them in
		// that same order.
		dest.writeInt(this.longitudeE6);
		dest.writeInt(this.latitudeE6);
	}
	public GeoPoint(final Parcel in)
	{
		this.longitudeE6 = in.readInt();
		this.latitudeE6 = in.readInt();
	}
	public int describeContents()
	{
		return 0;
	}
	/**
	 * Creates GeoPoint instances from a Parcel.
	 */
	public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>()
		{
			public GeoPoint createFromParcel(final Parcel in)
			{
				return new GeoPoint(in);
			}
			public GeoPoint[] newArray(final int size)
			{
				return new GeoPoint[size];
			}
		};
}
