/*
 * Keeps one TariffCounter per tariff for the current order and derives totals, the receipt and the
 * stop-order parameters from them. The total cost combines the non-minimum counters' pay with the
 * manager's minimum cost, applies the optional ConditionManager, and is rounded by the
 * TariffManager's Round. save persists the counters through the memory communicator, and recover
 * re-adds them only when the stored order number matches. clear drops both stored keys and all
 * references, after which the instance cannot compute anything that needs tariffManager.
 */
package dlux.com.evos.taximeter.model.tariffs;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;
import dlux.com.evos.taximeter.model.conditions.Condition;
import dlux.com.evos.taximeter.model.conditions.ConditionManager;
import dlux.com.evos.taximeter.model.implementations.ConditionDetails;
import dlux.com.evos.taximeter.model.implementations.CounterDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TariffCounterManager {
    public IGsonMemoryCommunicator gsonMemoryCommunicator;
    public ConditionManager conditionManager;
    public TariffManager tariffManager;
    /**
     * Shared by every total and report method. getCounter can append to it, and save hands this
     * same list to CountData.
     */
    public final List<TariffCounter> counters = new ArrayList<>();
    public String currentTariffName;

    public TariffCounterManager(TariffManager tariffManager, IGsonMemoryCommunicator gsonMemoryCommunicator) {
        this.tariffManager = tariffManager;
        this.gsonMemoryCommunicator = gsonMemoryCommunicator;
        //Наполняем счетчики из тарифов.
        for (Tariff t : tariffManager.getTariffList()) {
            counters.add(new TariffCounter(t));
        }
    }

    //Возвращает обычные счетчики
    private List<TariffCounter> getNormalCounters() {
        // Counters shown to the driver: those outside the minimum fare that have a non-zero cost.
        return Observable.from(counters).filter(new Func1<TariffCounter, Boolean>() {
            @Override
            public Boolean call(TariffCounter tariffCounter) {
                return !tariffCounter.getTariff().getIsMinimum() && tariffCounter.getPay() != 0;
            }
        }).toList().toBlocking().first();
    }

    /**
     * Builds the receipt in order: a minimum section listing the minimum counters (only when a
     * minimum cost is set), then the other counters with non-zero pay, then the condition text if
     * any, then the rounded sum.
     */
    private String toFinishString() {
        String minimum = "";
        String counts = "%s";
        String total = "";
        float totalSumm;
        String sumParametr = "";
        if (tariffManager.getMinimumCost() > 0) {
            // The trailing %s is a slot filled in further down with the minimum counters' lines.
            minimum = String.format("Минималка: %.2f \n", tariffManager.getMinimumCost()) + "%s \n";
        }

        String minimumCount = "";
        String normalCount = "";

        for (TariffCounter c : counters) {
            if (c.getPay() == 0) continue;

            if (c.getTariff().getIsMinimum()) {
                minimumCount += String.format("%s \t %s\n", c.getTariff().toString(), c.toString());
            } else {
                normalCount += String.format("%s \t %s\n", c.getTariff().toString(), c.toString());
            }
        }
        if (!minimum.isEmpty())
            minimum = String.format(minimum, minimumCount);

        if (!counts.isEmpty())
            counts = String.format("%s", normalCount);

        totalSumm = getRound().round(getTotalPay(false));

        // Whole sums print without decimals, so 150.0 shows as 150, while 150.5 shows as 150.5.
        if (totalSumm == (int) totalSumm)
            total += String.format("Сумма: %d", (int) totalSumm);
        else
            total += String.format("Сумма: %s", totalSumm);

        if (conditionManager != null) {
            sumParametr = conditionManager.toString();
        }

        return String.format("\n" + "Чек" + "\n%s%s%s%s\n", minimum, counts, sumParametr, total);
    }

    public void clear() {
        // Removes both persisted keys so a later recover finds nothing to restore. Afterwards
        // tariffManager and conditionManager are null.
        gsonMemoryCommunicator.remove("COUNT_DATA");
        gsonMemoryCommunicator.remove("CURRENT__TARIFF_");
        tariffManager = null;
        conditionManager = null;
        counters.clear();
        currentTariffName = null;
    }

    public List<ConditionDetails> getConditionDetails() {
        // Requires setConditionManager to have been called first. The flag passed is true only for
        // Absolute conditions.
        List<ConditionDetails> list = new ArrayList<>(conditionManager.getConditionsList().size());
        for (Condition c : conditionManager.getConditionsList()) {
            ConditionDetails conditionDetails = new ConditionDetails(c.getName(), c.getValue(), c.getType() == Condition.Type.Absolute);
            list.add(conditionDetails);
        }
        return list;
    }

    public ConditionManager getConditionManager() {
        return conditionManager;
    }

    public TariffCounter getCounter(Tariff tariff) {
        for (TariffCounter c : counters) {
            // Matches by reference, not by equals. An unknown tariff gets a new counter appended
            // to the list.
            if (c.getTariff() == tariff) {
                return c;
            }
        }
        TariffCounter counter = new TariffCounter(tariff);
        counters.add(counter);
        return counter;
    }

    public List<CounterDetails> getCountersDetails() {
        List<TariffCounter> normalCounters = getNormalCounters();
        List<CounterDetails> counterDetails = new ArrayList<>(normalCounters.size());
        for (TariffCounter tariffCounter : normalCounters) {
            Tariff tariff = tariffCounter.getTariff();
            CounterDetails details = new CounterDetails(tariff.getName(), tariffCounter.getPay(), tariffCounter.getDistanceInKm(), tariffCounter.getTime(), tariff.getRate(), tariff.getUnits());
            counterDetails.add(details);
        }
        return counterDetails;
    }

    public String getCurrentTariffName() {
        return currentTariffName;
    }

    public TTaximeterStopModelParameters getFinishOrder(int id) {
        long time = 0;
        float cityDistance = 0;
        float outCityDistance = 0;
        // The cost the cheque shows, with the minimum fare applied even when no counter pays.
        float cost = getRoundedTotalPay();
        float outCityCost = 0;

        // Only paying counters contribute. Distances are summed per type, and only out-of-city pay
        // is collected separately.
        for (TariffCounter counter : counters) {
            if (counter.getPay() == 0) continue;

            if (counter.getTariff().getType() == Tariff.Type.DistanceCity) {
                cityDistance += counter.getDistance();
            } else if (counter.getTariff().getType() == Tariff.Type.DistanceOutCity) {
                outCityDistance += counter.getDistance();
                outCityCost += counter.getPay();
            } else if (counter.getTariff().getType() == Tariff.Type.Time) {
                time += counter.getTime();
            }
        }
        TTaximeterStopModelParameters parameters = new TTaximeterStopModelParameters();
        parameters.setType("Taximeter");
        parameters.setOrderID(id);
        // time / 1000 is long division, so the seconds are truncated before Math.round; 59999 ms
        // gives 59.
        parameters.setTime(Math.round(time / 1000));
        parameters.setCityDistance(cityDistance / 1000);
        parameters.setOutCityDistance(outCityDistance / 1000);
        parameters.setCost(cost);
        parameters.setOutCityCost(outCityCost);
        // toFinishString calls getTotalPay again, so switchTariffsAccordingMinCost runs once more
        // here.
        parameters.setReceiptText(toFinishString());
        return parameters;
    }

    public TariffManager.Minimum getMinimum() {
        return tariffManager.getMinimum();
    }

    public TariffManager.Round getRound() {
        return tariffManager.getRound();
    }

    public float getRoundedTotalPay() {
        return getRound().round(getTotalPay(false));
    }

    /**
     * Sums metres over all counters, minimum ones included.
     */
    public float getTotalDistance() {
        float distance = 0;
        for (TariffCounter c : counters) {
            distance += c.getDistance();
        }
        return distance;
    }

    public float getTotalDistanceInKm() {
        return (getTotalDistance() / 1000);
    }

    public float getTotalPay(boolean periodicCall) {
        // Sums pay separately for minimum and normal counters. The minimum sum is only handed to
        // switchTariffsAccordingMinCost together with periodicCall; what enters the total is
        // tariffManager.getMinimumCost().
        float minimumCost = 0;
        float normalCost = 0;
        for (TariffCounter c : counters) {
            if (c.getTariff().getIsMinimum()) {
                minimumCost += c.getPay();
            } else {
                normalCost += c.getPay();
            }
        }
        tariffManager.switchTariffsAccordingMinCost(minimumCost, periodicCall);

        normalCost += tariffManager.getMinimumCost();

        if (conditionManager != null) {
            normalCost = conditionManager.getConditionsCost(normalCost);
        }

        // Conditions may change the cost, but it never ends below the minimum cost; with a minimum
        // of 50, a result of 40 becomes 50.
        if (normalCost < tariffManager.getMinimumCost())
            normalCost = tariffManager.getMinimumCost();

        // Two decimals with ties rounding down, so 120.125 becomes 120.12.
        return BigDecimal.valueOf(normalCost).setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }

    public long getTotalTime() {
        long time = 0;
        for (TariffCounter c : counters) {
            time += c.getTime();
        }
        return time;
    }

    public void recover() {
        // The tariff name is read even when no counter data is stored.
        currentTariffName = gsonMemoryCommunicator.getString("CURRENT__TARIFF_");
        if (gsonMemoryCommunicator.getString("COUNT_DATA").isEmpty()) return;

        CountData cd = gsonMemoryCommunicator.getCountData();

        // Saved counters apply only to the same order. Each is matched to the current tariff by
        // type and minimum flag, and its distance and time are added to the live counter, so a
        // second recover would add them again.
        if (cd != null && cd.getOrderNumber() == tariffManager.getOrderNumber()) {
            for (TariffCounter c : cd.getCounterList()) {
                Tariff t = tariffManager.getTariffByType(c.getTariff().getType(), c.getTariff().getIsMinimum());
                if (t != null) {
                    TariffCounter tc = getCounter(t);
                    tc.addDistance(c.getDistance());
                    tc.addTime(c.getTime());
                }
            }
        }
    }

    public void save() {
        // Stores the order number with the live counters, then records the active tariff's name
        // under a separate key.
        gsonMemoryCommunicator.setCountData(new CountData(tariffManager.getOrderNumber(), counters));
        currentTariffName = tariffManager.getActiveTariff().getName();
        gsonMemoryCommunicator.set("CURRENT__TARIFF_", currentTariffName);
    }

    public void setConditionManager(ConditionManager conditionManager) {
        this.conditionManager = conditionManager;
    }

    /**
     * Persisted form of the counters, tagged with their order number so recover can reject data
     * that belongs to another order.
     */
    public static class CountData {
        public int orderNumber;
        public List<TariffCounter> counterList;

        public CountData() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CountData countData = (CountData) o;

            if (orderNumber != countData.orderNumber) return false;
            return counterList != null ? counterList.equals(countData.counterList) : countData.counterList == null;

        }

        public List<TariffCounter> getCounterList() {
            return counterList;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        @Override
        public int hashCode() {
            int result = orderNumber;
            result = 31 * result + (counterList != null ? counterList.hashCode() : 0);
            return result;
        }

        public CountData(int orderNumber, List<TariffCounter> counterList) {
            this.orderNumber = orderNumber;
            this.counterList = counterList;
        }
    }
}
