/*
 * Menu screen subclass that returns title ID 0, a null adapter and a null click listener, so it
 * adds no items or actions of its own.
 */
package dlux.com.evos.view.impl.settings;

import android.widget.AdapterView;

import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class ThemeMenuActivity extends AbstractEnableableItemsMenuActivity{
	@Override
	public int getTitleStringID() {
		return 0;
	}

	@Override
	public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
		return null;
	}

	@Override
	public AdapterView.OnItemClickListener getController() {
		return null;
	}
}
