/*
 * Describes a tariff by name, unit and rate, with value equality so that entries can be compared
 * or used as hash keys.
 */
package dlux.com.evos.taximeter.model.implementations;

import dlux.com.evos.taximeter.model.tariffs.Tariff;

public class TariffDetails {

    public final String name;
    public final Tariff.Units unit;
    public final float rate;

    public TariffDetails(String name, Tariff.Units unit, float rate) {
        this.name = name;
        this.unit = unit;
        this.rate = rate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TariffDetails that = (TariffDetails) o;

        // The rate uses Float.compare, so NaN equals itself and 0.0f differs from -0.0f. The name
        // is compared null-safely, and since unit is an enum, identity is enough.
        if (Float.compare(that.rate, rate) != 0) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return unit == that.unit;

    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public Tariff.Units getUnit() {
        return unit;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        // A zero rate of either sign hashes to 0, and other rates use their bits.
        result = 31 * result + (rate != +0.0f ? Float.floatToIntBits(rate) : 0);
        return result;
    }
}
