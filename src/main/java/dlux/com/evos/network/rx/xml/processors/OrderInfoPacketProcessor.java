/*
 * Builds an order from an order-info packet and publishes it on the new-order-info subject.
 * processOrderInfo reads protobuf bytes when the packet has them and XML otherwise. Either way, it
 * then stamps the order with the server-corrected current time and the default arrival time for
 * mandatory orders.
 */
package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.proto.parsers.OrdersInfoProtoParser;
import dlux.com.evos.network.rx.xml.parsers.OrderInfoXMLParser;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.view.MTCAApplication;

public class OrderInfoPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        Order order = processOrderInfo(packet);
        NetService.getDataSubjects().getNewOrderInfoObserver()
                    .onNext(order);
    }

    public static Order processOrderInfo(RPacket packet) {
        Order order;

        // Protobuf content takes precedence. The XML navigator is read only when the packet has no
        // protobuf bytes.
        if (packet.getProtoBytes() != null){
            OrdersInfoProtoParser parser = new OrdersInfoProtoParser();
            parser.parseFrom(packet);
            order = parser.getOrder();
        } else {
            order = OrderInfoXMLParser.getOrder(packet.getVTDNav());
        }

        // The date comes from the server-corrected clock, not the device clock, so it follows the
        // last server time sync.
        order.setDateLong(
            NetService.getPreferencesManager().getServerTime().getCorrectedCurrentTime()
                        .getMillis());
        // The arrival time is always overwritten with the configured default for mandatory orders,
        // whatever the parser set.
        order.setArrivalTime(
            Settings.getDefaultDeliveryTimeForMandatoryOrders(MTCAApplication.getApplication()
                                                                                .getResources()));
        return order;
    }
}
