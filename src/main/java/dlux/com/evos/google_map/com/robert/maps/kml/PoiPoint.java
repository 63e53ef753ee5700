/*
 * A point of interest is built either from its fields or from a Parcel, and it is written back
 * with writeToParcel in the same field order. extractLatLng turns its GeoPoint into a LatLng for
 * the map.
 */
package dlux.com.evos.google_map.com.robert.maps.kml;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.google_map.org.andnav.osm.util.GeoPoint;

/**
 * A named point of interest at a GeoPoint. It travels between screens as the "POINT" extra, so a
 * Parcel round trip keeps every field.
 */
public class PoiPoint implements Parcelable {
    /**
     * The only final field; the short constructor sets it to -1.
     */
    public final int id;
    public String title;
    public String descr;
    public GeoPoint geoPoint;
    public int categoryId;
    public int iconId;
    public double alt;
    public int hidden;
    public int flags;

    /**
     * Fills the fields it does not take with defaults: id -1, categoryId 0, alt 0.0, hidden 0 and
     * flags 0.
     */
    public PoiPoint(String title, String descr, GeoPoint geoPoint, int iconId) {
        this(-1, title, descr, geoPoint, 0, iconId, 0.0, 0, 0);
    }

    public PoiPoint(int id, String title, String descr, GeoPoint geoPoint, int categoryId, int iconId,
                    double alt, int hidden, int flags) {
        this.id = id;
        this.title = title;
        this.descr = descr;
        this.geoPoint = geoPoint;
        this.categoryId = categoryId;
        this.iconId = iconId;
        this.alt = alt;
        this.hidden = hidden;
        this.flags = flags;
    }

    /**
     * The point in degrees, for the map.
     */
    public LatLng extractLatLng() {
        // Needs a non-null geoPoint; the Parcel constructor always creates one, but the other
        // constructors store whatever they are given.
        return new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    public PoiPoint(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in this order: id, title,
        // descr, then the GeoPoint reads its own fields, then categoryId, iconId, alt, hidden and
        // flags. This matches writeToParcel step for step, so swapping any two arguments would
        // misread the parcel.
        this(in.readInt(), in.readString(), in.readString(), new GeoPoint(in), in.readInt(), in.readInt(),
                in.readDouble(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(descr);
        // The GeoPoint writes its own fields here, between descr and categoryId, where new
        // GeoPoint(in) reads them back.
        geoPoint.writeToParcel(dest, flags);
        dest.writeInt(categoryId);
        dest.writeInt(iconId);
        dest.writeDouble(alt);
        dest.writeInt(hidden);
        // The parameter flags, the Parcelable write flags, hides the field, so this.flags is
        // needed to write the point's own flags.
        dest.writeInt(this.flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoiPoint> CREATOR = new Parcelable.Creator<PoiPoint>() {
        public PoiPoint createFromParcel(Parcel in) {
            return new PoiPoint(in);
        }

        public PoiPoint[] newArray(int size) {
            return new PoiPoint[size];
        }
    };
}
