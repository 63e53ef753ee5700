/*
 * Robolectric tests that start NetService before each test and check three things it sets up.
 * Cancel and queue events turn into sounds at the stored volumes. A GPS fix and its exact copy are
 * counted as one fix. A setting written through the communicator from the application's DI
 * component reaches the service's settings observable. RxJava's IO scheduler is swapped for an
 * immediate one, so background work finishes on the calling thread.
 */
package dlux.com.evos.misc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Audio;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.audio.impl.SoundPoolHelper;
import dlux.com.evos.audio.impl.SoundQueueFabric;
import dlux.com.evos.di.components.GsonMemoryManagerComponent;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.legacy.NetworkSettingsUpdater;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Sounds, GPS fixes and the DI graph, from NetService's start as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    private MTCAApplication app;

    @Before
    public void startService() {
        app = (MTCAApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh process: the sound singletons of an earlier test would keep its cooldowns.
        SoundQueueFabric.soundQueue = null;
        SoundPoolHelper.instance = null;
        // IO work runs inline, so results are in place once the main looper is idled; resetHooks
        // undoes this after each test.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        saveNetworkSettings();
        // Only create is called, which runs the service's onCreate; idling the looper then lets
        // the work it posted finish.
        Robolectric.buildService(NetService.class).create();
        shadowOf(getMainLooper()).idle();
    }

    /** The settings the first screen requires before the service starts; nothing listens on port 1 here. */
    public static void saveNetworkSettings() {
        new NetworkSettingsUpdater().update();
        NetworkSettings settings = new NetworkSettings();
        settings.setIpAddresses(new String[]{"127.0.0.1"});
        settings.setPort(1);
        NetworkUtils.save(settings);
    }

    @After
    public void resetHooks() {
        // Restores RxJava's default schedulers so the immediate IO scheduler does not carry over
        // into other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void eachEventPlaysItsSoundAtItsVolume() {
        // as the sound settings screens store them
        Notification.setGlobalVolume(0.5f);
        // With the global volume at 0.5, the test expects 0.25 for this sound, half the global
        // value, while the message sound plays at 0.5.
        Audio.get(Audio.TYPE_CANCEL_MY_ORDER).setVolumeVibroIsPlaying(2, false, true);
        DataSubjects subjects = NetService.getDataSubjects();
        QueueInfo queueInfo = new QueueInfo();
        queueInfo.setCurrentSector("7");
        // Place 0 in the free queue of sector 7 is expected to play the first-in-sector-queue
        // sound.
        queueInfo.placeInFreeQueue = 0;

        // The test expects both the cancel-my-order sound and the message sound from these two
        // values.
        subjects.getCanceledOrderObserver().onNext(15);
        subjects.getCanceledOrderObserver().onNext(Integer.MIN_VALUE);
        subjects.getQueueInfoObserver().onNext(queueInfo);
        // Idling lets the main-looper work started by the subjects run before the pool is
        // inspected.
        shadowOf(getMainLooper()).idle();

        // The shadow pool records each playback with its volume and priority.
        ShadowSoundPool pool = shadowOf(SoundPoolHelper.getInstance().soundPool);
        assertEquals(0.25f, pool.getResourcePlaybacks(R.raw.notify_cancel_my_order).get(0).leftVolume, 1e-6);
        assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.message).get(0).leftVolume, 1e-6);
        assertTrue(pool.wasResourcePlayed(R.raw.notify_first_in_sector_queue));
        assertEquals(Notification.PRIORITY_HIGH, pool.getResourcePlaybacks(R.raw.message).get(0).priority);
    }

    @Test
    public void gpsFixIsPublishedOnceAndItsRepeatDropped() {
        List<Location> published = new ArrayList<>();
        NetService.getDataSubjects().getGPSLocationObservable().subscribe(published::add);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.45);
        fix.setLongitude(30.52);
        fix.setTime(1_700_000_000_000L);
        LocationManager locationManager = app.getSystemService(LocationManager.class);

        shadowOf(locationManager).simulateLocation(fix);
        // The second location is a copy with the same time and position, yet only one fix may be
        // counted.
        shadowOf(locationManager).simulateLocation(new Location(fix));
        shadowOf(getMainLooper()).idle();

        assertEquals(1, NetService.getGpsCommunicator().getFixCount());
        assertEquals(50.45, published.get(published.size() - 1).getLatitude(), 1e-9);
    }

    @Test
    public void settingChangedThroughInjectedCommunicatorReachesServicePreferences() {
        GsonMemoryManagerComponent component = app.getGsonMemoryManagerComponent();
        List<String> heard = new ArrayList<>();
        // Subscribed before the write so the emitted key is not missed.
        NetService.getPreferencesManager().getSettingsObservable().subscribe(heard::add);

        // The write goes through the communicator from the application's DI component rather than
        // to the service directly.
        component.getGsonMemoryCommunicator().set("TYPE_OF_MAP_SP_KEY", true);
        shadowOf(getMainLooper()).idle();

        // Only the presence of the key is checked, not its position among other emitted keys.
        assertTrue(heard.contains("TYPE_OF_MAP_SP_KEY"));
    }
}
