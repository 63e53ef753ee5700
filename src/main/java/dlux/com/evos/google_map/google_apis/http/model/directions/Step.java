package dlux.com.evos.google_map.google_apis.http.model.directions;

/**
 * One step of a leg; nothing reads its fields.
 */
public class Step {
}
