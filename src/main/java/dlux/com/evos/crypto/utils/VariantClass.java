/*
 * Encodes a list of typed values (byte, short, int, float or double arrays, or a UTF-8 string)
 * into one byte stream and decodes such a stream back into a list. Each VariantClass holds one
 * value, and its type code picks which data field is in use. getBytes asks each item for its chunk
 * through getDataChunkBytes and joins the chunks. parse walks a stream, reads each length prefix
 * and hands that slice to parseDataChunk. A chunk is a length prefix, an optional marker and tag,
 * a type code, then the payload, and every header number goes through the BinaryUtilsClass
 * seventets helpers.
 */
package dlux.com.evos.crypto.utils;

import java.util.ArrayList;
import java.util.List;

public class VariantClass {

    /**
     * Type codes are written into each chunk header. Neither switch has a payload case for 0: it
     * serves only as the marker that a tag and then the real type code follow.
     */
    public static final int TYPE_TAGGED = 0;
    public static final int TYPE_BYTE_ARRAY = 0x01;
    public static final int TYPE_SHORT_ARRAY = 0x02;
    public static final int TYPE_INT_ARRAY = 0x03;
    public static final int TYPE_FLOAT_ARRAY = 0x08;
    public static final int TYPE_DOUBLE_ARRAY = 0x09;
    public static final int TYPE_UTF8_STRING = 0x40;
    /**
     * setTag and parseDataChunk set this flag; when it is true, the encoder writes the marker and
     * tag ahead of the type code.
     */
    public boolean tagged;
    public int tag;
    /**
     * Chooses which one of the data fields below is encoded, or was filled on decode; the rest
     * stay null.
     */
    public int type;

    //data
    public byte[] dataByte;
    public short[] dataShort;
    public int[] dataInt;
    public float[] dataFloat;
    public double[] dataDouble;
    public String dataString;

    /**
     * Leaves every data field null; parseDataChunk builds the object this way and then fills the
     * field that matches type.
     */
    public VariantClass(int type) {
        this.type = type;
    }

    public void setTag(int tag) {
        tagged=true;
        this.tag=tag;
    }

    public VariantClass(byte[] dataByte) {
        this.type = TYPE_BYTE_ARRAY;
        this.dataByte = dataByte;
    }

    public VariantClass(short[] dataShort) {
        this.type = TYPE_SHORT_ARRAY;
        this.dataShort = dataShort;
    }

    public VariantClass(int[] dataInt) {
        this.type = TYPE_INT_ARRAY;
        this.dataInt = dataInt;
    }

    public VariantClass(float[] dataFloat) {
        this.type = TYPE_FLOAT_ARRAY;
        this.dataFloat = dataFloat;
    }

    public VariantClass(double[] dataDouble) {
        this.type = TYPE_DOUBLE_ARRAY;
        this.dataDouble = dataDouble;
    }

    public VariantClass(String dataString) {
        this.type = TYPE_UTF8_STRING;
        this.dataString = dataString;
    }

    /**
     * Joins the chunks in list order; a null list or an empty list gives an empty array. Each item
     * is encoded once into collectedBytes, so the total is known before the single output array is
     * allocated.
     */
    public static byte[] getBytes (List<VariantClass> chunks) throws Exception {
        // check for null
        if (null==chunks)
            return new byte[0];

        // collect bytes
        byte[][] collectedBytes = new byte[chunks.size()][];
        int i = 0;
        int length = 0;
        for (VariantClass chunk : chunks) {
            collectedBytes[i] = chunk.getDataChunkBytes();
            length += collectedBytes[i].length;
            ++i;
        }

        // copy bytes
        int index=0;
        byte[] bytesToExport = new byte[length];
        for (byte[] bytes : collectedBytes) {
            System.arraycopy(bytes, 0, bytesToExport, index, bytes.length);
            index += bytes.length;
        }

        return bytesToExport;
    }

