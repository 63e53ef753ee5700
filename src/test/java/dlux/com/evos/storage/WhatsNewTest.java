package dlux.com.evos.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dlux.com.evos.R;
import dlux.com.evos.view.AppTestBase;
import dlux.com.evos.view.Host;

import org.junit.Test;

/** The main screen shows each news item of assets/whatsnew that this install has not shown yet, once. */
public class WhatsNewTest extends AppTestBase {

    @Test
    public void unseenNewsIsShownOnce() {
        // an older version has shown nothing newer than item 0
        host.app.getSharedPreferences("GMapMobileTaxiPref", Context.MODE_PRIVATE).edit()
                .putInt("WhatsNewLastMessageNo", 0).commit();
        loggedIn();
        host.await(() -> Host.dialogText(host.top()).contains(host.app.getString(R.string.whats_new_message_1)));
        host.click(R.id.ib_ok_one);
        assertEquals(1, host.app.getSharedPreferences("GMapMobileTaxiPref", Context.MODE_PRIVATE)
                .getInt("WhatsNewLastMessageNo", -1));

        host.stack.get(host.stack.size() - 1).pause().resume();
        host.settle();
        assertTrue(Host.dialogs(host.top()).isEmpty());
    }
}
