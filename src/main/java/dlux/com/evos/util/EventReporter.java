/*
 * Sends map-related custom analytics events through Crashlytics Answers, each logged under the
 * event name "Map".
 */
package dlux.com.evos.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EventReporter {
    public static void reportMapAction(String actionName, String value) {
        Answers.getInstance().logCustom(new CustomEvent("Map").putCustomAttribute(actionName, value));
    }

    /**
     * Logs the action with an empty string as its attribute value.
     */
    public static void reportMapAction(String actionName) {
        reportMapAction(actionName, "");
    }
}
