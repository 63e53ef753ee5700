/*
 * Common header of every outgoing model: the packet number T and an optional action id A, with the
 * Order annotation placing T before A.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements = {"T", "A"})
public abstract class TBaseModel {
    // Shared by all model instances; generateActionId pre-increments it, so starting from 0 the
    // first id is 1 and the next is 2.
    public static int actionIdGen;

    @Element(name = "T")
    public int packetNumber;

    // Stays null, and is therefore left out of the XML, until generateActionId is called.
    @Element(name = "A", required = false)
    public Integer actionId;

    public TBaseModel(int packetNumber) {
        this.packetNumber = packetNumber;
    }

    public int generateActionId() {
        actionId = ++actionIdGen;
        return actionId;
    }

    public int getPacketNumber() {
        return packetNumber;
    }
}
