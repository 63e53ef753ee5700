/*
 * Radio-button dialog for picking an external navigator, made cancelable after the base disables
 * it. getDefaultArguments builds its bundle: menu ids become the keys reported on tap and labels
 * become the items. The preselected row is wherever naviType's ordinal appears among the ids, so
 * this relies on menu ids matching NaviType ordinals.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dlux.com.evos.R;
import dlux.com.evos.util.ExternalNavigators;
import dlux.com.evos.util.ExternalNavigatorsSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MapNavigationDialogFragment extends AbstractRadioButtonsListDialogFragment {

    public ExternalNavigators externalNavigators = new ExternalNavigators();

    // Inherited methods ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inf, container, savedInstanceState);
        setCancelable(true);
        return layout;
    }

    // Public methods ///////////////////////////////////////////////////////////////////////////////////////////////////

    public Bundle getDefaultArguments(Context context, ExternalNavigatorsSource.NaviType naviType,
            boolean addYnav) {
        Bundle arguments = new Bundle();
        LinkedHashMap<Integer, String> menuItems = externalNavigators.getMenuItems(context, addYnav);
        // LinkedHashMap keeps insertion order, so keys and labels stay aligned index by index.
        ArrayList<Integer> keys = new ArrayList<>(menuItems.keySet());
        arguments.putSerializable(KEY_KEYS, keys);
        ArrayList<String> items = new ArrayList<>(menuItems.values());
        arguments.putSerializable(KEY_ITEMS, items);
        // If the ordinal is not among the ids, indexOf gives -1 and that value is stored as the
        // selection.
        arguments.putInt(KEY_SELECTED_POSITION, keys.indexOf(naviType.ordinal()));
        arguments.putString(KEY_TITLE, context.getString(R.string.map_title_dialog));
        return arguments;
    }
}
