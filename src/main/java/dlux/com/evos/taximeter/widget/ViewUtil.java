/*
 * Sets a ListView's layout height to the sum of its items' measured heights plus the dividers
 * between them, so every row fits without the list scrolling itself.
 */
package dlux.com.evos.taximeter.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtil {

    /**
     * The list must already have layout params, because they are read and changed; with no adapter
     * the method returns without changing anything.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Uses the list's width with UNSPECIFIED mode, so the items are not limited horizontally
        // when measured.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passes the previous item back as the convert view, so the adapter can reuse a single
            // view for measuring.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, e.g. 5 items with 2 px dividers add 4 * 2 = 8 px; for 0
        // items, Math.max keeps the count from going to -1.
        int totalDeviderHeight = Math.max(listAdapter.getCount() - 1, 0) * listView.getDividerHeight();
        params.height = totalHeight + totalDeviderHeight;
        listView.setLayoutParams(params);
    }
}
