/*
 * Lists all tariffs in a ListView. subscribe listens to the shared taximeter data subject on the
 * main thread and, for each complete emission, rebuilds the list adapter from the tariff manager,
 * the condition list and the currency from received preferences.
 */
package dlux.com.evos.taximeter.view.fragment;

import android.view.View;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.view.adapter.TariffsInfoAdapter;
import dlux.com.evos.ui.fragments.AbstractStyledFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TariffsInfoFragment extends AbstractStyledFragment {

    public ListView lvTariffs;

    @Override
    public void findViews(View view) {
        lvTariffs = view.findViewById(R.id.lv_tariffs);
    }

    @Override
    public void setInteractionHandlers() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void subscribe(DataSubjects subjects, CompositeSubscription subscription) {
        // The filter lets through only data that carries both a tariff manager and a condition
        // manager, so the adapter is never built without either one.
        subscription.add(subjects.getTaximeterDataSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(taximeterData -> taximeterData != null && taximeterData.getTariffManager() != null && taximeterData.getConditionManager() != null)
                .subscribe(taximeterData -> {
                    // A new adapter replaces the old one on each emission, and the currency is
                    // read again each time. A stream error is passed to Logr.e, which ends the
                    // subscription.
                    lvTariffs.setAdapter(
                            new TariffsInfoAdapter(
                                    getActivity(),
                                    taximeterData.getTariffManager(),
                                    taximeterData.getConditionManager().getConditionsList(),
                                    NetService.getPreferencesManager().getReceivedPreferences().getCurrency())
                    );
                }, Logr::e));
    }

    @Override
    public int getLayoutId() {
        return R.layout.tariffs_fragment;
    }
}
