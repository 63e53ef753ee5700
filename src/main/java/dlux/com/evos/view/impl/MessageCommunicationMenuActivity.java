/*
 * Shows the dispatcher-communication menu as a list whose four items are enabled or disabled from
 * the preferences the network layer receives. Clicking an item either queues a request through
 * SocketWriter and returns to MainHomeActivity, or opens the send-message screen or the
 * dispatcher-phones screen. The enabling code and the click switch both use fixed positions that
 * follow the order of the dispatcher_menu string array.
 */
package dlux.com.evos.view.impl;

import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageCommunicationMenuActivity extends AbstractEnableableItemsMenuActivity {

    @Override
    public void subscribe(DataSubjects subjects, CompositeSubscription subscription) {
        super.subscribe(subjects, subscription);

        // Switched to the main thread because the callback changes the adapter's enabled flags;
        // the subscription is added to the CompositeSubscription passed in alongside the base
        // class's ones.
        subscription.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(preferences -> {
            FunctionalPermissions permissions = preferences.getFunctionalPermissions();
            // Indices are hard-coded and must match the entry order of R.array.dispatcher_menu,
            // the same positions the click switch below uses.
            adapter.setIsEnabled(0, FunctionalPermissionsUtils.isMenuItemEnabledCallDispatcher(permissions));
            adapter.setIsEnabled(1, FunctionalPermissionsUtils.isMenuItemEnabledSendGoHome(permissions));
            adapter.setIsEnabled(2, FunctionalPermissionsUtils.isMenuItemEnabledSendMessage(permissions));
            // The phone list item is enabled only when at least one dispatcher phone was received;
            // a null or empty array disables it.
            adapter.setIsEnabled(3, preferences.getDispatcherPhones() != null && preferences.getDispatcherPhones().length != 0);
        }));
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_message_commnucation;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.dispatcher_menu);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        // Positions outside 0 to 3 match no case and do nothing.
        return (adapter, component, position, id) -> {
            switch (position) {
                case 0:
                    // Звонок диспетчеру
                    SocketWriter.addRequest(new TEmptyModel(25));
                    startActivity(MainHomeActivity.class);
                    break;
                case 1:
                    // Вернуться домой
                    SocketWriter.addRequest(new TEmptyModel(39));
                    startActivity(MainHomeActivity.class);
                    break;
                case 2:
                    // Отправить сообщение
                    startActivity(SendMessageActivity.class);
                    break;
                case 3:
                    // Список номеров диспечеров
                    startActivity(AllDispatchPhonesMenuActivity.class);
                    break;
            }
        };
    }

}
