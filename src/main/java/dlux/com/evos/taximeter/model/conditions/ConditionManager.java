/*
 * Collects tariff conditions and applies them to a trip price. Conditions enter through
 * addCondition or addAllConditions, which both feed one list. getConditionsCost applies the
 * absolute and then the percent conditions to a price. getTotalConditionCost sums only the
 * absolute ones, and toString renders the list as a text block.
 */
package dlux.com.evos.taximeter.model.conditions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observables.BlockingObservable;

public class ConditionManager {

    public final List<Condition> conditionsList;

    public ConditionManager() {
        conditionsList = new ArrayList<>();
    }

    public void addAllConditions(List<Condition> list) {
        for (Condition condition : list) {
            addCondition(condition);
        }
    }

    public void addCondition(Condition condition) {
        // Null conditions are dropped, so a list that contains nulls can be passed to
        // addAllConditions.
        if (condition == null)
            return;
        conditionsList.add(condition);
    }

    public float getConditionsCost(float price) {
        float absoluteSum = 0f;
        float percentSum = 0f;
        for (Condition condition : conditionsList) {
            if (condition.getType() == Condition.Type.Absolute)
                absoluteSum += condition.getValue();
            else if (condition.getType() == Condition.Type.Percent)
                percentSum += condition.getValue();
        }
        // Absolute amounts are added first, and the percent applies to that raised price. For
        // example, price 100 with absolute 20 and percent 10 gives 120, then 120 + 10*120/100 =
        // 132. A condition with a null type matches neither branch and adds nothing.
        price = price + absoluteSum;
        price = price + (percentSum * price / 100);
        return price;
    }

    public List<Condition> getConditionsList() {
        return conditionsList;
    }

    /**
     * Получить итоговую стоимость всех абсолютных условий
     * @return общая стоимость абсолютных условий
     */
    public Float getTotalConditionCost() {
        Float zero = 0f;
        // reduce with a seed always emits exactly one value, so an empty list yields the seed 0
        // before the default is ever needed.
        BlockingObservable<Float> blocking = Observable.from(conditionsList)
                .filter(condition -> condition.getType() == Condition.Type.Absolute)
                .map(Condition::getValue)
                .reduce(zero, (prev, next) -> prev + next)
                .toBlocking();
        // блокирующее получение суммы, по умолчанию ноль
        return (Float) blocking.singleOrDefault(zero);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Condition condition : conditionsList) {
            builder.append(condition).append('\n');
        }
        // With no conditions the header is skipped and an empty string is returned.
        if (builder.length() != 0) {
            builder.insert(0, "Дополнительно:\n");
        } else {
            return "";
        }
        return builder.toString();
    }
}
