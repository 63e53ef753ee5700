/*
 * Reads one text field from a sector-monitoring packet and pulls two things out of it: the
 * driver's balance and the driver counts per sector. The balance is read only from single-line
 * data. Sector counts are looked up by key, line by line, and published as a full snapshot, a
 * diff, or both. The static helpers share the key lookup in get, which returns whatever follows
 * the key and one separator character.
 */
package dlux.com.evos.network.rx.xml.processors;

import android.text.TextUtils;

import com.ximpleware.VTDNav;

import dlux.com.evos.model.Balance;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriversPerSectorDiff;
import dlux.com.evos.network.rx.xml.parsers.SectorMonitoringXMLParser;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;

import java.util.HashMap;

public class SectorMonitoringPacketProcessor extends BaseXMLPacketProcessor {

    /**
     * Keys that mark the per-sector counts: a full list ordered by sector index, or a list of
     * changed sectors.
     */
    public static final String DRIVERS_PER_SECTOR_FULL = "sf";
    public static final String DRIVERS_PER_SECTOR_DIFF = "sd";

    @Override
    public void process(RPacket packet) {
        super.process(packet);
        VTDNav vn = packet.getVTDNav();

        String data = SectorMonitoringXMLParser.getData(vn);
        // The same string goes to both handlers, and each one picks out its own key.
        handleBalance(data);
        handleDriversPerSector(data);
    }

    public static void handleDriversPerSector(String data) {
        String[] driversPerSectorFull = getDriversPerSector(DRIVERS_PER_SECTOR_FULL, data);
        if (driversPerSectorFull != null) {
            HashMap<Integer, Integer> driversPerSectorFullMap = new HashMap<>();
            for (int i = 0, length = driversPerSectorFull.length; i < length; i++) {
                // In full mode the position in the list is the map key, and an entry that does not
                // parse as a number is stored as 0.
                driversPerSectorFullMap.put(i, Utils.parseInt(driversPerSectorFull[i], 0));
            }
            NetService.getDataSubjects().getDriversPerSectorDiffObserver()
                        .onNext(
                            new DriversPerSectorDiff(DriversPerSectorDiff.Mode.FULL,
                                driversPerSectorFullMap));
        }

        String[] driversPerSectorDiff = getDriversPerSector(DRIVERS_PER_SECTOR_DIFF, data);
        if (driversPerSectorDiff != null) {
            HashMap<Integer, Integer> driversPerSectorDiffMap = new HashMap<>();
            for (int i = 0, length = driversPerSectorDiff.length; i < length; i++) {
                // In diff mode each entry is "sector,count". For example "3,5;7,0" gives {3=5,
                // 7=0}. A sector that does not parse becomes key -1.
                String[] split = StringUtils.PATTERN_COMMA.split(driversPerSectorDiff[i]);
                driversPerSectorDiffMap.put(Utils.parseInt(split[0], -1),
                    Utils.parseInt(split[1], 0));
            }
            // Full and diff go on the same subject and are told apart by their Mode. A string with
            // both keys emits two events, full first.
            NetService.getDataSubjects().getDriversPerSectorDiffObserver()
                        .onNext(new DriversPerSectorDiff(DriversPerSectorDiff.Mode.DIFF, driversPerSectorDiffMap));
        }
    }

    public static void handleBalance(String data) {
        if (TextUtils.isEmpty(data)) return;
        // Balance is read only from single-line data. Multi-line data is left to the sector
        // handler.
        if (data.contains("\n")) return;

        String balanceString = get(data, "b");
        if (balanceString == null) return;

        // The value is "status;amount". For example "b:d;12.5" gives BELOW_THRESHOLD and 12.5. "n"
        // means above the threshold, and "f" publishes nothing.
        String[] split = StringUtils.PATTERN_SEMICOLON.split(balanceString);
        String statusCharacter = split[0];
        if ("f".equals(statusCharacter)) return;

        Balance balance = new Balance();

        if ("d".equals(statusCharacter)) {
            balance.setState(Balance.BalanceStatesEnum.BELOW_THRESHOLD);
        } else if ("n".equals(statusCharacter)) {
            balance.setState(Balance.BalanceStatesEnum.ABOVE_THRESHOLD);
        } else {
            balance.setState(Balance.BalanceStatesEnum.UNKNOWN);
        }

        // An amount that does not parse becomes 0, while the state from the status character is
        // kept.
        balance.setBalance(Utils.parseFloat(split[1], 0F));
        NetService.getDataSubjects().getBalanceObserver()
                    .onNext(balance);
    }

    public static String[] getDriversPerSector(String key, String input) {
        if (TextUtils.isEmpty(input)) return null;

        // With several lines, the first line that contains the key wins. Its value is split on
        // semicolons into entries.
        if (input.contains("\n")) {
            String[] split = StringUtils.PATTERN_NEXT_LINE.split(input);
            for (String line : split) {
                String val = get(line, key);
                if (val != null) return StringUtils.PATTERN_SEMICOLON.split(val);
            }
        } else {
            String val = get(input, key);
            if (val != null) return StringUtils.PATTERN_SEMICOLON.split(val);
        }
        return null;
    }

    // value follows the key and one separator character
    public static String get(String line, String key) {
        // indexOf matches the key anywhere in the line, not only at its start. For "sf:1;2" with
        // key "sf" the result is "1;2".
        int index = line.indexOf(key);
        if (index < 0) return null;
        return line.substring(index + 1 + key.length());
    }
}
