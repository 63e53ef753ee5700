// Map stand-in (in place of play-services-maps, which draws through Play services): the callback getMapAsync delivers the map to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
