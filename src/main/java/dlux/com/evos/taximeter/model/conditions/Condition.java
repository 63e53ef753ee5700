package dlux.com.evos.taximeter.model.conditions;

import dlux.com.evos.util.StringUtils;

import java.util.Locale;

public class Condition {

    public String name;

    public Type type;

    public float value;

    public Condition(String name, float value, Type type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Matches of PATTERN_QUOTE in the name become &quot;. A null name or type throws.
        return String.format("%s \t %.2f %s ",
                StringUtils.PATTERN_QUOTE.matcher(name).replaceAll("&quot;"),
                value,
                type.toString());
    }

    /**
     * Функция возвращает XML представление конкретного экземпляра
     * @return XML представление в виде String
     */
    public String toXML() {
        // %.2f is formatted with Locale.US, so the decimal separator in Value is always a dot.
        return String.format(Locale.US, "<Condition Name=\"%s\" Value=\"%.2f\" Type=\"%s\" />",
                StringUtils.PATTERN_QUOTE.matcher(name).replaceAll("&quot;"),
                value,
                type.toString());
    }

    public enum Type {
        Absolute, Percent
    }
}
