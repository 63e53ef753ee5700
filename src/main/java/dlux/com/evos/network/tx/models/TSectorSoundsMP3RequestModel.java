/*
 * Sector sound request that adds a required MP3 file name F; the no-argument form is packet 43,
 * and subclasses pass their own number.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TSectorSoundsMP3RequestModel extends TSectorSoundsRequestModel {

    @Element(name = "F")
    @Path("I")
    public String sectorMP3FileName;

    public TSectorSoundsMP3RequestModel() {
        this(43);
    }

    public TSectorSoundsMP3RequestModel(int packetNumber) {
        super(packetNumber);
        // Starts empty, so the required F element has a value even if no name is ever set.
        sectorMP3FileName = "";
    }

    public void setSectorMP3FileName(String sectorMP3FileName) {
        this.sectorMP3FileName = sectorMP3FileName;
    }
}
