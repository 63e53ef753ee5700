/*
 * Packet that carries only the base header, T and the optional A, for whatever packet number the
 * caller gives.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Root;

@Root(name = "D")
public class TEmptyModel extends TBaseModel {

    public TEmptyModel(int packetNumber) {
        super(packetNumber);
    }
}
