/*
 * Static helpers that move between screens by starting activities. Most build an explicit Intent
 * for the target class and start it from the given context. toHome sets a static flag first, toMap
 * adds a view-mode extra, toGpsSettings opens the system location settings, and restartActivity
 * finishes the current activity and relaunches it with its own intent. The two toTaximeter
 * overloads do the same thing, and the compiler picks the Activity one when the argument's static
 * type is Activity.
 */
package dlux.com.evos.view.optionsmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.taximeter.view.activity.ChequeActivity;
import dlux.com.evos.taximeter.view.activity.TaximeterActivity;
import dlux.com.evos.ui.activities.MessagesListActivity;
import dlux.com.evos.ui.activities.OrderForTaximeterChooseActivity;
import dlux.com.evos.ui.activities.OrdersListActivity;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.OpenCloseMenuActivity;
import dlux.com.evos.view.impl.OtherFunctionsMenuActivity;
import dlux.com.evos.view.impl.settings.SettingActivity;

public class Navigator {

    public static void toHome(Context context) {
        // The static flag is set before the start call, so it is already in place when
        // MainHomeActivity starts.
        MainHomeActivity.setIsSetHomeTab(true);
        context.startActivity(new Intent(context, MainHomeActivity.class));
    }

    public static void restartActivity(Activity activity) {
        // Reusing the launching intent keeps its target and extras, so the new instance starts the
        // way the old one did.
        Intent i = activity.getIntent();
        activity.finish();
        activity.startActivity(i);
    }

    public static void toChooseOrder(Activity activity) {
        activity.startActivity(new Intent(activity, OrderForTaximeterChooseActivity.class));
    }

    public static void toGpsSettings(Activity activity) {
        // This is an implicit system action, not an app class, so the location settings screen is
        // opened outside this app.
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    public static void toTaximeter(Activity context) {
        context.startActivity(new Intent(context, TaximeterActivity.class));
    }

    public static void toCheque(Activity taximeterActivity) {
        taximeterActivity.startActivity(new Intent(taximeterActivity, ChequeActivity.class));
    }

    public static void toTaximeter(Context context) {
        context.startActivity(new Intent(context, TaximeterActivity.class));
    }

    public static void toMap(Context context) {
        Intent intent = new Intent(context, MapActivity.class);
        // MapActivity.Mode is an enum, so it goes into the intent as a Serializable extra under
        // this key.
        intent.putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.VIEW);
        context.startActivity(intent);
    }

    public static void toOrders(Context context) {
        context.startActivity(new Intent(context, OrdersListActivity.class));
    }

    public static void toExit(Context context) {
        context.startActivity(new Intent(context, OpenCloseMenuActivity.class));
    }

    public static void toMessages(Context context) {
        context.startActivity(new Intent(context, MessagesListActivity.class));
    }

    public static void toSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void toOtherFunctions(Context context) {
        context.startActivity(new Intent(context, OtherFunctionsMenuActivity.class));
    }
}
