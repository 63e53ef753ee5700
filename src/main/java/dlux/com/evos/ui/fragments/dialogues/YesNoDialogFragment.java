/*
 * Asks a yes/no question whose text comes from a string resource id or a plain string in the
 * arguments, and reports YES or NO with its dialog id through onDialogResult. The factory fills
 * only KEY_MESSAGE_ID, so a plain-string message needs a Bundle the caller builds and passes to
 * setArguments. findViews binds the views that fillViews and setInteractionHandlers use, so it has
 * to come first.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;


import dlux.com.evos.R;
import dlux.com.evos.view.CustomTextView;

import java.io.Serializable;

public class YesNoDialogFragment extends AbstractDialogFragment {
    public enum YesNoEnum {YES, NO}

    public static final String LOG_TAG = YesNoDialogFragment.class.getSimpleName();
    public static final String KEY_MESSAGE_ID = String.join("",
            LOG_TAG, ".KeyMessageId");
    public static final String KEY_MESSAGE = String.join("",
            LOG_TAG, ".KeyMessage");

    public ImageButton ibOk;
    public ImageButton ibCancel;
    public CustomTextView tvMessage;

    public static YesNoDialogFragment newInstance(final int messageId,
                                                  final Serializable dialogId) {
        Bundle dialogArgument = new Bundle();
        dialogArgument.putInt(KEY_MESSAGE_ID, messageId);
        dialogArgument.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, dialogId);

        YesNoDialogFragment resultDialog = new YesNoDialogFragment();
        resultDialog.setArguments(dialogArgument);
        return resultDialog;
    }

    @Override
    public void fillViews(final Bundle args) {
        // The resource id takes precedence; with neither key, the message keeps the layout's text.
        if (args.containsKey(KEY_MESSAGE_ID)) {
            final int messageId = args.getInt(KEY_MESSAGE_ID);
            tvMessage.setText(messageId);
        } else if (args.containsKey(KEY_MESSAGE)) {
            final String message = args.getString(KEY_MESSAGE);
            tvMessage.setText(message);
        }
    }

    @Override
    public void findViews(final View dialogView) {
        tvMessage = dialogView.findViewById(R.id.tv_message);
        addStyleableView(tvMessage);

        ibOk = dialogView.findViewById(R.id.ib_ok);
        ibCancel = dialogView.findViewById(R.id.ib_cancel);
    }

    @Override
    public void setInteractionHandlers() {
        // Each button reports its result before calling dismiss, the reverse of the new-feature
        // dialog's order.
        ibOk.setOnClickListener(v -> {
            onDialogResult(dialogId, YesNoEnum.YES);
            dismiss();
        });

        ibCancel.setOnClickListener(v -> {
            onDialogResult(dialogId, YesNoEnum.NO);
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_yes_no;
    }
}
