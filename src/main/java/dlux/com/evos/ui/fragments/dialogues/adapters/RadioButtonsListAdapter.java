/*
 * Lists strings as rows, each with a radio button, and checks only the row whose index equals
 * selectedPosition. Rows may be recycled views, so getView sets both the text and the checked
 * state on every call instead of keeping the inflated state.
 */
package dlux.com.evos.ui.fragments.dialogues.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import dlux.com.evos.R;
import dlux.com.evos.view.CustomTextView;

import java.util.List;

public class RadioButtonsListAdapter extends AbstractListAdapter<String> {
    /**
     * Starts at 0, so the first row is checked by default; a value outside the list's range leaves
     * every row unchecked.
     */
    public int selectedPosition;

    public RadioButtonsListAdapter(final Context context,
                                   final List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_dialog_radiobuttons,
                                parent, false);
        }

        CustomTextView textView = convertView.findViewById(R.id.text_view);
        RadioButton checkBox = convertView.findViewById(R.id.check_box);
        textView.applyStyle();
        textView.setText(getItem(position));
        checkBox.setChecked(selectedPosition == position);
        return convertView;
    }

    /**
     * Setting the field alone would not redraw anything; notifyDataSetChanged makes the list call
     * getView again so the check moves.
     */
    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
