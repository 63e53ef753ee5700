/*
 * Shows the active tariff's price line and what the minimum fare includes, and owns the
 * out-of-city tariff toggle. onCreate builds a presenter around this fragment as its TariffView,
 * and subscribe hands the data subjects to that presenter, which then calls back setCosts and
 * setTariffCurrent. Both callbacks post their work to the UI thread. The toggle state lives in
 * isOutOfCityTariff: each change is pushed to the shared out-of-city observer, saved to memory
 * storage on pause, and restored and re-emitted on resume.
 */
package dlux.com.evos.taximeter.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.model.implementations.TariffDetails;
import dlux.com.evos.taximeter.model.implementations.TaximeterTariffs;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.view.fragment.presenter.TariffPresenter;
import dlux.com.evos.ui.fragments.AbstractStyledFragment;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.TariffSwitchLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

public class TariffFragment extends AbstractStyledFragment implements TariffPresenter.TariffView {

    public TariffPresenter presenter;

    public TextView tvMinCostDescr;
    public TextView tvMinimum;
    public TextView tvMinTariffIncludes;

    public CustomTextView tvTariffCurrent;

    public TariffSwitchLayout tariffSwitchLayout;

    /**
     * Holds the last toggle state so onPause can persist it under the same key that onResume reads
     * back.
     */
    public boolean isOutOfCityTariff;


