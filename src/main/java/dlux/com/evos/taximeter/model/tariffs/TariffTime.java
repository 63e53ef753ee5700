/*
 * Minute-based time tariff that only adds constructors fixing its unit and type.
 */
package dlux.com.evos.taximeter.model.tariffs;

public class TariffTime extends Tariff {

    public TariffTime(String unit, float rate, boolean isMinimum) {

        super(unit, rate, Units.minutes, isMinimum, Type.Time);
    }

    public TariffTime(){}
}
