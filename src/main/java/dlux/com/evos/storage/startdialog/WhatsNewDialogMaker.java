/*
 * Shows the pending news messages one at a time in a dialog and records which ones have been seen.
 * startWhatsNew must come first: it keeps the fragment manager weakly, resets the position and
 * loads the list on the main thread. The host then forwards each dialog result to onDialogResult,
 * which moves through the list or stops. stopWhatsNew cancels a pending load and dismisses any
 * open dialog.
 */
package dlux.com.evos.storage.startdialog;

import androidx.fragment.app.FragmentManager;

import dlux.com.evos.ui.fragments.dialogues.NewFeatureDialogFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WhatsNewDialogMaker {

    public static final String DIALOG_ID = "WhatsNewDialog";
    public static final String FRAGMENT_TAG = DIALOG_ID;
    public WhatsNewInformer informer;
    public List<NewsMessage> messages;
    public Subscription informerSubscription;
    public WeakReference<FragmentManager> weakFragmentManager;
    public int positionInMessageList;

    public WhatsNewDialogMaker(WhatsNewInformer informer) {
        this.informer = informer;
    }

    private void showDialog() {
        NewFeatureDialogFragment fragment = NewFeatureDialogFragment
                .newInstance(messages.get(positionInMessageList).getMessageText(), DIALOG_ID);
        if (messages.size() > 1) {
            // The counter is 1-based, so position 0 of 3 messages shows as 1 of 3; a single
            // message gets no counter.
            fragment.getArguments().putInt(NewFeatureDialogFragment.KEY_MESSAGE_CURRENT_ID, positionInMessageList + 1); //user friendly numbering
            fragment.getArguments().putInt(NewFeatureDialogFragment.KEY_MESSAGE_COUNT, messages.size());
        }
        // If the host's manager has already been collected, nothing is shown and the position
        // stays where it is.
        FragmentManager fragmentManager = weakFragmentManager.get();
        if (fragmentManager != null) {
            fragment.show(fragmentManager, FRAGMENT_TAG);
        }
    }

    private void showNextMessage() {
        // Records the message just displayed before advancing; after the last one the position
        // equals the size and no dialog follows.
        informer.messageWasShown(messages.get(positionInMessageList).getId());
        positionInMessageList++;
        if (positionInMessageList < messages.size()) {
            showDialog();
        }
    }

    private void skipLastOneMessage() {
        // Any other action records only the last message, and only while it is the one on screen;
        // closing earlier records nothing more, so the remaining messages appear again next time.
        if (positionInMessageList == messages.size() - 1) {
            informer.messageWasShown(messages.get(messages.size() - 1).getId());
        }
    }


    /**
     * Returns true only for results from this dialog, so the host can pass other results on.
     */
    public boolean onDialogResult(Serializable dialogId, Serializable actionType) {
        if (DIALOG_ID.equals(dialogId)) {
            if (NewFeatureDialogFragment.ActionType.NEXT.equals(actionType)) {
                showNextMessage();
            } else {
                skipLastOneMessage();
            }
            return true;
        }
        return false;
    }

    public void startWhatsNew(FragmentManager fragmentManager) {
        this.weakFragmentManager = new WeakReference<>(fragmentManager);
        positionInMessageList = 0;
        informerSubscription = informer.getNewsList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    this.messages = messages;
                    if (this.messages.isEmpty()) {
                        return;
                    }
                    showDialog();
                });
    }

    public void stopWhatsNew() {
        if (informerSubscription != null) {
            informerSubscription.unsubscribe();
            informerSubscription = null;
        }
        if (weakFragmentManager.get() != null) {
            NewFeatureDialogFragment dialogFragment = (NewFeatureDialogFragment) weakFragmentManager.get()
                    .findFragmentByTag(FRAGMENT_TAG);
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }
}
