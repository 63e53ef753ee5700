/*
 * Holds while Settings reports that the user cannot change screen orientation, checked anew on
 * each call.
 */
package dlux.com.evos.storage.startdialog.conditions;

import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.startdialog.IMessageCondition;

public class ScreenRotationDisabledCondition implements IMessageCondition {
    @Override
    public boolean isValid() {
        return !Settings.canUserChangeScreenOrientation();
    }
}
