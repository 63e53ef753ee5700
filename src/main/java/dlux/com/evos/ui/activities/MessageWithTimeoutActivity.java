/*
 * A MessageActivity that hides its notification and closes itself after the keep-on-display time
 * from received preferences. The timer is started in onCreate and cleared in onDestroy.
 */
package dlux.com.evos.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;

import dlux.com.evos.network.impl.NetService;

public class MessageWithTimeoutActivity extends MessageActivity{
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    private void restartHandler() {
        handler.removeMessages(0);
        // The preference is in seconds. Multiplying by 1000L gives milliseconds in long
        // arithmetic, so 10 becomes 10000 ms without int overflow.
        handler.postDelayed(() -> {
            hideNotification(3);
            finish();
        }, NetService.getPreferencesManager()
                .getReceivedPreferences()
                .getKeepMessageOnDisplayTime() * 1000L);
    }
}
