package dlux.com.evos.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.util.ExternalNavigatorsSource;
import dlux.com.evos.view.impl.settings.ConcreteNotificationSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every activity the manifest declares opens, with the extras its callers give, once logged in. */
public class ActivitiesTest extends AppTestBase {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        loggedIn();
        List<String> failures = new ArrayList<>();
        ActivityInfo[] activities = host.app.getPackageManager()
                .getPackageInfo(host.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(host.app, info.name)
                    .putExtra("data", 1)
                    .putExtra(OrderFragment.KEY_ORDER_ID, 1)
                    .putExtra("ExternalNavigators.EXTRA_NAVI_TYPE", ExternalNavigatorsSource.NaviType.values()[0])
                    .putExtra(ConcreteNotificationSettingActivity.TYPE_SETTING, "audioOrder");
            try {
                host.start(intent);
                host.settle();
            } catch (Throwable t) {
                failures.add(info.name + ": " + t);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
