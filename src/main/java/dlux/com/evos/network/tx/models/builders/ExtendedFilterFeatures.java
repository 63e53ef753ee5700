/*
 * Declares, for each extended filter feature, the lowest filter version that carries it. The
 * builders in this package check TARIFF and MINIMAL_OUT_OF_CITY_COST_PER_KM against the version
 * chosen for the server, and keep or drop those fields based on the result. Delivery radius needs
 * 3, the out-of-city per-km cost needs 2, and the rest need 1.
 */
package dlux.com.evos.network.tx.models.builders;

public class ExtendedFilterFeatures {
    public enum GlobalFeatures {
        DELIVERY_RADIUS(3),
        SOURCE_SECTOR(1),
        DESTINATION_SECTOR(1),
        TARIFF(1),
        ORDER_TYPE(1),
        PAYMENT_TYPE(1),
        ADDRESS_PATTERN(1);

        public final int minimumVersion;

        GlobalFeatures(int version) {
            this.minimumVersion = version;
        }

        public int getMinimumVersion() {
            return minimumVersion;
        }
    }


    public enum TariffFeatures {
        MINIMAL_COST(1),
        KM_IN_MINIMAL_COST(1),
        MINIMAL_COST_PER_KM(1),
        MINIMAL_OUT_OF_CITY_COST_PER_KM(2);

        public final int minimumVersion;

        TariffFeatures(int version) {
            this.minimumVersion = version;
        }

        public int getMinimumVersion() {
            return minimumVersion;
        }
    }
}
