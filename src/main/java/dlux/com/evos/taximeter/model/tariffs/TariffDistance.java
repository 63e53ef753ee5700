/*
 * Distance tariff fixed to kilometres; the caller picks the type and the minimum flag.
 */
package dlux.com.evos.taximeter.model.tariffs;

public class TariffDistance extends Tariff {

    public TariffDistance(String name, float rate, boolean isMinimum, Type Type) {
        super(name, rate, Units.kilometres, isMinimum, Type);
    }

    public TariffDistance() {
    }

}
