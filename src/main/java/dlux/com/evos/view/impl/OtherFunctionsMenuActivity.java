/*
 * Shows a menu of fixed entries from the other_functional array followed by dynamic items from the
 * received preferences. Each preferences update rebuilds the shared list and refreshes the
 * adapter. A click opens another screen, queues packet 26, or sends a dynamic item's callback
 * message and then returns to MainHomeActivity.
 */
package dlux.com.evos.view.impl;

import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.DynamicMenuItem;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TDynamicMenuItemCallModel;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class OtherFunctionsMenuActivity extends AbstractEnableableItemsMenuActivity {

    public final ArrayList<String> allItemsList = new ArrayList<>();
    public String[] baseItems;
    public DynamicMenuItem[] dynamicItems;

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        // baseItems must be set here before the first preferences update, because
        // onReceivedPreferencesUpdate rebuilds the list from it.
        baseItems = getResources().getStringArray(R.array.other_functional);
        Collections.addAll(allItemsList, baseItems);
        return new ArrayAdapterWithEnabledItems(this, android.R.layout.simple_list_item_1, allItemsList);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        return (parent, view, position, id) -> {
            switch (position) {
                case 0:
                    startActivity(MessageCommunicationMenuActivity.class);
                    break;
                case 1:
                    startActivity(AboutUsActivity.class);
                    break;
                case 2:
                    startActivity(GPSStatisticsActivity.class);
                    break;
                case 3:
                    SocketWriter.addRequest(new TEmptyModel(26));
                    break;
                default:
                    // Rows after the fixed entries map to dynamicItems at position minus
                    // baseItems.length, e.g. with four base items, position 5 sends the callback
                    // message of dynamicItems[1].
                    if (dynamicItems.length > (position - baseItems.length - 1)) {
                        TDynamicMenuItemCallModel tDynamicMenuItemCallModel = new TDynamicMenuItemCallModel();
                        tDynamicMenuItemCallModel.setActionCode(dynamicItems[position - baseItems.length].getCallbackMessage());
                        SocketWriter.addRequest(tDynamicMenuItemCallModel);
                    }
                    // MainHomeActivity opens for any row past the fixed entries, whether or not a
                    // packet was queued.
                    startActivity(MainHomeActivity.class);
                    break;
            }
        };
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_other_functions;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription cp) {
        super.subscribe(dataSubjects, cp);
        // receivedPreferences subscription
        cp.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(OtherFunctionsMenuActivity.this::onReceivedPreferencesUpdate));
    }

    private void onReceivedPreferencesUpdate(ReceivedPreferences receivedPreferences) {
        // Argument 0 selects this menu's dynamic items; the order menu uses 1.
        dynamicItems = receivedPreferences.getDynamicMenuItems(0);
        // base list if no custom items in the list
        if (dynamicItems == null) {
            allItemsList.clear();
            Collections.addAll(allItemsList, baseItems);
            adapter.notifyDataSetChanged();
            return;
        }
        // in case previous custom items list didn't get clear (different size)
        if (allItemsList.size() != baseItems.length) {
            allItemsList.clear();
            Collections.addAll(allItemsList, baseItems);
        }
        // append custom items to the base list
        for (DynamicMenuItem dynamicItem : dynamicItems) {
            allItemsList.add(dynamicItem.getName());
        }

        adapter.notifyDataSetChanged();
    }
}
