/*
 * Holds while Settings reports that the user can change screen orientation, the exact opposite of
 * the fixed-orientation test.
 */
package dlux.com.evos.storage.startdialog.conditions;

import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.startdialog.IMessageCondition;

public class ScreenRotationEnabledCondition implements IMessageCondition {
    @Override
    public boolean isValid() {
        return Settings.canUserChangeScreenOrientation();
    }
}
