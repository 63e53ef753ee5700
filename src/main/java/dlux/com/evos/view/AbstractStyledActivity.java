/*
 * Base activity that fixes the order of setup steps and applies the color theme from Settings to
 * its window and registered views. onCreate sets the locale and theme, requests window features,
 * sets the layout, finds views and installs handlers. prepareData and fillViews run once in
 * onCreate or on every onResume, depending on prepareDataInOnCreate. Views implementing IStyleable
 * are added by subclasses and restyled by applyStyle at the end of each onResume.
 */
package dlux.com.evos.view;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.util.ApplicationLocale;

import java.util.HashSet;

public abstract class AbstractStyledActivity extends FragmentActivity implements IStyleable {

    /**
     * Constant false, so doLog writes nothing.
     */
    public static final Boolean logEnabled = false;

    /**
     * A set, so a view added twice is still styled once per applyStyle.
     */
    public final HashSet<IStyleable> styleableViews = new HashSet<>();

    public void addStyleableView(IStyleable view) {
        if (view == null) {
            return;
        }
        styleableViews.add(view);
    }

    @Override
    public void applyStyle() {
        if (Settings.isThemeDark()) {
            getWindow().getDecorView()
                       .setBackgroundColor(androidx.core.content.ContextCompat.getColor(getBaseContext(),
                               R.color.window_background_dark));
        } else {
            getWindow().getDecorView()
                       .setBackgroundColor(androidx.core.content.ContextCompat.getColor(getBaseContext(),
                               R.color.window_background_light));
        }

        for (IStyleable view : styleableViews) {
            if (view != null) {
                view.applyStyle();
            }
        }
    }

    public void callAfterSetContentView() {}

    public void callBeforeSetContentView() {}

    public abstract void fillViews();

    public abstract void findViews();

    public abstract int getLayoutId();

    public void doLog(String message) {
        if (logEnabled) {
            Log.d(AbstractStyledActivity.class.getSimpleName(), getClass().getSimpleName() + " "
                    + message);
        }
    }

    public void initLanguage() {
        ApplicationLocale.initApplicationLocale(getBaseContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doLog("onCreate");

        initLanguage();

        // The theme must be set before setContentView so the layout inflates with it.
        setTheme(Settings.getTheme());

        // Order is required: window features before the content, the custom title layout after it.
        callBeforeSetContentView();
        setLayout();
        callAfterSetContentView();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViews();

        // With the default false, data is prepared in onResume instead, so views are refilled
        // every time the activity returns.
        if (prepareDataInOnCreate()) {
            prepareData();
            fillViews();
        }

        setInteractionHandlers();
    }

    @Override
    public void onDestroy() {
        doLog("onDestroy");

        super.onDestroy();
    }

    @Override
    public void onPause() {
        doLog("onPause");

        String key = "onPause";
        String value = this.getClass().getSimpleName();

        // Records which activity paused, as a log line and as a key that keeps only the latest
        // value.
        Crashlytics.log(key + ": " + value);

        Crashlytics.setString(key, value);

        super.onPause();
    }

    @Override
    public void onResume() {
        doLog("onResume");

        super.onResume();

        // Read on every resume so an orientation change made in Settings takes effect on return.
        setRequestedOrientation(Settings.getScreenOrientation());

        if (!prepareDataInOnCreate()) {
            prepareData();
            fillViews();
        }

        // Runs after fillViews so views filled during this resume are styled too.
        applyStyle();
    }

    public abstract void setInteractionHandlers();

    public void setLayout() {
        setContentView(getLayoutId());
    }

    public void prepareData() {}

    public boolean prepareDataInOnCreate() {
        return false;
    }

}
