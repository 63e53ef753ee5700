/*
 * Lists the dispatcher phones from the received preferences and calls the one the user taps. The
 * tapped row is stored in the static clickPosition, so the call can start right away when
 * CALL_PHONE is already held, or later in onRequestPermissionsResult once the user grants it. Both
 * paths build the intent through getCallIntent, which reads the phone array again at that index,
 * so the array must still hold that position when the permission result arrives.
 */
package dlux.com.evos.view.impl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.DispatchPhone;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class AllDispatchPhonesMenuActivity extends AbstractEnableableItemsMenuActivity {
    /**
     * Stays -1 until a row is tapped, and must hold a valid row index before getCallIntent runs.
     */
    public static int clickPosition = -1;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, which ignores
     * any other request code.
     */
    public static final int REQUEST_PERMISSIONS_PHONE_CALL=1;

    @Override
    public int getTitleStringID() {
        return R.string.title_all_dispatch_phones;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        DispatchPhone[] phones = NetService.getPreferencesManager().getReceivedPreferences().getDispatcherPhones();
        int len = phones.length;
        String items[] = new String[len];
        // Labels are built in array order, so a row's list position is the same index
        // getCallIntent uses to pick the phone.
        for ( int i=0;i<len;i++ ) items[i] = phones[i].getItemName();
        return new ArrayAdapterWithEnabledItems(this,android.R.layout.simple_list_item_1, items);
    }

    private Intent getCallIntent(){
        // Uri.fromParts with the tel scheme carries the number as the scheme-specific part.
        // ACTION_CALL dials directly instead of opening the dialer, which is why CALL_PHONE must
        // be granted first.
        Uri uri = Uri.fromParts("tel", NetService.getPreferencesManager().getReceivedPreferences().getDispatcherPhones()[clickPosition].getPhone(), null);
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        AdapterView.OnItemClickListener clickListener = (parent, view, position, id) -> {
            clickPosition = position;
            // If the permission is missing, the call waits for onRequestPermissionsResult, using
            // the position saved just above.
            if (ContextCompat.checkSelfPermission(AllDispatchPhonesMenuActivity.this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity(getCallIntent());
            } else
                ActivityCompat.requestPermissions(AllDispatchPhonesMenuActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_PERMISSIONS_PHONE_CALL);
        };
        return clickListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_PHONE_CALL:
                // Android delivers an empty grantResults array when the request is interrupted, so
                // the length check comes first. Only index 0 is read because exactly one
                // permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    startActivity(getCallIntent());
                } else {
                    Toast.makeText(this, getString(R.string.toast_no_phone_call_permission), Toast.LENGTH_SHORT).show();
                }
                return;
            }
    }
}
