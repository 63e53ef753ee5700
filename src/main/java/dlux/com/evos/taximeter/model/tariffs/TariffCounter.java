/*
 * Accumulates metres and milliseconds for one tariff and turns them into a cost according to the
 * tariff's concrete class. Callers add distance and time as a trip runs, and getPay converts them
 * to the unit the tariff charges in before applying the rate. The counter is Serializable and can
 * also render itself as receipt text and as an XML element.
 */
package dlux.com.evos.taximeter.model.tariffs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TariffCounter implements Serializable {
    public static final long serialVersionUID = 1L;
    public Tariff tariff;
    public long time;
    public float distance;

    public TariffCounter(Tariff tariff) {
        this.tariff = tariff;
    }

    public TariffCounter() {
    }

    public void addDistance(float meter) {
        distance += meter;
    }

    public void addTime(long millisec) {
        time += millisec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TariffCounter that = (TariffCounter) o;

        if (time != that.time) return false;
        if (Float.compare(that.distance, distance) != 0) return false;
        return tariff != null ? tariff.equals(that.tariff) : that.tariff == null;
    }

    public float getDistance() {
        return distance;
    }

    public float getDistanceInKm() {
        return this.getMeterToKm(distance);
    }

    //Стоимость
    public float getPay() {
        //Проверяем тип тарифа. Зависимость
        float pay = 0;
        // Time tariffs charge per minute and distance tariffs per kilometre, so 90000 ms at rate 2
        // costs 3, and 2500 m at rate 8 costs 20. Pause and minimum tariffs are passed 0, and a
        // null or any other tariff pays 0.
        if (this.tariff instanceof TariffTime)
            pay = tariff.getCalculate(this.getMillisecToMinutes(time));
        else if (this.tariff instanceof TariffDistance)
            pay = tariff.getCalculate(this.getMeterToKm(distance));
        else if (this.tariff instanceof TariffPause)
            pay = tariff.getCalculate(0);
        else if (this.tariff instanceof TariffMinimum)
            pay = tariff.getCalculate(0);
        return pay;
    }

    public Tariff getTariff() {
        return tariff;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        int result = tariff != null ? tariff.hashCode() : 0;
        result = 31 * result + (int) (time ^ (time >>> 32));
        // Negative zero equals +0.0f in this test, so both hash to 0.
        result = 31 * result + (distance != +0.0f ? Float.floatToIntBits(distance) : 0);
        return result;
    }

    @Override
    public String toString() {
        float pay = getPay();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // The elapsed milliseconds are formatted as a clock time in GMT so no local offset is
        // added; 3725000 ms shows as 01:02:05.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(this.time);
        String dateFormatted = formatter.format(date);

        return String.format("Пройдено: %.3f км., Время: %s, Стоимость: %.2f", getMeterToKm(this.distance), dateFormatted, pay);
    }

    public String toXML() {
        float pay = getPay();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(this.time);
        String dateFormatted = formatter.format(date);

        return String.format(Locale.US, "<Counter Distance=\"%.3f\" Time=\"%s\" Cost=\"%.2f\" />", getMeterToKm(this.distance), dateFormatted, pay);
    }

    /**
     * Metres to kilometres, e.g. 1500 becomes 1.5.
     */
    private float getMeterToKm(float meter) {
        return meter / 1000;
    }

    private float getMillisecToMinutes(float millisec) {
        return millisec / 1000 / 60;
    }
}
