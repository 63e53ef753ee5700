/*
 * Serializes outgoing models to XML and writes them to a socket as length-prefixed frames in the
 * layout SocketReader decodes. Callers push packets onto one static subject through addRequest;
 * each SocketWriter subscribes in its constructor, moves delivery onto the scheduler it is given,
 * drops packets once its socket is unusable or it is closed, and writes the rest one at a time.
 * Under the advanced protocol the XML is wrapped with the marker byte, its length and an encrypted
 * variant section before the outer length is added. After each successful write the encryption key
 * and cryptoblock are reset from the packet.
 */
package dlux.com.evos.network.impl;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.crypto.utils.DynamicCryptoClass;
import dlux.com.evos.crypto.utils.VariantClass;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.tx.models.TBaseModel;
import dlux.com.evos.network.tx.processors.BooleanTransform;
import dlux.com.evos.util.Utils;
import dlux.com.evos.util.cryptoutil.CryptoBlockStorage;
import dlux.com.evos.util.cryptoutil.ProtocolVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class SocketWriter {
    public static final String LOG_TAG = SocketWriter.class.getSimpleName();
    /**
     * Static and shared, so one addRequest call reaches every SocketWriter subscribed at that
     * moment.
     */
    public static final PublishSubject<TPacket> tPacketSubject = PublishSubject.create();
    public final Subscription subscription;
    public final BooleanTransform booleanTransform = new BooleanTransform();
    public volatile boolean terminated = false;
    /**
     * Booleans go through booleanTransform; returning null from match leaves every other class to
     * the Persister's built-in transforms, and Format(0) writes XML without indentation.
     */
    public final Persister persister = new Persister(new Matcher() {
        @Override
        public Transform match(Class aClass) throws Exception {
            if (aClass == Boolean.class) {
                return booleanTransform;
            }
            return null;
        }
    }, new Format(0));

    /**
     * Packets are written on obsScheduler, not on the thread that called addRequest; the filter is
     * checked per packet, so packets still queued after close are dropped.
     */
    public SocketWriter(final Socket socket, Scheduler obsScheduler) {
        subscription = tPacketSubject
                .onBackpressureBuffer()
                .observeOn(obsScheduler)
                .filter(
                        packet -> socket != null && socket.isConnected() && !socket.isClosed() &&
                                !terminated
                )
                .subscribe(packet -> SocketWriter.this.
                        writePacketToSocket(socket, packet));
    }

    /**
     * A null model is ignored rather than sent.
     */
    public static void addRequest(TBaseModel model) {
        if (model == null) {
            return;
        }
        addRequest(new TPacket(model));
    }

    public static void addRequest(final TPacket packet) {
        tPacketSubject.onNext(packet);
    }

    public static Observable<TPacket> getTPacketObservable() {
        return tPacketSubject.onBackpressureBuffer().subscribeOn(Schedulers.io());
    }

    /**
     * Builds the complete frame for one packet. If serialization or any other step throws, xml
     * stays empty and the result is the single byte 0, a frame of length zero.
     */
    private byte[] pack(TPacket packet) {
        byte[] xml = new byte[0];
        try {
            if (CryptoBlockStorage.getProtocol() == ProtocolVersion.ADVANCED_VERSION.getValue()) {


                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                persister.write(packet.getBaseModel(), bytes);
                byte[] stream = bytes.toByteArray();
                Log.d("Tx",new String(stream));
                ArrayList<Byte> size = packSize(stream.length);

                byte[] finalArray;

                if (packet.getVariantClasses() == null || packet.getVariantClasses().isEmpty()) {
                    // Without variants the frame ends with one 0 byte, a zero variant length,
                    // which SocketReader turns into a null variant list.
                    finalArray = new byte[1 + size.size() + stream.length + 1];
                    finalArray[0] = SocketReader.byteForDifferentiate;
                    int i = 1;
                    int e1 = size.size();
                    for (int b = 0; b < e1; b++) {
                        finalArray[i] = size.get(b);
                        i++;
                    }
                    System.arraycopy(stream, 0, finalArray, i, stream.length);
                    finalArray[i + stream.length] = 0;
                } else {
                    DynamicCryptoClass cryptoblockEncryptor =
                            NetService.getTransientStorage().getCryptoBlockStorage()
                                    .getCryptoblockEncryptor();
                    byte[] variantBytes = new byte[0];
                    try {
                        // If encryption throws, variantBytes stays empty and the frame carries a
                        // zero-length variant section, which SocketReader reads as no variants.
                        variantBytes = cryptoblockEncryptor.process(VariantClass.getBytes(packet.getVariantClasses()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    ArrayList<Byte> vsize = packSize(variantBytes.length);
                    finalArray = new byte[1 + size.size() + stream.length + vsize.size() + variantBytes.length];
                    finalArray[0] = SocketReader.byteForDifferentiate;
                    int i = 1;
                    Iterator arrayIterator = size.iterator();
                    while (arrayIterator.hasNext()) {
                        finalArray[i] = (byte) arrayIterator.next();
                        i++;
                    }
                    System.arraycopy(stream, 0, finalArray, i, stream.length);
                    i += stream.length;
                    arrayIterator = vsize.iterator();
                    while (arrayIterator.hasNext()) {
                        finalArray[i] = (byte) arrayIterator.next();
                        i++;
                    }
                    System.arraycopy(variantBytes, 0, finalArray, i, variantBytes.length);
                }

                xml = finalArray;
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                persister.write(packet.getBaseModel(), bytes);
                xml = bytes.toByteArray();
                Log.d(LOG_TAG,new String(xml));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        final int xmlSize = xml.length;
        // The outer length counts every byte of the inner frame, marker included; a 148-byte inner
        // frame gets the prefix 0x94 0x01.
        ArrayList<Byte> size = packSize(xmlSize);

        byte[] finalArray = new byte[size.size() + xmlSize];
        for (int i = 0, e1 = finalArray.length; i < e1; i++) {
            if (i < size.size())
                finalArray[i] = size.get(i);
            else finalArray[i] = xml[i - size.size()];
        }
        return finalArray;
    }

    /**
     * Encodes size as base-128 groups, low seven bits first, with the high bit set on every byte
     * except the last: 150 becomes 0x96 0x01 and 0 becomes the single byte 0x00. The unsigned
     * shift in the stop test makes a negative size end after five bytes instead of looping
     * forever.
     */
    public static ArrayList<Byte> packSize(int size) {
        ArrayList<Byte> array = new ArrayList<>();
        byte current;

        int i = 0;
        while (true) {
            // i++ * 7 shifts by the old value of i, so i already counts the bytes emitted when the
            // test below checks whether any bits remain above them.
            current = (byte) (size >> i++ * 7);
            if (((size & 0xFFFFFFFFL) >>> i * 7) == 0) {
                array.add((byte) (current & 0x7f));
                return array;
            }
            array.add((byte) (current | 0x80));
        }
    }

    private void writePacketToSocket(Socket socket, TPacket packet) {
        try {
            socket.getOutputStream().write(pack(packet));
            // The key reset runs only after write returns without an exception, so a failed write
            // leaves the encryption state as it was.
            NetService.getTransientStorage().getCryptoBlockStorage().resetKeyAndCryptoblockForEncryption(packet.getNewKeyForCryptoBlock());
        } catch (IOException e) {
            // After close, write errors are expected and not reported.
            if (terminated) {
                return;
            }
            e.printStackTrace();
            NetService.getConnectionManager().getCommunicationErrorObserver().onNext(e);
            if (socket.isClosed()) {
                return;
            }
            try {
                // Closing a socket's output stream closes the socket itself, which also ends reads
                // on it.
                socket.getOutputStream().close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sets terminated first so a failing in-flight write is not reported, then hands the
     * subscription to Utils.unsubscribe.
     */
    public void close() {
        terminated = true;
        Utils.unsubscribe(this.subscription);
    }
}
