/*
 * Carries the attribute values of one XML element for Simple XML: an order id, a type, a time,
 * in-city and out-of-city distance and cost, and a receipt text. The fields are public and also
 * have setters. equals and hashCode cover every field, so two instances holding the same values
 * are interchangeable as set members or map keys.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;

public class TTaximeterStopModelParameters {

    /**
     * Read from and written to the XML attribute "Id", not from the Java field name.
     */
    @Attribute(name = "Id")
    public int orderID;

    @Attribute(name = "Type")
    public String type;

    @Attribute(name = "Time")
    public int time;

    @Attribute(name = "CityDistance")
    public float cityDistance;

    @Attribute(name = "OutCityDistance")
    public float outCityDistance;

    @Attribute(name = "Cost")
    public float cost;

    @Attribute(name = "OutCityCost")
    public float outCityCost;

    @Attribute(name = "ReceiptText")
    public String receiptText;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TTaximeterStopModelParameters that = (TTaximeterStopModelParameters) o;

        // Ints are compared with != and Strings null-safely, so two null texts count as equal.
        if (orderID != that.orderID) return false;
        if (time != that.time) return false;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f, as
        // in Float.equals.
        if (Float.compare(that.cityDistance, cityDistance) != 0) return false;
        if (Float.compare(that.outCityDistance, outCityDistance) != 0) return false;
        if (Float.compare(that.cost, cost) != 0) return false;
        if (Float.compare(that.outCityCost, outCityCost) != 0) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return receiptText != null ? receiptText.equals(that.receiptText) : that.receiptText == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over the same fields that equals compares, so equal
        // objects always hash alike.
        int result = orderID;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + time;
        // -0.0f != +0.0f is false, so both zeros hash to 0 here. Instances that equals tells apart
        // by sign of zero still share a hash, which the contract allows.
        result = 31 * result + (cityDistance != +0.0f ? Float.floatToIntBits(cityDistance) : 0);
        result = 31 * result + (outCityDistance != +0.0f ? Float.floatToIntBits(outCityDistance) : 0);
        result = 31 * result + (cost != +0.0f ? Float.floatToIntBits(cost) : 0);
        result = 31 * result + (outCityCost != +0.0f ? Float.floatToIntBits(outCityCost) : 0);
        result = 31 * result + (receiptText != null ? receiptText.hashCode() : 0);
        return result;
    }

    public void setCityDistance(float cityDistance) {
        this.cityDistance = cityDistance;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setOutCityCost(float outCityCost) {
        this.outCityCost = outCityCost;
    }

    public void setOutCityDistance(float outCityDistance) {
        this.outCityDistance = outCityDistance;
    }

    public void setReceiptText(String receiptText) {
        this.receiptText = receiptText;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TTaximeterStopModelParameters{" +
                "orderID=" + orderID +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", cityDistance=" + cityDistance +
                ", outCityDistance=" + outCityDistance +
                ", cost=" + cost +
                ", outCityCost=" + outCityCost +
                ", receiptText='" + receiptText + '\'' +
                '}';
    }
}
