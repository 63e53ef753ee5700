/*
 * Shows a confirmation dialog in an activity that sets no layout of its own, with the
 * map_already_exist text in a themed TextView. Yes sends START_DOWNLOAD_ACTION as a local
 * broadcast, so only receivers registered through LocalBroadcastManager in this process get it.
 * Both buttons then finish the activity.
 */
package dlux.com.evos.google_map.offline.cache_download.implementations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.ViewHelper;

public class ServiceDialogForMapDownload extends Activity {


    public static final String START_DOWNLOAD_ACTION = "dlux.com.evos.MapShoudBeDownloaded";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView messageTV = new TextView(this);
        ViewHelper.mountTextView(messageTV);
        messageTV.setBackgroundColor(Settings.getBackgroundColor());
        messageTV.setPadding(10, 0, 0, 0);
        messageTV.setText(R.string.map_already_exist);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ServiceDialogForMapDownload.this); // builder using this to get context
        alertDialog.setView(messageTV);
        // Not cancelable because only the two button handlers call finish; a back press dismissing
        // the dialog would otherwise leave this empty activity open.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.yes, (dialog, whichButton) -> {

            final Intent intent = new Intent(START_DOWNLOAD_ACTION);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        });
        alertDialog.setNegativeButton(R.string.no, (dialog, which) -> {
            finish();
        });
        // Light themes force the inverse dialog background.
        if (!Settings.isThemeDark()) {
            alertDialog.setInverseBackgroundForced(true);
        }
        alertDialog.show();
    }
}
