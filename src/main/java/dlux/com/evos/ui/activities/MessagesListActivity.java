/*
 * Shows messages in an expandable list with one group per calendar day. subscribe attaches to the
 * messages observable. Each emitted Messages value is regrouped and sorted by
 * processMessagesUpdate, then handed on the main thread to onMessagesUpdate, which refills the
 * groups list that fillViews gave to the adapter. Views must be found before fillViews and
 * setInteractionHandlers use them. The adapter must exist before the first update arrives, because
 * onMessagesUpdate calls it. Tapping a message opens MessageActivity for its key.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.UIUtils;
import dlux.com.evos.ui.adapters.MessagesExpandableAdapter;
import dlux.com.evos.ui.adapters.model.DatedItemsGroup;
import dlux.com.evos.ui.comparators.DatedItemsGroupComparator;
import dlux.com.evos.ui.comparators.MessagesListChildComparator;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.MainHomeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MessagesListActivity extends AbstractBaseActivity {

    public CustomTextView tvHeader;
    /**
     * onMessagesUpdate refills this list in place rather than replacing it. This same instance is
     * passed to the adapter in fillViews and indexed by the child-click listener.
     */
    public ArrayList<DatedItemsGroup<Message>> groups = new ArrayList<>();
    public MessagesExpandableAdapter adapter;
    public ExpandableListView expandableListView;

//region Lifecycle

    @Override
    public void fillViews() {
        super.fillViews();

        tvHeader.setText(R.string.title_messages);

        adapter = new MessagesExpandableAdapter(this, groups);
        expandableListView.setAdapter(adapter);

        UIUtils.expandAndBlockAllGroupsInExpandableListView(expandableListView);
    }

    @Override
    public void findViews() {
        super.findViews();
        expandableListView = (ExpandableListView) findViewById(R.id.listview);
        addStyleableView((CustomTextView) findViewById(R.id.tv_empty));
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);
        addStyleableView(tvHeader);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_expandable_list_generic;
    }

//endregion

//region Interaction handling

    @Override
    public void setInteractionHandlers() {
        expandableListView.setOnChildClickListener(
                (ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
                    // Group and child positions index straight into groups, so they only match
                    // while groups holds what the adapter last displayed. A null entry opens
                    // nothing, but the click is still reported as handled.
                    Message clickedOrder = groups.get(groupPosition).getItems().get(childPosition);
                    if (clickedOrder != null) {
                        Intent orderIntent = new Intent(this, MessageActivity.class);
                        // The key is stored under the literal extra name "data", so whatever reads
                        // it must use the same string.
                        orderIntent.putExtra("data", clickedOrder.getKey());
                        startActivity(orderIntent);
                    }
                    return true;
                });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When closeIfOpen reports false, Back starts MainHomeActivity. In both cases
                // false is returned and super.onKeyDown is not called.
                if (!menu.closeIfOpen()) {
                    startActivity(new Intent(this, MainHomeActivity.class));
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

//endregion

//region Reactive

    @Override
    public void subscribe(final DataSubjects dataSubjects, final CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);
        // map runs on whatever thread the messages observable emits on, so grouping and sorting
        // happen before the switch to the main thread. Only onMessagesUpdate, which touches views,
        // runs there.
        compositeSubscription.add(dataSubjects.getMessagesObservable()
                .map(MessagesListActivity::processMessagesUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessagesUpdate));
    }

    public void onMessagesUpdate(ArrayList<DatedItemsGroup<Message>> updatedMessagesList) {
        // Clearing, refilling and notifying all run together on the main thread. The adapter and
        // the click listener therefore never see the list half-filled.
        groups.clear();
        groups.addAll(updatedMessagesList);
        adapter.notifyDataSetChanged();

        // Repeated after every refresh, because every group object in the list has been replaced.
        UIUtils.expandAndBlockAllGroupsInExpandableListView(expandableListView);
    }

    /**
     * Each message joins the group keyed by the start of the local day of its timestamp. E.g. a message at
     * 14:30 on 5 March 2016 lands in the group keyed 2016-03-05T00:00, labelled "05.03.2016". An
     * empty input gives an empty list.
     */
    public static ArrayList<DatedItemsGroup<Message>> processMessagesUpdate(Messages messages) {
        final DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.yyyy");
        // Keys are local midnights. Joda DateTime equality compares the instant and the
        // chronology, so two messages from the same day in the default zone get equal keys and
        // share one bucket.
        final Map<DateTime, DatedItemsGroup<Message>> datedItemsGroupMap = new HashMap<>();
        final ArrayList<Message> items = messages.getItems();
        final int itemsCount = items.size();

        //Разделяем сообщения по дням
        for (int i = 0; i < itemsCount; i++) {
            final Message currentItem = items.get(i);
            try {
                final DateTime dateTime = new DateTime(currentItem.getDateLong()).withTimeAtStartOfDay();
                DatedItemsGroup<Message> messagesGroupPair = datedItemsGroupMap.get(dateTime);
                if (messagesGroupPair == null) {
                    messagesGroupPair = new DatedItemsGroup<>(dateTime, dtf.print(dateTime));
                    datedItemsGroupMap.put(dateTime, messagesGroupPair);
                }
                messagesGroupPair.getItems().add(currentItem);
            } catch (final IllegalFieldValueException e) {
                Crashlytics.log("e.getMessage(): " + e.getMessage());
                Crashlytics.log("item.getDateLong(): " + currentItem.getDateLong());
                throw e;
            }
        }

        final ArrayList<DatedItemsGroup<Message>> datedItemsGroups = new ArrayList<>(datedItemsGroupMap.size());
        // HashMap iteration gives no order, so the messages within each day and the list of days
        // are both sorted before returning. The actual order comes from the two comparators.
        final MessagesListChildComparator childComparator = new MessagesListChildComparator();
        final Collection<DatedItemsGroup<Message>> values = datedItemsGroupMap.values();
        for (DatedItemsGroup<Message> datedItemsGroup : values) {
            Collections.sort(datedItemsGroup.getItems(), childComparator);
        }
        datedItemsGroups.addAll(datedItemsGroupMap.values());
        Collections.sort(datedItemsGroups, new DatedItemsGroupComparator());
        return datedItemsGroups;
    }

//endregion
}
