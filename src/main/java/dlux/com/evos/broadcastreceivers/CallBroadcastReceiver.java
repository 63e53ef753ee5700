package dlux.com.evos.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Registered by NetService for phone state changes (TelephonyManager.ACTION_PHONE_STATE_CHANGED)
 * while the service runs. Nothing else in the app reacts to calls, so the new state is only
 * logged.
 */
public class CallBroadcastReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = CallBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "phone state: " + intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }
}
