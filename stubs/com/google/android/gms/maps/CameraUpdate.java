// Map stand-in (in place of play-services-maps): a camera change, applied to the current camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move { CameraPosition apply(CameraPosition from); }

    final Move move;

    CameraUpdate(Move move) { this.move = move; }
}
