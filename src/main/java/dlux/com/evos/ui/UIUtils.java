/*
 * Helpers for an ExpandableListView. One opens every group, one makes group clicks do nothing, and
 * the combined call does both so the list stays fully expanded.
 */
package dlux.com.evos.ui;

import android.widget.ExpandableListView;

public class UIUtils
{
	public static void blockAllGroupsInExpandableListView(ExpandableListView expandableListView)
	{
		// Consuming the click keeps groups from collapsing or expanding
		expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
	}

	public static void expandAllGroupsInExpandableListView(ExpandableListView expandableListView)
	{
		// Counts the groups at call time, so groups added later stay collapsed.
		final int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < groupCount; i++)
		{
			expandableListView.expandGroup(i);
		}
	}

	public static void expandAndBlockAllGroupsInExpandableListView(ExpandableListView expandableListView)
	{
		expandAllGroupsInExpandableListView(expandableListView);
		blockAllGroupsInExpandableListView(expandableListView);
	}
}
