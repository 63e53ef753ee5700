/*
 * Handles the list of sector sound file names. It compares the server's speak version, kept by the
 * sector sounds processor, with the saved one. When they match and no files have been counted yet,
 * the saved name-to-path map is loaded, and only request 47 is sent. Otherwise it saves the new
 * version, maps each file name to the numbered path the concrete MP3 processor will write, and
 * requests each file not already received. It then saves the map and sends request 47.
 */
package dlux.com.evos.network.rx.xml.processors;

import dlux.com.evos.google_map.memory.FileManager;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.xml.parsers.SectorSoundsXMLParser;
import dlux.com.evos.network.tx.models.TConcreteSectorMP3RequestModel;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.SectorSoundsUtils;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;
import java.util.HashMap;

public class SectorSoundsMP3PacketProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);

        HashMap<String, String> map = new HashMap<String, String>();
        String savedVersion = Settings.getSpeakSectorVersion();
        String currentVersion = SectorSoundsPacketProcessor.serverVersion;

        // Both conditions are needed. When the versions match but the index is above 0, the else
        // branch runs again and requests only the files from that index on.
        if (savedVersion.equals(currentVersion) && (NetService.getTransientStorage().getIndex() == 0)) {
            SocketWriter.addRequest(new TEmptyModel(47));
            NetService.getPreferencesManager().getReceivedPreferences().setSectorSoundsMap(SectorSoundsUtils.loadMap());
        } else {
            // Files received for another version are not kept.
            if (!savedVersion.equals(currentVersion)) {
                NetService.getTransientStorage().setIndex(0);
            }
            Settings.setSpeakSectorVersion(currentVersion);
            String[] allSectorMP3fileNames = SectorSoundsXMLParser.getAllSectorMP3fileNames(packet.getVTDNav());
            StringBuilder sb = new StringBuilder();

            // Files below the shared index are mapped but not requested again, as they were
            // already received. Path i+1 matches the number the concrete processor assigns to the reply.
            int startIndex = NetService.getTransientStorage().getIndex();
            for (int i = 0; i < allSectorMP3fileNames.length; i++) {

                sb.append(FileManager.getRootDir(MTCAApplication.getApplication().getBaseContext()));
                sb.append(File.separator);
                sb.append("Sounds");
                sb.append(File.separator);
                sb.append(i + 1);
                sb.append(".mp3");
                // The key is the file name without its last four characters, in upper case. For
                // example "center.mp3" gives "CENTER", mapped to the path ending in 1.mp3 when it
                // is first in the list.
                map.put(allSectorMP3fileNames[i].substring(0, allSectorMP3fileNames[i].length() - 4).toUpperCase(), sb.toString());
                // The builder is reused, so it is cleared after each path to stop paths from being
                // joined together.
                sb.setLength(0);
                if (i < startIndex) {
                    continue;
                }

                TConcreteSectorMP3RequestModel model = new TConcreteSectorMP3RequestModel();
                model.setSectorMP3FileName(allSectorMP3fileNames[i]);
                SocketWriter.addRequest(new TPacket(model));
            }
            SectorSoundsUtils.saveMap(map);
            // Request 47 is queued after all the file requests, in both branches.
            SocketWriter.addRequest(new TEmptyModel(47));
        }
    }
}
