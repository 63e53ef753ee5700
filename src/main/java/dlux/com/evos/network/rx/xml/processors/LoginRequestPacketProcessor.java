package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.xml.parsers.LoginRequestXMLParser;
import dlux.com.evos.network.tx.models.builders.TLoginResponseModelBuilder;
import dlux.com.evos.util.cryptoutil.CryptoBlockStorage;
import dlux.com.evos.util.cryptoutil.ProtocolVersion;

/**
 * Packet 1, the server's login request. With usable key data (MTData) the advanced protocol is
 * switched on and the login (packet 2) carries the login variants; otherwise the login is plain
 * XML. The client then waits for the login result in AUTHORIZING_CLIENT.
 */
public class LoginRequestPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        NetworkSettings networkSettings = NetService.getTransientStorage().getNetworkSettings();
        CryptoBlockStorage cryptoBlockStorage = NetService.getTransientStorage().getCryptoBlockStorage();
        cryptoBlockStorage.setMTData(LoginRequestXMLParser.getSupportedVersions(vn), LoginRequestXMLParser.getEncryptionString(vn));
        NetService.getConnectionManager().setConnectionState(ConnectionStatesEnum.AUTHORIZING_CLIENT);
        if (cryptoBlockStorage.isNewProtocolDataCorrect()) {
            cryptoBlockStorage.createKeysAndCryptoBlocks(networkSettings);
            CryptoBlockStorage.setProtocol(ProtocolVersion.ADVANCED_VERSION.getValue());
            SocketWriter.addRequest(new TPacket(TLoginResponseModelBuilder.build(networkSettings), cryptoBlockStorage.getLoginVariantClasses()));
        } else {
            SocketWriter.addRequest(TLoginResponseModelBuilder.build(networkSettings));
        }
    }
}
