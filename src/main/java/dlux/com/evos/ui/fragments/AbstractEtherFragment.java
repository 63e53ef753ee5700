/*
 * Base for a tab that lists ether orders in a RecyclerView; subclasses supply the tab, the filter
 * choosing which orders belong here, and the sort comparator. Diffs from the shared ether-order
 * storage are narrowed to this tab and delivered on the main thread. A diff is applied at once
 * while the list is idle but queued while it scrolls, and the queue is drained when scrolling
 * stops. Each update saves and restores the first visible row and its offset so the list does not
 * jump, then updates the tab title and empty text from the new count.
 */
package dlux.com.evos.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dlux.com.evos.R;
import dlux.com.evos.eventbus.fragments.main.EFUpdateTitle;
import dlux.com.evos.eventbus.ui.UIScrollEtherOrderListToTop;
import dlux.com.evos.model.comparators.ether.EtherOrderComparator;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.memory.EtherOrdersStorage;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.activities.TakeEtherOrderActivity;
import dlux.com.evos.ui.adapters.DividerItemDecoration;
import dlux.com.evos.ui.adapters.EtherRecyclerAdapter;
import dlux.com.evos.ui.model.EtherOrdersDiff;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.MainHomeActivity;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractEtherFragment extends AbstractStyledFragment {

    /**
     * This tab's own sorted orders; created in onCreateView and read directly by the adapter.
     */
    public UIEtherOrdersStorage storage;
    public EtherRecyclerAdapter adapter;
    public BlockingLinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CustomTextView tvEmpty;

    /**
     * Main-looper handler, so posted follow-up steps run on the UI thread after the current update
     * returns.
     */
    public Handler uiHandler;
    /**
     * Set only while onScrollStateChanged drains the queue; onOrdersDiff queues diffs while it is
     * true.
     */
    public boolean isQueueBeingProcessed;

    public AbstractEtherFragment() {
        super();
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_ether_orders_list;
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        adapter.updateStyle();
    }

    @Override
    public void fillViews() {
        layoutManager = new BlockingLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), 1));

        adapter = new EtherRecyclerAdapter(getActivity(), storage.getItems(), this::onEtherOrderClick);
        // Stable ids let the list keep rows matched to orders across notifyDataSetChanged, which
        // every update here uses.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void findViews(View mainView) {
        recyclerView = (RecyclerView)mainView.findViewById(R.id.recycler_view);
        tvEmpty = (CustomTextView)mainView.findViewById(R.id.tv_empty);
        addStyleableView(tvEmpty);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before view setup because fillViews hands storage.getItems() to the adapter.
        storage = new UIEtherOrdersStorage(getComparator());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScrollToTop(UIScrollEtherOrderListToTop event) {
        // Every registered tab gets the event; only the matching one scrolls.
        if (getTabEnum() == event.getCurrentTabEnum()) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved while rows are still attached; unregistering stops scroll-to-top
        // events while paused.
        saveFirstVisiblePosition();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on each resume, since the subclass may now return a different comparator.
        storage.setComparator(getComparator());

        EventBus.getDefault().register(this);
    }

    @Override
    public void setInteractionHandlers() {
        // Clearing first keeps repeated calls from stacking listeners that would each drain the
        // queue.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                AbstractEtherFragment.this.onScrollStateChanged(newState);
            }
        });
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription holder) {
        // Each subscription starts from an empty list and rebuilds it from the diffs that follow.
        storage.clear();
        EtherOrdersStorage etherOrdersStorage = NetService.getTransientStorage().getEtherOrdersStorage();
        // Full and incremental diffs share one pipeline; filtering runs before observeOn, and all
        // storage and adapter work then happens on the main thread.
        holder.add(Observable.merge(etherOrdersStorage.getFullDiffObservable(),
                etherOrdersStorage.getDiffObservable())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(this::convertToUIDiff)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrdersDiff));
    }

    private void onOrdersDiff(EtherOrdersDiff diff) {
        // The diff is queued while the queue is draining or the list is moving, so rows never
        // change under a scrolling finger; it is applied at once only when the list is idle.
        if (isQueueBeingProcessed
                || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            storage.addToQueue(diff);
        } else {
            sendToUI(diff);
        }
    }

    /**
     * Narrows a storage diff to this tab: accepted updates stay, and rejected ones join the
     * removed IDs so they leave this list. E.g. updates 1 and 2 with only 1 accepted give updated
     * {1} and removed {2} plus the original removals.
     */
    private EtherOrdersDiff convertToUIDiff(EtherOrdersDiff diff) {
        IntArrayList removedOrderIDs = new IntArrayList();
        if (diff.getRemovedOrderIDs() != null) {
            removedOrderIDs.addAll(diff.getRemovedOrderIDs());
        }

        // With no updates there is nothing to filter, so the original removed IDs pass through
        // unchanged.
        if (diff.getUpdatedOrders() == null) {
            return new EtherOrdersDiff(null, diff.getRemovedOrderIDs(), diff.isFullDiff());
        }

        IEtherOrdersFilter filter = getFilter();
        Int2ObjectOpenHashMap<EtherOrder> updatedOrders = new Int2ObjectOpenHashMap<>();
        for (EtherOrder order : diff.getUpdatedOrders().values()) {
            if (filter.isOur(order)) {
                updatedOrders.put(order.id, order);
            } else {
                removedOrderIDs.add(order.id);
            }
        }

        return new EtherOrdersDiff(updatedOrders, removedOrderIDs, diff.isFullDiff());
    }

    private void onEtherOrderClick(View view) {
        EtherOrdersStorage etherOrdersStorage = NetService.getTransientStorage().getEtherOrdersStorage();
        // The row tag holds the order ID; the lookup may return null, which showAcceptMessage
        // handles.
        EtherOrder order = etherOrdersStorage.getEtherOrder((Integer)view.getTag());
        showAcceptMessage(order);
    }

    private void onScrollStateChanged(int state) {
        switch (state) {
            // Only the idle state matters: the position is saved, then all queued diffs are
            // applied in one batch with scrolling blocked.
            case RecyclerView.SCROLL_STATE_IDLE:
                saveFirstVisiblePosition();
                if (storage.isDiffsQueueEmpty()) {
                    break;
                }

                layoutManager.setScrollEnabled(false);
                isQueueBeingProcessed = true;

                storage.processPendingDiffs();

                adapter.notifyDataSetChanged();
                // These run after this method returns: restore the position, reconcile removed
                // orders against the rows then on screen, and restore again because that step may
                // change the list.
                uiHandler.post(this::restoreFirstVisiblePosition);
                uiHandler.post(this::processRemovedItems);
                uiHandler.post(this::restoreFirstVisiblePosition);

                // The count is taken right after the queued diffs, before the posted removal step
                // runs.
                commonAfterUpdate(storage.getRealSize());

                // Scrolling is unblocked and the flag cleared here, before the posted steps above
                // have run.
                layoutManager.setScrollEnabled(true);
                isQueueBeingProcessed = false;
                break;
        }
    }

    private void sendToUI(EtherOrdersDiff diff) {
        storage.processDiff(diff);
        adapter.notifyDataSetChanged();
        restoreFirstVisiblePosition();

        // Deferred to a later main-thread turn, after the refresh above; a true result means
        // removed orders changed the list, so it is refreshed and repositioned again.
        uiHandler.post(() -> {
            boolean totalUpdate = storage.processDeletedItems(getVisibleOrderIDs(), Settings.getHideRemovedOrders());
            if (totalUpdate) {
                adapter.notifyDataSetChanged();
                restoreFirstVisiblePosition();
            }
        });

        commonAfterUpdate(storage.getRealSize());
    }

    private void commonAfterUpdate(int realSize) {
        // Sends the tab and its count for the title; a count of 0 shows the empty text and hides
        // the list.
        EventBus.getDefault().post(new EFUpdateTitle(getTabEnum(), realSize));

        if (realSize == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void processRemovedItems() {
        IntOpenHashSet ids = getVisibleOrderIDs();
        boolean totalUpdate = storage.processDeletedItems(ids, Settings.getHideRemovedOrders());
        if (totalUpdate) {
            adapter.notifyDataSetChanged();
        }
    }

    private IntOpenHashSet getVisibleOrderIDs() {
        // When removed orders are hidden an empty set is returned; otherwise each attached row's
        // Integer tag is collected as an order ID.
        if (Settings.getHideRemovedOrders()) {
            return new IntOpenHashSet(0);
        } else {
            int childCount = layoutManager.getChildCount();
            IntOpenHashSet visibleOrderIDs = new IntOpenHashSet(childCount);
            for (int i = 0; i < childCount; ++i) {
                visibleOrderIDs.add((int) layoutManager.getChildAt(i).getTag());
            }

            return visibleOrderIDs;
        }
    }

    /**
     * Puts the position computed by storage at the computed pixel offset from the top.
     */
    private void restoreFirstVisiblePosition() {
        Position savedPosition = storage.calculateNewPosition();
        layoutManager.scrollToPositionWithOffset(savedPosition.getFirstVisiblePosition(),
                savedPosition.getFirstVisibleOrderOffset());
    }

    private void saveFirstVisiblePosition() {
        // On an empty list the view is null and the position is RecyclerView.NO_POSITION.
        View view = layoutManager.getChildAt(0);
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        storage.saveFirstVisiblePosition(view, firstVisiblePosition);
    }

    private void showAcceptMessage(EtherOrder order) {
        Activity activity = getActivity();

        DataSubjects dataSubjects = NetService.getDataSubjects();
        dlux.com.evos.storage.FunctionalPermissions functionalPermissions = NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions();
        boolean isAutotake = FunctionalPermissionsUtils.isAutotakeAllowed(functionalPermissions);
        // With autotake allowed and its accept pause on, only the toast shows; this check precedes
        // the null check, so the toast shows even for a missing order.
        if (isAutotake && dataSubjects.getAutoAcceptState().isAcceptPauseActive()) {
            Toast.makeText(activity, R.string.autotake_accept_pause, Toast.LENGTH_LONG).show();
            return;
        }

        if (order == null) {
            return;
        }

        Intent intent = new Intent(activity, TakeEtherOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Only the order ID is passed, under the key data.
        intent.putExtra("data", order.id);
        activity.startActivity(intent);
    }

    public abstract MainHomeActivity.MainTabsEnum getTabEnum();

    public abstract IEtherOrdersFilter getFilter();

    public abstract EtherOrderComparator getComparator();

    public abstract String getLogTag();

    public static class BlockingLinearLayoutManager extends LinearLayoutManager {

        /**
         * While false the list reports that it cannot scroll vertically, so touch scrolling is
         * held off during the queue drain.
         */
        public boolean isScrollEnabled = true;

        public BlockingLinearLayoutManager(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }
    }
}
