/*
 * Shared timing values, plus the string keys used for intent extras and for the stored locale
 * position.
 */
package dlux.com.evos.util;

public class Constants {
  public static final int MILLISECONDS_PER_SECOND = 1000;
  /**
   * 2 * 60 * 1000 gives 120000 milliseconds.
   */
  public static final int INTERVAL_TWO_MINUTES = 2 * 60 * MILLISECONDS_PER_SECOND;

  public static final String ACTIVITY_INTENT_DATA_KEY = "data";
  public static final String LOCALE_POSITION_KEY = "LOCALE_POSITION_KEY";

  public static final String TAXI_MAP_MODE_INTENT_KEY = "TAXI_MAP_MODE_INTENT_KEY";
}
