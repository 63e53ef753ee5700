/*
 * Single-toggle menu for the global vibration setting. getMenuAdapter creates a ToggleAdapter
 * labelled with the vibration string, onStart syncs its active state from Settings, and a tap
 * flips the stored flag and moves to MainHomeActivity.
 */
package dlux.com.evos.view.impl.settings;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.AbstractBaseMenuActivity;
import dlux.com.evos.view.impl.MainHomeActivity;
import dlux.com.evos.view.impl.adapter.ToggleAdapter;

public class VibrationMenuActivity extends  AbstractBaseMenuActivity{

	@Override
	public int getTitleStringID() {
		return 0;
	}

	@Override
	public BaseAdapter getMenuAdapter() {
		// Stored in a field because onStart reads it, so the adapter must exist before onStart
		// runs.
		toggleAdapter = new ToggleAdapter(this, getString(R.string.vibration));
		return toggleAdapter;
	}

	@Override
	public AdapterView.OnItemClickListener getController() {
		return (parent, v, position, id) -> {
			// Inverts the stored flag; the toggle itself is redrawn from Settings only in a later
			// onStart.
			if(!Settings.isGlobalVibroEnabled()){
				Settings.setGlobalVibroEnabled(true);
			}else{
				Settings.setGlobalVibroEnabled(false);
			}

			startActivity(MainHomeActivity.class);
		};
	}
	
	public ToggleAdapter toggleAdapter;

	@Override
	public void onStart() {
		super.onStart();
		if(Settings.isGlobalVibroEnabled()){
			toggleAdapter.setIsActive(true);
		}else{
			toggleAdapter.setIsActive(false);
		}
	}
}
