/*
 * The top-level auto-accept filter: a required Version attribute plus a list of Block children.
 */
package dlux.com.evos.network.tx.models.inner;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TAutotakeFilter {
    @Attribute(name = "Version") public int version;
    /**
     * Inline means each block is written directly as a Block child, with no wrapper element. A
     * null list writes no blocks.
     */
    @ElementList(entry = "Block", required = false, inline = true) public List<TAutoAcceptBlock> blocks;

    public void setBlocks(List<TAutoAcceptBlock> blocks) {
        this.blocks = blocks;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
