package dlux.com.evos.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.stubs.dispatch.DispatchServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Starts the stand-in dispatch server and NetService pointed at it, as the app's settings do. */
final class StandIn {
    static final int LOGIN = 123;
    static final long WAIT_MS = 90_000;

    static DispatchServer server(byte[] keyData) throws Exception {
        return new DispatchServer(keyData, System.out).start(0);
    }

    /** Stores the network settings (login 123) and starts the service, which connects. */
    static ServiceController<NetService> netService(int port, String password, String... ips) {
        StringBuilder json = new StringBuilder("{\"currentIPIndex\":0,\"ipAddresses\":[");
        for (int i = 0; i < ips.length; i++) {
            json.append(i == 0 ? "" : ",").append('"').append(ips[i]).append('"');
        }
        json.append("],\"login\":").append(LOGIN).append(",\"password\":\"").append(password)
                .append("\",\"port\":").append(port).append('}');
        MemoryCommunicator.set("networkSettings", json.toString(), true);
        // Stored in the current format, so the first start's legacy migration leaves them alone.
        MemoryCommunicator.set("networkSettingsVersion", 2, true);
        // The language chosen at the first start; order texts need its GPRS tags.
        ApplicationLocale.updateApplicationLocale(0);
        ApplicationLocale.initApplicationLocale(RuntimeEnvironment.getApplication());
        return Robolectric.buildService(NetService.class).create();
    }

    /** The stand-in has seen the login (2), then the client reaches CONNECTED. */
    static DispatchServer.Received logIn(DispatchServer server) throws Exception {
        DispatchServer.Received login = packet(server, 2);
        awaitState(ConnectionStatesEnum.CONNECTED);
        return login;
    }

    /** Waits for the stand-in to receive this packet, running the app's main looper meanwhile. */
    static DispatchServer.Received packet(DispatchServer server, int number) {
        DispatchServer.Received[] found = new DispatchServer.Received[1];
        await(() -> {
            try {
                return (found[0] = server.await(number, 10)) != null;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return found[0];
    }

    static void awaitState(ConnectionStatesEnum state) {
        await(() -> NetService.getConnectionManager().connectionStateSubject.getValue() == state);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the service's subscriptions and connection, so the next test starts clean. */
    static void stop(ServiceController<NetService> service, DispatchServer server) throws Exception {
        if (service != null) service.destroy();
        if (NetService.getConnectionManager() != null) NetService.getConnectionManager().deInit();
        if (server != null) server.close();
    }

    private StandIn() {
    }
}
