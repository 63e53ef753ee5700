package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;

/**
 * Packet 4, login refused: like a wrong-login status (14), it ends the session at once instead of
 * retrying with the same login.
 */
public class LoginFailedPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        NetService.getConnectionManager().setConnectionState(ConnectionStatesEnum.DISCONNECTED);
    }
}
