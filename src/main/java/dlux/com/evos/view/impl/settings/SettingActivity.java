/*
 * Shows the main settings list and routes each tap to a sub-screen, an in-place toggle or a
 * dialog. fillViews builds one SettingsListItem per entry of R.array.setting_new_design_menu, and
 * every later lookup reaches an item through items.get(SettingsItems.X.ordinal()), so the array
 * order must match the enum order. Dialog answers come back through onDialogResult and
 * onListDialogFragmentResult, keyed by DialogIDs. subscribe feeds GPS module state, GPS provider
 * state and server-sent permissions into the GPS, volume and update items on the main thread, and
 * each change redraws the shared adapter.
 */
package dlux.com.evos.view.impl.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.interfaces.IListDialogFragmentContainer;
import dlux.com.evos.model.SettingsListItem;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.adapters.SettingsAdapter;
import dlux.com.evos.ui.fragments.dialogues.AbstractListDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.AbstractRadioButtonsListDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.AbstractStyledDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.LanguagesDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.MapNavigationDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.ExternalNavigatorsSource;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.CleanMemoryMenuActivity;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingActivity extends AbstractBaseActivity implements IDialogFragmentContainer, IListDialogFragmentContainer {

	public static final String LOG_TAG = SettingActivity.class.getSimpleName();
	/**
	 * Memory store that holds the default navigator index and clears taximeter data; assigned in
	 * onCreate.
	 */
	public IGsonMemoryCommunicator gsonMemoryCommunicator;

	/**
	 * Tags passed under KEY_DIALOG_ID so a returned result can be matched to the dialog that
	 * produced it; the result callbacks compare them by identity.
	 */
	public enum DialogIDs {
		GPS,
		LANGUAGE,
		RESTART,
		NAVIGATOR
	}
	
	public SettingsAdapter adapter;
	public ArrayList<SettingsListItem> items;
	
	/**
	 * Ordinals double as list positions: item i in items and row i in the list view both belong to
	 * the constant with ordinal i.
	 */
	public enum SettingsItems{
		ETHER,
		VOLUME,
		VIBRO,
		APPEARANCE,
		ARRIVAL_TIME,
		LANGUAGE,
		CLEAN_MEMORY,
		UPDATE,
		GPS,
		NAVIGATOR
	}

	public CustomTextView tvHeader;
	public ListView listView;

	/**
	 * testCrashFeb and testCrashFebPred hold two consecutive Fibonacci numbers; their sum is the
	 * next 1-based position whose long-click continues the sequence.
	 */
	public int testCrashFeb = 1;
	public int testCrashFebPred = 0;

	/**
	 * Mandatory sharing forces the GPS item on and locks it; otherwise the item is only unlocked
	 * and its checked state is left to the GPS stream. The caller redraws the adapter.
	 */
	private void onGPSMandatoryShare(boolean isSharingGpsDataMandatory) {
		if (isSharingGpsDataMandatory) {
			items.get(SettingsItems.GPS.ordinal()).setSet(true);
			items.get(SettingsItems.GPS.ordinal()).setEnabled(false);
		} else {
			items.get(SettingsItems.GPS.ordinal()).setEnabled(true);
		}
	}

	/**
	 * A true value is ignored, and only a disabled provider clears the GPS checkbox. The stream
	 * feeding this already maps mandatory sharing to true, so a locked item is not cleared here.
	 */
	private void onGPSProviderStateUpdate(boolean isProviderEnabled) {
		if (!isProviderEnabled) {
			onGPSStateUpdate(false);
		}
	}

	/**
	 * Returns without change while items is still null; otherwise writes the combined GPS state
	 * into the checkbox and redraws.
	 */
	private void onGPSStateUpdate(Boolean isEnabled) {
		if (items != null && items.size() >= SettingsItems.GPS.ordinal()) {
			items.get(SettingsItems.GPS.ordinal()).setSet(isEnabled);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Enables or disables items from the permissions in the latest preferences. It reads items and
	 * adapter directly, so it expects fillViews to have built them.
	 */
	private void onReceivedPreferencesUpdate(ReceivedPreferences receivedPreferences) {
		FunctionalPermissions functionalPermissions = receivedPreferences.getFunctionalPermissions();

		items.get(SettingsItems.VOLUME.ordinal()).setEnabled(
				FunctionalPermissionsUtils.isAllowedToChangeVolume(functionalPermissions));

		items.get(SettingsItems.UPDATE.ordinal()).setEnabled(
				FunctionalPermissionsUtils.isAllowedToCheckUpdates(functionalPermissions));

		// When GPS data sharing is mandatory the GPS item is forced on and locked.
		onGPSMandatoryShare(FunctionalPermissionsUtils.isSharingGpsDataMandatory(functionalPermissions));

		adapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_list_generic;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate so the field is already set for anything that runs inside
		// it.
		gsonMemoryCommunicator = ((MTCAApplication)MTCAApplication.getApplication()).getGsonMemoryManagerComponent().getGsonMemoryCommunicator();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean prepareDataInOnCreate() {
		return true;
	}

	@Override
	public void fillViews() {
		super.fillViews();
		tvHeader.setText(R.string.title_settings);

		// Items and adapter are built once; later calls reuse them and only redraw, which keeps
		// the toggled states.
		if(items == null || adapter == null){
			items = new ArrayList<SettingsListItem>();
			// Each array entry becomes one item at the same index, so the array must list its
			// entries in SettingsItems order.
			for(int i=0;i<getResources().getStringArray(R.array.setting_new_design_menu).length;i++){
				SettingsListItem item = new SettingsListItem();
				item.setName(getResources().getStringArray(R.array.setting_new_design_menu)[i]);
				
				// Only the VIBRO and GPS rows carry checkboxes; VIBRO starts from the stored
				// vibration flag, and GPS starts unchecked until the GPS stream reports.
				if(i==SettingsItems.VIBRO.ordinal()){
					item.setHasCheckbox(true);
					item.setSet(Settings.isGlobalVibroEnabled());
				}else if(i==SettingsItems.GPS.ordinal()){
					item.setHasCheckbox(true);
					item.setEnabled(false);
				}else{
					item.setHasCheckbox(false);
				}
				// Every item is enabled here except VOLUME, which stays disabled until
				// onReceivedPreferencesUpdate checks the volume permission.
				boolean isEnabled = true;
				if(i == SettingsItems.VOLUME.ordinal()){
					isEnabled = false;
				}
				item.setEnabled(isEnabled);
				
				items.add(item);
			}
			
			// Debug builds append an extra row after the array entries. The click handler treats
			// position SettingsItems.values().length, which is 10, as this row, and that matches
			// only when the array has exactly ten entries.
			if(Utils.isInDebugMode(this)){
				SettingsListItem cleanTaxiItem = new SettingsListItem();
				cleanTaxiItem.setName("Clean Taximeter");
				cleanTaxiItem.setEnabled(true);
				cleanTaxiItem.setHasCheckbox(false);
				items.add(cleanTaxiItem);
			}
			
			adapter = new SettingsAdapter(this, items);
			listView.setAdapter(adapter);
		}
		else{
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void findViews() {
		super.findViews();

		tvHeader = findViewById(R.id.tv_header);
		addStyleableView(tvHeader);
		listView = findViewById(R.id.listview);
	}

	@Override
	public void setInteractionHandlers() {

		// Long-clicking items at consecutive Fibonacci positions triggers a test crash.
		listView.setOnItemLongClickListener((parent, view, position, id) -> {
			// Example: starting from 1 and 0, the first long-click must be at position 0; then
			// positions 1, 2, 4 and 7 follow (sums 2, 3, 5, 8), and reaching 8 throws. Any other
			// position resets the pair to 1 and 0.
			if (testCrashFeb + testCrashFebPred == position + 1) {
				int previousFeb = testCrashFebPred;
				testCrashFebPred = testCrashFeb;
				testCrashFeb +=  previousFeb;
				if (testCrashFeb == 8) {
					Crashlytics.log("Test Crash");
					throw  new RuntimeException("Test Crash");
				}
			} else {
				testCrashFeb = 1;
				testCrashFebPred = 0;
			}
			// Returning true consumes the long-click so it is not handled any further.
			return true;
		});

		listView.setOnItemClickListener((parent, v, position, id) -> {
			// Rows disabled by permissions or by their initial state ignore taps.
			if(!v.isEnabled()){
				return;
			}

			// Stays null for actions handled in place; only the branches that set it start an
			// activity at the end.
			Intent intent = null;
			if(position == SettingsItems.ETHER.ordinal()){
				intent = new Intent(this, EtherSettingsActivity.class);
			}
			else{
				if(position == SettingsItems.VOLUME.ordinal()){
					intent = new Intent(this, VolumeActivity.class);					
				}else if(position == SettingsItems.VIBRO.ordinal()){
					// Flips and stores the vibration flag at once, then returns because no screen
					// is opened.
					SettingsListItem i = items.get(SettingsItems.VIBRO.ordinal());
					i.setSet(!i.isSet());
					Settings.setGlobalVibroEnabled(i.isSet());
					adapter.notifyDataSetChanged();
					return;
				}else if(position == SettingsItems.APPEARANCE.ordinal()){
					intent = new Intent(this, AppearanceActivity.class);
				}else if(position == SettingsItems.ARRIVAL_TIME.ordinal()){
					intent = new Intent(this, ArriveTimeMenuActivity.class);
				}else if(position == SettingsItems.LANGUAGE.ordinal()){
					// The dialog opens with the current locale preselected; the chosen position
					// comes back to onListDialogFragmentResult under DialogIDs.LANGUAGE.
					Bundle bundle = new Bundle();
					bundle.putInt(AbstractRadioButtonsListDialogFragment.KEY_SELECTED_POSITION,
							ApplicationLocale.retrieveLocalePosition());
					bundle.putSerializable(AbstractListDialogFragment.KEY_ITEMS,
							ApplicationLocale.getAvailableLocales(this));
					bundle.putString(AbstractListDialogFragment.KEY_TITLE,
							getString(R.string.language_title_dialog));
					bundle.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.LANGUAGE);
					
					LanguagesDialogFragment f = new LanguagesDialogFragment();
					f.setArguments(bundle);
					f.show(getSupportFragmentManager(), "lang");
				}else if(position == SettingsItems.CLEAN_MEMORY.ordinal()){
					intent = new Intent(this, CleanMemoryMenuActivity.class);
				}else if(position == SettingsItems.UPDATE.ordinal()){
					intent = new Intent(this, UpdateActivity.class);
				}else if(position == SettingsItems.GPS.ordinal()){
					// Three cases: a checked item is unchecked and false is published; an
					// unchecked item is checked and true is published only if the GPS provider is
					// on; otherwise an info dialog says the provider is off and the item stays
					// unchecked. Published values come back through the first stream in subscribe.
					final SettingsListItem settingsListItem = items.get(SettingsItems.GPS.ordinal());
					if (settingsListItem.isSet()) {
						settingsListItem.setSet(false);
						NetService.getDataSubjects().getGPSModuleStateObserver().onNext(false);
					} else if (NetService.getGpsCommunicator().isProviderEnabled()) {
						settingsListItem.setSet(true);
						NetService.getDataSubjects().getGPSModuleStateObserver().onNext(true);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID,
								R.string.gps_provider_disable);

						InfoDialogFragment d = new InfoDialogFragment();
						d.setArguments(bundle);
						d.show(getSupportFragmentManager(), LOG_TAG);

						settingsListItem.setSet(false);
					}
				} else if (position == SettingsItems.NAVIGATOR.ordinal()) {
					selectDefaultNavigator();
				} else if (Utils.isInDebugMode(this)
						&& (position == SettingsItems.values().length)){
					gsonMemoryCommunicator.cleanTaximeterData();
				}
			}
			
			if(intent != null){
				startActivity(intent);
			}
		});
	}

	private void selectDefaultNavigator() {
		final MapNavigationDialogFragment fragment = new MapNavigationDialogFragment();
		// The stored index is used as a NaviType ordinal, so it must stay inside
		// NaviType.values(); onListDialogFragmentResult writes it from the dialog's selected
		// position.
		final int selectedPosition = gsonMemoryCommunicator.getInt("DefaultNavigator", 0);
		final Bundle arguments = fragment.getDefaultArguments(
				this, ExternalNavigatorsSource.NaviType.values()[selectedPosition], true);
		arguments.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.NAVIGATOR);
		arguments.putString(AbstractListDialogFragment.KEY_TITLE, getString(R.string.setting_new_design_menu_navigator));
		fragment.setArguments(arguments);

		fragment.show(getSupportFragmentManager(), "map");
	}

	/**
	 * A Yes answer arrives in onDialogResult under DialogIDs.GPS and opens the system location
	 * settings.
	 */
	private void showGPSSettingsMessage() {
		Bundle b = new Bundle();
		b.putInt(YesNoDialogFragment.KEY_MESSAGE_ID, R.string.you_must_enable_gps_in_phone_settings);
		b.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.GPS);
		YesNoDialogFragment dyes = new YesNoDialogFragment();
		dyes.setArguments(b);
		dyes.show(getSupportFragmentManager(), LOG_TAG);
	}

	@Override 
	public void onDialogResult(Serializable dialogId, Serializable result){
		// A No answer ends handling for every dialog; after that the GPS branch runs for any other
		// result, while RESTART also needs an explicit Yes.
		if (result == YesNoDialogFragment.YesNoEnum.NO) {
			return;
		}
		if (dialogId == DialogIDs.GPS) {
			startActivityForResult(new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
		} else if (dialogId == DialogIDs.RESTART && result == YesNoDialogFragment.YesNoEnum.YES) {
			// Applies the locale stored by onListDialogFragmentResult, restarts the app with the
			// bound service's intent and closes this screen.
			ApplicationLocale.initApplicationLocale(this);
			MTCAApplication.restartApp(this, getServiceConnection().getServiceIntent());
			finish();
		}
	}

	
	@Override
	public void onListDialogFragmentResult(Serializable dialogId, int position){
		if (dialogId == DialogIDs.LANGUAGE) {
			// The new locale is stored first; it only takes effect once the user accepts the
			// restart question shown next.
			ApplicationLocale.updateApplicationLocale(position);

			Bundle bundle = new Bundle();
			bundle.putInt(YesNoDialogFragment.KEY_MESSAGE_ID, R.string.restart_lang_dialog);
			bundle.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogIDs.RESTART);

			YesNoDialogFragment f = new YesNoDialogFragment();
			f.setArguments(bundle);
			f.show(getSupportFragmentManager(), "exit");
		} else if (dialogId == DialogIDs.NAVIGATOR) {
			// The selected position becomes the default navigator index that
			// selectDefaultNavigator reads.
			gsonMemoryCommunicator.set("DefaultNavigator", position);
		}
	}

	@Override
	public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriptions) {
		super.subscribe(dataSubjects, subscriptions);

		final SettingActivity self = this;

		// combineLatest emits only after both sources have emitted once, then on every change of
		// either. The GPS row is checked when sharing is mandatory, or when the module is on and
		// the provider is enabled; for example, not mandatory, module on and provider off gives
		// false.
		subscriptions.add(Observable.combineLatest(
				dataSubjects.getGPSModuleStateObservable(),
				NetService.getPreferencesManager().getReceivedPreferencesObservable(),
				(isEnabled, receivedPreferences) -> FunctionalPermissionsUtils.isSharingGpsDataMandatory(
						receivedPreferences.getFunctionalPermissions()) ||
						isEnabled && NetService.getGpsCommunicator().isProviderEnabled())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(self::onGPSStateUpdate));

		// Emits false only when the provider is off and sharing is not mandatory, and
		// onGPSProviderStateUpdate turns that into an unchecked GPS row.
		subscriptions.add(Observable.combineLatest(dataSubjects.getGPSProviderStateObservable(),
				NetService.getPreferencesManager().getReceivedPreferencesObservable(),
				(isProviderEnabled, receivedPreferences) -> isProviderEnabled ||
						FunctionalPermissionsUtils.isSharingGpsDataMandatory(receivedPreferences.getFunctionalPermissions()))
				.observeOn(AndroidSchedulers.mainThread()).subscribe(self::onGPSProviderStateUpdate));

		// All three streams move to the main thread because their handlers change list items and
		// the adapter; each subscription is added to the given CompositeSubscription.
		subscriptions.add(NetService.getPreferencesManager().getReceivedPreferencesObservable()
				.observeOn(AndroidSchedulers.mainThread()).subscribe(self::onReceivedPreferencesUpdate));
	}
}
