/*
 * Flat-fee city distance tariff in kilometres: its calculation returns the rate, whatever the
 * input.
 */
package dlux.com.evos.taximeter.model.tariffs;

public class TariffMinimum extends Tariff {

    public TariffMinimum(String name, float rate, boolean isMinimum) {
        super(name, rate, Units.kilometres, isMinimum, Type.DistanceCity);
    }

    public TariffMinimum(){}

    @Override
    public float getCalculate(float input) {
        return getRate();
    }

}
