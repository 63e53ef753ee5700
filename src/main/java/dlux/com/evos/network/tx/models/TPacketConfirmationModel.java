/*
 * Packet 0 that acknowledges a received packet, with the confirmed number as K directly under the
 * root rather than under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TPacketConfirmationModel extends TBaseModel {

    /**
     * Final and set only in the constructor, so each instance confirms exactly one number.
     */
    @Element(name = "K")
    public final int packetConfirmationNumber;

    public TPacketConfirmationModel(int packetConfirmationNumber) {
        super(0);
        this.packetConfirmationNumber = packetConfirmationNumber;
    }
}
