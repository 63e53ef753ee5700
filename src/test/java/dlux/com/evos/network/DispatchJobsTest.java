/*
 * Drives NetService's dispatch connection end to end against a DispatchServer listening on a local
 * port. Each test has StandIn start the server and then the service, with stored network settings
 * pointing at that server. It then waits for the login packet 2 and the CONNECTED state. After
 * that it pushes XML packets, some with a protobuf payload, and checks the client's reaction in
 * DataSubjects, in the storages or in the packets the server receives. The server and service
 * fields are shared with tearDown, which shuts both down after every test so NetService's static
 * state does not carry over. Every wait goes through StandIn, which keeps running the main looper
 * meanwhile.
 */
package dlux.com.evos.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import dlux.com.evos.R;

import dlux.com.evos.google_map.memory.FileManager;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.proto.protogen.EtherOrders;
import dlux.com.evos.proto.protogen.Sectors;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.SectorSoundsUtils;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.stubs.dispatch.DispatchServer;
import dlux.com.evos.ui.statusbar.StatusBar;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import rx.subscriptions.CompositeSubscription;

/** The jobs of the dispatch connection, each from NetService's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DispatchJobsTest {
    /**
     * Set by each test before the service starts, so tearDown can close it; StandIn.stop skips it
     * while it is still null.
     */
    DispatchServer server;
    ServiceController<NetService> service;

    /**
     * Runs after failures too. The service is destroyed and the connection manager de-initialised
     * before the server socket closes, so the client is not left reconnecting.
     */
    @After
    public void tearDown() throws Exception {
        StandIn.stop(service, server);
    }

    /**
     * A null keyData gives a session without the encrypted section; the last test passes key data
     * to turn that section on.
     */
    private void connect(byte[] keyData) throws Exception {
        server = StandIn.server(keyData);
        // The server accepts "pw" unless its password field is changed first, as
        // wrongLoginDisconnects does.
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.1");
        StandIn.logIn(server);
    }

    @Test
    public void logsInAndReachesConnected() throws Exception {
        server = StandIn.server(null);
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.1");
        DispatchServer.Received login = StandIn.logIn(server);
        // The login XML carries StandIn.LOGIN in L and the password in P. The XML is the failure
        // message, so a mismatch shows what was actually sent.
        assertTrue(login.xml, login.xml.contains("<L>123</L>") && login.xml.contains("<P>pw</P>"));
        assertEquals(90, NetService.getPreferencesManager().getReceivedPreferences().getPingInfo().getPingTimeout());
        assertEquals("UAH", NetService.getPreferencesManager().getReceivedPreferences().getCurrency());
        // The bar is inflated without a parent and fed from DataSubjects. The wait passes only
        // once the icon is drawn from ic_stat_conn_on, which shows the connected state reaching
        // the UI.
        View bar = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.ref_status_bar, null);
        StatusBar statusBar = new StatusBar();
        statusBar.register(bar);
        CompositeSubscription subscriptions = new CompositeSubscription();
        statusBar.subscribe(NetService.getDataSubjects(), subscriptions);
        ImageView icon = bar.findViewById(R.id.iv_network_status_icon);
        StandIn.await(() -> icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_stat_conn_on);
        // Ends the bar's subscriptions so they do not outlive the test.
        subscriptions.unsubscribe();
    }

    @Test
    public void aLoginReplyWithoutOptionsConnects() throws Exception {
        server = StandIn.server(null);
        // Removing the whole options element leaves a reply without currency or other options.
        // Reaching CONNECTED shows the client does not need them.
        server.loginSuccessBody = server.loginSuccessBody.replace("<I>c:UAH\ncsd:2</I>", "");
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.1");
        StandIn.logIn(server);
    }

    @Test
    public void wrongLoginDisconnects() throws Exception {
        server = StandIn.server(null);
        // The client still sends "pw", so the server refuses it. Packet 2 is seen, and then the
        // state must fall to DISCONNECTED.
        server.password = "secret";
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.1");
        StandIn.packet(server, 2);
        StandIn.awaitState(ConnectionStatesEnum.DISCONNECTED);
    }

    @Test
    public void pingIsAnsweredAndPingTimeoutReconnects() throws Exception {
        server = StandIn.server(null);
        // Rewrites the 90 in the reply's P element to 1, so the ping timeout becomes 1 s.
        server.loginSuccessBody = server.loginSuccessBody.replace(">90</P>", ">1</P>");
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.1");
        StandIn.logIn(server);
        // The server's packet 5 must be answered with packet 6.
        server.send("<D><T>5</T></D>");
        StandIn.packet(server, 6);
        // Nothing more comes from the server, so after the 1 s ping timeout the client logs in again.
        StandIn.packet(server, 2);
    }

    @Test
    public void unreachableFirstAddressFailsOverToTheNext() throws Exception {
        server = StandIn.server(null);
        // Nothing listens on this loopback address, so the first attempt fails.
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.2", "127.0.0.1");
        StandIn.logIn(server);
        // The stored index is 1, the second of the two addresses, after the first attempt failed.
        assertEquals(1, NetworkUtils.load().getCurrentIPIndex());
    }

    @Test
    public void messageReachesObserverAndIsConfirmed() throws Exception {
        connect(null);
        List<Message> messages = new CopyOnWriteArrayList<>();
        // Subscribed before the packet is sent, so the emission cannot be missed.
        NetService.getDataSubjects().getNewMessageObservable().subscribe(messages::add);
        // a message naming no cancelled order is passed on with the marker that plays the message sound
        List<Integer> cancelled = new CopyOnWriteArrayList<>();
        NetService.getDataSubjects().getCanceledOrderObservable().subscribe(cancelled::add);
        // Packet 11 carries Q 7 and a text with OrderNo 5. The OrderNo becomes the message's order
        // id.
        server.send("<D><T>11</T><Q>7</Q><I><T Action=\"Info\" OrderNo=\"5\">Hello</T></I></D>");
        StandIn.await(() -> !messages.isEmpty() && !cancelled.isEmpty());
        assertEquals(Integer.MIN_VALUE, (int) cancelled.get(0));
        assertEquals("Hello", messages.get(0).getText());
        assertEquals(5, messages.get(0).getOrderId());
        // Packet 0 confirms the message by echoing its Q value 7 in K.
        DispatchServer.Received confirmation = StandIn.packet(server, 0);
        assertTrue(confirmation.xml.contains("<K>7</K>"));
    }

    @Test
    public void orderInfoReachesObserver() throws Exception {
        connect(null);
        List<Order> orders = new CopyOnWriteArrayList<>();
        NetService.getDataSubjects().getNewOrderInfoObservable().subscribe(orders::add);
        // Packet 27 carries order 101. Its route starts with an empty Point, followed by a point
        // with address and coordinates.
        server.send("<D><T>27</T><I><N>101</N><T>text</T><W>1</W><P>+380000</P><D>1</D><C>12:00</C>"
                + "<StartAddress>A st. 1</StartAddress><Route><Point/><Point><Address>A st. 1</Address>"
                + "<Lat>50.45</Lat><Lon>30.52</Lon></Point></Route></I></D>");
        StandIn.await(() -> !orders.isEmpty());
        assertEquals(101, orders.get(0).getNumber());
        assertEquals("A st. 1", orders.get(0).getStartAddress());
        // an empty point in the route does not hide the points after it
        assertEquals(2, orders.get(0).getSavedOrderRoutePoints().length);
        // Index 1 is the point after the empty one and keeps its address.
        assertEquals("A st. 1", orders.get(0).getSavedOrderRoutePoints()[1].getAddress());
    }

    @Test
    public void protobufEtherDiffReachesEtherStorage() throws Exception {
        connect(null);
        // Order 201 has type Hot. The diff holds it as serialized bytes in addedOrders.
        EtherOrders.EtherOrderProto order = EtherOrders.EtherOrderProto.newBuilder().setOrderNo(201)
                .setType(EtherOrders.EtherOrderTypeEnum.Hot)
                .addRoute(EtherOrders.OrderRoutePoint.newBuilder().setAddress("B st. 2")).build();
        byte[] diff = EtherOrders.EtherOrdersListDiffsProto.newBuilder()
                .addAddedOrders(order.toByteString()).build().toByteArray();
        // The third argument carries the binary diff alongside packet 22's XML.
        server.send("<D><T>22</T></D>", null, diff);
        StandIn.await(() -> NetService.getTransientStorage().getEtherOrdersStorage().getEtherOrder(201) != null);
        // The Hot proto type shows up as isHot on the stored ether order.
        assertTrue(NetService.getTransientStorage().getEtherOrdersStorage().getEtherOrder(201).isHot);
    }

    @Test
    public void serverTimeIsTaken() throws Exception {
        connect(null);
        // Packet 62 carries the C and CU times. The wait passes once the corrected clock reports
        // the year given in them.
        server.send("<D><T>62</T><I><C>2024:1:2:10:0:0</C><CU>2024:1:2:8:0:0</CU></I></D>");
        StandIn.await(() -> NetService.getPreferencesManager().getServerTime().getCorrectedCurrentTime().getYear() == 2024);
    }

    @Test
    public void statusAndQueueArePublished() throws Exception {
        connect(null);
        List<QueueInfo> queues = new CopyOnWriteArrayList<>();
        NetService.getDataSubjects().getQueueInfoObservable().subscribe(queues::add);
        // Packet 14 names the sector Center and a queue text for CENTER that includes 123, the
        // login StandIn stores. The last published QueueInfo is checked, as more than one may
        // arrive.
        server.send("<D><T>14</T><I><NS Sector=\"Center\">2</NS><T>CENTER:7,123,9</T></I></D>");
        StandIn.await(() -> !queues.isEmpty() && queues.get(queues.size() - 1).getPlaceInFreeQueue() == 1);
        assertEquals("Center", queues.get(queues.size() - 1).getCurrentSector());
    }

    @Test
    public void sectorsListIsStored() throws Exception {
        connect(null);
        // Two sectors in a fixed order with hash h2, sent as packet 93's binary payload.
        byte[] sectors = Sectors.SectorsDataProto.newBuilder().setGeoDataHash("h2")
                .addSectors(Sectors.Sector.newBuilder().setName("East"))
                .addSectors(Sectors.Sector.newBuilder().setName("West")).build().toByteArray();
        server.send("<D><T>93</T></D>", null, sectors);
        // The hash is waited on first because storage happens off the test thread; the check after
        // it shows sector order is kept.
        StandIn.await(() -> "h2".equals(NetService.getDataSubjects().getSectorsStorage().getSectorsData().getGeoDataHash()));
        assertEquals("West", NetService.getDataSubjects().getSectorsStorage().getSectorsData().getSectors(1).getName());
    }

    @Test
    public void sectorSoundsAreSynchronised() throws Exception {
        connect(null);
        // Packet 42 gives the sound version v2. Packet 44 lists blocks separated by a blank line,
        // each with a file name and a number. The client asks for each file with packet 45 and
        // then sends packet 47.
        server.send("<D><T>42</T><I><T>v2</T></I></D>");
        server.send("<D><T>44</T><I><T>north.mp3\n1\n\nsouth.mp3\n2</T></I></D>");
        assertTrue(StandIn.packet(server, 45).xml.contains("north.mp3"));
        assertTrue(StandIn.packet(server, 45).xml.contains("south.mp3"));
        StandIn.packet(server, 47);
        // The version is stored by the time packet 47 is seen.
        assertEquals("v2", Settings.getSpeakSectorVersion());
        // Packet 46 carries the file content. It is saved under Sounds as 1.mp3, the number listed
        // with north.mp3.
        server.send("<D><T>46</T><I><T>AQID</T></I></D>");
        File sound = new File(FileManager.getRootDir(MTCAApplication.getApplication().getBaseContext())
                + File.separator + "Sounds", "1.mp3");
        // The file is written asynchronously, so the wait is on its length of three bytes.
        StandIn.await(() -> sound.length() == 3);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(sound.toPath()));

        // the same list again in this service, as after a reconnect: the file received keeps its name
        server.send("<D><T>42</T><I><T>v2</T></I></D>");
        server.send("<D><T>44</T><I><T>north.mp3\n1\n\nsouth.mp3\n2</T></I></D>");
        // The next 45 names south.mp3, the file still not delivered.
        assertTrue(StandIn.packet(server, 45).xml.contains("south.mp3"));
        StandIn.packet(server, 47);
        // The NORTH key still maps to the 1.mp3 saved earlier.
        assertEquals(sound.getPath(), SectorSoundsUtils.loadMap().get("NORTH"));
    }

    @Test
    public void gpsFixIsSentAsPacket66() throws Exception {
        connect(null);
        Location location = new Location("gps");
        location.setTime(1000);
        location.setLatitude(50.45);
        location.setLongitude(30.52);
        // The GPS module is marked on before the fix is pushed. The fix then goes out as packet 66
        // with lt and ln fields.
        NetService.getDataSubjects().getGPSModuleStateObserver().onNext(true);
        NetService.getDataSubjects().getGPSLocationObserver().onNext(location);
        DispatchServer.Received gps = StandIn.packet(server, 66);
        assertTrue(gps.xml, gps.xml.contains("lt:50.45") && gps.xml.contains("ln:30.52"));
    }

    @Test
    public void autoAcceptStateIsAcknowledged() throws Exception {
        connect(null);
        // Packet 85 sets auto-accept to 1 with request id 77. Packet 86 must echo 77, and the
        // state must turn active.
        server.send("<D><T>85</T><I><AutoAcceptStatus AcknowledgeRequestId=\"77\">1</AutoAcceptStatus></I></D>");
        DispatchServer.Received ack = StandIn.packet(server, 86);
        assertTrue(ack.xml, ack.xml.contains("<StatusAcknowledgeId>77</StatusAcknowledgeId>"));
        assertTrue(NetService.getDataSubjects().getAutoAcceptState().isAutotakeActive());
    }

    @Test
    public void encryptedSectionRoundTripsAndIsRekeyed() throws Exception {
        // Key data of 96 bytes turns on the encrypted section. The login's variant 19 then holds
        // the password and variant 18 the login number.
        server = StandIn.server(new byte[96]);
        service = StandIn.netService(server.getPort(), "pw", "127.0.0.1");
        DispatchServer.Received login = StandIn.logIn(server);
        assertEquals("pw", DispatchServer.variant(login.variants, 19).dataString);
        assertEquals(StandIn.LOGIN, DispatchServer.variant(login.variants, 18).dataInt[0]);
        // After the server changes keys the client answers with packet 73. The accept that follows
        // as packet 23 must still decode, with order 555 in variant 16.
        server.rekey();
        StandIn.packet(server, 73);
        MyOrdersRequester.sendAcceptEtherOrderWithTime(555, 10, "A st. 1");
        DispatchServer.Received accept = StandIn.packet(server, 23);
        assertEquals(555, DispatchServer.variant(accept.variants, 16).dataInt[0]);
    }
}
