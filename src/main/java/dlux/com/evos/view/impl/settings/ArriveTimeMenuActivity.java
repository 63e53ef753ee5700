/*
 * Lists the arrive times the received preferences allow for ether orders and stores the chosen one
 * as the default, then sends an updated auto-accept filter. Preferences arrive on the main thread
 * through subscribe and rebuild the list each time. A click stores the minutes, starts the filter
 * request and closes the screen.
 */
package dlux.com.evos.view.impl.settings;

import android.widget.AdapterView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.builders.TAutoAcceptFilterModelBuilder;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collections;

public class ArriveTimeMenuActivity extends AbstractEnableableItemsMenuActivity {

	
    public ArrayList<String> items = new ArrayList<>();

	//TODO Проверить, что обновится экран если, преференсы поольются пустые. Если нет- нужен полный сброс!
    private void onReceivedPreferencesUpdate(ReceivedPreferences preferences){

		    // Clears first so that each update replaces the list; when no delivery times are sent,
		    // the list stays empty.
		    adapter.clear();

			String minutesString = " " + getString(R.string.minutes);
			if (preferences.getFunctionalPermissions().getEtherOrderDeliveryTimes() != null) {
				// copy items from list temp and sort it 
				ArrayList<Integer> temp = new ArrayList<>(preferences.getFunctionalPermissions().getEtherOrderDeliveryTimes());
				// Sorts a copy, so the preferences list keeps its order; for example, 20, 5, 10 is
				// shown as 5, 10 and 20 minutes.
				Collections.sort(temp);
				for (Integer minute : temp) {
					adapter.add(Integer.toString(minute) + minutesString);
				}
			}
			adapter.notifyDataSetChanged();

		}

    @Override
	public int getTitleStringID() {
		return R.string.title_arrive_time;
	}

	@Override
	public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
		return new ArrayAdapterWithEnabledItems(ArriveTimeMenuActivity.this, android.R.layout.simple_list_item_1,
				items);
	}

	@Override
	public AdapterView.OnItemClickListener getController() {

		return (parent, view, position, id) -> {
			String value = ((TextView) view).getText().toString();
			// Items read like "15 minutes", so the text before the first space is the number, here
			// 15; 0 is passed as the fallback.
			Settings.setDefaultDeliveryTimeForEtherOrders(Utils.parseInt(value.substring(0, value.indexOf(' ')), 0));

			// Pairs the filter and preferences streams, builds an auto-accept filter model, skips
			// null models and sends only the first one to the socket writer; finish below does not
			// wait for it.
			NetService.getFilterManager()
					.getFiltersObservable()
					.zipWith(NetService.getPreferencesManager()
							.getReceivedPreferencesObservable(),
							(filters, receivedPreferences) -> TAutoAcceptFilterModelBuilder.build(filters, receivedPreferences.getFunctionalPermissions()))
					.filter(tAutoAcceptFilterModel -> tAutoAcceptFilterModel != null)
					.take(1)
					.subscribe(SocketWriter::addRequest);

			finish();
		};
	}

	@Override
	public void subscribe(DataSubjects dataSubjects, rx.subscriptions.CompositeSubscription _subscriptions) {
		super.subscribe(dataSubjects, _subscriptions);
		// observeOn the main thread because each update changes the list adapter.
		_subscriptions.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(receivedPreferences -> onReceivedPreferencesUpdate(receivedPreferences)));

	}
}
