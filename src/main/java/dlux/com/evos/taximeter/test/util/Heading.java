package dlux.com.evos.taximeter.test.util;

/**
 * Orientation data of one sensor update.
 */
public class Heading {
}
