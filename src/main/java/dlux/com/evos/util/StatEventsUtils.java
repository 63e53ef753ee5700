/*
 * Logs a Crashlytics Answers custom event carrying one attribute. The caller chooses the event
 * name, the attribute name and the value; two preset name constants are provided.
 */
package dlux.com.evos.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class StatEventsUtils {
  public static final String EVENT_LOST_MESSAGE = "LostMessage2";

  public static final String EVENT_LOST_MESSAGE_NOW_BRAND = "Now";

  public static void sendEvent(String eventName, String actionName, String value) {
    Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute(actionName, value));
  }
}
