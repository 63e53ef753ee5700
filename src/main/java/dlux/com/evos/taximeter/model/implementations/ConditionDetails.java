/*
 * Holds one condition line for a cheque as a name, a value and an absolute flag, all final and set
 * once by the constructor, with plain getters.
 */
package dlux.com.evos.taximeter.model.implementations;

public class ConditionDetails {
    public final String name;

    public final float value;

    public final boolean absolute;

    public ConditionDetails(String name, float value, boolean absolute) {
        this.name = name;
        this.value = value;
        this.absolute = absolute;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }

    public boolean isAbsolute() {
        return absolute;
    }


}