    /**
     * Builds one chunk as a prefix, then the optional marker and tag, the type code and the
     * payload. The prefix holds the count of bytes after it. totalLength first counts only the
     * header codes after the prefix, so the prefix size can be derived afterwards from header plus
     * payload length.
     */
    private byte[] getDataChunkBytes() throws Exception {
        byte[] bytesData;
        int totalLength = BinaryUtilsClass.seventetsBytesCount(this.type);
        if (tagged)
            totalLength += BinaryUtilsClass.seventetsBytesCount(VariantClass.TYPE_TAGGED) + BinaryUtilsClass.seventetsBytesCount(this.tag);

        switch (this.type) {
            case TYPE_SHORT_ARRAY:
                bytesData = new byte[this.dataShort.length * 2];
                for (int i = 0, j = 0; i < this.dataShort.length; ++i) {
                    // Shorts go low byte first: 0x1234 is written as 0x34 then 0x12.
                    bytesData[j++] = (byte) (this.dataShort[i] & 0xFF);
                    bytesData[j++] = (byte) ((this.dataShort[i] >> 8) & 0xFF);
                }
                break;
            case TYPE_BYTE_ARRAY:
                // No conversion is needed here; arraycopy below still copies these bytes, so later
                // changes to dataByte do not alter the result.
                bytesData = this.dataByte;
                break;
            case TYPE_INT_ARRAY:
                bytesData = new byte[this.dataInt.length * 4];
                for (int i = 0, j = 0; i < this.dataInt.length; ++i) {
                    BinaryUtilsClass.int2Bytes(this.dataInt[i], bytesData, j);
                    j += 4;
                }
                break;
            case TYPE_FLOAT_ARRAY:
                bytesData = new byte[this.dataFloat.length * 4];
                for (int i = 0, j = 0; i < this.dataFloat.length; ++i) {
                    int tmp = Float.floatToIntBits(this.dataFloat[i]);
                    BinaryUtilsClass.int2Bytes(tmp, bytesData, j);
                    j += 4;
                }
                break;
            case TYPE_DOUBLE_ARRAY:
                bytesData = new byte[this.dataDouble.length * 8];
                for (int i = 0, j = 0; i < this.dataDouble.length; ++i) {
                    long tmp = Double.doubleToLongBits(this.dataDouble[i]);
                    // Each double becomes its low 32 bits and then its high 32 bits, each written
                    // by int2Bytes, for 8 bytes per value.
                    BinaryUtilsClass.int2Bytes((int) tmp, bytesData, j);
                    j += 4;
                    BinaryUtilsClass.int2Bytes((int) (tmp >> 32), bytesData, j);
                    j += 4;
                }
                break;
            case TYPE_UTF8_STRING:
                bytesData = this.dataString.getBytes("UTF-8");
                break;
            default:
                // TYPE_TAGGED and any unlisted code have no payload encoding and fail here.
                throw new Exception("");
        }
        byte[] bytesToExport = new byte[BinaryUtilsClass.seventetsBytesCount(totalLength + bytesData.length) + totalLength + bytesData.length];
        int globalCounter = 0;
        // Each seventetsWrite result is added to globalCounter as the bytes used. The order
        // prefix, marker, tag, type must match what parseDataChunk reads.
        globalCounter += BinaryUtilsClass.seventetsWrite(totalLength + bytesData.length, bytesToExport, globalCounter);
        if (tagged) {
            globalCounter += BinaryUtilsClass.seventetsWrite(VariantClass.TYPE_TAGGED,bytesToExport, globalCounter);
            globalCounter += BinaryUtilsClass.seventetsWrite(tag, bytesToExport, globalCounter);
        }
        globalCounter += BinaryUtilsClass.seventetsWrite(this.type, bytesToExport, globalCounter);
        System.arraycopy(bytesData, 0, bytesToExport, globalCounter, bytesData.length);
        return bytesToExport;
    }

    /**
     * A null array throws, while an empty one gives an empty list. A chunk whose type
     * parseDataChunk does not know comes back null and is dropped, but its bytes are still skipped
     * using its length prefix.
     */
    public static List<VariantClass> parse (byte[] bytesData) throws Exception {
        List<VariantClass> variantList = new ArrayList<>();

        if (null==bytesData)
            throw new Exception("");

        int globalCounter = 0;
        int[] res = new int[2];
        int totalBytesCount = bytesData.length;

        while (globalCounter < totalBytesCount) {
            // res[0] receives the value read and res[1] the bytes it took; the value here is the
            // chunk length, which does not count the prefix itself.
            boolean ok = BinaryUtilsClass.seventetsRead(bytesData, globalCounter,res);
            if (!ok)
                throw new Exception("");
            globalCounter += res[1];
            // A declared length that runs past the array end throws, so a truncated stream is
            // rejected before any payload is read.
            if (globalCounter + res[0] > totalBytesCount)
                throw new Exception("");

            VariantClass dataChunk=parseDataChunk(bytesData, globalCounter, res[0]);
            globalCounter += res[0];
            if (null!=dataChunk)
                variantList.add(dataChunk);
        }
        return variantList;
    }

