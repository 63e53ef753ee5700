/*
 * Outgoing packet that wraps a request model, with an optional signature list and raw protocol
 * bytes handed to Packet.
 */
package dlux.com.evos.network;

import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.network.tx.models.TBaseModel;
import dlux.com.evos.util.cryptoutil.Packet;

import java.util.ArrayList;

public class TPacket extends Packet{

    public final TBaseModel baseModel;

    /**
     * Unsigned packet: the base gets a null signature.
     */
    public TPacket(TBaseModel request) {
        super(null);
        this.baseModel = request;
    }

    public TPacket(TBaseModel request, ArrayList<VariantClass> signature) {
        super(signature);
        this.baseModel = request;
    }

    /**
     * Also passes raw protocol bytes to the base alongside the signature.
     */
    public TPacket(TBaseModel request, ArrayList<VariantClass> signature, byte[] protoPacketBytes) {
        super(signature, protoPacketBytes);
        this.baseModel = request;
    }

    public TBaseModel getBaseModel() {
        return baseModel;
    }
}
