/*
 * Builds order-acceptance requests and queues them on SocketWriter for sending.
 */
package dlux.com.evos.network;

import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TAcceptMandatoryOrderModel;
import dlux.com.evos.network.tx.models.TEtherOrderActionModel;
import dlux.com.evos.util.cryptoutil.CryptoBlockStorage;
import dlux.com.evos.util.cryptoutil.ProtocolVersion;

public class MyOrdersRequester {



    public static void sendAcceptEtherOrderWithTime(int ID, int arrivalTime, String startAddress) {
        TEtherOrderActionModel request = new TEtherOrderActionModel();
        request.setArrivalTime(arrivalTime);
        request.setStartAddress(startAddress);

        // Under the advanced protocol the order ID is left off the model and is carried instead by
        // the signature list that CryptoBlockStorage builds for that ID, wrapped in a TPacket.
        // Under any other protocol the ID is set on the model.
        if (CryptoBlockStorage.getProtocol() == ProtocolVersion.ADVANCED_VERSION.getValue()) {
            SocketWriter.addRequest(new TPacket(request, CryptoBlockStorage.getListForOrderAccepting(ID)));
        } else {
            request.setOrderID(ID);

            SocketWriter.addRequest(request);
        }

    }


    /**
     * Always sends the plain model with the ID set, whatever the protocol.
     */
    public static void sendAcceptMandatoryOrder(int ID, int arrivalTime, String startAddress) {
        TAcceptMandatoryOrderModel model = new TAcceptMandatoryOrderModel();
        model.setArrivalTime(arrivalTime);
        model.setOrderID(ID);
        model.setStartAddress(startAddress);

        SocketWriter.addRequest(model);
    }


}
