/*
 * Runs the app's long-lived foreground service that owns the dispatch connection. onCreate posts
 * the ongoing notification, then on an IO thread builds the managers, several into static fields
 * that other classes reach through the static getters. It wires each manager to one shared
 * DataSubjects bus and one CompositeSubscription, loads stored data, checks for a newer app
 * version, logs daily analytics and finally connects. New messages and order offers arriving on
 * the bus open their screens from here. onDestroy unsubscribes everything, while the static
 * managers outlive the instance until the next onCreate replaces them.
 */
package dlux.com.evos.network.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;

import dlux.com.evos.audio.AudioPlayer;
import dlux.com.evos.audio.impl.Audio;
import dlux.com.evos.broadcastreceivers.CallBroadcastReceiver;
import dlux.com.evos.eventbus.network.received.RNewVersionAvailable;
import dlux.com.evos.filters.FilterManager;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.gps.GPSCommunicator;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.model.NotificationModel;
import dlux.com.evos.network.ConnectionManager;
import dlux.com.evos.network.PingPongManager;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.network.rx.xml.processors.XMLPacketProcessors;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.network.tx.senders.GPSSender;
import dlux.com.evos.storage.PersistentStorage;
import dlux.com.evos.storage.PreferencesManager;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.memory.TransientStorage;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.MainNotification;
import dlux.com.evos.ui.activities.MessageActivity;
import dlux.com.evos.ui.presenters.EtherOrderPresenter;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.StatEventsUtils;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.TakeOrderIntentGenerator;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.service.AbstractBaseService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetService extends AbstractBaseService implements IObserverContainer {
    public static final String LOG_TAG = NetService.class.getSimpleName();
    public static Audio audio;
    public GPSSender gpsSender;
    public static PersistentStorage persistentStorage;
    public static GPSCommunicator gpsCommunicator;
    public XMLPacketProcessors xmlPacketProcessors;
    public static PingPongManager pingPongManager;
    public static ConnectionManager connectionManager;
    public AudioPlayer audioPlayer;
    public static FilterManager filterManager;
    public static PreferencesManager preferencesManager;
    public static DataSubjects dataSubjects;
    public static TransientStorage transientStorage;
    public MainNotification mainNotification;
    public CompositeSubscription compositeSubscription;
    public CallBroadcastReceiver callBroadcastReceiver;
    /**
     * Set once the update check has had a non-empty answer, or when the stored suppressed version
     * equals the running one. Later calls on this instance then return at once.
     */
    public boolean doNotShowNewVersionDialog;

    private void checkNewVersionAvailability() {
        if (doNotShowNewVersionDialog) return;

        // A stored name equal to the running version name suppresses the check for that version
        // only. After an upgrade the names differ and checking resumes.
        String notificationShownInVersion = MemoryCommunicator.getString("NotShowUpdateNotificationInCurrentVersion");
        final String currentVersionName = Utils.getApplicationVersionName(this);

        if (!TextUtils.isEmpty(notificationShownInVersion) && notificationShownInVersion.equals(currentVersionName)) {
            doNotShowNewVersionDialog = true;
            return;
        }

        // Asynchronous: the callbacks run later, so this method returns at once, and exceptions
        // inside them never reach the try block in onCreate.
        RetrofitFactory.getEvosApiInstance().checkNewVersionAvailability(currentVersionName).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty or missing body leaves the flag clear, so the next call asks again.
                // Retrofit gives a null body for non-2xx replies, so those land here too.
                if (TextUtils.isEmpty(response.body())) {
                    Log.d(LOG_TAG, "error while checking for new version, response is empty");
                    return;
                }

                // Set on any non-empty reply, even a malformed one or one naming the running
                // version, so this instance never asks again.
                doNotShowNewVersionDialog = true;

                // The reply is split into lines. The first line is the newest version name and the
                // second is passed along with it in the event.
                String[] versionResponse = StringUtils.PATTERN_NEXT_LINE.split(response.body());
                // A status other than 200, or fewer than two lines, posts nothing. Any difference
                // from the running name triggers the event, not only a higher version. Because the
                // event is sticky, a subscriber that registers later still receives it.
                if (response.code() == 200 && versionResponse.length > 1) {
                    if (!Utils.getApplicationVersionName(NetService.this).equals(versionResponse[0])) {
                        EventBus.getDefault().postSticky(new RNewVersionAvailable(versionResponse[0], versionResponse[1]));
                        doNotShowNewVersionDialog = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(LOG_TAG, "error while checking for new version, error kind = " + t);
            }
        });
    }

    public static Audio getAudio() {
        return audio;
    }

    public static ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Creates the bus lazily, so this never returns null, even before onCreate has run.
     * getDataSubjectsNullable returns the field as is and does not create it.
     */
    public static DataSubjects getDataSubjects() {
        if (dataSubjects == null) {
            dataSubjects = new DataSubjects();
        }
        return dataSubjects;
    }

    public static DataSubjects getDataSubjectsNullable() {
        return dataSubjects;
    }

    public static FilterManager getFilterManager() {
        return filterManager;
    }

    public static GPSCommunicator getGpsCommunicator() {
        return gpsCommunicator;
    }

    public static PingPongManager getPingPongManager() {
        return pingPongManager;
    }

    public static PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    /**
     * A missing storage is only logged to Crashlytics. The null is still returned to the caller.
     */
    public static TransientStorage getTransientStorage() {
        if (transientStorage == null)
            Crashlytics.log(1, "Crashlytics", "transientStorage == null!");

        return transientStorage;
    }

    private void logOnceEvents() {
        try {
            // The daily marker is the current day as yyMMdd followed by 301. While the stored
            // marker persists, the events below go out at most once per day, and changing the
            // suffix would send them again on the same day.
            String fullVersion = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date())
                    + String.valueOf(301);
            String currentSentEvents = MemoryCommunicator.getString("SentDailyEvents");
            if (!currentSentEvents.equals(fullVersion)) {
                // The marker is written before any event is sent. An exception part way through
                // therefore skips the remaining events until the next day.
                MemoryCommunicator.set("SentDailyEvents", fullVersion);
                // Start header (statistics onLogin)
                Answers.getInstance().logLogin(new LoginEvent()
                        .putMethod("dispatch")
                        .putCustomAttribute("Brand: ", Build.BRAND.toLowerCase())
                        .putCustomAttribute("SDK: ", String.valueOf(Build.VERSION.SDK_INT))
                        .putCustomAttribute("Version: ", "dispatch 1.20.0.30"));

                // Settings
                final CustomEvent settingsEvent = new CustomEvent("Settings");
                settingsEvent.putCustomAttribute("Theme", Settings.getThemeEnum().toString());
                settingsEvent.putCustomAttribute("Vibro", Boolean.toString(Settings.isGlobalVibroEnabled()));
                settingsEvent.putCustomAttribute("Lang", Integer.toString(ApplicationLocale.retrieveLocalePosition()));
                settingsEvent.putCustomAttribute("ArrivalTime", Integer.toString(Settings.getDefaultDeliveryTimeForEtherOrders(MTCAApplication.getApplication().getResources())));
                settingsEvent.putCustomAttribute("TextSize", Float.toString(Settings.getTextSize()));
                settingsEvent.putCustomAttribute("ButtonsTextSize", Float.toString(Settings.getButtonsTextSize()));
                settingsEvent.putCustomAttribute("TextBold", Boolean.toString(Settings.isTextBold()));
                settingsEvent.putCustomAttribute("TabsTextSize", Float.toString(Settings.getTabsTextSize()));
                settingsEvent.putCustomAttribute("DigitsInTabs", Boolean.toString(Settings.isIsDigitsInTabs()));
                IGsonMemoryCommunicator gsonMemory = ((MTCAApplication) MTCAApplication.getApplication())
                        .getGsonMemoryManagerComponent()
                        .getGsonMemoryCommunicator();
                // Map_Google is the negation of the stored map-type flag, so it reports true while
                // that flag is unset (its default is false).
                settingsEvent.putCustomAttribute("Map_Online", Boolean.toString(gsonMemory.getBoolean("ONLINE_MAP_SP_KEY", true)));
                settingsEvent.putCustomAttribute("Map_Google", Boolean.toString(!gsonMemory.getBoolean("TYPE_OF_MAP_SP_KEY", false)));
                Answers.getInstance().logCustom(settingsEvent);

                // Filter On/off
                final CustomEvent settingsEventFilter = new CustomEvent("SettingsFilter");
                settingsEventFilter.putCustomAttribute("FilterSimple", Boolean.toString(getFilterManager().getFilters().getSimpleFilter().isEnabled()));
                boolean settingsFilterDeliveryRadius = false;
                boolean settingsFilterSourceSectors = false;
                boolean settingsFilterDestinationSectors = false;
                boolean settingsFilterTariff = false;
                boolean settingsFilterOrderType = false;
                boolean settingsFilterPaymentTyp = false;
                boolean settingsFilterAddressPattern = false;

                // Each flag becomes true once any extended filter item has that part enabled, and
                // then stays true. With no items, all seven report false.
                for (final ExtendedFilterItem f : getFilterManager().getFilters().getExtendedFilter().getItems()) {
                    if (settingsFilterDeliveryRadius || f.getDeliveryRadius().isEnabled())
                        settingsFilterDeliveryRadius = true;
                    if (settingsFilterSourceSectors || f.getSourceSectors().isEnabled())
                        settingsFilterSourceSectors = true;
                    if (settingsFilterDestinationSectors || f.getDestinationSectors().isEnabled())
                        settingsFilterDestinationSectors = true;
                    if (settingsFilterTariff || f.getTariff().isEnabled())
                        settingsFilterTariff = true;
                    if (settingsFilterOrderType || f.getOrderType().isEnabled())
                        settingsFilterOrderType = true;
                    if (settingsFilterPaymentTyp || f.getPaymentType().isEnabled())
                        settingsFilterPaymentTyp = true;
                    if (settingsFilterAddressPattern || f.getAddressPattern().isEnabled())
                        settingsFilterAddressPattern = true;
                }

                settingsEventFilter.putCustomAttribute("FilterDeliveryRadius", Boolean.toString(settingsFilterDeliveryRadius));
                settingsEventFilter.putCustomAttribute("FilterSourceSectors", Boolean.toString(settingsFilterSourceSectors));
                settingsEventFilter.putCustomAttribute("FilterDestinationSectors", Boolean.toString(settingsFilterDestinationSectors));
                settingsEventFilter.putCustomAttribute("FilterTariff", Boolean.toString(settingsFilterTariff));
                settingsEventFilter.putCustomAttribute("FilterOrderType", Boolean.toString(settingsFilterOrderType));
                settingsEventFilter.putCustomAttribute("FilterPaymentType", Boolean.toString(settingsFilterPaymentTyp));
                settingsEventFilter.putCustomAttribute("FilterAddressPattern", Boolean.toString(settingsFilterAddressPattern));
                Answers.getInstance().logCustom(settingsEventFilter);

                // Lost message
                boolean isDetectedMessageLost = MemoryCommunicator.getBoolean("DetectedMessageLost2");
                final CustomEvent lostMessageEvent = new CustomEvent("LostMessage2");
                lostMessageEvent.putCustomAttribute("All", Boolean.toString(isDetectedMessageLost));
                if (isDetectedMessageLost) {
                    lostMessageEvent.putCustomAttribute("Brands", Build.BRAND.toLowerCase());
                    lostMessageEvent.putCustomAttribute("BrandsSDK", Build.BRAND.toLowerCase() + " " + Build.VERSION.SDK_INT);
                }
                Answers.getInstance().logCustom(lostMessageEvent);
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so onCreate still goes on to connect.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    private void onNewMessage(Message message) {
        NotificationModel.showMessageNotification(this, message);
        // If debugWaitShow is still set from an earlier message, the lost-message marker reported
        // by logOnceEvents is stored and an event is sent at once. Otherwise the flag is set for
        // this message.
        if (MessageActivity.debugWaitShow) {
            MemoryCommunicator.set("DetectedMessageLost2", true);
            StatEventsUtils.sendEvent("LostMessage2", "Now", Build.BRAND.toLowerCase());
        } else {
            MessageActivity.debugWaitShow = true;
        }
        Intent intent = new Intent(this, MessageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. Combined
        // with MULTIPLE_TASK, each message opens its own new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // MessageActivity gets only the message key under "data", not the message object.
        intent.putExtra("data", message.getKey());
        startActivity(intent);
    }

    private void onNewOrderInfo(Order order) {
        NotificationModel.showOrderNotification(this, order);
        // The intent and its extras come from TakeOrderIntentGenerator. The launch flags are the
        // same as for messages, so each order offer opens in its own task.
        Intent intent = TakeOrderIntentGenerator.getTakeOrderIntent(this, order);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    @Override
    public void onCloseAllActivity() {
        MTCAApplication.closeAllActivity();
        // Null when onCreate has not run on this instance.
        if (mainNotification != null)
            mainNotification.cancelAll();
        DataSubjects dataSubjects = getDataSubjects();
        if (dataSubjects == null) return;
        // Queues a TEmptyModel request for the socket writer after the screens and notifications
        // are gone.
        SocketWriter.addRequest(new TEmptyModel(30));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.log("Service Create");
        mainNotification = new MainNotification();
        // The foreground notification is posted with id 1 as soon as init emits. This is separate
        // from, and not held back by, the background setup below.
        mainNotification.init(NetService.this).subscribe((notification) -> {
            startForeground(1, notification);
        });

        // All setup below runs on an IO thread and nothing waits for it. Until a given line has
        // run, the matching static getter returns null or the object left by an earlier instance.
        Observable.just(true).subscribeOn(Schedulers.io()).doOnNext((b) -> {
            // Members init
            audio = new Audio(NetService.this);
            audioPlayer = new AudioPlayer();
            pingPongManager = new PingPongManager();
            transientStorage = new TransientStorage();
            // A status latched by an earlier service in this process (a refused login) would end the new connection.
            transientStorage.clear();
            // persistent
            persistentStorage = new PersistentStorage();

            xmlPacketProcessors = new XMLPacketProcessors();
            gpsCommunicator = new GPSCommunicator();
            gpsSender = new GPSSender();

            compositeSubscription = new CompositeSubscription();

            // Static fields survive the service object. A connection manager left by an earlier
            // instance in this process is therefore shut down before being replaced.
            if (connectionManager != null) {
                connectionManager.deInit();
            }

            connectionManager = new ConnectionManager();
            filterManager = new FilterManager();
            // Unlike the managers above, this one is not created here but taken from the
            // application's Gson memory component.
            preferencesManager = ((MTCAApplication) MTCAApplication.getApplication()).getGsonMemoryManagerComponent().getPreferencesManager();
            EtherOrderPresenter.etherOrderFormat = new EtherOrderPresenter.EtherOrderFormat();

            callBroadcastReceiver = new CallBroadcastReceiver();
            // Listens for phone state broadcasts. onDestroy unregisters this same receiver.
            registerReceiver(callBroadcastReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

            // Must follow the construction of every component above. subscribe calls each of them,
            // and a null one would throw there.
            subscribe(getDataSubjects(), compositeSubscription);

            // Runs only after every component has subscribed to the bus, and before the connection
            // is opened.
            PersistentStorage.load(getDataSubjects());
            // isRestarted comes from the base service. The home screen opens only on a fresh
            // start; a restart is just logged.
            if (!isRestarted) {
                Intent intent = new Intent(this, MainHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Crashlytics.log("Service Restarted");
            }
            // Guarded so that a failure while starting the version request does not stop the
            // analytics and the connection below.
            try {
                checkNewVersionAvailability();
            } catch (Exception e) {
                e.printStackTrace();
            }
            logOnceEvents();
            // Connecting
            connectionManager.connect();
        }).subscribe();
    }

    @Override
    public void onDestroy() {
        Crashlytics.log("Service Destroy");
        super.onDestroy();
        // Both checks are needed because onDestroy can run before the background setup in onCreate
        // has assigned these fields.
        if (callBroadcastReceiver != null)
            unregisterReceiver(callBroadcastReceiver);
        if (compositeSubscription != null)
            compositeSubscription.unsubscribe();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Crashlytics.log("onLowMemory");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Crashlytics keeps only the most recent trim level under this key.
        Crashlytics.setInt("TrimMemory", level);
    }

    @Override
    public void setIsRunning(boolean value) {
        super.setIsRunning(value);
        Crashlytics.log("isRunning: " + value);
        Crashlytics.setBool("isRunning", value);
    }

    /**
     * Wires the two screen-opening handlers and every component to the same subjects and the same
     * composite. As a result, the single unsubscribe in onDestroy detaches all of them. The
     * handlers run on the main thread, where MessageActivity.debugWaitShow is read and written.
     */
    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription compositeSubscription) {
        // message
        compositeSubscription.add(dataSubjects.getNewMessageObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((message) ->
                onNewMessage(message)));
        compositeSubscription.add(dataSubjects.getNewOrderInfoObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((order) ->
                onNewOrderInfo(order)));
        persistentStorage.subscribe(dataSubjects, compositeSubscription);
        transientStorage.subscribe(dataSubjects, compositeSubscription);
        connectionManager.subscribe(dataSubjects, compositeSubscription);
        audioPlayer.subscribe(dataSubjects, compositeSubscription);
        gpsCommunicator.subscribe(dataSubjects, compositeSubscription);
        gpsSender.subscribe(dataSubjects, compositeSubscription);
        pingPongManager.subscribe(dataSubjects, compositeSubscription);
        mainNotification.subscribe(dataSubjects, compositeSubscription);
        xmlPacketProcessors.subscribe(dataSubjects, compositeSubscription);
        filterManager.subscribe(dataSubjects, compositeSubscription);
        preferencesManager.subscribe(dataSubjects, compositeSubscription);
    }
}
