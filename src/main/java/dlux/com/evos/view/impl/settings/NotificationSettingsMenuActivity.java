/*
 * Shows the notification-settings list and opens ConcreteNotificationSettingActivity for the
 * chosen row. The row position is turned into the audio key that the detail screen uses to pick a
 * title and an Audio slot.
 */
package dlux.com.evos.view.impl.settings;

import android.content.Intent;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class NotificationSettingsMenuActivity extends AbstractEnableableItemsMenuActivity {
    @Override
    public int getTitleStringID() {
        return R.string.notification_settings;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.notification_settings);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        // Positions 0–8 must match the order of R.array.notification_settings, e.g. position 5
        // sends "audioEtherOrder". Any other position sends an empty key, which falls to the
        // default branches of the detail screen's switches.
        return ((parent, view, position, id) -> {
            String  sTypeSetting = "";
            if (position == 0 ) {//"take order"
                sTypeSetting = "audioOrder";
            } else if (position == 1){//"take message"
                sTypeSetting = "audioMessage";
            } else if (position == 2) {//"take status"
                sTypeSetting = "audioStatus";
            } else if (position == 3) {//"take closed"
                sTypeSetting = "audioClosing";
            } else if (position == 4) {//"breake connection"
                sTypeSetting = "audioReconnect";
            } else if (position == 5) {//"ether order"
                sTypeSetting = "audioEtherOrder";
            } else if (position == 6) {//"cold order"
                sTypeSetting = "audioColdEtherOrder";
            } else if (position == 7) {//"cancel order"
                sTypeSetting = "audioCancelMyOrder";
            } else if (position == 8) {//"first in queue"
                sTypeSetting = "audioFirstInSectorQueue";
            }

            Intent intent = new Intent(this, ConcreteNotificationSettingActivity.class);
            intent.putExtra(ConcreteNotificationSettingActivity.TYPE_SETTING, sTypeSetting);
            startActivity(intent);
        });
    }
}
