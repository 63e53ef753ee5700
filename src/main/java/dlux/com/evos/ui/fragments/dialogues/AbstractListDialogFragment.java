/*
 * Base for dialogs that show a list and report which entry was tapped. fillViews unpacks the
 * title, items and optional keys from the arguments, binds the subclass's adapter and sets the
 * header text. A tap dismisses the dialog and sends either the key at that position or the raw
 * position to the activity, when it implements IListDialogFragmentContainer. findViews must run
 * before fillViews, because unpackBundle registers tvHeader for styling and fillViews writes to
 * it.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IListDialogFragmentContainer;
import dlux.com.evos.ui.fragments.dialogues.adapters.AbstractListAdapter;
import dlux.com.evos.view.CustomTextView;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractListDialogFragment<T> extends AbstractDialogFragment
        implements IListDialogFragmentContainer {

    public static final String KEY_KEYS = AbstractListDialogFragment.class.getSimpleName() + "KeyKeys";
    public static final String KEY_ITEMS = AbstractListDialogFragment.class.getSimpleName() + "KeyItems";
    public static final String KEY_TITLE = AbstractListDialogFragment.class.getSimpleName() + "TitleText";

    public ListView listView;
    public CustomTextView tvHeader;

    public AbstractListAdapter<T> adapter;
    /**
     * Optional result codes that line up with items by index; when null, the tapped position
     * itself is reported.
     */
    public List<Integer> keys;
    public List<T> items;
    public String titleText;

    // Implemented methods //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list;
    }

    @Override
    public void fillViews(Bundle arguments) {
        unpackBundle(arguments);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        tvHeader.setText(titleText);
    }

    @Override
    public void findViews(View layout) {
        listView = (ListView) layout.findViewById(R.id.listview);
        tvHeader = (CustomTextView) layout.findViewById(R.id.tv_header);
    }

    @Override
    public void onListDialogFragmentResult(Serializable id, int result) {
        if (getActivity() != null && getActivity() instanceof IListDialogFragmentContainer) {
            ((IListDialogFragmentContainer) getActivity()).onListDialogFragmentResult(id, result);
        }
    }

    @Override
    public void setInteractionHandlers() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (keys != null) {
                // dialogId was read from the arguments in the base onCreateView.
                onListDialogFragmentResult(dialogId, keys.get(position));
            } else {
                onListDialogFragmentResult(dialogId, position);
            }
        });
    }

    // Abstract methods /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates new adapter for a {@link #listView}.
     *
     * @return the new created adapter
     */
    public abstract AbstractListAdapter<T> createAdapter();

    /**
     * Throws NullPointerException when items or the title is missing; a missing keys list is
     * allowed. The casts are unchecked, so element types are not verified until the lists are
     * used.
     */
    public void unpackBundle(Bundle arguments) {
        keys = (List<Integer>) arguments.getSerializable(KEY_KEYS);
        items = (List<T>) arguments.getSerializable(KEY_ITEMS);
        titleText = arguments.getString(KEY_TITLE);
        addStyleableView(tvHeader);
        if (items == null || titleText == null) {
            throw new NullPointerException("Bundle for DialogFragment not filled with needed args");
        }
    }
}
