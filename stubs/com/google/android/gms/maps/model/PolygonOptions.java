// Map stand-in (in place of play-services-maps): what a new polygon is made of.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    float strokeWidth = 10, zIndex;
    /**
     * Stroke colour defaults to 0, transparent, where the library defaults to opaque black.
     */
    int strokeColor;
    boolean geodesic, clickable;

    public PolygonOptions add(LatLng point) { points.add(point); return this; }

    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }

    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }

    public PolygonOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }

    public PolygonOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public PolygonOptions clickable(boolean clickable) { this.clickable = clickable; return this; }
}
