/*
 * Dialog base that inflates the subclass's layout under the dialog theme from Settings, drops the
 * title bar and makes the window background transparent. onCreateView fixes the order for
 * subclasses: findViews, then fillViews with the arguments bundle, then setInteractionHandlers.
 * Registered views are restyled on every resume. The dialog is made non-cancelable here, so
 * subclasses that allow cancelling call setCancelable(true) after super.onCreateView.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

import java.io.Serializable;
import java.util.HashSet;

public abstract class AbstractStyledDialogFragment extends DialogFragment {

    public static final String LOG_TAG = AbstractStyledDialogFragment.class.getSimpleName();
    public static final String KEY_DIALOG_ID = LOG_TAG + ".KeyDialogId";

    public Serializable dialogId;
    /**
     * A HashSet, so registering a view twice styles it once; null entries are skipped when
     * styling.
     */
    public final HashSet<IStyleable> styleableViews = new HashSet<>();

    // Private methods //////////////////////////////////////////////////////////////////////////////////////////////////

    private void applyStyleToCustomViews() {
        for (IStyleable styleableView : styleableViews) {
            if (styleableView != null) {
                styleableView.applyStyle();
            }
        }
    }

    // Protected methods ////////////////////////////////////////////////////////////////////////////////////////////////

    public void addStyleableView(IStyleable view) {
        styleableViews.add(view);
    }

    // Public methods ///////////////////////////////////////////////////////////////////////////////////////////////////

    public void styleViews() {
        applyStyleToCustomViews();
    }

    // Overridden methods ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set with setArguments because they are read without a null
        // check; without KEY_DIALOG_ID, dialogId is null.
        Bundle args = getArguments();
        dialogId = args.getSerializable(KEY_DIALOG_ID);
        int theme = Settings.getDialogTheme();
        inf = inf.cloneInContext(new ContextThemeWrapper(getActivity(), theme));
        View layout = inf.inflate(getLayoutId(), container, false);
        Window window = getDialog().getWindow();
        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        findViews(layout);
        fillViews(args);
        setInteractionHandlers();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        styleViews();
    }

    // Abstract methods /////////////////////////////////////////////////////////////////////////////////////////////////

    public abstract int getLayoutId();

    public abstract void findViews(View layout);

    /**
     * Receives the fragment's arguments bundle, not saved state.
     */
    public abstract void fillViews(Bundle savedInstanceState);

    public abstract void setInteractionHandlers();
}
