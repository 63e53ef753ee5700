/*
 * Message dialog with one OK button that dismisses it and reports the dialog id to the host
 * activity. The newInstance overloads store either a string resource id or a literal string, along
 * with the dialog id, in the arguments. fillViews uses the resource id when both message keys are
 * present. If neither is present, the text view is left as inflated.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import dlux.com.evos.R;
import dlux.com.evos.view.CustomTextView;

import java.io.Serializable;

public class InfoDialogFragment extends AbstractDialogFragment {

    public static final String LOG_TAG = InfoDialogFragment.class.getSimpleName();

    public static final String KEY_MESSAGE_ID = LOG_TAG + ".KeyMessageId";
    public static final String KEY_MESSAGE = LOG_TAG + ".KeyMessage";

    public CustomTextView tvMessage;
    public ImageButton ibOk;

    // Inherited methods ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getLayoutId() {
        return R.layout.dialog_info;
    }

    @Override
    public void fillViews(Bundle arguments) {
        // The resource id is checked first, so it wins over a literal message.
        if (arguments.containsKey(KEY_MESSAGE_ID)) {
            int messageID = arguments.getInt(KEY_MESSAGE_ID);
            tvMessage.setText(messageID);
        } else if (arguments.containsKey(KEY_MESSAGE)) {
            String message = arguments.getString(KEY_MESSAGE);
            tvMessage.setText(message);
        }
    }

    @Override
    public void findViews(View layout) {
        tvMessage = (CustomTextView) layout.findViewById(R.id.tv_message);
        addStyleableView(tvMessage);
        ibOk = (ImageButton) layout.findViewById(R.id.ib_ok);
    }

    @Override
    public void setInteractionHandlers() {
        ibOk.setOnClickListener((view) -> {
            dismiss();
            onDialogResult(dialogId);
        });
    }

    // Public methods ///////////////////////////////////////////////////////////////////////////////////////////////////

    public static InfoDialogFragment newInstance(int messageID, Serializable dialogId) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_MESSAGE_ID, messageID);
        arguments.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, dialogId);
        return newInstance(arguments);
    }

    public static InfoDialogFragment newInstance(String message, Serializable dialogId) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_MESSAGE, message);
        arguments.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, dialogId);
        return newInstance(arguments);
    }

    /**
     * A bundle passed here directly should hold KEY_DIALOG_ID and one message key, since
     * onCreateView reads the arguments unconditionally.
     */
    public static InfoDialogFragment newInstance(Bundle arguments) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
