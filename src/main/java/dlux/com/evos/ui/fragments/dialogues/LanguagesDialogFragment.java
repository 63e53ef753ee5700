/*
 * Radio-button list dialog that can be cancelled; setCancelable(true) follows super.onCreateView
 * because the base makes every dialog non-cancelable there.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LanguagesDialogFragment extends AbstractRadioButtonsListDialogFragment {

    // Inherited methods ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inf, container, savedInstanceState);
        setCancelable(true);
        return layout;
    }
}
