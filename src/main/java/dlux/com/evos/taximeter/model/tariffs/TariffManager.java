/*
 * Holds one tariff set as a lazily created shared instance. addAllTariffs sorts tariffs into
 * minimum and normal lists, creates the pause tariff and picks which list is current. A set with
 * any minimum tariff starts in minimum mode, and switchTariffsAccordingMinCost moves it once to
 * the normal list when the trip cost reaches the minimum cost, carrying the active tariff over to
 * the same type and notifying the listener. Lookups search the current list and fall back to the
 * pause tariff, while Round rounds amounts to a step and Minimum keeps the trip minimum.
 */
package dlux.com.evos.taximeter.model.tariffs;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.service.TaximeterCounterService;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;
import java.util.List;

public class TariffManager {

    /* Название */
    public String name;
    /* Порядковый номер */
    public int orderNumber;
    /* Список текущих тарифов */
    public List<Tariff> tariffList;
    /* Слушатель обновления тарифов */
    public TaximeterCounterService.UpdateTariffsListener updateTariffListener;
    /* Используются ли сейчас минимальные тарифы */
    public boolean isMinimumTariffs = true;
    /* Список минимальных тарифов */
    public List<Tariff> minimulTariffList = new ArrayList<Tariff>(5);
    /* Список обычных тарифов */
    public List<Tariff> normalTariffList = new ArrayList<Tariff>(5);
    /* Тариф паузы */
    public Tariff pauseTariff;
    /* Активный тариф */
    public Tariff activeTariff;
    /* Повременной тариф */
    public Tariff timeTariff;
    /* Стандартный тариф */
    public Tariff defaultTariff;
    /* Правило округления */
    public Round round;
    /* Минимум поездки */
    public Minimum minimum;

    public static TariffManager instance;

    /**
     * Creates the shared instance on the first call; each later call returns that same object,
     * whose fields keep whatever earlier callers set.
     */
    public static TariffManager getInstance() {

        if (instance == null) {
            instance = new TariffManager();
        }

        return instance;
    }

    /**
     * Rebuilds the pause tariff from the app's string resource, so the application object must
     * exist, then chooses minimum mode whenever the minimum list is non-empty.
     */
    private void initialiseTariffs() {

        Crashlytics.log("TM initialiseTariffs");

        pauseTariff = new TariffPause(
                MTCAApplication.getApplication().getString(R.string.pause));

        if (hasMinimumTariffs()) {
            setMinimalTariffs();
        } else {
            setNormalTariffs();
        }
    }

