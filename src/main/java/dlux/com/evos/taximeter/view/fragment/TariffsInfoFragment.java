package dlux.com.evos.taximeter.view.fragment;

import android.view.View;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.view.adapter.TariffsInfoAdapter;
import dlux.com.evos.ui.fragments.AbstractStyledFragment;

import l.q.b.a_2;
import l.z.b_2;

/**
 * Lists every tariff with its conditions, rebuilt from each taximeter data update.
 */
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
    public void subscribe(DataSubjects subjects, b_2 subscription) {
        subscription.a(subjects.getTaximeterDataSubject()
                .a(a_2.a())
                .b(taximeterData -> taximeterData != null && taximeterData.getTariffManager() != null && taximeterData.getConditionManager() != null)
                .a(taximeterData -> {
                    // Each emission replaces the adapter, and the currency is read anew each time,
                    // so a currency change shows on the next update.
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
