/*
 * Base activity that places each screen inside a drawer frame and drives a side menu. setLayout
 * inflates the frame and puts the subclass layout into its content area; fillViews then builds the
 * menu and adds it to the drawer. onResume, the menu key, status bar taps and back presses all use
 * menu without a null check, so initializeMenu must have run first. subscribe adds a dialog for
 * filter resets and passes the subscriptions on to the menu. A sticky new-version event shows a
 * dialog, and MenuListener hooks run around every flip.
 */
package dlux.com.evos.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import dlux.com.evos.R;
import dlux.com.evos.eventbus.network.received.RNewVersionAvailable;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.NewVersionDialogFragment;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Basic activity for all activities with side menu.
 *
 */
public abstract class AbstractBaseActivity extends AbstractStatusBarActivity {

    public static final String LOG_TAG = AbstractBaseActivity.class.getSimpleName();

    /**
     * Side menu.
     */
    public AbstractMenu menu;

    public ViewHolder viewHolder;

    public MenuListener menuListener;

    /* Activity */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /* Activity */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Toggles the drawer but still passes the key to super, so the default menu-key handling
        // runs as well.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu.flip();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Equality depends only on the runtime class: two different instances of the same subclass are
     * equal, and null or any non-AbstractBaseActivity gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof AbstractBaseActivity) {
            return getClass().getName()
                    .equals(o.getClass().getName());
        }

        return false;
    }

    /* Activity */
    @Override
    public void onPause() {
        super.onPause();

        // The application is told about the pause after super.onPause. onResume reports before
        // super.onResume.
        MTCAApplication.currentActivityWasCallOnPause();
    }

    /* Activity */
    @Override
    public void onResume() {
        MTCAApplication.currentActivityWasCallOnResume();
        super.onResume();

        // The listener is set again on every resume, so a tap on the status bar always toggles the
        // menu built in initializeMenu.
        llStatusBar.setOnClickListener(view -> menu.flip());

        menu.expand();
    }

    /* Activity */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the default back behaviour runs only if the drawer was
        // already closed.
        if (!menu.closeIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    public void fillViews() {
        initializeMenu();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_frame);

        // The holder keeps the drawer layout, the drawer panel and the content frame. The subclass
        // layout from getLayoutId is then inflated straight into content.
        viewHolder = new ViewHolder();
        viewHolder.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewHolder.drawer = (ViewGroup) findViewById(R.id.drawer);
        viewHolder.content = (FrameLayout) findViewById(R.id.content);

        getLayoutInflater().inflate(getLayoutId(), viewHolder.content);
    }

    public void hideNotification(int notification) {
        NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nManager.cancel(notification);
    }

    public void initializeMenu() {
        // Maps close, open and isOpen onto the drawer's start edge, and wraps the inherited flip
        // with the before and after listener callbacks.
        menu = new AbstractMenu(this) {
            @Override
            public void close() {
                viewHolder.drawerLayout.closeDrawer(Gravity.START);
            }

            @Override
            public void flip() {
                onBeforeMenuFlip();
                super.flip();
                onAfterMenuFlip();
            }

            @Override
            public boolean isOpen() {
                return viewHolder.drawerLayout.isDrawerOpen(Gravity.START);
            }

            @Override
            public void open() {
                viewHolder.drawerLayout.openDrawer(Gravity.START);
            }
        };

        // The reporting component gets the menu before the menu is styled and attached to the
        // drawer panel.
        MTCAApplication application = (MTCAApplication) MTCAApplication.getApplication();
        application.getReportingComponent().init(menu);

        /* add menu */
        addStyleableView(menu);
        viewHolder.drawer.addView(menu);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Starts the given activity class with an explicit intent that carries no extras.
     */
    public void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);

        startActivity(intent);
    }

    /* Defines new subscriptions. */
    @Override
    public void subscribe(DataSubjects subjects, rx.subscriptions.CompositeSubscription subscriptions) {
        super.subscribe(subjects, subscriptions);

        // Each reset emission is handled on the main thread and shows an info dialog; the emitted
        // integer is ignored.
        subscriptions.add(NetService.getFilterManager().getEFResetObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> showFilterWasResetDialog()));

        // menu is null until initializeMenu runs, so its subscriptions are added only once it
        // exists.
        if (menu != null) {
            menu.subscribe(subjects, subscriptions);
        }
    }

    private void showFilterWasResetDialog() {
        showResetDialog(R.string.filter_reset_message);
    }

    private void showNewVersionAvailableDialog(RNewVersionAvailable message) {
        Bundle bundle = new Bundle();
        // Version text and URL reach the dialog through its arguments Bundle; LOG_TAG is used as
        // the fragment tag.
        bundle.putString(NewVersionDialogFragment.KEY_NEW_VERSION, message.getNewVersion());
        bundle.putString(NewVersionDialogFragment.KEY_NEW_VERSION_URL, message.getNewVersionUrl());

        NewVersionDialogFragment dialog = new NewVersionDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), LOG_TAG);
    }

    private void showResetDialog(int message) {
        Bundle bundle = new Bundle();
        bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID, message);

        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), LOG_TAG);
    }

    /**
     * Action for new version event posted via sticky flag.
     * Shows info dialog.
     *
     * @param message event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewVersionAvailable(RNewVersionAvailable message) {
        showNewVersionAvailableDialog(message);

        // Removing the sticky event after handling it stops the dialog from showing again when
        // another subscriber registers.
        EventBus.getDefault().removeStickyEvent(message);
    }

    /**
     * Lifecycle callback that called before menu starts to appear.
     */
    private void onBeforeMenuFlip() {
        // The listener is optional; with none set, the flip happens without callbacks.
        if (menuListener != null) {
            menuListener.doBeforeMenuFlip();
        }
    }

    /**
     * Lifecycle callback that called after the menu appears or disappears.
     */
    private void onAfterMenuFlip() {
        if (menuListener != null) {
            menuListener.doAfterMenuFlip();
        }
    }

    /**
     * Callbacks run immediately before and after each flip made through the menu built in
     * initializeMenu.
     */
    public interface MenuListener {

        void doBeforeMenuFlip();

        void doAfterMenuFlip();
    }

    public static class ViewHolder {

        public DrawerLayout drawerLayout;

        public ViewGroup drawer;

        public FrameLayout content;
    }
}
