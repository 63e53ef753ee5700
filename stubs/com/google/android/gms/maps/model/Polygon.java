// Map stand-in (in place of play-services-maps): a polygon kept by the map until removed; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<Polygon> owner;
    private final List<LatLng> points;
    private final boolean clickable;
    private float strokeWidth;

    public Polygon(PolygonOptions options, Collection<Polygon> owner) {
        // Only points, clickability and stroke width are kept; colour, geodesic and z-index are
        // dropped.
        this.owner = owner;
        points = new ArrayList<>(options.points);
        clickable = options.clickable;
        strokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() { return points; }

    public boolean isClickable() { return clickable; }

    public float getStrokeWidth() { return strokeWidth; }

    public void setStrokeWidth(float width) { strokeWidth = width; }

    public void remove() { owner.remove(this); }
}
