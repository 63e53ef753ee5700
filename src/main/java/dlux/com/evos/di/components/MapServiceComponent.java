/*
 * Declares a single init entry point that takes the MapActivity.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.google_map.ui.MapActivity;

public interface MapServiceComponent {
    void init(MapActivity mapActivity);
}
