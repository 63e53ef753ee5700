/*
 * The taximeter algorithm list sent at login, as one attribute string. It defaults to "1, 2" until
 * the setter replaces it.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class TLoginResponseTariffsCalculator {
    @Attribute(name = "TaximeterAlgorythms") public String taximeterAlgorithms = "1, 2";

    public void setTaximeterAlgorithms(String taximeterAlgorithms) {
        this.taximeterAlgorithms = taximeterAlgorithms;
    }
}
