/*
 * Condition that always holds, so a message using it depends only on being new.
 */
package dlux.com.evos.storage.startdialog.conditions;

import dlux.com.evos.storage.startdialog.IMessageCondition;

public class NoneCondition implements IMessageCondition {
    @Override
    public boolean isValid() {
        return true;
    }
}
