/*
 * Shows the messages icon while any message has not been delivered. The messages stream is mapped
 * by processMessagesUpdate to a flag, which onMessagesUpdate applies as the icon's visibility on
 * the main thread.
 */
package dlux.com.evos.ui.statusbar;

import android.view.View;
import android.widget.ImageView;

import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.observables.DataSubjects;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Controller for single status bar indicator
 */

public class MessagesIndicator extends AbstractStatusBarIndicator<ImageView> {

    public MessagesIndicator(int viewId) {
        super(viewId);
    }

    /**
     * The cached view is expected here, since processMessagesUpdate has already looked it up
     * earlier in the same chain.
     */
    public void onMessagesUpdate(Boolean hasUnreadMessages) {
        if (hasUnreadMessages) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs inside map, before observeOn, so it runs on the thread the messages stream emits on. It
     * also does the lazy view lookup. It returns true at the first item that is not delivered; an
     * empty list gives false.
     */
    public Boolean processMessagesUpdate(Messages messages) {
        {
            if (view == null) {
                view = container.findViewById(viewId);
            }
            ArrayList<Message> items = messages.getItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (!items.get(i).isDelivered()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
        subscriptions.add(dataSubjects.getMessagesObservable()
                .map(this::processMessagesUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessagesUpdate));
    }
}
