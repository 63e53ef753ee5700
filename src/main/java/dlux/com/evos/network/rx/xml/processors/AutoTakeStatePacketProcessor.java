/*
 * super.process first queues confirmation packet 0 when the packet has a confirmation number. The
 * four state fields are then read from the packet into an AutoAcceptState and pushed to the
 * auto-accept subject. Only after that, and only when the packet carries an acknowledge request
 * id, packet 86 is queued with that id.
 */
package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.AutoAcceptState;
import dlux.com.evos.network.rx.xml.parsers.AutoTakeStateXMLParser;
import dlux.com.evos.network.tx.models.TOrderAutoAcceptStatusModel;

/**
 * Packet 85, the auto-accept state. A state that asks for an acknowledgement is answered with 86.
 */
public class AutoTakeStatePacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        // Must run first, so the confirmation is queued before any acknowledgement this method
        // sends.
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        AutoAcceptState state = new AutoAcceptState();
        state.setIsAutotakeActive(AutoTakeStateXMLParser.isAutotakeActive(vn));
        state.setAcceptPauseActive(AutoTakeStateXMLParser.isAcceptPauseActive(vn));
        state.setSetupPauseActive(AutoTakeStateXMLParser.isSetupPauseActive(vn));
        state.setFilterSetupAction(AutoTakeStateXMLParser.getAutoAcceptFilterSetupAction(vn));
        String acknowledgeRequestID = AutoTakeStateXMLParser.getAcknowledgeRequestID(vn);
        // Observers receive the state whether or not an acknowledgement follows.
        NetService.getDataSubjects().getAutoAcceptStateObserver().onNext(state);
        // A null id means no acknowledgement was asked for, so nothing further is sent.
        if (acknowledgeRequestID != null) {
            TOrderAutoAcceptStatusModel model = new TOrderAutoAcceptStatusModel();
            model.setId(acknowledgeRequestID);
            SocketWriter.addRequest(model);
        }
    }
}
