/*
 * Base model for one fare rule: its type, name, rate per unit, unit, and flags for whether it is
 * active and whether it belongs to the minimum fare. Subclasses fix the unit, and the cost is the
 * rate times a quantity in that unit.
 */
package dlux.com.evos.taximeter.model.tariffs;

import android.content.Context;

import dlux.com.evos.R;

import java.util.Locale;

public abstract class Tariff {

    public enum Type {Time, Pause, DistanceCity, DistanceOutCity, Minimum}

    public enum Units {
        minutes,
        kilometres;

        /**
         * Maps a unit to its localized label from the app's string resources.
         */
        public static String getStringFromUnit(Context context, Units unit) {
            switch (unit) {
                case minutes:
                    return context.getString(R.string.minute);
                case kilometres:
                    return context.getString(R.string.km);
            }
            return "";
        }
    }

    public Type tariffType;
    public String tariffName;
    public float tariffRate;
    public Units unit;
    public boolean isActive;
    public boolean isMinimum;

    public Tariff(String name, float rate, Units units, boolean isMinimum, Type type) {
        this.tariffName = name;
        this.tariffRate = rate;
        this.tariffType = type;
        this.unit = units;
        this.isMinimum = isMinimum;
    }

    public Tariff() {
    }

    /**
     * Rate times quantity, e.g. rate 8 and 2.5 km give 20. Time tariffs pass minutes through the
     * same parameter.
     */
    public float getCalculate(float distance) {
        return tariffRate * (distance);
    }

    public boolean getIsActive() {
        return isActive;
    }

    public boolean getIsMinimum() {
        return isMinimum;
    }

    public String getName() {
        return this.tariffName;
    }

    public float getRate() {
        return this.tariffRate;
    }

    public Type getType() {
        return this.tariffType;
    }

    public Units getUnits() {
        return unit;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return String.format("Тариф: %s \t [%.2f]", this.tariffName, this.tariffRate);
    }

    /**
     * Locale.US keeps a dot as the decimal separator, whereas toString formats with the default
     * locale.
     */
    public String toXML() {
        return String.format(Locale.US, "<Tariff Name=\"%s\" Rate=\"%.2f\" Units=\"%s\" />", this.tariffName, this.tariffRate, unit.toString());
    }
}
