/*
 * Plays the system's role around Robolectric's activities and services: start turns an intent into
 * a created screen or service, keeping screens in stack with the top last, and follow drains what
 * the app asked for since the last pass (started and stopped services, one due alarm, started
 * activities, finishing screens). await and settle loop over the main looper and follow until the
 * app is quiet, and click, pressBack and clickRow call settle after acting. find, dialogs, texts
 * and dialogText read the top screen and its showing dialog fragments. Intents outside the app's
 * package are only kept in external.
 */
package dlux.com.evos.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dlux.com.evos.view.impl.FirstActivity;
import dlux.com.evos.view.impl.service.AbstractBaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

/**
 * The part of Android that Robolectric leaves to its host: it starts the activities and services
 * the app asks for as the system would (a back stack, singleTask, service binding, stopService,
 * due alarms), grants what a user grants, and reads what a screen shows.
 */
public class Host {

    /**
     * Robolectric's application for the current test, and its shadow, from which the app's start,
     * stop and bind requests are read.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowApplication system = shadowOf(app);
    /**
     * Screens bottom to top; the last is the one shown, which top returns.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Services in the order they were started; findService matches them by class name.
     */
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Intents for screens outside the app (browser, phone, system settings). */
    public final List<Intent> external = new ArrayList<>();

    public Host() {
        // as on a device, unbinding does not report a disconnection
        system.setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** What the user grants on the permission screens Enter leads to. */
    public void grantAll() {
        // Grants the permissions FirstActivity asks for and allows drawing over other apps.
        system.grantPermissions(FirstActivity.getPermissions());
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The launcher's tap on the app icon. */
    public Activity launch() {
        // The launch intent names the app's own launcher activity, so start builds it on the
        // stack.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    /**
     * null when no screen is open.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        // Runs the app until the top screen is of that class, then returns it cast; fails after 90
        // s otherwise.
        await(() -> type.isInstance(top()));
        return (T) top();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start(Intent intent) {
        // An intent without a component or naming another package is not started; it is kept in
        // external for tests to check.
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        try {
            Class<?> type = Class.forName(component.getClassName());
            // A service is created, its binder registered for the component so later bindService
            // calls get it, then started with a start id equal to the number of services now held.
            if (Service.class.isAssignableFrom(type)) {
                ServiceController controller = Robolectric.buildService((Class) type, intent).create();
                services.add(controller);
                system.setComponentNameAndServiceForBindService(component, ((Service) controller.get()).onBind(intent));
                controller.startCommand(0, services.size());
                return;
            }
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            // A screen already on the stack is reused when its launch mode is singleTask or the
            // intent has FLAG_ACTIVITY_CLEAR_TOP: the screens above it are destroyed top first,
            // then it receives the intent and comes back to the front; only the lowest matching
            // instance is reused. E.g. stack A, B, C with a clear-top intent for A destroys C,
            // then B.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type
                        && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).restart().resume();
                    return;
                }
            }
            // The covered screen is paused and stopped unless it is already finishing, in which
            // case follow destroys it later.
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            // setup runs the new screen through create, start and resume, so it is shown on
            // return.
            stack.add(Robolectric.buildActivity((Class) type, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands on what the app asked the system for since the last call; true if anything was done. */
    public boolean follow() {
        boolean any = false;
        Intent intent;
        // A started service already held gets another onStartCommand; a new one is built by start.
        while ((intent = system.getNextStartedService()) != null) {
            if (findService(intent) == null) start(intent);
            else findService(intent).startCommand(0, services.size() + 1);
            any = true;
        }
        // A stop request for a service not held is dropped.
        while ((intent = system.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = findService(intent);
            if (controller != null) {
                services.remove(controller);
                controller.destroy();
                any = true;
            }
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the earliest scheduled alarm is looked at, and at most one fires per call; later
        // ones wait for the next pass.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm != null && alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
            alarms.fireAlarm(alarm);
            any = true;
        }
        // Read after services and alarms, so screens those asked for during this pass are started
        // in the same pass.
        while ((intent = system.getNextStartedActivity()) != null) {
            start(intent);
            any = true;
        }
        // Walks top down so removing an index does not shift the ones still to check; only when
        // the removed screen was the top does the one below resume, and not if it is finishing
        // too.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                any = true;
            }
        }
        return any;
    }

    /**
     * Matches on the class name alone; returns the first such controller, or null.
     */
    public ServiceController<? extends Service> findService(Intent intent) {
        for (ServiceController<? extends Service> controller : services) {
            if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return controller;
            }
        }
        return null;
    }

    /** Runs the main looper and hands on the app's requests until done holds; fails after 90 s. */
    public void await(BooleanSupplier done) {
        // Loops without sleeping while follow acts, and returns only on a pass where nothing was
        // handed on and done holds, so the app is quiet on return; otherwise it sleeps 20 ms
        // between passes.
        long end = System.currentTimeMillis() + 90000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean acted = follow();
            if (!acted && done.getAsBoolean()) return;
            // The message names the top screen to show where the app stopped.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; top is " + top());
            if (!acted) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs the app for 300 ms, then until nothing more is asked of the system. */
    public void settle() {
        // quietSince is fixed at the call, so await returns at the first quiet pass after 300 ms;
        // e.g. if follow keeps acting for 500 ms, settle returns at the first quiet pass after
        // that.
        long quietSince = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - quietSince > 300);
    }

    public void click(int id) {
        View view = find(id);
        // The failure message lists the top screen and its texts.
        if (view == null) throw new AssertionError("no view " + id + " on " + top() + " " + texts(top()));
        view.performClick();
        settle();
    }

    /** Finds a view on the topmost shown dialog, else on the top screen. */
    public View find(int id) {
        // Dialogs are searched from the last fragment listed back to the first, and a hit on a
        // dialog wins over the screen below it.
        List<Dialog> dialogs = dialogs(top());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).findViewById(id);
            if (view != null) return view;
        }
        return top().findViewById(id);
    }

