/*
 * Converts Booleans for Simple XML. Reading accepts "true" in any case, and anything else gives
 * false. Writing gives "True" or "False".
 */
package dlux.com.evos.network.tx.processors;

import org.simpleframework.xml.transform.Transform;

public class BooleanTransform implements Transform<Boolean> {

    @Override
    public Boolean read(String value) throws Exception {
        return Boolean.parseBoolean(value);
    }

    @Override
    public String write(Boolean value) throws Exception {
        if (value) {
            return "True";
        }
        return "False";
    }
}
