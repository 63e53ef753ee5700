/*
 * Application object that builds the Dagger components, sets up Crashlytics and the default
 * EventBus, picks a directions API key and installs a global exception handler. Static members
 * carry app-wide state. An exit subject's true value tells open status-bar activities to finish. A
 * delayed Task marks the app as minimized when a pause is not followed by a resume within two
 * seconds. closeAllActivity emits the exit signal and swaps in a fresh subject, so activities that
 * subscribe later do not receive the old signal.
 */
package dlux.com.evos.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.di.components.DaggerGsonMemoryManagerComponent;
import dlux.com.evos.di.components.DaggerMapServiceComponent;
import dlux.com.evos.di.components.DaggerNotificationManagerComponent;
import dlux.com.evos.di.components.DaggerReportingComponent;
import dlux.com.evos.di.components.DaggerTaximeterPresenterComponent;
import dlux.com.evos.di.components.DaggerWhatsNewComponent;
import dlux.com.evos.di.components.GsonMemoryManagerComponent;
import dlux.com.evos.di.components.MapServiceComponent;
import dlux.com.evos.di.components.NotificationManagerComponent;
import dlux.com.evos.di.components.ReportingComponent;
import dlux.com.evos.di.components.TaximeterPresenterComponent;
import dlux.com.evos.di.components.WhatsNewComponent;
import dlux.com.evos.google_map.storage.MapCache;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.impl.service.AbstractBaseService;

import io.fabric.sdk.android.Fabric;

import java.util.Random;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.EventBusException;

public class MTCAApplication extends MultiDexApplication {

    public static final String LOG_TAG = MTCAApplication.class.getSimpleName();

    public static boolean isMinimization = false;

    /**
     * The pending minimization check; each pause replaces it, and only the current one can be
     * cancelled on resume.
     */
    public static Task currentTask;

    /**
     * A BehaviorSubject replays its latest value to new subscribers, which is why closeAllActivity
     * swaps in a new one after emitting.
     */
    public static BehaviorSubject<Boolean> exitAppSubject = BehaviorSubject.create();

    public static Application application;

    /**
     * The handler that was default before initExceptionHandler ran, kept so crashes still reach
     * it.
     */
    public Thread.UncaughtExceptionHandler androidExceptionHandler;

    public TaximeterPresenterComponent taximeterPresenterComponent;
    public WhatsNewComponent whatsNewComponent;
    public ReportingComponent reportingComponent;
    public MapServiceComponent mapServiceComponent;
    public NotificationManagerComponent notificationManagerComponent;
    public GsonMemoryManagerComponent gsonMemoryManagerComponent;

    public String directionsApiKey;

    public MapCache mapCache;

    public static void closeAllActivity() {
        // Order matters: current subscribers of the old subject receive true first, then the field
        // points at a new subject with no value.
        exitAppSubject.onNext(true);
        exitAppSubject = BehaviorSubject.create();

        setIsLogined(false);
    }

    public static void currentActivityWasCallOnPause() {
        // Each pause starts a new two-second check that sets isMinimization unless
        // currentActivityWasCallOnResume cancels it first.
        currentTask = new Task();
        currentTask.start();
    }

