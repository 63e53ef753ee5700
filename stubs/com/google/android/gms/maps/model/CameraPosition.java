// Map stand-in (in place of play-services-maps): where the camera is.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Unlike the library, this accepts a null target or tilt outside 0–90 and leaves bearing
     * unwrapped.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static Builder builder(CameraPosition camera) {
        Builder builder = new Builder();
        builder.target = camera.target;
        builder.zoom = camera.zoom;
        builder.tilt = camera.tilt;
        builder.bearing = camera.bearing;
        return builder;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, tilt, bearing;

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() { return new CameraPosition(target, zoom, tilt, bearing); }
    }
}