    @Override
    public void findViews(View view) {
        tvTariffCurrent = view.findViewById(R.id.tv_tariff_current);
        tariffSwitchLayout = view.findViewById(R.id.tariff_switch);
        tvMinCostDescr = view.findViewById(R.id.tv_tariff_cost_descr);
        tvMinimum = view.findViewById(R.id.tv_minimum);
        tvMinTariffIncludes = view.findViewById(R.id.tv_min_tariff_includes);

        // Only the current-tariff label and the switch are registered with the base class's
        // styling; the cost and minimum labels are left out.
        addStyleableView(tvTariffCurrent);
        addStyleableView(tariffSwitchLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its view, which is how its results reach
        // setCosts and setTariffCurrent.
        presenter = new TariffPresenter(this);
    }

    @Override
    public void setInteractionHandlers() {
        // Each user toggle goes through setOutOfCityTariff, so the field and the shared observer
        // stay in step.
        tariffSwitchLayout.setOnChangeListener(checked -> setOutOfCityTariff(checked));
    }

    @Override
    public void setTariffCurrent(String tariffCurrent) {
        // Runs on the UI thread, so the presenter may call this from a background thread.
        getActivity().runOnUiThread(() -> tvTariffCurrent.setText(tariffCurrent));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The toggle is saved before the observer is sent null, so the stored value is the user's
        // last choice.
        MemoryCommunicator.set("tatimeterTariffOutOfCity", isOutOfCityTariff);
        NetService.getDataSubjects().getOutOfCityTariffObserver().onNext(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restoring through setOutOfCityTariff both sets the field and re-emits the value; the
        // switch is updated afterwards so it shows that same restored field.
        setOutOfCityTariff(MemoryCommunicator.getBoolean("tatimeterTariffOutOfCity"));
        tariffSwitchLayout.setOutOfCityTariff(isOutOfCityTariff);
    }

    /**
     * Updates the field and publishes the new state to every subscriber of the shared out-of-city
     * observer.
     */
    public void setOutOfCityTariff(boolean state) {
        isOutOfCityTariff = state;
        NetService.getDataSubjects().getOutOfCityTariffObserver().onNext(isOutOfCityTariff);
    }

    @Override
    public void setCosts(TaximeterTariffs tariffs) {
        // A detached or finishing fragment has no activity for resources or the UI thread, so the
        // update is dropped.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(() -> {

            TariffDetails tariff = tariffs.getActiveTariff();
            String currency = NetService.getPreferencesManager().getReceivedPreferences().getCurrency();

            TariffManager.Minimum minimum = tariffs.getMinimum();

            // Locale.US forces a dot as the decimal separator, and "##.##" drops trailing zeros
            // and keeps at most two decimals: 25.0 becomes "25" and 3.456 becomes "3.46".
            NumberFormat decimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));

            String minCost = decimalFormat.format(minimum.getCost());
            // With minCost "25", currency "$", cost "3.5" and unit "km", costText is "25$+ 3.5$/"
            // plus the word joiner and "km".
            String cost = decimalFormat.format(tariff.getRate());

            // the word joiner keeps the unit on the same line as the slash
            String costText = minCost + currency + "+ " + cost + currency + "/" + (android.os.Build.VERSION.SDK_INT < 21 ? "" : "\u2060") +
                    Tariff.Units.getStringFromUnit(getActivity(), tariff.getUnit());

            SpannableStringBuilder spanCostText = new SpannableStringBuilder(costText);
            // The span offsets follow the layout of costText. For the example above, the first
            // currency at [2,3) is made superscript, half size and gray.
            spanCostText.setSpan(new SuperscriptSpan(),
                    minCost.length(),
                    minCost.length() + currency.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(0.5f);
            spanCostText.setSpan(rss,
                    minCost.length(),
                    minCost.length() + currency.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray));
            spanCostText.setSpan(fcs,
                    minCost.length(),
                    minCost.length() + currency.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray));
            // The two characters "+ " after the first currency, [3,5) in the example, are grayed;
            // the hard-coded 2 depends on that literal being exactly two characters long.
            spanCostText.setSpan(fcs,
                    minCost.length() + currency.length(),
                    minCost.length() + currency.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Everything from the end of the rate to the end of the text is made superscript, half
            // size and gray: the second currency, the slash, the optional joiner and the unit. In
            // the example this starts at 2+1+2+3=8.
            spanCostText.setSpan(new SuperscriptSpan(),
                    minCost.length() + currency.length() + 2 + cost.length(),
                    costText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rss = new RelativeSizeSpan(0.5f);
            spanCostText.setSpan(rss,
                    minCost.length() + currency.length() + 2 + cost.length(),
                    costText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray));
            spanCostText.setSpan(fcs,
                    minCost.length() + currency.length() + 2 + cost.length(),
                    costText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvMinCostDescr.setText(spanCostText);


            // The distance is truncated, so 3.9 shows as "3", while the time below is rounded by
            // "%.0f", so 10.6 shows as "11".
            String minTariffIncludeDist = String.valueOf((int)(minimum.getDistance()));
            String km = getString(R.string.km);
            String minTariffIncludeTime = String.format(Locale.US, "%.0f", minimum.getTime());
            String minute = getString(R.string.minute);
            // The "or" word is padded with spaces on both sides, and those spaces count in every
            // later offset.
            String including = new StringBuilder(" ").append(getString(R.string.or)).append(" ").toString();

            // The message reads distance, km, " or ", time, minute, and each span below covers one
            // of these pieces by adding up the lengths of the pieces before it.
            String includingMsg = minTariffIncludeDist + km + including + minTariffIncludeTime + minute;
            SpannableString spannableString = new SpannableString(includingMsg);
            android.text.style.TextAppearanceSpan tfs = new android.text.style.TextAppearanceSpan(getActivity(), R.style.text_appearance_grey_common);
            // The km unit is styled grey, superscript and 0.75 size, and the distance number
            // before it is bold.
            spannableString.setSpan(tfs, minTariffIncludeDist.length(), minTariffIncludeDist.length() + km.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tfs = new android.text.style.TextAppearanceSpan(getActivity(), R.style.text_appearance_bold);
            spannableString.setSpan(tfs, 0, minTariffIncludeDist.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new SuperscriptSpan(),
                    minTariffIncludeDist.length(),
                    minTariffIncludeDist.length() + km.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rss = new RelativeSizeSpan(0.75f);
            spannableString.setSpan(rss,
                    minTariffIncludeDist.length(),
                    minTariffIncludeDist.length() + km.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tfs = new android.text.style.TextAppearanceSpan(getActivity(), R.style.text_appearance_grey_common);
            // The " or " joiner is grey at 0.75 size but stays on the baseline.
            spannableString.setSpan(tfs, minTariffIncludeDist.length() + km.length(),
                    minTariffIncludeDist.length() + km.length() + including.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tfs = new android.text.style.TextAppearanceSpan(getActivity(), R.style.text_appearance_bold);
            // The time number is bold and the minute unit after it is superscript, 0.75 size and
            // grey, mirroring the distance and km pair.
            spannableString.setSpan(tfs,
                    minTariffIncludeDist.length() + km.length() + including.length(),
                    minTariffIncludeDist.length() + km.length() + including.length() + minTariffIncludeTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rss = new RelativeSizeSpan(0.75f);
            spannableString.setSpan(rss,
                    minTariffIncludeDist.length() + km.length(),
                    minTariffIncludeDist.length() + km.length() + including.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new SuperscriptSpan(),
                    minTariffIncludeDist.length() + km.length() + including.length() + minTariffIncludeTime.length(),
                    includingMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rss = new RelativeSizeSpan(0.75f);
            spannableString.setSpan(rss,
                    minTariffIncludeDist.length() + km.length() + including.length() + minTariffIncludeTime.length(),
                    includingMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tfs = new android.text.style.TextAppearanceSpan(getActivity(), R.style.text_appearance_grey_common);
            spannableString.setSpan(tfs, minTariffIncludeDist.length() + km.length() + including.length() + minTariffIncludeTime.length(),
                    includingMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // SPANNABLE buffer type keeps the text as a Spannable inside the TextView.
            tvMinTariffIncludes.setText(spannableString, TextView.BufferType.SPANNABLE);


            // The minimum label is a fixed prefix with a trailing dash, so it does not depend on
            // the tariffs passed in.
            tvMinimum.setText(getString(R.string.minimum) + " - ");
        });
    }

    @Override
    public void subscribe(DataSubjects subjects, CompositeSubscription subscription) {
        // The presenter's own subscriptions go into the same composite, so they end together with
        // this fragment's.
        presenter.subscribe(subjects, subscription);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tariff_fragment;
    }
}
