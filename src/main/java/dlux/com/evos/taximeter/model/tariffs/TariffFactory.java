/*
 * Builds Tariff and Condition objects from text values, accepting either a comma or a dot as the
 * decimal mark. create either builds a plain tariff of a known type or, for a minimum tariff,
 * first rewrites the shared minimum field with createAndSetMinimum and then builds a per-unit
 * tariff from the minimum price and amount. The minimum field is replaced on every minimum call,
 * and the Time branch reads the Minimum left by the previous call, so the order in which minimum
 * tariffs arrive changes the result. Number parse failures in the tariff methods are logged and
 * rethrown, while createCondition returns null instead.
 */
package dlux.com.evos.taximeter.model.tariffs;

import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.model.conditions.Condition;

public class TariffFactory {

    /** Минимум поездки: стоимость, время и расстояние */
    public TariffManager.Minimum minimum;

    /**
     * The starting Minimum is read by createAndSetMinimum, so it must not be null before a minimum
     * tariff is created.
     */
    public TariffFactory(TariffManager.Minimum minimum){

        this.minimum = minimum;
    }

    /**
     * Lets values written with a decimal comma, such as "12,5", parse as floats.
     */
    public static String replaceComaToDot(String operationContent) {
        return operationContent.replace(',','.');
    }

    /**
     * Returns null if any argument is null, the rate does not parse, or the type matches neither
     * Absolute nor Percent, ignoring case.
     */
    public static Condition createCondition(String conditionType, String name,
                                            String rateStr) {

        float rate = 0.0f;

        if (conditionType != null && name != null && rateStr != null)
            try {
                rate = Float
                        .parseFloat(replaceComaToDot(rateStr));
            } catch (NumberFormatException ex) {
                return null;
            }
        else
            return null;

        Condition condition = null;

        if (Condition.Type.Absolute.toString().equalsIgnoreCase(
                conditionType))
            condition = new Condition(name, rate, Condition.Type.Absolute);
        else if (Condition.Type.Percent.toString().equalsIgnoreCase(conditionType))
            condition = new Condition(name, rate, Condition.Type.Percent);

        return condition;
    }

    /**
     * For a minimum tariff both steps parse the same rate and minimum text, and the shared minimum
     * is updated before the tariff is built.
     */
    public Tariff create(String type, String unit, String rateStr, String minCostStr, boolean isMinimum){

        if (isMinimum) {

            createAndSetMinimum(type, rateStr, minCostStr);
            return createMinimumTariff(type, unit, rateStr, minCostStr);

        }else{

            return createNormalTariff(type, unit, rateStr);
        }
    }

    /**
     * Turns a minimum tariff's price (rate) and included amount (minCost) into a new trip Minimum,
     * using the previous Minimum to convert between time and cost.
     */
    public void createAndSetMinimum(String tariffType, String rateStr, String minCostStr){

        float rate = 0.0f;
        float minCost = 0.0f;

        try {

            rate = Float
                    .parseFloat(replaceComaToDot(rateStr));

            minCost = Float
                    .parseFloat(replaceComaToDot(minCostStr));

        } catch (NumberFormatException ex) {

            commonNumbFormatExCatch(ex);
        }

        float minimumCost = 0.0f;
        float minimumTime = 0.0f;
        float minimumDistance = 0.0f;

        // Если установлен минимальный тариф на городе
        // то получаем минимум поездки и установои его как минимум
        if (tariffType.equalsIgnoreCase(Tariff.Type.Time.toString())){

            // Example: a previous cost of 50, a rate of 25 and an amount of 10 give a time of 50 *
            // 10 / 25 = 20, while cost and distance stay 0 in this branch.
            if(minimum.getCost() == 0) {
                minimumCost = rate;
                minimumTime = minCost;
            }else {
                minimumTime = minimum.getCost() * minCost / rate;
            }

        }else if (tariffType.equalsIgnoreCase(Tariff.Type.DistanceCity.toString())){

            // Example: a previous cost of 40 and time of 8 with a new rate of 50 give a time of 8
            // * 50 / 40 = 10; with no previous cost the time stays 0.
            if(minimum.getCost() != 0){
                minimumTime = minimum.getTime() * rate / minimum.getCost();
            }
            minimumCost = rate;
            minimumDistance = minCost;
        }

        // Always replaces the field; for a type other than Time or DistanceCity all three values
        // end up 0.
        minimum = new TariffManager.Minimum(minimumCost, minimumTime, minimumDistance);

    }

    /**
     * Returns null if any argument is null, and an unknown type yields null from createTariff.
     */
    public Tariff createMinimumTariff(String type, String unit, String rateStr, String minCostStr) {


        float tariffRate = 0.0f;
        float minCost = 0.0f;

        // Example: a rate of 50 for a minimum of 10 becomes the text "5.0", which createTariff
        // parses back as the per-unit rate; a minimum of 0 instead gives a flat-fee TariffMinimum.
        if (type != null && unit != null && rateStr != null && minCostStr != null) {
            try {

                tariffRate = Float.parseFloat(replaceComaToDot(rateStr));
                minCost = Float.parseFloat(replaceComaToDot(minCostStr));

            } catch (NumberFormatException ex) {

                commonNumbFormatExCatch(ex);
            }

            /*
                if minCost == 0 that it's minimum kilometres tariff
                else calculate minimum tariff kilometres
             */

            if(minCost == 0)
                return new TariffMinimum(unit,tariffRate,true);
            else
                return createTariff(type, unit, "" + tariffRate/minCost, true);

        } else {

            return null;
        }
    }

    public Tariff createNormalTariff(String tariffType, String unit, String rateStr) {

        return createTariff(tariffType, unit, rateStr, false);
    }

    /**
     * Type names are matched ignoring case. An unknown type or any null argument returns null, and
     * an unparsable rate throws through commonNumbFormatExCatch.
     */
    public Tariff createTariff(String type, String unit, String rateStr,
                               boolean isMinimum) {

        float tariffRate = 0.0f;

        if (type != null && unit != null && rateStr != null) {
            try {

                tariffRate = Float.parseFloat(replaceComaToDot(rateStr));
            } catch (NumberFormatException ex) {

                commonNumbFormatExCatch(ex);
            }

            Tariff tariff = null;

            if (type.equalsIgnoreCase(Tariff.Type.Time.toString())) {

                tariff = new TariffTime(unit, tariffRate, isMinimum);
            } else if (type
                    .equalsIgnoreCase(Tariff.Type.DistanceCity.toString())) {

                tariff = new TariffDistance(unit, tariffRate, isMinimum,
                        Tariff.Type.DistanceCity);
            } else if (type.equalsIgnoreCase(Tariff.Type.DistanceOutCity
                    .toString())) {

                tariff = new TariffDistance(unit, tariffRate, isMinimum,
                        Tariff.Type.DistanceOutCity);
            }
            return tariff;

        } else {

            return null;
        }
    }

    public TariffManager.Minimum getMinimum() {
        return minimum;
    }

    /**
     * Never returns normally: it logs the error and throws a new NumberFormatException carrying
     * the original's text.
     */
    public Tariff commonNumbFormatExCatch(NumberFormatException ex){

        Logr.e(ex, ex.toString() + " when creating tariff");
        throw new NumberFormatException(ex.toString());
    }


}
