/*
 * Builds news messages from parsed string fields, turning the condition name into its shared test
 * instance.
 */
package dlux.com.evos.storage.startdialog;

public class NewsMessageFactory {
    public static IMessageCondition getConditionByStringType(String conditionType) {
        return IMessageCondition.Condition.getConditionByTypeName(conditionType);
    }

    public static NewsMessage getMessage(int messageNo, String messageText, String conditionType) {
        // Version code is fixed at 0.
        return new NewsMessage(messageNo, messageText, 0, getConditionByStringType(conditionType));
    }
}
