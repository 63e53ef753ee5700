package dlux.com.evos.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.ximpleware.VTDGen;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketReader;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TBaseModel;
import dlux.com.evos.storage.legacy.NetworkSettingsUpdater;
import dlux.com.evos.stubs.dispatch.DispatchServer;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.impl.MainHomeActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * Starts NetService as the launcher does, logged in at the stand-in dispatch server on this
 * machine; the packets the app queues on SocketWriter are kept in sent, server replies are pushed
 * into the app's subjects as the packet processors push them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTestBase {
    public static DispatchServer dispatch;
    public final List<TBaseModel> sent = new CopyOnWriteArrayList<>();
    private Subscription sentSubscription;
    private ServiceController<NetService> service;
    /** Screens opened by the test; closed after it, so their status bars stop listening. */
    public final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startService() throws Exception {
        if (dispatch == null) {
            dispatch = new DispatchServer(null, System.out).start(0);
            dispatch.login = "1234";
            dispatch.password = "secret";
            // the dispatcher's phone and the minutes a driver may be late come with the login reply
            dispatch.loginSuccessBody = dispatch.loginSuccessBody.replace("<SH>", "<CD>Office\n+380441234567</CD><SH>")
                    .replace("<FP>DS;CR", "<FP>DS;CR;LT10;LT5");
        }
        // the first screen migrates older settings before the driver enters these
        new NetworkSettingsUpdater().update();
        NetworkSettings settings = new NetworkSettings();
        settings.setIpAddresses(new String[]{"127.0.0.1"});
        settings.setPort(dispatch.getPort());
        settings.setLogin(1234);
        settings.setPassword("secret");
        NetworkUtils.save(settings);
        // an installed app whose language was chosen on the first screen
        ApplicationLocale.updateApplicationLocale(0);
        ApplicationLocale.initApplicationLocale(RuntimeEnvironment.getApplication());
        sentSubscription = SocketWriter.tPacketSubject.subscribe(packet -> sent.add(packet.getBaseModel()));
        service = Robolectric.buildService(NetService.class).create();
        // screens bind to the running service, as the system would connect them; as on a device,
        // unbinding doesn't call the screen's onServiceDisconnected (which unbinds again)
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), NetService.class), service.get().onBind(null));
        started(MainHomeActivity.class);
        // logged in: the login reply, read on the socket's thread, is handled before a test pushes packets
        await(() -> NetService.getConnectionManager().connectionStateSubject.getValue() == ConnectionStatesEnum.CONNECTED);
    }

    @After
    public void stop() {
        sentSubscription.unsubscribe();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // its subscriptions would otherwise handle the next test's packets too
        service.destroy();
        NetService.getConnectionManager().deInit();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; fails after 60 s (the first start instruments the app). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; connection " + (NetService.getConnectionManager() == null ? null : NetService.getConnectionManager().connectionStateSubject.getValue()));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Taps a row of the screen's list once the list shows it. */
    public static void tapRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The next screen the app asks for of the given class (earlier other ones are skipped). */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A packet from the server, published as SocketReader publishes what it reads. */
    public static void receive(int packetNumber, String data) throws Exception {
        VTDGen gen = new VTDGen();
        gen.setDoc(("<D><T>" + packetNumber + "</T><I>" + data + "</I></D>").getBytes(StandardCharsets.UTF_8));
        gen.parse(false);
        SocketReader.rPacketSubject.onNext(new RPacket(packetNumber, gen.getNav()));
    }

    public List<Integer> sentNumbers() {
        List<Integer> numbers = new ArrayList<>();
        for (TBaseModel model : sent) {
            numbers.add(model.getPacketNumber());
        }
        return numbers;
    }

    /**
     * Runs the step on the app's io scheduler with the first two tasks it schedules started in the
     * opposite order, as a busy pool may start them: the first waits until the second has run.
     */
    public static void withFirstIoTasksSwapped(Runnable step) {
        CountDownLatch secondRan = new CountDownLatch(1);
        AtomicInteger scheduled = new AtomicInteger();
        Func1<Action0, Action0> hook = RxJavaHooks.getOnScheduleAction();
        RxJavaHooks.setOnScheduleAction(action -> {
            switch (scheduled.incrementAndGet()) {
                case 1:
                    return () -> {
                        try {
                            secondRan.await(2, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                        action.call();
                    };
                case 2:
                    return () -> {
                        secondRan.countDown();
                        action.call();
                    };
                default:
                    return action;
            }
        });
        try {
            step.run();
        } finally {
            RxJavaHooks.setOnScheduleAction(hook);
        }
    }
}