    public static void currentActivityWasCallOnResume() {
        isMinimization = false;

        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    public static void exitApp(Context context, Intent service) {
        AbstractBaseService.close(context, service);

        closeAllActivity();
    }

    public static Application getApplication() {
        return application;
    }

    public static Observable<Boolean> getExitAppObservable() {
        // Wraps the subject current at call time, so a subscriber stays on the old subject after
        // closeAllActivity swaps it. The buffer holds values not yet requested, and subscribing
        // happens on the io scheduler.
        return exitAppSubject.onBackpressureBuffer().subscribeOn(rx.schedulers.Schedulers.io());
    }

    public static boolean isMinimization() {
        return isMinimization;
    }

    public static void restartApp(Activity context, Intent service) {
        AbstractBaseService.restartA(context, service);
    }

    public static void setIsLogined(boolean isLogined) {
        String LOG_TAG = "isLogined";

        Crashlytics.log(LOG_TAG + ": " + isLogined);

        Crashlytics.setBool(LOG_TAG, isLogined);
    }

    private void initDirectionsApiKey() {
        String[] apiKeys = getResources().getStringArray(R.array.direction_api_keys);
        Random random = new Random();
        // Picks one key at random from the resource array on each application start; the array
        // must not be empty, since nextInt(0) throws.
        directionsApiKey = apiKeys[random.nextInt(apiKeys.length)];
    }

    private void initExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            Log.e(LOG_TAG, "uncaughtException", ex);

            Crashlytics.log("uncaughtException: " + ex.getMessage());

            // Activities are signalled to finish before the crash is passed on to the previous
            // handler.
            closeAllActivity();

            if (androidExceptionHandler != null) {
                androidExceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    public String getDirectionsApiKey() {
        return directionsApiKey;
    }

    public GsonMemoryManagerComponent getGsonMemoryManagerComponent() {
        return gsonMemoryManagerComponent;
    }

    public synchronized MapCache getMapCache() {
        // Created on first request; synchronized so concurrent callers get the same instance.
        if (mapCache == null) mapCache = new MapCache();
        return mapCache;
    }

    public MapServiceComponent getMapServiceComponent() {
        return mapServiceComponent;
    }

    public NotificationManagerComponent getNotificationManagerComponent() {
        return notificationManagerComponent;
    }

    public ReportingComponent getReportingComponent() {
        return reportingComponent;
    }

    public TaximeterPresenterComponent getTaximeterPresenterComponent() {
        return taximeterPresenterComponent;
    }

    public WhatsNewComponent getWhatsNewComponent() {
        return whatsNewComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        gsonMemoryManagerComponent = DaggerGsonMemoryManagerComponent
                .builder()
                .build();
        taximeterPresenterComponent = DaggerTaximeterPresenterComponent
                .builder()
                .build();
        whatsNewComponent = DaggerWhatsNewComponent
                .builder()
                .build();
        reportingComponent = DaggerReportingComponent
                .builder()
                .build();
        mapServiceComponent = DaggerMapServiceComponent
                .builder()
                .build();
        notificationManagerComponent = DaggerNotificationManagerComponent
                .create();

        Fabric.with(this, new Crashlytics());

        String appCreateInfo = "Application Create";

        String logInfo = appCreateInfo + ": fleetapp 1.20.0.30";

        Crashlytics.log(logInfo);

        AbstractBaseService.doLog(appCreateInfo);

        application = this;

        // Captured before initExceptionHandler replaces the default, so the new handler can
        // forward to it.
        androidExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        try {
            EventBusBuilder eventBusBuilder = EventBus.builder();
            eventBusBuilder.logNoSubscriberMessages(false);
            eventBusBuilder.throwSubscriberException(true);
            // installDefaultEventBus throws if the default bus already exists; the catch then
            // keeps the existing bus.
            eventBusBuilder.installDefaultEventBus();
        } catch (EventBusException e) {
            e.printStackTrace();
        }

        initDirectionsApiKey();
        initExceptionHandler();
        ApplicationLocale.initApplicationLocale(application);
    }

    /**
     * Delayed flag setter. Example: a pause at 0 s followed by a resume at 1.5 s cancels it and
     * nothing changes; with no resume by 2 s, isMinimization becomes true.
     */
    public static class Task {
        public static final long DELAY_FOR_STILL_MODE = 2000;

        public boolean isCancel;

        public void cancel() {
            isCancel = true;
        }

        public void start() {
            // new Handler() binds to the calling thread's looper, so start must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(() -> {
                if (!isCancel) {
                    isMinimization = true;
                }
            }, DELAY_FOR_STILL_MODE);
        }
    }
}
