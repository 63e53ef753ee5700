/*
 * Routes each packet from the socket reader's Rx stream to a handler class chosen by the packet's
 * number. The constructor fills a table that maps packet numbers to processor classes. subscribe
 * adds the stream subscription to the caller's CompositeSubscription, so disposing that container
 * stops dispatch. For each packet, onNewPacket looks up the class, builds a new instance by
 * reflection and passes it the packet. Stream errors are printed and forwarded to the connection
 * manager's communication error observer.
 */
package dlux.com.evos.network.rx.xml.processors;

import android.util.SparseArray;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketReader;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.subscriptions.CompositeSubscription;

/**
 * Class contains all XMLPacketProcessors and runs the one matching each incoming packet.
 */

public class XMLPacketProcessors implements IObserverContainer {
    public final static String LOG_TAG = "XMLPacketProcessors";
    /**
     * Keyed by packet number, this holds classes rather than instances, so no processor state
     * carries over from one packet to the next.
     */
    public final SparseArray<Class<? extends BaseXMLPacketProcessor>> packetProcessors;

    public XMLPacketProcessors() {
        packetProcessors = new SparseArray<>();
        initPacketProcessors();
    }

    private void initPacketProcessors() {
        packetProcessors.append(1, LoginRequestPacketProcessor.class);
        packetProcessors.append(3, LoginSuccessPacketProcessor.class);
        packetProcessors.append(4, LoginFailedPacketProcessor.class);
        packetProcessors.append(5, PingPacketProcessor.class);

        packetProcessors.append(11, MessagePacketProcessor.class);
        packetProcessors.append(14, NewStatusPacketProcessor.class);
        packetProcessors.append(27, OrderInfoPacketProcessor.class);
        packetProcessors.append(40, LoginCanSyncRepositoryPacketProcessor.class);

        packetProcessors.append(42, SectorSoundsPacketProcessor.class);
        packetProcessors.append(44, SectorSoundsMP3PacketProcessor.class);
        packetProcessors.append(46, SectorSoundsConcreteSectorMP3PacketProcessor.class);

        packetProcessors.append(65, SectorMonitoringPacketProcessor.class);

        packetProcessors.append(68, TaximeterStartPacketProcessor.class);
        packetProcessors.append(70, TaximeterFinishPacketProcessor.class);

        packetProcessors.append(72, ChangeCryptoKeyPacketProcessor.class);

        packetProcessors.append(74, RatingCurrentInfoPacketProcessor.class);
        packetProcessors.append(76, RatingHistoryPacketProcessor.class);

        packetProcessors.append(80, ExtendedFilterResetPacketProcessor.class);

        packetProcessors.append(85, AutoTakeStatePacketProcessor.class);

        packetProcessors.append(90, DriverStatePacketProcessor.class);
        packetProcessors.append(93, SectorsListProcessor.class);

        // Keys 87 and 62 are appended after larger keys; SparseArray.append is tuned for
        // increasing keys and otherwise falls back to a normal sorted insert, so lookups still
        // find them.
        packetProcessors.append(87, ExtendedFilterPreferencesPacketProcessor.class);

        packetProcessors.append(99, ActionResponseProcessor.class);

        packetProcessors.append(62, ServerTimePacketProcessor.class);
        packetProcessors.append(110, IdleStatePacketProcessor.class);
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription compositeSubscription) {
        // Under Rx rules an error ends this stream, so after onError runs no further packets are
        // dispatched until subscribe is called again.
        compositeSubscription.add(
                SocketReader.getRPacketObservable().subscribe(this::onNewPacket, XMLPacketProcessors::onError)
        );
    }

    /**
     * Being static, this is passed as a method reference and needs no instance.
     */
    public static void onError(Throwable e) {
        e.printStackTrace();
        NetService.getConnectionManager().getCommunicationErrorObserver().onNext(e);
    }

    private void onNewPacket(RPacket packet) {
        // getPacketNumber is the key: a packet numbered 5 gets a new PingPacketProcessor, while a
        // packet numbered 2 has no entry.
        Class<? extends BaseXMLPacketProcessor> packetProcessor = packetProcessors.get(packet.getPacketNumber());
        // Packets whose number has no registered processor are dropped without any log.
        if (packetProcessor == null) return;
        try {
            // newInstance needs an accessible no-argument constructor on each processor class, and
            // a fresh object is built for every packet.
            BaseXMLPacketProcessor processor = packetProcessor.newInstance();
            processor.process(packet);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }


}
