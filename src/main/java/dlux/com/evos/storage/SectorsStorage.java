/*
 * Builds a sector set as a SectorsDataProto from one of several sources and caches it in a private
 * SharedPreferences file under the hash, data and type keys. Some constructors read the cache back
 * given the expected hash; others parse fresh data and write it together with its hash. The type
 * key records whether the cached data is Base64 of gzipped proto (XML) or Base64 of plain proto
 * bytes (PROTO). The hash field is empty when no stored or matching cached set applies, and it
 * drives containsRegions.
 */
package dlux.com.evos.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import dlux.com.evos.model.impl.common.Base64;
import dlux.com.evos.proto.protogen.Sectors;
import dlux.com.evos.view.MTCAApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class SectorsStorage {

    public static final String SP_NAME = SectorsStorage.class.getSimpleName();
    public static final String SP_KEY_HASH = "hash";
    public static final String SP_KEY_DATA = "data";
    public static final String SP_KEY_TYPE = "type";
    /**
     * Field initialisers run before each constructor body, so every instance opens the preferences
     * file and its own editor first.
     */
    public final SharedPreferences sharedPreferences = MTCAApplication.getApplication().
            getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    public final SharedPreferences.Editor editor = sharedPreferences.edit();
    public final Sectors.SectorsDataProto sectorsData;
    public final String hash;

    public enum DataType {
        XML, PROTO;

        public boolean nameEquals(final String name) {
            // Matches the constant's name exactly against the stored type text.
            return this.toString().equals(name);
        }
    }

    /**
     * использование сохраненных полигонов/секторов(только при совпадении hash'a)
     */
    public SectorsStorage(final String xmlHashCode) throws IOException {
        // xmlHashCode must be non-null, since sectorsAreUpToDate calls equals on it.
        final String cachedXmlHash = sharedPreferences.getString(SP_KEY_HASH, null);
        final String data = sharedPreferences.getString(SP_KEY_DATA, null);
        // A missing type key is treated as XML.
        final String type = sharedPreferences.getString(SP_KEY_TYPE, DataType.XML.toString());
        if (sectorsAreUpToDate(xmlHashCode, cachedXmlHash, data)) {
            if (DataType.XML.nameEquals(type)){
                sectorsData = getSectorsData(data);
                hash = xmlHashCode;
            } else {
                // PROTO data is Base64 of uncompressed proto bytes, so it skips the gzip step.
                sectorsData = getSectorsData(Base64.decode(data.getBytes("US-ASCII")));
                hash = xmlHashCode;
            }
        } else {
            // On a hash mismatch or an empty cache, the result is an empty sector set with an
            // empty hash, so containsRegions reports false and the cache is left untouched.
            sectorsData = SectorsStorage.getSectorsData(new String[0]);
            hash = "";
        }
    }

    /**
     * сохранение сжатых полигонов/секторов
     */
    public SectorsStorage(final String compressedSectors, final String xmlHashCode) throws IOException {
        // Parsing runs first, so malformed input throws before anything is written to the cache.
        sectorsData = getSectorsData(compressedSectors);
        hash = xmlHashCode;
        // Puts on one editor are applied together at commit and the later put for a key wins, so
        // the stored hash ends up as xmlHashCode.
        editor.putString(SP_KEY_HASH, "");
        editor.putString(SP_KEY_DATA, compressedSectors);
        editor.putString(SP_KEY_HASH, xmlHashCode);
        editor.putString(SP_KEY_TYPE, DataType.XML.toString());
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * использование полигонов/секторов
     */
    public SectorsStorage(final String[] sectors) {
        // Held in memory only, and the empty hash makes containsRegions false.
        sectorsData = getSectorsData(sectors);
        hash = "";
    }

    /**
     * сохранение полигонов/секторов
     */
    public SectorsStorage(final byte[] rawSectorsData, final Sectors.SectorsDataProto sectorsDataProto) {
        sectorsData = sectorsDataProto;
        hash = sectorsDataProto.getGeoDataHash();
        // These bytes are later parsed without gunzip, so they must be the plain serialised proto.
        editor.putString(SP_KEY_DATA, Base64.encodeBytes(rawSectorsData));
        editor.putString(SP_KEY_HASH, hash);
        editor.putString(SP_KEY_TYPE, DataType.PROTO.toString());
        editor.commit();
    }

    private boolean sectorsAreUpToDate(final String serverHash, final String cachedHash, final String cachedData) {
        return serverHash.equals(cachedHash) && !TextUtils.isEmpty(cachedData);
    }

    /**
     * наличие блоков определеннойзоны, номер которой предоставляет сервер
     * @return {@code true} если пришел номер зоны и блоки определенной зоны. {@code false} если номер зоны пришел пустым.
     */
    public boolean containsRegions() {
        // True only for instances built from a stored set, or from a matching cache, whose hash is
        // non-empty.
        return !hash.isEmpty();
    }

    /**
     * получение локально сохраненного идентификатора зоны
     * @return - имеющийся идентификатор(hash) сохраненной зоны
     */
    public String  getLocalHashSectors() {
        // Reads the file, not this instance's hash, so it can return a hash written by another
        // instance.
        return sharedPreferences.getString(SP_KEY_HASH, "");
    }

    public Sectors.SectorsDataProto getSectorsData() {
        return sectorsData;
    }

    public static Sectors.SectorsDataProto getSectorsData(final byte[] compressedSectors) throws InvalidProtocolBufferException {
        return Sectors.SectorsDataProto.parseFrom(compressedSectors);
    }

    public static Sectors.SectorsDataProto getSectorsData(final String compressedSectors) throws IOException {
        final byte[] raw = Base64.decode(compressedSectors.getBytes("US-ASCII"));
        // Decodes the Base64 from ASCII bytes, then gunzips, then parses the proto; a payload that
        // is not gzip surfaces as an IOException from GZIPInputStream.
        final GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(raw));
        try {
            return Sectors.SectorsDataProto.parseFrom(gzipStream);
        } finally {
            // Closing in finally releases the stream even when parsing throws.
            gzipStream.close();
        }
    }

    public static Sectors.SectorsDataProto getSectorsData(final String[] sectors) {
        // Each name becomes a Sector with only its name set: {"A","B"} gives two sectors, and an
        // empty array gives a proto with no sectors.
        List<Sectors.Sector> sectorsList = new ArrayList(sectors.length);
        for (String sector : sectors) {
            Sectors.Sector.Builder sectorBuilder = Sectors.Sector.newBuilder();
            sectorBuilder.setName(sector);
            sectorsList.add(sectorBuilder.build());
        }
        Sectors.SectorsDataProto.Builder sdb = Sectors.SectorsDataProto.newBuilder();
        return sdb.addAllSectors(sectorsList).build();
    }
}
