package dlux.com.evos.network;

import com.ximpleware.VTDNav;

import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.util.cryptoutil.Packet;

import java.util.List;

/**
 * Пакет, полученный с сервера.
 * Данный класс означает, что считан завершенный пакет (то есть считаны байты его длины и то,
 * что заявлено в них)
 */

public class RPacket extends Packet {

    public final int packetNumber;
    public final VTDNav vtdNav;
    public byte[] protoBytes;

    public RPacket(int packetNumber, VTDNav vtdNav) {
        this(packetNumber, vtdNav, null, null);
    }

    public RPacket(int packetNumber, VTDNav vtdNav, List<VariantClass> signature) {
        this(packetNumber, vtdNav, signature,null);
    }

    /**
     * The shorter constructors pass a null signature and null proto bytes. protoBytes is not final
     * and may be null.
     */
    public RPacket(int packetNumber, VTDNav vtdNav, List<VariantClass> signature, byte[] protoPacketBytes) {
        super(signature);
        this.packetNumber = packetNumber;
        this.vtdNav = vtdNav;
        this.protoBytes = protoPacketBytes;
    }


    public int getPacketNumber() {
        return packetNumber;
    }

    public VTDNav getVTDNav() {
        return vtdNav;
    }

    /**
     * This returns the stored array itself, not a copy.
     */
    public byte[] getProtoBytes(){return protoBytes;}

}
