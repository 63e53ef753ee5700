/*
 * Shows the allowed delay times from the functional permissions as sorted rows of the form "N
 * minutes". A tap sends a TBeLaterModel packet built from the intent's "data" extra and the chosen
 * minutes, then opens MainHomeActivity. items is shared by the adapter, the click listener and
 * updateUIIfReconnect, which refills it in place and notifies the adapter.
 */
package dlux.com.evos.view.impl;

import android.view.View;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.network.TPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TBeLaterModel;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class BeLateMenuActivity extends AbstractEnableableItemsMenuActivity {
    /**
     * The adapter is given this same list object, so the list is changed in place and never
     * reassigned; the click listener reads rows from it by position.
     */
    public final ArrayList<String> items = new ArrayList<String>();

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        String minutesStr = " " + getString(R.string.minutes);
        HashSet<Integer> orderBeLaterDeliveryTimes = NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions().getWillBeLaterDeliveryTimes();
        // A null set leaves the list empty.
        if ( orderBeLaterDeliveryTimes != null ) {
            ArrayList<Integer> listOrderBeLaterDeliveryTimes = new ArrayList<Integer>(orderBeLaterDeliveryTimes);
            // A HashSet has no order, so the values are sorted ascending. Example: {30, 5, 15}
            // becomes rows for 5, 15 and 30, each followed by the minutes string.
            Collections.sort(listOrderBeLaterDeliveryTimes);
            for ( int minutesItem : listOrderBeLaterDeliveryTimes)
                items.add(Integer.toString(minutesItem) + minutesStr);
        }
        return new ArrayAdapterWithEnabledItems(this, R.layout.menu_item, items);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String minutesStr = items.get(position);
                // The minutes are recovered by cutting the label at its first space, as in "15
                // minutes" to "15" to 15. This works because every label was built as digits
                // followed by a space.
                int index = minutesStr.indexOf(' ');
                minutesStr = minutesStr.substring(0,index);
                // The extra defaults to -1 when the intent does not carry it.
                TBeLaterModel beLaterModel = new TBeLaterModel(getIntent().getIntExtra("data", -1));
                beLaterModel.setMinutes(Utils.parseInt(minutesStr, 0) );
                TPacket tPacket = new TPacket(beLaterModel);
                SocketWriter.addRequest(tPacket);
                startActivity(MainHomeActivity.class);
            }
        };
        return clickListener;
    }

    @Override
    public void updateUIIfReconnect() {
        super.updateUIIfReconnect();
        // The list is cleared before refilling so a reconnect does not duplicate rows.
        items.clear();
        String minutesStr = " " + getString(R.string.minutes);
        HashSet<Integer> orderBeLaterDeliveryTimes = NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions().getWillBeLaterDeliveryTimes();
        if ( orderBeLaterDeliveryTimes == null ) {
            // The adapter is still notified when there are no times, so the cleared list is shown
            // as empty.
            adapter.notifyDataSetChanged();
            return ;
        }

        ArrayList<Integer> listOrderBeLaterDeliveryTimes = new ArrayList<Integer>(orderBeLaterDeliveryTimes);
        Collections.sort(listOrderBeLaterDeliveryTimes);

        for ( int minutesItem : listOrderBeLaterDeliveryTimes)
            items.add(Integer.toString(minutesItem) + minutesStr);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_be_late;
    }
}
