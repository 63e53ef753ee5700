package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;

import java.util.List;

/**
 * Packet 72: the server sends new key data for the client's encryptor as a byte-array variant. The
 * client answers 73, still encrypted with the old key; the writer switches to the new key once that
 * answer is written.
 */
public class ChangeCryptoKeyPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        List<VariantClass> variants = packet.getVariantClasses();
        if (variants == null) {
            return;
        }
        for (VariantClass variant : variants) {
            if (variant.type == VariantClass.TYPE_BYTE_ARRAY) {
                SocketWriter.addRequest(new TPacket(new TEmptyModel(73), null, variant.dataByte));
                return;
            }
        }
    }
}
