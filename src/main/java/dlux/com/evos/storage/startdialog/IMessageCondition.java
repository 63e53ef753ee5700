/*
 * Defines the test that says whether a news message applies now, plus an enum that maps each
 * condition name to one shared test instance, so message data can name its condition as a string.
 */
package dlux.com.evos.storage.startdialog;

import dlux.com.evos.storage.startdialog.conditions.NoneCondition;
import dlux.com.evos.storage.startdialog.conditions.ScreenRotationDisabledCondition;
import dlux.com.evos.storage.startdialog.conditions.ScreenRotationEnabledCondition;

public interface IMessageCondition {

    enum Condition {
        None(new NoneCondition()),
        ScreenOrientationFixed(new ScreenRotationDisabledCondition()),
        ScreenOrientationSystem(new ScreenRotationEnabledCondition());

        public IMessageCondition condition;

        Condition(IMessageCondition condition) {
            this.condition = condition;
        }

        public static IMessageCondition getConditionByTypeName(String typeName) {
            for (Condition condition : Condition.values()) {
                // Names must match exactly, case included; a name that matches no constant, or
                // null, throws.
                if (condition.toString().equals(typeName)) {
                    return condition.condition;
                }
            }
            throw new IllegalArgumentException("Wrong type name was received: " + typeName);
        }
    }

    boolean isValid();
}