    /**
     * Decodes one chunk whose header starts at offset and which spans size bytes after its prefix.
     * If the first code read is TYPE_TAGGED, the next two codes are the tag and the real type.
     */
    public static VariantClass parseDataChunk (byte[] bytesData, int offset, int size) throws Exception {
        int[] res = new int[2];
        boolean ok = BinaryUtilsClass.seventetsRead(bytesData, offset,res);
        if (!ok)
            throw new Exception("");

        int globalCounter = offset+res[1];
        VariantClass variantObject = new VariantClass(res[0]);

        if (variantObject.type == VariantClass.TYPE_TAGGED) {
            ok = BinaryUtilsClass.seventetsRead(bytesData, globalCounter, res);
            if (!ok)
                throw new Exception("");
            variantObject.tagged = true;
            variantObject.tag = res[0];
            globalCounter+=res[1];

            ok = BinaryUtilsClass.seventetsRead(bytesData, globalCounter, res);
            if (!ok)
                throw new Exception("");
            variantObject.type = res[0];
            globalCounter+=res[1];
        }

        // remaining payload length after the header
        size = size+offset-globalCounter;
        // A negative value means the header codes ran past the chunk's declared length.
        if (size < 0)
            throw new Exception("");

        switch (variantObject.type) {
            case TYPE_SHORT_ARRAY:
                // The payload must hold whole values: an odd count fails here, and the cases below
                // require multiples of 4 for ints and floats and 8 for doubles.
                if ((size & 1) > 0)
                    throw new Exception("");
                size >>= 1;
                variantObject.dataShort=new short[size];
                for (int i = 0; i < size; ++i) {
                    int data0 = bytesData[globalCounter++] & 0xFF;
                    // The high byte stays signed, and the short cast absorbs this: bytes 0xFF,
                    // 0xFF give 255 + (-256) = -1.
                    variantObject.dataShort[i] = (short) (data0 + (bytesData[globalCounter++] << 8));
                }
                break;
            case TYPE_BYTE_ARRAY:
                variantObject.dataByte = new byte[size];
                System.arraycopy(bytesData, globalCounter, variantObject.dataByte, 0, size);
                break;
            case TYPE_INT_ARRAY:
                if ((size & 3) > 0)
                    throw new Exception("");
                size >>= 2;
                variantObject.dataInt = new int[size];
                for (int i = 0; i < size; ++i) {
                    variantObject.dataInt[i] = BinaryUtilsClass.bytes2Int(bytesData, globalCounter);
                    globalCounter += 4;
                }
                break;
            case TYPE_FLOAT_ARRAY:
                if ((size & 3) > 0)
                    throw new Exception("");
                size >>= 2;
                variantObject.dataFloat = new float[size];
                for (int i = 0; i < size; ++i) {
                    int tmp = BinaryUtilsClass.bytes2Int(bytesData, globalCounter);
                    variantObject.dataFloat[i] = Float.intBitsToFloat(tmp);
                    globalCounter += 4;
                }
                break;
            case TYPE_DOUBLE_ARRAY:
                if ((size & 7) > 0)
                    throw new Exception("");
                size >>= 3;
                variantObject.dataDouble = new double[size];
                for (int i = 0; i < size; ++i) {
                    // The low word is masked to 32 bits so that its sign bit does not spill into
                    // the high half before the high word, shifted left by 32, is added.
                    long tmp = BinaryUtilsClass.bytes2Int (bytesData, globalCounter) & 0xFFFFFFFFL;
                    globalCounter += 4;
                    tmp += ((long) BinaryUtilsClass.bytes2Int (bytesData, globalCounter)) << 32;
                    globalCounter += 4;
                    variantObject.dataDouble[i] = Double.longBitsToDouble(tmp);
                }
                break;
            case TYPE_UTF8_STRING:
                variantObject.dataString = new String( bytesData, globalCounter, size, "UTF-8");
                break;
            default:
                // An unknown type code yields null rather than an error, and parse then leaves
                // that chunk out.
                return null;
        }
        return variantObject;
    }

}
