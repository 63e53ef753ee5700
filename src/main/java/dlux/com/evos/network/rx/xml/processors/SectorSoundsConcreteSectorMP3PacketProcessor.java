/*
 * Saves one sector sound reply as a numbered MP3 under the app's Sounds folder. Each call advances
 * the shared transient index by one and uses the new value as the file number. The nth reply
 * therefore lands in n.mp3, the path the MP3 list processor has already mapped for the nth file
 * name. The Base64 payload from the XML is decoded and written into that file.
 */
package dlux.com.evos.network.rx.xml.processors;

import android.text.TextUtils;

import dlux.com.evos.google_map.memory.FileManager;
import dlux.com.evos.model.impl.common.Base64;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.xml.parsers.SectorSoundsXMLParser;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SectorSoundsConcreteSectorMP3PacketProcessor extends BaseXMLPacketProcessor {
    @Override
    public void process(RPacket packet) {
        super.process(packet);

        // The index is advanced before anything else, so a reply with an empty payload still uses
        // up a number, and the replies after it stay in step with the request order.
        int fileNumber = NetService.getTransientStorage().getIndex() + 1;
        NetService.getTransientStorage().setIndex(fileNumber);
        StringBuilder sb = new StringBuilder();
        sb.append(FileManager.getRootDir(MTCAApplication.getApplication().getBaseContext()));
        sb.append(File.separator);
        sb.append("Sounds");

        File files = new File(sb.toString(), Integer.toString(fileNumber) + ".mp3");
        File path = new File(sb.toString());
        // Any earlier file with this number is removed, and the folder is created if needed,
        // before an empty file is created.
        files.delete();
        path.mkdir();

        try {
            files.createNewFile();
        } catch (IOException e) {
        }

        String base64File = SectorSoundsXMLParser.getBase64MP3File(packet.getVTDNav());

        // With no payload the freshly created file is left empty.
        if (TextUtils.isEmpty(base64File)) return;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(files);
            // The Base64 text is taken as ASCII bytes and decoded, and the whole result is written
            // in one call.
            byte[] bytes = Base64.decode(base64File.getBytes("US-ASCII"));
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
