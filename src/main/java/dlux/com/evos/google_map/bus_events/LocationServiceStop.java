package dlux.com.evos.google_map.bus_events;

/**
 * EventBus event: the map screen is closed and asks the location service to stop.
 */
public class LocationServiceStop {
}
