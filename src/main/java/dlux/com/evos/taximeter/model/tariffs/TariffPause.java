/*
 * Zero-rate pause tariff counted in minutes that is never minimum and always calculates 0.
 */
package dlux.com.evos.taximeter.model.tariffs;

public class TariffPause extends Tariff {

    public TariffPause(String name) {
        super(name, 0, Units.minutes, false, Type.Pause);
    }

    public TariffPause(){}

    @Override
    public float getCalculate(float distance) {

        return 0;
    }
}