    public void pressBack() {
        Activity activity = top();
        // A key down then up, as a hardware Back press delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Taps row position of the list on the topmost dialog or screen (not the side menu's). */
    public void clickRow(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        // The row view is built fresh from the adapter with no recycled view, and the position is
        // passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Ends the service the way the app's exit does, and closes every screen. */
    public void close() {
        // Cleared before the services are destroyed, as the app's exit does.
        AbstractBaseService.isRestartble = false;
        // Services first, then screens from the top down.
        for (ServiceController<? extends Service> controller : services) controller.destroy();
        services.clear();
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
    }

    /**
     * Only showing DialogFragments of a FragmentActivity count; other dialogs are not seen, and a
     * plain Activity gives an empty list.
     */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> result = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    if (dialog != null && dialog.isShowing()) result.add(dialog);
                }
            }
        }
        return result;
    }

    /** The texts a person sees: the screen (with its title bar and lists), then any dialog. */
    public static List<String> texts(Activity activity) {
        List<String> result = new ArrayList<>();
        // The whole window from the decor view, so the title bar is included; each dialog's texts
        // follow a "[dialog]" marker.
        collect(activity.getWindow().getDecorView(), result);
        for (Dialog dialog : dialogs(activity)) {
            result.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), result);
        }
        return result;
    }

    /** The texts of one part of a screen, e.g. the side menu. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    public static String dialogText(Activity activity) {
        List<String> result = new ArrayList<>();
        for (Dialog dialog : dialogs(activity)) collect(dialog.getWindow().getDecorView(), result);
        // Texts of all showing dialogs joined by spaces, with no markers; empty when none shows.
        return String.join(" ", result);
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped with everything inside it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text is trimmed, and empty or blank text is left out.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        // List-like views are read through their adapters, building every row fresh, so rows off
        // screen or not yet laid out still count; an expandable list gives only its group rows,
        // collapsed, not their children.
        if (view instanceof ExpandableListView) {
            android.widget.ExpandableListAdapter adapter = ((ExpandableListView) view).getExpandableListAdapter();
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                collect(adapter.getGroupView(g, false, null, (ViewGroup) view), out);
            }
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a DrawerLayout with a nonzero gravity are drawers, and a closed one
                // is left out; the content child, with gravity 0, is always read.
                View child = group.getChildAt(i);
                // a closed side menu is off the screen
                if (view instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0
                        && !((DrawerLayout) view).isDrawerOpen(child)) continue;
                collect(child, out);
            }
        }
    }
}
