/*
 * Dialog base that passes results to the host activity when it implements
 * IDialogFragmentContainer; otherwise the result goes nowhere. The one-argument overload reports a
 * null value.
 */
package dlux.com.evos.ui.fragments.dialogues;

import dlux.com.evos.interfaces.IDialogFragmentContainer;

import java.io.Serializable;

public abstract class AbstractDialogFragment extends AbstractStyledDialogFragment implements IDialogFragmentContainer {

    // Inherited methods ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDialogResult(Serializable dialogId, Serializable value) {
        if (getActivity() != null && getActivity() instanceof IDialogFragmentContainer) {
            ((IDialogFragmentContainer) getActivity()).onDialogResult(dialogId, value);
        }
    }

    public void onDialogResult(Serializable dialogId) {
        onDialogResult(dialogId, null);
    }
}
