/*
 * Lets the user pick an order for the taximeter from the day-grouped list inherited from
 * OrdersListActivity. Tapping an order publishes it on NetService's new-taximeter-order subject
 * and then navigates to the taximeter. A floating button asks for confirmation in a yes/no dialog.
 * The answer returns through onDialogResult, which queues a request on SocketWriter only on YES.
 * Each received-preferences update shows or hides that button on the main thread, depending on
 * whether taximeter orders may be created.
 */
package dlux.com.evos.ui.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;
import dlux.com.evos.view.optionsmenu.Navigator;

import java.io.Serializable;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderForTaximeterChooseActivity extends OrdersListActivity implements IDialogFragmentContainer{

    public FloatingActionButton fbAddOrder;

//region Lifecycle

    @Override
    public void fillViews() {
        super.fillViews();
    }

    @Override
    public void findViews() {
        super.findViews();
        // This must be found here, because setInteractionHandlers and onReceivedPreferencesUpdate
        // both use fbAddOrder without a null check.
        fbAddOrder = (FloatingActionButton) findViewById(R.id.fb_add_order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_expandable_list_generic_taximeter_map;
    }

//endregion

//region Interaction handling

    @Override
    public ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return (ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            Order clickedOrder = items.get(groupPosition).getItems().get(childPosition);
            if (clickedOrder == null) {
                return false;
            }
            // The order is passed through the shared subject, not an intent extra, and it is
            // emitted before navigation starts.
            NetService
                .getDataSubjects()
                .getNewTaximeterOrderSubject()
                .onNext(clickedOrder);

            Navigator.toTaximeter(this);
            return true;
        };
    }

//endregion

    public enum DialogIds {CONFIRM_CREATE_TAXIMETER_ORDER}

    @Override
    public void onDialogResult(Serializable dialogId, Serializable result) {
        // An identity comparison works here because dialog ids are enum constants. A result with
        // any other id or answer is ignored.
        if (dialogId == DialogIds.CONFIRM_CREATE_TAXIMETER_ORDER) {
            if (result == YesNoDialogFragment.YesNoEnum.YES) {
                SocketWriter.addRequest(new TEmptyModel(92));
            }
        }
    }



    @Override
    public void setInteractionHandlers() {
        // Keeps the parent's wiring, which installs the listener returned by the
        // getOnChildClickListener override above.
        super.setInteractionHandlers();
        fbAddOrder.setOnClickListener(view -> YesNoDialogFragment
                .newInstance(R.string.sure_to_add_order_for_taximeter,
                        DialogIds.CONFIRM_CREATE_TAXIMETER_ORDER)
                .show(getSupportFragmentManager(), OrderForTaximeterChooseActivity.class.getSimpleName())
        );
        // Returning true consumes the long press. A long press therefore only shows the hint and
        // does not also open the confirmation dialog.
        fbAddOrder.setOnLongClickListener((View view) -> {
            Toast.makeText(OrderForTaximeterChooseActivity.this, R.string.add_order_for_taximeter, Toast.LENGTH_SHORT).show();
            return true;
        });
    }

//region Reactive

    @Override
    public void subscribe(final DataSubjects dataSubjects, final CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);
        // Added to the same CompositeSubscription as the orders subscription from super, so both
        // share its lifetime.
        compositeSubscription.add(NetService.getPreferencesManager()
                .getReceivedPreferencesObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceivedPreferencesUpdate));
    }

    public void onReceivedPreferencesUpdate(ReceivedPreferences updatedPreferences) {
        // An update without the permission sets the button to GONE, so it takes no layout space.
        if (FunctionalPermissionsUtils.isAllowedToCreateTaximeterOrders(updatedPreferences.getFunctionalPermissions())) {
            fbAddOrder.setVisibility(View.VISIBLE);
        } else {
            fbAddOrder.setVisibility(View.GONE);
        }
    }

//endregion
}
