/*
 * Orders-and-messages tab: two clickable rows whose titles show how many orders the driver has and
 * how many messages are undelivered out of the total. subscribe turns each orders or messages
 * emission into a title string before the switch to the main thread, then sets it there. Tapping a
 * row opens the full orders or messages list. applyStyle sets the colour of the two info texts
 * after the registered views are styled, so that colour is applied last.
 */
package dlux.com.evos.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.activities.MessagesListActivity;
import dlux.com.evos.ui.activities.OrdersListActivity;
import dlux.com.evos.view.CustomTextView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MessagesFragment extends AbstractStyledFragment {

    public CustomTextView tvOrdersTitle;
    public CustomTextView tvOrdersInfo;

    public CustomTextView tvMessagesTitle;
    public CustomTextView tvMessagesInfo;

    public LinearLayout llOrders;
    public LinearLayout llMessages;

    @Override
    public void applyStyle() {
        super.applyStyle();

        tvOrdersInfo.setTextColor(Settings.getPropertiesTextColor());
        tvMessagesInfo.setTextColor(Settings.getPropertiesTextColor());
    }

    @Override
    public void findViews(final View root) {
        tvOrdersTitle = (CustomTextView) root.findViewById(R.id.tv_orders_title);
        addStyleableView(tvOrdersTitle);
        tvOrdersInfo = (CustomTextView) root.findViewById(R.id.tv_orders_info);
        addStyleableView(tvOrdersInfo);

        tvMessagesTitle = (CustomTextView) root.findViewById(R.id.tv_messages_title);
        addStyleableView(tvMessagesTitle);
        tvMessagesInfo = (CustomTextView) root.findViewById(R.id.tv_messages_info);
        addStyleableView(tvMessagesInfo);

        llOrders = (LinearLayout) root.findViewById(R.id.ll_orders);
        llMessages = (LinearLayout) root.findViewById(R.id.ll_messages);
    }

    /**
     * Counts the messages whose isDelivered is false; for five messages with two undelivered, the
     * numeric part reads 2/5. Both the model and its item list are used without a null check.
     */
    public String processMessagesUpdate(final Messages model) {
        final int unreadMessagesCount;
        int unreadMessagesCountBuf = 0;
        final ArrayList<Message> messages = model.getItems();
        for (int i = 0, size = messages.size(); i < size; i++) {
            final Message message = messages.get(i);
            if (!message.isDelivered()) {
                unreadMessagesCountBuf++;
            }
        }

        unreadMessagesCount = unreadMessagesCountBuf;

        // 64 is only the starting capacity; the builder grows if the translated strings are
        // longer.
        final StringBuilder sb = new StringBuilder(64);
        sb.append(getString(R.string.messages));
        sb.append(' ');
        sb.append(getString(R.string.right_parenthesis));
        sb.append(unreadMessagesCount);
        sb.append('/');
        sb.append(model.getItems().size());
        sb.append(getString(R.string.left_parenthesis));

        return sb.toString();
    }

    /**
     * Shows only the total item count of the orders model, for example 3 for three orders, between
     * the parenthesis resources.
     */
    public String processOrdersUpdate(final Orders model) {
        final StringBuilder sb = new StringBuilder(64);
        sb.append(getString(R.string.my_orders));
        sb.append(' ');
        sb.append(getString(R.string.right_parenthesis));
        sb.append(model.getItems().size());
        sb.append(getString(R.string.left_parenthesis));

        return sb.toString();
    }

    /**
     * Called on the main thread from the orders stream. The text replaces only the title, and the
     * info view keeps its own text.
     */
    public void onOrdersUpdate(final String text){
            tvOrdersTitle.setText(text);
    }

    public void onMessagesUpdate(final String text){
            tvMessagesTitle.setText(text);
    }

    @Override
    public void setInteractionHandlers() {
        llOrders.setOnClickListener(v -> startActivity(new Intent(getActivity(), OrdersListActivity.class)));
        llMessages.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessagesListActivity.class)));
    }

    @Override
    public void subscribe(final DataSubjects dataSubjects, final CompositeSubscription composite) {
        // map builds the title before observeOn, so the string formatting happens on the emitting
        // thread and only setText runs on the main thread.
        composite.add(dataSubjects.getOrdersObservable()
                .map(this::processOrdersUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrdersUpdate));

        composite.add(dataSubjects.getMessagesObservable()
                .map(this::processMessagesUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessagesUpdate));
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_orders_and_messages;
    }
}
