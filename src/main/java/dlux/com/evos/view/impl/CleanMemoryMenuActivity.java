/*
 * Offers the choices from R.array.clean_memory for wiping stored orders, messages or both. A tap
 * opens a YesNoDialogFragment whose arguments carry a DialogID naming the chosen action. The
 * answer comes back through onDialogResult, which this class receives as an
 * IDialogFragmentContainer. Unless the answer is NO, the chosen storage is overwritten with an
 * empty Orders or Messages object and the screen closes.
 */
package dlux.com.evos.view.impl;

import android.os.Bundle;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.storage.MessagesPersistentStorage;
import dlux.com.evos.storage.OrdersPersistentStorage;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.ui.fragments.dialogues.AbstractStyledDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.io.Serializable;

public class CleanMemoryMenuActivity extends AbstractEnableableItemsMenuActivity implements IDialogFragmentContainer {
    public static final String LOG_TAG = CleanMemoryMenuActivity.class.getSimpleName();

    /**
     * Marks which action a confirmation belongs to. As an enum it is Serializable, so it can
     * travel in the dialog's Bundle and come back in onDialogResult.
     */
    public enum DialogID {ORDERS_AND_MESSAGES, ORDERS, MESSAGES}

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.clean_memory);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        AdapterView.OnItemClickListener clickListener = (parent, view, position, id) -> {
            DialogID dialogID = null;
            // This mapping assumes the rows of R.array.clean_memory are in the order both, orders,
            // messages.
            switch (position) {
                case 0:
                    dialogID = DialogID.ORDERS_AND_MESSAGES;
                    break;
                case 1:
                    dialogID = DialogID.ORDERS;
                    break;
                case 2:
                    dialogID = DialogID.MESSAGES;
                    break;
            }

            final Bundle bundle = new Bundle();
            bundle.putInt(YesNoDialogFragment.KEY_MESSAGE_ID, R.string.remove_ensuring);
            // Stored under KEY_DIALOG_ID so the dialog can hand it back together with its result.
            bundle.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, dialogID);
            YesNoDialogFragment dialog = new YesNoDialogFragment();

            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), LOG_TAG);
        };
        return clickListener;
    }

    @Override
    public void onDialogResult(Serializable dialogID, Serializable result) {
        // Only NO stops here. Any other result goes on to clear the storage.
        if (result == YesNoDialogFragment.YesNoEnum.NO) {
            return;
        }
        switch ((DialogID)dialogID) {
            case ORDERS_AND_MESSAGES:
                OrdersPersistentStorage ordersPersistentStorage = new OrdersPersistentStorage();
                // Writing a new empty Orders replaces whatever orders were stored.
                ordersPersistentStorage.write(new Orders());

                MessagesPersistentStorage messagesPersistentStorage = new MessagesPersistentStorage();
                messagesPersistentStorage.write(new Messages());
                break;
            case ORDERS:
                // This reuses the variable declared in the first case, because all cases of a
                // switch share one scope.
                ordersPersistentStorage = new OrdersPersistentStorage();
                ordersPersistentStorage.write(new Orders());
                break;
            case MESSAGES:
                messagesPersistentStorage = new MessagesPersistentStorage();
                messagesPersistentStorage.write(new Messages());
                break;
        }

        // The screen closes after any result other than NO.
        finish();
    }

    @Override
    public int getTitleStringID() {
        return R.string.title_clean_memory;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false means no search is started from this screen.
        return false;
    }
}
