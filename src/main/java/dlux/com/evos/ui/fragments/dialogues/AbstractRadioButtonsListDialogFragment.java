/*
 * String list dialog drawn with radio buttons, one of them preselected. unpackBundle reads the
 * selected index after the base fields, and fillViews hands it to the adapter once the base has
 * created it. A missing KEY_SELECTED_POSITION yields 0, the Bundle.getInt default.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.os.Bundle;

import dlux.com.evos.ui.fragments.dialogues.adapters.AbstractListAdapter;
import dlux.com.evos.ui.fragments.dialogues.adapters.RadioButtonsListAdapter;

public abstract class AbstractRadioButtonsListDialogFragment extends AbstractListDialogFragment<String> {

    public static final String KEY_SELECTED_POSITION =
            AbstractRadioButtonsListDialogFragment.class.getSimpleName() + "KeySelectedPosition";

    public int selectedPosition;

    // Inherited methods ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public AbstractListAdapter<String> createAdapter() {
        return new RadioButtonsListAdapter(getActivity(), items);
    }

    @Override
    public void fillViews(Bundle arguments) {
        super.fillViews(arguments);
        ((RadioButtonsListAdapter) adapter).setSelected(selectedPosition);
    }

    @Override
    public void unpackBundle(Bundle arguments) {
        super.unpackBundle(arguments);
        selectedPosition = arguments.getInt(KEY_SELECTED_POSITION);
    }
}
