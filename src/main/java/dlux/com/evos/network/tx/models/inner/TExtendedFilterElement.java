/*
 * The top-level extended filter, with a required Version attribute. Blocks are written inline as
 * repeated Block children, and a null list writes none.
 */
package dlux.com.evos.network.tx.models.inner;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TExtendedFilterElement {
    @Attribute(name = "Version") public int version;
    @ElementList(entry = "Block", required = false, inline = true) public List<TExtendedFilterBlock> blocks;

    public void setBlocks(List<TExtendedFilterBlock> blocks) {
        this.blocks = blocks;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
