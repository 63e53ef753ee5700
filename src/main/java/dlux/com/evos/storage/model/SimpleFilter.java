/*
 * Stores filter settings through Gson: a master on/off flag, a tariff part with cost and distance
 * thresholds, a sector part that names one sector, and an AND/OR mode that defaults to AND. Both
 * parts are created with the filter and held in final fields, so callers change them in place
 * through the getters rather than replacing them. Nothing here applies the filter; it only holds
 * the settings.
 */
package dlux.com.evos.storage.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleFilter {

    public enum SimpleFilterModeEnum {
        AND, OR
    }

    /**
     * The stored flag and the effective state can differ: isEnabled() is true only when the flag
     * is set and sectorName is non-empty, so a flag of true with no name reads as off.
     */
    public static class SectorsFilter {

        @Expose(deserialize = true, serialize = true)
        @SerializedName("isEnabled")
        public boolean isEnabled;
        @Expose(deserialize = true, serialize = true)
        @SerializedName("sectorName")
        public String sectorName;

        public String getSectorName() {
            return this.sectorName;
        }

        public boolean isEnabled() {
            return isEnabled && !TextUtils.isEmpty(sectorName);
        }

        public void setIsEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        /**
         * Also rewrites the flag from the name: setSectorName("North") turns the filter on, and an
         * empty or null name turns it off. To keep a named sector off, call setIsEnabled(false)
         * after this call, not before it.
         */
        public void setSectorName(String sectorName) {
            this.sectorName = sectorName;
            isEnabled = !TextUtils.isEmpty(sectorName);
        }
    }

    /**
     * The thresholds are floats that start at 0; getMinimumCost and getMinimumDistance read the
     * fields named minimal..., and those names are the ones used in JSON.
     */
    public static class TariffsFilter {

        @Expose(deserialize = true, serialize = true)
        @SerializedName("minimalCost")
        public float minimalCost;
        @Expose(deserialize = true, serialize = true)
        @SerializedName("minimalDistance")
        public float minimalDistance;
        @Expose(deserialize = true, serialize = true)
        @SerializedName("distanceCost")
        public float distanceCost;
        @Expose(deserialize = true, serialize = true)
        @SerializedName("isEnabled")
        public boolean isEnabled;

        public float getDistanceCost() {
            return this.distanceCost;
        }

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

    @Expose(deserialize = true, serialize = true)
    @SerializedName("isEnabled")
    public boolean isEnabled;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("tariffsFilter")
    public final TariffsFilter tariffsFilter = new TariffsFilter();
    @Expose(deserialize = true, serialize = true)
    @SerializedName("sectorsFilter")
    public final SectorsFilter sectorsFilter = new SectorsFilter();
    @Expose(deserialize = true, serialize = true)
    @SerializedName("mode")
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
