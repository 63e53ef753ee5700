package dlux.com.evos.storage.model;

import android.text.TextUtils;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

public class SimpleFilter {

    /**
     * How the tariff and sector filters combine; AND is the default.
     */
    public enum SimpleFilterModeEnum {
        AND, OR
    }

    public static class SectorsFilter {

        @a_2(deserialize = true, serialize = true)
        @c_2("isEnabled")
        public boolean isEnabled;
        @a_2(deserialize = true, serialize = true)
        @c_2("sectorName")
        public String sectorName;

        public String getSectorName() {
            return this.sectorName;
        }

        /**
         * Reports false for an empty or null sector name even when the flag is set.
         */
        public boolean isEnabled() {
            return isEnabled && !TextUtils.isEmpty(sectorName);
        }

        /**
         * Setting true has no effect on isEnabled() while the name is empty.
         */
        public void setIsEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        /**
         * Overwrites the flag: a non-empty name enables the filter and an empty one disables it.
         * To keep a named filter off, call setIsEnabled(false) after this.
         */
        public void setSectorName(String sectorName) {
            this.sectorName = sectorName;
            isEnabled = !TextUtils.isEmpty(sectorName);
        }
    }

    public static class TariffsFilter {

        @a_2(deserialize = true, serialize = true)
        @c_2("minimalCost")
        public float minimalCost;
        @a_2(deserialize = true, serialize = true)
        @c_2("minimalDistance")
        public float minimalDistance;
        @a_2(deserialize = true, serialize = true)
        @c_2("distanceCost")
        public float distanceCost;
        @a_2(deserialize = true, serialize = true)
        @c_2("isEnabled")
        public boolean isEnabled;

        public float getDistanceCost() {
            return this.distanceCost;
        }

        /**
         * Getters say "minimum" while the fields and setters say "minimal"; they refer to the same
         * values.
         */
        public float getMinimumCost() {
            return this.minimalCost;
        }

        public float getMinimumDistance() {
            return this.minimalDistance;
        }

        public boolean isEnabled() {
            return this.isEnabled;
        }

        public void setDistanceCost(float distanceCost) {
            this.distanceCost = distanceCost;
        }

        public void setIsEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public void setMinimalCost(float minimalCost) {
            this.minimalCost = minimalCost;
        }

        public void setMinimalDistance(float minimalDistance) {
            this.minimalDistance = minimalDistance;
        }
    }

    @a_2(deserialize = true, serialize = true)
    @c_2("isEnabled")
    public boolean isEnabled;
    /**
     * Both sub-filters are final and created here, so they are never null.
     */
    @a_2(deserialize = true, serialize = true)
    @c_2("tariffsFilter")
    public final TariffsFilter tariffsFilter = new TariffsFilter();
    @a_2(deserialize = true, serialize = true)
    @c_2("sectorsFilter")
    public final SectorsFilter sectorsFilter = new SectorsFilter();
    @a_2(deserialize = true, serialize = true)
    @c_2("mode")
    public SimpleFilterModeEnum mode = SimpleFilterModeEnum.AND;

    public SimpleFilterModeEnum getMode() {
        return this.mode;
    }

    public SectorsFilter getSectorsFilter() {
        return this.sectorsFilter;
    }

    public TariffsFilter getTariffsFilter() {
        return this.tariffsFilter;
    }

    /**
     * Only the top-level flag; the sub-filters' own flags are not consulted.
     */
    public boolean isEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setMode(SimpleFilterModeEnum mode) {
        this.mode = mode;
    }
}
