// Map stand-in (in place of play-services-maps): keeps the UI flags the map code sets; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean zoomControls, compass, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
}
