/*
 * Persists a sector-to-sound string map under the memory key SpeakSectorMap, as text with one
 * key;value line per entry, and parses that text back into a map. For example, the map {A=b} is
 * saved as "A;b" followed by a line break.
 */
package dlux.com.evos.storage;

import android.text.TextUtils;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SectorSoundsUtils {

    public static HashMap<String, String> loadMap() {
        String rawMap = MemoryCommunicator.getString("SpeakSectorMap");

        if (TextUtils.isEmpty(rawMap)){
            // Returns null, not an empty map, when nothing is stored; an empty map written by
            // saveMap also reads back as null.
            return null;
        }

        Splitter splitterMap = Splitter.on(CharMatcher.is('\n'));
        Iterable<String> keyValueString = splitterMap.split(rawMap);
        HashMap<String, String> soundsMap = new HashMap<>();
        for (String pair : keyValueString) {
            final String[] keyValue = StringUtils.PATTERN_SEMICOLON.split(pair);
            // the saved text ends with a line break, so the last piece is empty
            if (keyValue.length < 2) {
                continue;
            }
            // Pieces after the second are dropped, and a repeated key keeps its last value.
            soundsMap.put(keyValue[0], keyValue[1]);
        }

        return soundsMap;
    }

    public static void saveMap(HashMap<String, String> soundsMap) {
        StringBuilder sSectorMap = new StringBuilder();
        for (Map.Entry<String, String> entry : soundsMap.entrySet()) {
            // Lines follow HashMap iteration order, so the saved line order is not fixed.
            sSectorMap.append(entry.getKey()).append(';').append(entry.getValue()).append('\n');
        }
        MemoryCommunicator.set("SpeakSectorMap", sSectorMap.toString());
    }


}
