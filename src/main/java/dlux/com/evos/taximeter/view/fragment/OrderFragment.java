/*
 * Shows the current taximeter order's description. findViews binds the single text view, and
 * subscribe listens to the shared order subject and writes each non-empty order's description into
 * that view.
 */
package dlux.com.evos.taximeter.view.fragment;

import android.view.View;

import dlux.com.evos.R;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.model.implementations.ITaximeterOrder;
import dlux.com.evos.ui.fragments.AbstractStyledFragment;
import dlux.com.evos.view.CustomTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderFragment extends AbstractStyledFragment {
    public CustomTextView tvOrderDescription;

    @Override
    public void findViews(View view) {
        tvOrderDescription = view.findViewById(R.id.tv_order_description);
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
        // The subscription goes into the caller's composite, so its owner decides when it ends;
        // observeOn moves delivery to the main thread because the text view must only be touched
        // there.
        subscription.add(subjects.getTaximeterOrderSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ITaximeterOrder>() {
                    @Override
                    public void call(ITaximeterOrder order) {
                        // A null or empty order is skipped, so the view keeps the last description
                        // it showed instead of being cleared.
                        if(order != null && !order.isEmpty()) {
                            tvOrderDescription.setText(order.getDescription());
                        }
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment;
    }
}
