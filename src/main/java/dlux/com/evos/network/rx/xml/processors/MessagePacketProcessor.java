package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.MessageXMLParser;
import dlux.com.evos.storage.model.Message;

/**
 * Packet 11, a text message from the dispatcher. A message naming a cancelled order also reports
 * that order as cancelled.
 */
public class MessagePacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        Message message = new Message();
        message.setText(MessageXMLParser.getMessage(vn));
        message.setAction(MessageXMLParser.getAction(vn));
        int orderId = MessageXMLParser.getOrderId(vn);
        if (orderId != Integer.MIN_VALUE) {
            message.setOrderId(orderId);
        }
        // Messages are keyed by this time, as orders are.
        message.setDateLong(NetService.getPreferencesManager().getServerTime().getCorrectedCurrentTime().getMillis());
        // Integer.MIN_VALUE, no cancelled order named, is passed on too: it plays the message sound.
        NetService.getDataSubjects().getCanceledOrderObserver().onNext(MessageXMLParser.getCanceledOrderID(vn));
        NetService.getDataSubjects().getNewMessageObserver().onNext(message);
    }
}
