/*
 * Logs in through the UI, then starts each activity the package manifest lists with one shared set
 * of extras, through Host as the system would, and collects every failure instead of stopping at
 * the first.
 */
package dlux.com.evos.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import dlux.com.evos.storage.model.Order;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.util.ExternalNavigatorsSource;
import dlux.com.evos.view.impl.settings.ConcreteNotificationSettingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every activity the manifest declares opens, with the extras its callers give, once logged in. */
public class ActivitiesTest extends AppTestBase {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        // dispatch is shared across tests, so the original login body is kept and put back right
        // after this login.
        String loginBody = dispatch.loginSuccessBody;
        // the operator's stand-in gives a dispatcher phone, which the phone list needs to be offered
        dispatch.loginSuccessBody = loginBody.replace("<SH>h1</SH>", "<SH>h1</SH><CD>Dispatcher\n+380441234567</CD>");
        loggedIn();
        dispatch.loginSuccessBody = loginBody;
        List<String> failures = new ArrayList<>();
        Order order = new Order();
        order.setNumber(1);
        order.setDescription("A st. 1 - B st. 2");
        ActivityInfo[] activities = host.app.getPackageManager()
                .getPackageInfo(host.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Order-details activities get an Order in "data", every other one the Integer 1; all
            // also get order id 1, the first navigator type and the "audioOrder" setting type.
            Intent intent = new Intent().setClassName(host.app, info.name)
                    .putExtra("data", info.name.matches(".*(EtherOrderDetails|TakeMandatoryOrder)Activity") ? order : (Serializable) 1)
                    .putExtra(OrderFragment.KEY_ORDER_ID, 1)
                    .putExtra("ExternalNavigators.EXTRA_NAVI_TYPE", ExternalNavigatorsSource.NaviType.values()[0])
                    .putExtra(ConcreteNotificationSettingActivity.TYPE_SETTING, "audioOrder");
            // Throwable, not Exception, so an error thrown while one screen starts or settles is
            // recorded and the loop moves on.
            try {
                host.start(intent);
                host.settle();
            } catch (Throwable t) {
                failures.add(info.name + ": " + t);
            }
        }
        // Comparing with an empty list puts every failing activity and its error in the assertion
        // message.
        assertEquals(new ArrayList<String>(), failures);
    }
}
