/*
 * Copies the login answer's settings from one VTDNav into the ReceivedPreferences instance held by
 * the preferences manager, changing it in place field by field. That instance is published only
 * after every field is set. The transient data are cleared and the state set to CONNECTED only
 * after that, so a subscriber that reacts to CONNECTED already finds the new settings.
 */
package dlux.com.evos.network.rx.xml.processors;

import com.ximpleware.VTDNav;

import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.LoginSuccessAdditionalPreferences;
import dlux.com.evos.network.rx.xml.parsers.LoginSuccessXMLParser;
import dlux.com.evos.storage.PingInfo;
import dlux.com.evos.storage.ReceivedPreferences;

/**
 * Packet 3, login accepted: the server's settings go into ReceivedPreferences, which is published
 * again, the earlier session's status and taken ether order are cleared, and the connection
 * becomes CONNECTED.
 */
public class LoginSuccessPacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();
        ReceivedPreferences preferences = NetService.getPreferencesManager().getReceivedPreferences();

        PingInfo pingInfo = preferences.getPingInfo();
        pingInfo.setPingInterval(LoginSuccessXMLParser.getPingInterval(vn));
        // The parser is given DEFAULT_PING_TIMEOUT as its fallback; the interval is taken with no
        // fallback.
        pingInfo.setPingTimeout(LoginSuccessXMLParser.getPingTimeout(vn, PingInfo.DEFAULT_PING_TIMEOUT));

        // 0 means the element was not sent; the defaults stay then.
        int keepMessageOnDisplayTime = LoginSuccessXMLParser.getKeepMessageOnDisplayTime(vn);
        if (keepMessageOnDisplayTime > 0) {
            preferences.setKeepMessageOnDisplayTime(keepMessageOnDisplayTime);
        }
        int keepMyOrderOnDisplayTime = LoginSuccessXMLParser.getKeepMyOrderOnDisplayTime(vn);
        if (keepMyOrderOnDisplayTime > 0) {
            preferences.setKeepMyOrderOnDisplayTime(keepMyOrderOnDisplayTime);
        }

        preferences.setDispatcherPhones(LoginSuccessXMLParser.getDispatchPhones(vn));
        preferences.setDynamicMenuItems(LoginSuccessXMLParser.getDynamicMenu(vn));
        preferences.setSosCaption(LoginSuccessXMLParser.getSOSCaption(vn));

        // Currency and cost precision come in one parsed object and are copied out separately.
        LoginSuccessAdditionalPreferences additionalPreferences = LoginSuccessXMLParser.getAdditionalPreferences(vn);
        preferences.setCurrency(additionalPreferences.getCurrency());
        preferences.setCostSignificantDigits(additionalPreferences.getCostSignificantDigits());

        preferences.setFunctionalPermissions(LoginSuccessXMLParser.parseFunctionalPermissions(vn));
        // The sector list and its hash are set together, so the stored hash describes the stored
        // list.
        preferences.setSectors(LoginSuccessXMLParser.getSectors(vn), LoginSuccessXMLParser.getSectorsHash(vn));

        // The same instance is emitted again, so subscribers read the values just written.
        NetService.getPreferencesManager().getReceivedPreferencesObserver().onNext(preferences);
        NetService.getTransientStorage().clear();
        NetService.getConnectionManager().setConnectionState(ConnectionStatesEnum.CONNECTED);
    }
}
