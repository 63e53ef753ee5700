package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.NewStatus;

/**
 * Packet 4, login refused: passed on as the wrong-login status (14 with that code), which ends the
 * session at once instead of retrying with the same login and tells the driver why.
 */
public class LoginFailedPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        NewStatus status = new NewStatus();
        status.setNewStatusEnum(NewStatus.NewStatusEnum.WRONG_LOGIN_OR_PASSWORD);
        NetService.getDataSubjects().getNewStatusObserver().onNext(status);
    }
}
