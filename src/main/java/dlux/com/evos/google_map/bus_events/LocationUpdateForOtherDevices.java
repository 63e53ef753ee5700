package dlux.com.evos.google_map.bus_events;

/**
 * EventBus event: no position came in time, so a location refresh by another method is asked for.
 */
public class LocationUpdateForOtherDevices {
}
