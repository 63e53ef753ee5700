/*
 * Menu screen that lists the entries of R.array.speak_sector_menu with title ID 0; tapping any
 * entry, whatever its position, just closes the screen.
 */
package dlux.com.evos.view.impl.settings;

import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class SpeakSectorMenuActivity extends AbstractEnableableItemsMenuActivity{
	@Override
	public int getTitleStringID() {
		return 0;
	}

	@Override
	public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
		return getArrayAdapter(R.array.speak_sector_menu);
	}

	@Override
	public AdapterView.OnItemClickListener getController() {
		return (parent, v, position, id) -> SpeakSectorMenuActivity.this.finish();
	}
}
