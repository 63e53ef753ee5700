/*
 * Reads length-prefixed frames from a socket on a background thread, decodes each into an RPacket
 * and publishes it on one static subject shared by every reader. Each frame starts with a base-128
 * length (low seven bits first, high bit set on every byte but the last), which getSizePacket
 * reads. getPacketByteBody then collects that many bytes, and getPacketFromBytes splits them. A
 * body whose first varint equals byteForDifferentiate carries an XML section, an encrypted variant
 * section and an optional attachment; any other body is parsed whole as XML. Parsing goes through
 * one static VTDGen, so decoding is serialized by a class-wide lock.
 */
package dlux.com.evos.network.impl;

import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import com.ximpleware.ParseException;

import dlux.com.evos.crypto.utils.BinaryUtilsClass;
import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.rx.xml.parsers.AbstractXMLPacketParser;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SocketReader {
    public final Thread thread;
    public volatile boolean terminated = false;
    /**
     * First varint value of a body that marks the extended layout; SocketWriter writes it as the
     * first byte of every advanced-protocol frame.
     */
    public static final byte byteForDifferentiate = 0x10;
    /**
     * Shared by all SocketReader instances, so subscribers of getRPacketObservable get packets
     * from every open connection.
     */
    public static final PublishSubject<RPacket> rPacketSubject = PublishSubject.create();
    /**
     * One parser for the whole class; getPacketFromBytes is static synchronized so two reader
     * threads never call setDoc or parse on it at once.
     */
    public static final VTDGen vg = new VTDGen();

    public SocketReader(final Socket socket) {
        // The thread starts in the constructor, so reading begins as soon as the object exists and
        // runs until close or a stream error.
        thread = new Thread(() -> SocketReader.this.readBytesFromSocket(socket));
        thread.start();
    }

    public static byte[] getPacketByteBody(Socket socket) throws IOException {
        byte[] bytes;
        int packetSize = getSizePacket(socket);
        if (packetSize < 0)
            throw new IOException("Неверный размер пакета");
        // The first buffer is capped at 8192 bytes so a large announced size is not allocated
        // before data arrives; for a size of 20000 the buffer grows 8192, 16384, 20000 as it
        // fills.
        bytes = new byte[Math.min(packetSize, 8192)];
        if (packetSize == 0)
            return bytes;
        int count = 0;
        while (count < packetSize) {
            if (count == bytes.length) {
                bytes = Arrays.copyOf(bytes, (int) Math.min((long) packetSize, (long) bytes.length * 2));
            }
            // read may return fewer bytes than asked, so the loop continues until count reaches
            // packetSize; -1 means the stream ended mid-frame.
            int ssex = socket.getInputStream().read(bytes, count, bytes.length - count);
            if (ssex < 0)
                throw new IOException("Разрыв связи");
            count += ssex;
        }
        return bytes;
    }

    /**
     * Returns null when a length field points past the end of the body or the XML of the extended
     * layout fails to parse; otherwise the packet number is taken from the parsed XML.
     */
    public static synchronized RPacket getPacketFromBytes(byte[] bytes) {
        int[] size_shift = new int[2];

        int position = 0;

        // The first varint is only tested for the marker; in the plain layout position is not
        // advanced and the whole body goes to the parser below.
        if (!BinaryUtilsClass.seventetsRead(bytes, position, size_shift)) {
            return null;
        }
        if (size_shift[0] == byteForDifferentiate) { // Признак расширенной версии протокола
            position += size_shift[1];
            BinaryUtilsClass.seventetsRead(bytes, position, size_shift);
            int xmlSize = size_shift[0];
            position += size_shift[1];
            // Each copy is guarded by fitsIn, so a declared length larger than what remains yields
            // null instead of an ArrayIndexOutOfBoundsException.
            if (!fitsIn(bytes, position, xmlSize)) {
                return null;
            }
            byte[] xmlBytes = new byte[xmlSize];
            System.arraycopy(bytes, position, xmlBytes, 0, xmlSize);

            // A ParseException is logged and the frame yields null.
            vg.setDoc(xmlBytes);
            try {
                vg.parse(false);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            VTDNav document = vg.getNav();
            int packetNumber = AbstractXMLPacketParser.getPacketNumber(document);

            position += xmlSize;
            BinaryUtilsClass.seventetsRead(bytes, position, size_shift);
            int variantSize = size_shift[0];
            List<VariantClass> variantClasses;
            position += size_shift[1];
            if (!fitsIn(bytes, position, variantSize)) {
                return null;
            }
            // A zero-length variant section gives null, while one that fails to decrypt or parse
            // gives an empty list, so callers can tell an absent section from a broken one.
            if (variantSize == 0) {
                variantClasses = null;
            } else {
                byte[] variantBytes = new byte[variantSize];
                System.arraycopy(bytes, position, variantBytes, 0, variantSize);
                try {
                    // If decryption throws, the section is treated as one that failed to parse.
                    variantBytes = NetService.getTransientStorage().getCryptoBlockStorage().getCryptoblockDecryptor().process(variantBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    variantBytes = null;
                }
                try {
                    variantClasses = variantBytes == null ? Collections.<VariantClass>emptyList() : VariantClass.parse(variantBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    variantClasses = Collections.emptyList();
                }
            }
            position += variantSize;
            // The attachment is optional: when the variant section ends exactly at the end of the
            // body, the three-argument constructor is used.
            if (position >= bytes.length) {
                return new RPacket(packetNumber, document, variantClasses);
            } else {
                BinaryUtilsClass.seventetsRead(bytes, position, size_shift);
                int attachmentSize = size_shift[0];
                byte[] attachmentBytes = null;
                position += size_shift[1];
                if (!fitsIn(bytes, position, attachmentSize)) {
                    return null;
                }
                // A present but zero-length attachment leaves attachmentBytes null, the same as a
                // missing one.
                if (attachmentSize != 0) {
                    attachmentBytes = new byte[attachmentSize];
                    System.arraycopy(bytes, position, attachmentBytes, 0, attachmentSize);
                }
                return new RPacket(packetNumber, document, variantClasses, attachmentBytes);
            }
        }

        vg.setDoc(bytes);
        try {
            vg.parse(false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        VTDNav document = vg.getNav();
        return new RPacket(AbstractXMLPacketParser.getPacketNumber(document), document);
    }

    private static boolean fitsIn(byte[] bytes, int position, int length) {
        // Comparing length with bytes.length - position rather than position + length keeps the
        // check from overflowing int when length is near Integer.MAX_VALUE.
        return position >= 0 && length >= 0 && position <= bytes.length && length <= bytes.length - position;
    }

    /**
     * Each call puts a buffer in front of the shared subject so a slow subscriber does not get a
     * MissingBackpressureException.
     */
    public static Observable<RPacket> getRPacketObservable() {
        return rPacketSubject.onBackpressureBuffer();
    }

    /**
     * Returns the decoded length of the next frame. If the socket has a read timeout, a timeout
     * retries the read while the socket is still connected and its input open; end of stream
     * throws.
     */
    public static int getSizePacket(Socket socket) throws IOException {
        ArrayList<Byte> array = new ArrayList<>();
        byte current;
        int l;
        while (true) {
            try {
                l = socket.getInputStream().read();
            } catch (SocketTimeoutException e) {
                if (!socket.isConnected() || socket.isInputShutdown()) {
                    throw new IOException("Закрытие сокета инициировано клиентом");
                }
                continue;
            }
            if (l == -1) {
                throw new IOException("Разрыв связи");
            }
            current = (byte) l;
            array.add(current);
            // the high bit marks that another size byte follows
            if ((current | 0x80) != current) {
                break;
            }
            // A fifth byte that still has the high bit set throws, so a length uses at most five
            // bytes.
            if (array.size() >= 5) {
                throw new IOException("Неверный размер пакета");
            }
        }
        return getSizePacket(array);
    }

    public static int getSizePacket(ArrayList<Byte> array) {
        int size = array.size();
        int out = 0;
        for (int i = 0; i < size; i++) {
            // Byte i contributes its low seven bits shifted left by 7 × i; bytes 0x96 0x01 give
            // 0x16 + (1 << 7) = 150. A fifth byte shifts by 28 and can make the int negative,
            // which getPacketByteBody rejects.
            out += (array.get(i) & 0x7f) << i * 7;
        }
        return out;
    }

    /**
     * A null from getPacketFromBytes is skipped. An IOException ends the loop. It is
     * reported to the connection manager only if close() was not called first, so a deliberate
     * shutdown stays silent.
     */
    private void readBytesFromSocket(Socket socket) {
        try {
            // terminated is checked only at the top of each pass, so the loop stops after the
            // current blocking read returns.
            while (!terminated && !socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()) {
                RPacket packet = getPacketFromBytes(getPacketByteBody(socket));
                if (packet != null) rPacketSubject.onNext(packet);
            }
        } catch (IOException e) {
            if (!terminated) {
                e.printStackTrace();
                NetService.getConnectionManager().getCommunicationErrorObserver().onNext(e);
            }
        }
    }

    /**
     * Setting terminated before interrupting makes any IOException that follows skip the error
     * report in readBytesFromSocket.
     */
    public void close() {
        terminated = true;
        if (thread != null) thread.interrupt();
    }
}
