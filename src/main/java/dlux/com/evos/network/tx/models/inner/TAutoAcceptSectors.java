/*
 * A sector set for an auto-accept block. The sector list is the element's text content, with an
 * optional Options attribute beside it.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class TAutoAcceptSectors {
    @Attribute(name = "Options", required = false) public String options;
    @Text public String sectorsString;

    public void setOptions(String options) {
        this.options = options;
    }

    public void setSectorsString(String sectorsString) {
        this.sectorsString = sectorsString;
    }
}
