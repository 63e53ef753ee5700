/*
 * Builds sector storage from a sectors-list packet and publishes it on the sectors-storage
 * subject. Protobuf bytes, when present, take precedence over the XML data and hash. If a protobuf
 * parse or storage construction throws an IOException, the stack trace is printed and nothing is
 * published.
 */
package dlux.com.evos.network.rx.xml.processors;

import android.text.TextUtils;

import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.proto.parsers.SectorsListProtoParser;
import dlux.com.evos.network.rx.xml.parsers.SectorsListXMLParser;
import dlux.com.evos.storage.SectorsStorage;

import java.io.IOException;

public class SectorsListProcessor extends BaseXMLPacketProcessor {

    @Override
    public void process(RPacket packet) {
        super.process(packet);

        final String hash = SectorsListXMLParser.getHash(packet.getVTDNav());
        final String data64 = SectorsListXMLParser.getData64Str(packet.getVTDNav());

        // The packet is processed when the protobuf bytes are present, or when both the hash and
        // the Base64 data are non-empty. With no protobuf bytes and either XML field empty,
        // nothing happens.
        if (!(TextUtils.isEmpty(hash) || TextUtils.isEmpty(data64))|| packet.getProtoBytes() != null) {
            try {
                SectorsStorage sectorsStorage;

                if (packet.getProtoBytes() != null) {
                    SectorsListProtoParser sectorsListProtoParser = new SectorsListProtoParser();
                    sectorsListProtoParser.parseFrom(packet);
                    // The protobuf path passes the raw bytes along with the parsed sector data.
                    // The XML path passes the Base64 string and the hash.
                    sectorsStorage = new SectorsStorage(packet.getProtoBytes(), sectorsListProtoParser.getSectorsData());
                } else {
                    sectorsStorage = new SectorsStorage(data64, hash);
                }

                NetService.getDataSubjects().getSectorsStorageObserver()
                        .onNext(sectorsStorage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
