/*
 * Menu screen built from R.array.update_menu. Tapping any entry, whatever its position, opens the
 * fixed download address in a viewing app and then exits the application through
 * MTCAApplication.exitApp, passing the service intent.
 */
package dlux.com.evos.view.impl.settings;

import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public class UpdateMenuActivity extends AbstractEnableableItemsMenuActivity {

	public static final String URI_FOR_DOWNLOAD = "http://downloads.example/android/MobileTaxiClientAndroid.apk";
	@Override
	public int getTitleStringID() {
		return 0;
	}

	@Override
	public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
		return getArrayAdapter(R.array.update_menu);
	}

	@Override
	public AdapterView.OnItemClickListener getController() {
		return (parent, v, position, id) -> {

			goToUpdate();
		};
	}

	private void goToUpdate(){
		 startActivity(new Intent(Intent.ACTION_VIEW,
		 Uri.parse(URI_FOR_DOWNLOAD)));
		 
		 // Called right after the viewing activity is started, so the download is requested before
		 // the app exits.
		 MTCAApplication.exitApp(this, getServiceConnection().getServiceIntent());
	}
}
