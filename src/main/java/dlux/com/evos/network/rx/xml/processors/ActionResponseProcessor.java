package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.ActionResponse;
import dlux.com.evos.network.rx.xml.parsers.AbstractXMLPacketParser;

/**
 * Packet 99, the result of an action the client sent with an action id (A). The result is the
 * text of I/State, one of the StateEnum names in any case; no State gives NONE, an unknown one
 * UNKNOWN.
 */
public class ActionResponseProcessor extends BaseXMLPacketProcessor {

    public static final String STATE = "State";

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        String stateString = AbstractXMLPacketParser.getDataElementValueString(vn, STATE);
        ActionResponse.StateEnum state = ActionResponse.StateEnum.NONE;
        if (stateString != null) {
            state = ActionResponse.StateEnum.UNKNOWN;
            for (ActionResponse.StateEnum value : ActionResponse.StateEnum.values()) {
                if (value.name().equalsIgnoreCase(stateString)) {
                    state = value;
                }
            }
        }
        NetService.getDataSubjects().getActionIdResponseSubject().onNext(new ActionResponse(state, AbstractXMLPacketParser.getActionId(vn)));
    }
}
