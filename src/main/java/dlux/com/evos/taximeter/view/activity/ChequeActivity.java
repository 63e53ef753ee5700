/*
 * Shows the final cheque of a taximeter trip: total time, distance and cost, plus an expandable
 * details section. That section lists each counter and condition and shows the minimum cost and
 * what it includes. findViews looks up the widgets, onCreate reads the currency from the received
 * preferences, and subscribe fills every widget on the main thread each time a non-null cheque
 * arrives on the shared cheque subject. The paid button publishes true on the paid subject, clears
 * the out-of-city tariff flag in memory and closes the screen, while the continue button only
 * closes it.
 */
package dlux.com.evos.taximeter.view.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.model.implementations.Cheque;
import dlux.com.evos.taximeter.view.BaseView;
import dlux.com.evos.taximeter.view.FormatUtil;
import dlux.com.evos.taximeter.view.adapter.ConditionChequeListAdapter;
import dlux.com.evos.taximeter.view.adapter.CounterChequeListAdapter;
import dlux.com.evos.taximeter.widget.ExpandableLayout;
import dlux.com.evos.taximeter.widget.ViewUtil;
import dlux.com.evos.view.AbstractBaseActivity;

import java.util.Locale;

import rx.Observable;

/**
 * класс для активити чека
 */

public class ChequeActivity extends AbstractBaseActivity implements BaseView {

	/**
	 * Appended after every amount shown; it is null until onCreate reads it from preferences.
	 */
	public String currency;

	public ExpandableLayout elDetails;
	public ScrollView scroll;

	public TextView tvTimeResult;
	public TextView tvDistanceResult;
	public TextView tvPaidCost;

	public TextView tvIncludeAmount;
	public TextView tvMinCost;

	// стоимость условия
	public TextView tvCondition;
	public TextView tvConditionCost;

	public ListView lvTariff;
	public ListView lvCondition;




	@Override
	public void findViews() {
		super.findViews();
		elDetails = (ExpandableLayout) findViewById(R.id.el_details);
		scroll = (ScrollView) findViewById(R.id.scroll);
		tvTimeResult = (TextView) findViewById(R.id.tv_time_result);
		tvDistanceResult = (TextView) findViewById(R.id.tv_distance_result);
		tvPaidCost = (TextView) findViewById(R.id.tv_paid_cost);
		// The detail widgets are searched inside the expandable layout's content, so this lookup
		// needs elDetails to be assigned first.
		tvCondition = (TextView) elDetails.getContentLayout().findViewById(R.id.tv_condition);
		tvConditionCost = (TextView) elDetails.getContentLayout().findViewById(R.id.tv_condition_cost);
		tvMinCost = (TextView) elDetails.getContentLayout().findViewById(R.id.tv_min_cost);
		tvIncludeAmount = (TextView) elDetails.getContentLayout().findViewById(R.id.tv_include_amount);
		lvTariff = (ListView) elDetails.getContentLayout().findViewById(R.id.lv_tariff);
		lvCondition = (ListView) elDetails.getContentLayout().findViewById(R.id.lv_condition);
	}

	@Override
	public int getLayoutId() {
		return R.layout.cheque_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currency = NetService.getPreferencesManager().getReceivedPreferences().getCurrency();
	}

	@Override
	public void setInteractionHandlers() {
		// Tapping the details frame collapses the section again.
		elDetails.getContentLayout().findViewById(R.id.fl_details).setOnClickListener(v -> elDetails.hide());
		// When the section opens, scrollY is animated over 500 ms to the section's top offset,
		// which brings the opened details into view.
		elDetails.setExpandListener(() -> {
			ObjectAnimator.ofInt(scroll, "scrollY", elDetails.getTop())
					.setDuration(500).start();
		});
		findViewById(R.id.btn_paid).setOnClickListener(v -> {
			NetService.getDataSubjects().getTaximeterPaidSubject().onNext(true);
			// Resets the stored flag under this exact key, so the next trip does not start with
			// the out-of-city tariff.
			MemoryCommunicator.set("tatimeterTariffOutOfCity", false);
			finish();
		});
		findViewById(R.id.btn_continue).setOnClickListener(v -> finish());
	}

	@Override
	public void subscribe(DataSubjects storage, rx.subscriptions.CompositeSubscription subscription) {
		super.subscribe(storage, subscription);
		// Switching to the main thread is needed because the handler touches views. Null cheques
		// are dropped, so the widgets keep their previous contents.
		subscription.add(
				storage.getTaximeterChequeSubject()
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.filter((Cheque cheque) -> cheque != null)
						.subscribe((Cheque cheque) -> {// обрабатываем чек
			lvTariff.setAdapter(new CounterChequeListAdapter(this, cheque.getCounters(), currency));
			lvCondition.setAdapter(new ConditionChequeListAdapter(this,cheque.getConditions(), currency));
			// These calls follow setAdapter so the helper works on the rows of the new cheque.
			ViewUtil.setListViewHeightBasedOnChildren(lvTariff);
			ViewUtil.setListViewHeightBasedOnChildren(lvCondition);
			// The condition row is made visible only when the total is nonzero; at zero its
			// visibility is left untouched. For example, 12.5 becomes "12.5", then "12.5 "
			// followed by the currency, and the bold span covers only the first 4 characters.
			Observable.just(cheque.getTotalConditionCost())
					.filter((Float cost) -> cost != 0)
					.map(FormatUtil::format)
					.subscribe((String conditionCostText) -> {
						tvCondition.setVisibility(View.VISIBLE);
						tvConditionCost.setVisibility(View.VISIBLE);
						SpannableString conditionCostSpannable = new SpannableString(FormatUtil.format(conditionCostText, currency));
						conditionCostSpannable.setSpan(
								new TextAppearanceSpan(ChequeActivity.this, R.style.text_appearance_bold),
								0, conditionCostText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvConditionCost.setText(conditionCostSpannable);
					});
			// Each amount is rounded to a whole number. A 3.0 km and 10.0 minute minimum gives " 3
			// <km>  <or>  10 <minute>"; the doubled spaces come from the leading and trailing
			// spaces in each piece.
			String includeAmount = String.format(Locale.US, " %.0f %s", cheque.getMinimumDistance(), getString(R.string.km))
					+ String.format(Locale.US, " %s ", getString(R.string.or))
					+ String.format(Locale.US, " %.0f %s", cheque.getMinimumTime(), getString(R.string.minute));
			tvIncludeAmount.setText(includeAmount);
			// The "#.##" pattern with US symbols drops trailing zeros and keeps at most two
			// decimals: 150.0 gives "150" and 99.456 gives "99.46". Only the number is bold.
			String minCostText = FormatUtil.format(cheque.getMinimumCost());
			SpannableString minCostSpannable = new SpannableString(FormatUtil.format(minCostText, currency));
			minCostSpannable.setSpan(
					new TextAppearanceSpan(ChequeActivity.this, R.style.text_appearance_bold),
					0, minCostText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvMinCost.setText(minCostSpannable);
			// Under one hour only minutes appear. For example, 4,620,000 ms is at least 3,600,000,
			// so it shows as "1 <hour> 17 <minute>".
			tvTimeResult.setText(FormatUtil.formatTime(cheque.getTotalTime(), getString(R.string.hour), getString(R.string.minute)));
			tvDistanceResult.setText(FormatUtil.format(cheque.getTotalDistanceInKm(), getString(R.string.km)));
			// The total cost uses the same "#.##" formatting followed by the currency, but without
			// a bold span.
			tvPaidCost.setText(FormatUtil.format(cheque.getTotalCost(), currency));
		}));
	}
}
