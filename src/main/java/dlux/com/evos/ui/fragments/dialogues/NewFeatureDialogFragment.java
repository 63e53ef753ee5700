/*
 * Shows a "what's new" dialog whose message comes either from a string resource id or a plain
 * string in the argument Bundle, with a header that can carry a position such as (2/5). The static
 * factories pack the message and a dialog id into the arguments. findViews binds the layout's
 * views, fillViews copies the arguments into them, and setInteractionHandlers dismisses and
 * reports OK or NEXT through onDialogResult. fillViews writes to the view fields, so findViews has
 * to have run before it.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;


import dlux.com.evos.R;
import dlux.com.evos.view.CustomDialogButton;
import dlux.com.evos.view.CustomTextView;

import java.io.Serializable;
import java.util.Locale;

public class NewFeatureDialogFragment extends AbstractDialogFragment {

    /**
     * Result passed to onDialogResult: OK from either OK button, NEXT from bNext.
     */
    public enum ActionType {OK, NEXT}

    public static final String LOG_TAG = NewFeatureDialogFragment.class.getSimpleName();

    /**
     * Keys are prefixed with the simple class name, so this KEY_MESSAGE is
     * "NewFeatureDialogFragment.KeyMessage" while YesNoDialogFragment's is
     * "YesNoDialogFragment.KeyMessage", and the two never clash in a Bundle.
     */
    public static final String KEY_MESSAGE_ID = String.join("",
            LOG_TAG, ".KeyMessageId");
    public static final String KEY_MESSAGE = String.join("",
            LOG_TAG, ".KeyMessage");
    /**
     * The current position and the total count are used only as a pair; if either is missing, the
     * header has no suffix and the single-button layout is used.
     */
    public static final String KEY_MESSAGE_CURRENT_ID = String.join("",
            LOG_TAG, ".KeyMessageCurrentId");
    public static final String KEY_MESSAGE_COUNT = String.join("",
            LOG_TAG, ".KeyMessageCount");
    public ImageButton ibOk;
    public ImageButton ibOk_One;
    public LinearLayout llDefaultButtonContainer;
    public CustomDialogButton bNext;
    public CustomTextView tvMessage;
    public CustomTextView tvHeader;

    /**
     * Takes a ready Bundle, which is the only factory that can carry KEY_MESSAGE_CURRENT_ID and
     * KEY_MESSAGE_COUNT, since the other two set only the message and the dialog id.
     */
    public static NewFeatureDialogFragment newInstance(final Bundle args) {
        NewFeatureDialogFragment fragment = new NewFeatureDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewFeatureDialogFragment newInstance(final int messageId,
                                                       final Serializable dialogId) {
        Bundle dialogArgument = new Bundle();
        dialogArgument.putInt(KEY_MESSAGE_ID, messageId);
        dialogArgument.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, dialogId);
        return newInstance(dialogArgument);
    }

    public static NewFeatureDialogFragment newInstance(final String message,
                                                       final Serializable dialogId) {
        Bundle dialogArgument = new Bundle();
        dialogArgument.putString(KEY_MESSAGE, message);
        dialogArgument.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, dialogId);
        return newInstance(dialogArgument);
    }

    @Override
    public void fillViews(final Bundle args) {
        // A resource id wins when both keys are present; with neither key, the message keeps
        // whatever text the layout gives it.
        if (args.containsKey(KEY_MESSAGE_ID)) {
            final int messageId = args.getInt(KEY_MESSAGE_ID);
            tvMessage.setText(messageId);
        } else if (args.containsKey(KEY_MESSAGE)) {
            final String message = args.getString(KEY_MESSAGE);
            tvMessage.setText(message);
        }

        String newFeatureString = getString(R.string.whats_new);
        if (args.containsKey(KEY_MESSAGE_CURRENT_ID) && args.containsKey(KEY_MESSAGE_COUNT)) {
            // Locale.US keeps the digits ASCII whatever the device locale, e.g. current 2 and
            // count 5 give "<whats_new> (2/5)".
            newFeatureString = String.format(Locale.US, "%s (%d/%d)",
                    newFeatureString,
                    args.getInt(KEY_MESSAGE_CURRENT_ID),
                    args.getInt(KEY_MESSAGE_COUNT));
        }

        // Single-button case: position info is missing, the count is 0 or 1, or current equals
        // count, as in 5 of 5. Otherwise, e.g. 2 of 5, the default button container keeps its
        // layout visibility. A current above the count is not treated as the last message.
        if (!args.containsKey(KEY_MESSAGE_CURRENT_ID) || !args.containsKey(KEY_MESSAGE_COUNT) ||
                args.getInt(KEY_MESSAGE_COUNT) <= 1 ||
                (args.getInt(KEY_MESSAGE_CURRENT_ID) == args.getInt(KEY_MESSAGE_COUNT))) {
            llDefaultButtonContainer.setVisibility(View.GONE);
            ibOk_One.setVisibility(View.VISIBLE);
        }

        tvHeader.setText(newFeatureString);
    }

    @Override
    public void findViews(final View dialogView) {
        tvMessage = dialogView.findViewById(R.id.tv_message);
        addStyleableView(tvMessage);

        ibOk = dialogView.findViewById(R.id.ib_ok);
        ibOk_One = dialogView.findViewById(R.id.ib_ok_one);

        llDefaultButtonContainer = dialogView.findViewById(R.id.ll_default_button_container);
        bNext = dialogView.findViewById(R.id.b_Next);
        addStyleableView(bNext);

        tvHeader = dialogView.findViewById(R.id.tv_header);
        addStyleableView(tvHeader);
    }

    @Override
    public void setInteractionHandlers() {

        // ibOk and ibOk_One share this handler and send the same OK result, after dismiss rather
        // than before it as in the yes/no dialog.
        View.OnClickListener okClicked = v -> {
            dismiss();
            onDialogResult(dialogId, ActionType.OK);
        };

        ibOk.setOnClickListener(okClicked);

        ibOk_One.setOnClickListener(okClicked);

        bNext.setOnClickListener(v -> {
            dismiss();
            onDialogResult(dialogId, ActionType.NEXT);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_feature;
    }
}
