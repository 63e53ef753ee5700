/*
 * Request for sector sounds, sent as packet 41, with the sound type P under I; subclasses reuse it
 * with other packet numbers.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TSectorSoundsRequestModel extends TBaseModel {

    @Element(name = "P")
    @Path("I")
    public String sectorSoundsType;

    public TSectorSoundsRequestModel() {
        this(41);
    }

    public TSectorSoundsRequestModel(int packetNumber) {
        super(packetNumber);
        // This default type applies for every packet number, including those of subclasses, until
        // setSectorSoundsType replaces it.
        sectorSoundsType = "SectorSounds-mp3";
    }

    public void setSectorSoundsType(String sectorSoundsType) {
        this.sectorSoundsType = sectorSoundsType;
    }
}
