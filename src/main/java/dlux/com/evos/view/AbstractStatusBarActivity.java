/*
 * Base activity that shows a custom title bar holding a shared status bar, ties its lifetime to a
 * connection with NetService, and finishes itself when the application-wide exit signal fires.
 * onCreate either redirects to the launch activity when the service is not running or connects to
 * the service. onResume subscribes the status bar to the service's data subjects and to the exit
 * observable, and registers with the default EventBus. onPause undoes the registration and clears
 * every subscription collected in the composite, so the status bar is bound only while the
 * activity is in the foreground.
 */
package dlux.com.evos.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.statusbar.StatusBar;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.impl.service.AbstractBaseService;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractStatusBarActivity extends AbstractStyledActivity
        implements IObserverContainer {

    /**
     * Collects the status bar and data subscriptions made in subscribe; onPause clears it, which
     * unsubscribes them but leaves the composite usable, so the same instance serves every later
     * resume.
     */
    public final CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Running count of onResume minus onPause calls; in a normal lifecycle it moves between 0 and
     * 1, so a value above 1 in onResume means two resumes arrived without a pause between them.
     */
    public int resumeCount = 0;

    /**
     * Subscription to the exit observable, replaced on each subscribe call and released in
     * onDestroy.
     */
    public Subscription shutdownSubscription;

    public LinearLayout llStatusBar;

    public AbstractBaseService.BaseServiceConnection sConn;

    /**
     * Limits the "Twice Resume" custom event to one per activity instance, while the log line is
     * written on every such resume.
     */
    public boolean twiceResumeWasSend = false;

    public TextView tvTitle;

    /**
     * Static, so one status bar is shared by all activities of this type; the first one whose
     * onCreate finds the service running creates it.
     */
    public static StatusBar statusBar;

    @Override
    public void callAfterSetContentView() {
        // Installs the title layout holding the status bar; this works only because
        // callBeforeSetContentView requested the custom title feature before the content was set.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ref_status_bar);
    }

    @Override
    public void callBeforeSetContentView() {
        // Window features can only be requested before setContentView, which is why the base
        // onCreate calls this first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    /**
     * Applies header background, text color and size from Settings; since the header text color is
     * set last, it is the color the view ends up with.
     */
    public void colorizeHeaderTextView(TextView textView) {
        textView.setTextColor(Settings.getTitleTextColor());
        textView.setBackgroundColor(Settings.getHeaderBackgroundColor());
        textView.setTextColor(Settings.getHeaderTextColor());
        textView.setTextSize(Settings.getTextSize());
    }

    @Override
    public void findViews() {
        // title_layout comes from the custom title installed in callAfterSetContentView, so
        // findViews must run after it, as the base onCreate ensures.
        llStatusBar = (LinearLayout) findViewById(R.id.title_layout);
    }

    public AbstractBaseService.BaseServiceConnection getServiceConnection() {
        return sConn;
    }

    public CompositeSubscription getSubscriptions() {
        return compositeSubscription;
    }

    /**
     * Keeps the created view in tvTitle so onResume can recolor it whenever the settings change.
     */
    public TextView getTitleView(int titleTextID) {
        tvTitle = new TextView(this);
        tvTitle.setText(titleTextID);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        return tvTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sConn = new AbstractBaseService.BaseServiceConnection(this,
                new Intent(this, NetService.class));

        // When the service is not running, the app is restarted from its launch activity in a new
        // task and this activity finishes; sConn is still created above so onDestroy can call
        // setConnect(false) on it.
        if (!AbstractBaseService.getIsRunning()) {
            Intent intent = getBaseContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            doLog("StartFirstActivity");
            finish();
        } else {
            sConn.setConnect(true);

            // The shared status bar is created only on this path, so it stays null if every
            // activity so far has redirected.
            if (statusBar == null) {
                statusBar = new StatusBar();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Utils.unsubscribe(shutdownSubscription);

        sConn.setConnect(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        resumeCount--;

        if (statusBar != null) {
            statusBar.unregister();
        }

        // onResume checks isRegistered before registering, so pause and resume keep the EventBus
        // registration balanced.
        EventBus.getDefault().unregister(this);

        compositeSubscription.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeCount++;

        // With no data subjects, neither the status bar nor the exit observable is subscribed
        // during this resume.
        if (NetService.getDataSubjects() != null) {
            subscribe(NetService.getDataSubjects(), compositeSubscription);
        }

        if (tvTitle != null) {
            colorizeHeaderTextView(tvTitle);
        }

        // Example: a resume followed by another resume with no pause between gives resumeCount 2,
        // so the count is logged and the event is sent once.
        if (resumeCount > 1) {
            String logInfo = "Twice Resume";
            Log.d(logInfo, "" + resumeCount);
            Crashlytics.log(logInfo + ": " + resumeCount);
            if (!twiceResumeWasSend) {
                twiceResumeWasSend = true;
                Answers.getInstance().logCustom(new CustomEvent(logInfo));
            }
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void subscribe(DataSubjects dateSubjects, CompositeSubscription compositeSubscription) {
        // The status bar is attached to this activity's title layout before it subscribes to the
        // data.
        if (statusBar != null) {
            statusBar.register(llStatusBar);

            statusBar.subscribe(dateSubjects, compositeSubscription);
        }

        // Drops the previous exit subscription first, so repeated resumes leave only one active.
        Utils.unsubscribe(shutdownSubscription);

        // only a true exit signal closes this activity
        shutdownSubscription = MTCAApplication.getExitAppObservable()
                                              .filter(AbstractStatusBarActivity::identityBoolean)
                                              .subscribe(v -> {
                                                  // The service connection is released before
                                                  // finishing so the activity does not stay bound.
                                                  sConn.setConnect(false);
                                                  finish();
                                              });
    }

    /**
     * Filter predicate for the exit observable: only the true emitted by closeAllActivity passes
     * it.
     */
    public static Boolean identityBoolean(Boolean _boolean) {
        return _boolean;
    }
}