    private boolean hasMinimumTariffs() {

        if (minimulTariffList != null && minimulTariffList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null tariffs are skipped. The first minimum tariff added becomes active by direct
     * assignment, and normal tariffs never set the active tariff here.
     */
    private void addTariff(Tariff tariff) {

        if (tariff == null) {
            return;
        }

        if (tariff.getIsMinimum()) {

            minimulTariffList.add(tariff);
            if (activeTariff == null) {

                activeTariff = tariff;
            }

        } else {

            normalTariffList.add(tariff);
        }
    }

    /**
     * The active tariff moves to the normal tariff of the same type; with no active tariff (a set
     * without minimum tariffs) the first normal tariff becomes active. If types repeat, the last one wins for active, default
     * and time.
     */
    private void setNormalTariffs() {

        isMinimumTariffs = false;
        tariffList = normalTariffList;

        for (Tariff tariff : tariffList) {

            if (activeTariff == null || tariff.getType() == activeTariff.getType()) {

                setActiveTariff(tariff);
            }

            if (tariff.getType() == Tariff.Type.DistanceCity) {

                defaultTariff = tariff;
            }

            if (tariff.getType() == Tariff.Type.Time) {

                timeTariff = tariff;
            }
        }

    }

    /**
     * Unlike the normal switch, this leaves the active tariff as addTariff set it; a later tariff
     * of a repeated type overwrites the default and time tariffs.
     */
    private void setMinimalTariffs() {

        isMinimumTariffs = true;
        tariffList = minimulTariffList;

        for (Tariff tariff : tariffList) {

            if (tariff.getType() == Tariff.Type.DistanceCity) {

                defaultTariff = tariff;
            }

            if (tariff.getType() == Tariff.Type.Time) {

                timeTariff = tariff;
            }
        }
    }

    /**
     * Adds to whatever the lists already hold, so without clearTariffs first the tariffs of an
     * earlier set remain. An empty list still initialises, leaving the pause tariff and an empty
     * current list.
     */
    public void addAllTariffs(List<Tariff> tariffs) {

        for (Tariff tariff : tariffs) {

            addTariff(tariff);
        }

        if (tariffs.size() == 0) {

            Crashlytics.log("TM addAllTariffs(tariffs.size() == 0)");
        }
        initialiseTariffs();
    }

    /**
     * Keeps the pause tariff, minimum, rounding, name and mode flag. With tariffList null, both
     * getTariff overloads return null until addAllTariffs runs again.
     */
    public void clearTariffs() {

        if (normalTariffList != null) {
            tariffList = null;
            minimulTariffList.clear();
            normalTariffList.clear();
            activeTariff = null;
            timeTariff = null;
            defaultTariff = null;
        }
    }

    public Tariff getActiveTariff() {

        return activeTariff;
    }

    /**
     * The tariff must not be null, since it is flagged active; the previous active tariff is
     * flagged inactive first.
     */
    public void setActiveTariff(Tariff tariff) {

        if (activeTariff != null) {

            activeTariff.setIsActive(false);
        }

        activeTariff = tariff;
        activeTariff.setIsActive(true);
    }

    public Tariff getDefaultTariff() {

        return defaultTariff;
    }

    public void setDefaultTariff(Tariff defaultTariff) {

        this.defaultTariff = defaultTariff;
    }

    public Minimum getMinimum() {
        return minimum;
    }

    /**
     * Needs a Minimum set through setMinimum first, since the minimum field starts out null.
     */
    public float getMinimumCost() {

        return minimum.getCost();
    }

    public void setMinimum(float cost, float time, float distance) {

        this.minimum = new Minimum(cost, time, distance);
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public List<Tariff> getNormalTariffs() {
        return normalTariffList;
    }

    public int getOrderNumber() {

        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {

        this.orderNumber = orderNumber;
    }

    public Tariff getPauseTariff() {

        return pauseTariff;
    }

    public Round getRound() {

        return round;
    }

    public void setRound(Round round) {

        this.round = round;
    }

    /**
     * Matches by exact, case-sensitive name. The pause tariff wins over a same-named tariff in the
     * current list, and only the first match in the list is returned.
     */
    public Tariff getTariff(String unit) {

        if (tariffList == null) {

            return null;
        }

        if (pauseTariff.getName().equals(unit)) {

            return pauseTariff;
        } else {

            for (Tariff tariff : tariffList) {

                if (tariff.getName().equals(unit)) {

                    return tariff;
                }
            }
            return null;
        }
    }

    /**
     * Same order as the name lookup: the pause tariff is checked first, then the first tariff of
     * the current list with that type.
     */
    public Tariff getTariff(Tariff.Type type) {

        if (tariffList == null) {

            return null;
        } else if (pauseTariff.getType() == type) {

            return pauseTariff;
        } else {

            for (Tariff tariff : tariffList) {

                if (tariff.getType() == type) {

                    return tariff;
                }
            }
            return null;
        }
    }

    /**
     * Unlike getTariff, this searches the list chosen by hasMinimum rather than the current one,
     * then falls back to the pause tariff for the Pause type.
     */
    public Tariff getTariffByType(Tariff.Type tariffType, boolean hasMinimum) {

        if (hasMinimum) {

            if (minimulTariffList != null) {

                for (Tariff tariff : minimulTariffList) {

                    if (tariff.getType() == tariffType) {

                        return tariff;
                    }
                }
            }

        } else {
            if (normalTariffList != null) {

                for (Tariff tariff : normalTariffList) {

                    if (tariff.getType() == tariffType) {

                        return tariff;
                    }
                }
            }
        }

        if (pauseTariff.getType() == tariffType) {

            return pauseTariff;
        }

        return null;
    }

    public List<Tariff> getTariffList() {

        return tariffList;
    }

    public Tariff getTimeTariff() {

        return timeTariff;
    }

    public void setTimeTariff(Tariff tariff) {

        timeTariff = tariff;
    }

    public TaximeterCounterService.UpdateTariffsListener getUpdateTariffListener() {

        return updateTariffListener;
    }

    public void setUpdateTariffListener(TaximeterCounterService.UpdateTariffsListener updateTariffListener) {
        this.updateTariffListener = updateTariffListener;
    }

    /**
     * One-way switch that acts only in minimum mode; once setNormalTariffs clears the flag, later
     * calls do nothing. Example: with a minimum cost of 50, a cost of 49.9 keeps the minimum
     * tariffs and 50 switches. Needs minimum set, and a listener unless skipUpdate is true.
     */
    public void switchTariffsAccordingMinCost(float cost, boolean skipUpdate) {

        if (isMinimumTariffs) {
            if (minimum.getCost() <= cost) {

                Logr.d("Cost %f bigger then minimum %f", cost, minimum.getCost());
                setNormalTariffs();

                if (skipUpdate == false) {

                    updateTariffListener.onUpdate();
                }
            }
        }
    }

    @Override
    public String toString() {

        return "TariffManager{" +
                "orderNumber='" + orderNumber + '\'' +
                ", name='" + name + '\'' +
                ", isMinimumTariffs=" + isMinimumTariffs +
                ", tariffList=" + tariffList +
                ", minimulTariffList=" + minimulTariffList +
                ", normalTariffList=" + normalTariffList +
                ", pauseTariff=" + pauseTariff +
                ", activeTariff=" + activeTariff +
                ", timeTariff=" + timeTariff +
                ", defaultTariff=" + defaultTariff +
                '}';
    }

    /**
     * Immutable trip minimum with value equality over all three floats.
     */
    public static final class Minimum {

        public final float cost;
        public final float time;
        public final float distance;

        public Minimum(float cost, float time, float distance) {

            this.cost = cost;
            this.time = time;
            this.distance = distance;
        }

        public float getCost() {

            return cost;
        }

        public float getTime() {

            return time;
        }

        public float getDistance() {

            return distance;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {

                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {

                return false;
            }

            Minimum minimum = (Minimum) obj;

            if (Float.compare(minimum.cost, cost) != 0) {

                return false;
            }

            if (Float.compare(minimum.time, time) != 0) {

                return false;
            }

            if (Float.compare(minimum.distance, distance) != 0) {

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {

            // Float.compare in equals tells 0.0 and -0.0 apart and treats NaN as equal to itself.
            // Here both zeros hash to 0, which still gives equal objects equal hashes.
            int result = (cost != +0.0f ? Float.floatToIntBits(cost) : 0);

            result = 31 * result + (time != +0.0f ? Float.floatToIntBits(time) : 0);

            result = 31 * result + (distance != +0.0f ? Float.floatToIntBits(distance) : 0);

            return result;
        }
    }

    public static class Round {

        public final Type type;
        public final float round;

        /**
         * Type names match ignoring case, and an unknown one throws IllegalArgumentException. The
         * step text is parsed without comma replacement, so "0,5" throws NumberFormatException.
         */
        public Round(String roundType, String round) throws NumberFormatException {

            if (Type.Floor.toString().equalsIgnoreCase(roundType)) {

                this.type = Type.Floor;
            } else if (Type.Round.toString().equalsIgnoreCase(roundType)) {

                this.type = Type.Round;
            } else if (Type.Ceil.toString().equalsIgnoreCase(roundType)) {

                this.type = Type.Ceil;
            } else {

                throw new IllegalArgumentException("Unsupported roundType exception - " + roundType);
            }

            this.round = Float.parseFloat(round);
        }

        /**
         * A zero step rounds to the nearest whole number. Example with a step of 0.5 and 12.3:
         * 12.3 / 0.5 = 24.6, so Round gives 25 * 0.5 = 12.5, Ceil gives 12.5 and Floor gives 24 *
         * 0.5 = 12.0.
         */
        public float round(float number) {

            float result = Math.round(number);

            if (round == 0) {

                return result;
            }

            switch (type) {
                case Round:
                    result = round * Math.round(number / round);
                    break;
                case Ceil:
                    result = (float) (Math.ceil(number / round) * round);
                    break;
                case Floor:
                    result = (float) (Math.floor(number / round) * round);
                    break;
            }

            return result;
        }

        public enum Type {

            Round, Ceil, Floor
        }
    }

}
