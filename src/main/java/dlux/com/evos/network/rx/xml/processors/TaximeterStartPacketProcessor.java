package dlux.com.evos.network.rx.xml.processors;

import android.util.Log;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.TaximeterXmlParser;
import dlux.com.evos.taximeter.model.TaximeterData;
import dlux.com.evos.taximeter.model.conditions.ConditionManager;
import dlux.com.evos.taximeter.model.tariffs.TariffFactory;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;

/**
 * Loads taximeter tariffs and conditions from a start packet and emits the result on the taximeter
 * data subject. On a success value the shared TariffManager singleton is cleared and refilled.
 * This covers the tariffs, the minimum read back from the factory after parsing, the order number,
 * the name and the rounding. A new ConditionManager is built, and both are emitted together. Any
 * exception during this emits an UNKNOWN error, and any non-success value emits a SERVER error
 * with the server's message and value.
 */
public class TaximeterStartPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();

        // The packet value is compared case-insensitively with the enum name "Success".
        if (Value.Success.toString().equalsIgnoreCase(TaximeterXmlParser.getValue(vn))) {
            try {
                // The factory starts with a zero minimum and is shared by tariff and condition
                // parsing. The minimum is read from it after the tariffs are parsed.
                TariffFactory tariffFactory = new TariffFactory(new TariffManager.Minimum(0F, 0F, 0F));
                TariffManager tariffManager = TariffManager.getInstance();
                // The singleton is cleared first, so tariffs from an earlier order are not mixed
                // with the new ones.
                tariffManager.clearTariffs();
                tariffManager.addAllTariffs(TaximeterXmlParser.getTariffs(vn, tariffFactory));
                TariffManager.Minimum minimum = tariffFactory.getMinimum();
                tariffManager.setMinimum(minimum.getCost(), minimum.getTime(), minimum.getDistance());
                tariffManager.setOrderNumber(TaximeterXmlParser.getStartOrderId(vn));
                tariffManager.setName(TaximeterXmlParser.getTariffsName(vn));
                tariffManager.setRound(TaximeterXmlParser.getRound(vn));

                ConditionManager conditionManager = new ConditionManager();
                conditionManager.addAllConditions(TaximeterXmlParser.getConditions(vn, tariffFactory));

                NetService.getDataSubjects().getTaximeterDataSubject().onNext(new TaximeterData(tariffManager, conditionManager));
            } catch (Exception e) {
                Log.e(TaximeterStartPacketProcessor.class.getSimpleName(), e.toString());
                NetService.getDataSubjects().getTaximeterDataSubject().onNext(new TaximeterData(e, TaximeterData.ErrorType.UNKNOWN));
            }
        } else {
            // The server's message and value are passed on, so subscribers can tell Unavailable
            // and the other non-success values apart.
            NetService.getDataSubjects().getTaximeterDataSubject().onNext(new TaximeterData(TaximeterData.ErrorType.SERVER, TaximeterXmlParser.getServerMsg(vn), TaximeterXmlParser.getServerValue(vn)));
        }
    }

    /**
     * Tariff kinds, each with the string that stands for it in packets.
     */
    public enum TariffType {

        TIME("Time"),
        TAXIMETER("Taximeter");

        public final String packetValue;

        TariffType(String packetValue) {
            this.packetValue = packetValue;
        }

        public String getPacketValue() {
            return packetValue;
        }
    }

    /**
     * Possible result values of a start packet. Only Success is checked by name in process.
     */
    public enum Value {

        Success,
        Unavailable,
        NotApplicableOrder,
        NotSupportedTariffAlgorythm
    }
}
