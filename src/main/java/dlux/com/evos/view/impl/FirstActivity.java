/*
 * Shows the start screen where the user picks a theme, opens network settings or taps Enter to
 * reach the main screen. Enter runs a chain of checks in a fixed order: network settings are
 * filled, then runtime permissions, then "draw over other apps". Each failed check shows an
 * InfoDialogFragment, and onDialogResult routes its DialogID to the matching settings screen. The
 * permission callback and onActivityResult resume the chain when a grant arrives. The
 * networkSettings field is reloaded in onResume so that onClickEnter sees edits made in
 * NetSettingsActivity.
 */
package dlux.com.evos.view.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.NetworkSettingsPersistentStorage;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.legacy.NetworkSettingsUpdater;
import dlux.com.evos.ui.fragments.dialogues.AbstractStyledDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.PermissionUtils;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractFirstActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.service.AbstractBaseService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import androidx.core.app.ActivityCompat;
import rx.Observable;

public class FirstActivity extends AbstractFirstActivity implements IDialogFragmentContainer {
	public static final String LOG_TAG = FirstActivity.class.getSimpleName();

	public static final String[] permissions_ = new String[] {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	/**
	 * Builds a fresh array each call from the four base permissions, adding background location on
	 * Android Q and later, which gives 5 entries there and 4 below.
	 */
	public static String[] getPermissions() {
		ArrayList<String> permissions = new ArrayList<String>(Arrays.asList(permissions_));
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {  permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION); }
		
		String[] result = new String[permissions.size()];
		permissions.toArray(result);
		
		return result;
	}

	/**
	 * Passed to InfoDialogFragment under KEY_DIALOG_ID and compared by identity in onDialogResult.
	 */
	public enum DialogID {
		NET_SETTINGS,
		PERMISSIONS_REQUIRED,
		SYSTEM_ALERT_WINDOW_PERMISSIONS_REQUIRED
	}

	/**
	 * Only ordinals are sent to the system: NONE is 0, PERMISSIONS_STANDART is 1 and
	 * PERMISSION_ALERT_WINDOW is 2.
	 */
	public enum RequestCode {
		NONE,
		PERMISSIONS_STANDART,
		PERMISSION_ALERT_WINDOW
	}

	public CustomButton btnOptions;
	public CustomButton btnTheme;
	public CustomButton btnEnter;

	public NetworkSettings networkSettings;
	public CustomTextView tvLogin;
	public CustomTextView tvVersion;

	/**
	 * The theme button calls this again after flipping the setting, so the window background
	 * switches between the night and day drawables at once.
	 */
	public void applyStyle() {
		super.applyStyle();

		if (Settings.isThemeDark())
			this.getWindow().getDecorView().setBackgroundResource(R.drawable.first_activity_background_night);
		else
			this.getWindow().getDecorView().setBackgroundResource(R.drawable.first_activity_background_day);
	}

	public void callBeforeSetContentView() {
		super.callBeforeSetContentView();

		// Removing title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void fillViews() {
		String txtVersion = this.getString(R.string.program_version);
		String version = Utils.getApplicationVersionName(this);

		String fancyVersionString = txtVersion + " " + version;

		tvVersion.setText(fancyVersionString);
	}

	public void findViews() {
		// Inflated views
		tvVersion = (CustomTextView) findViewById(R.id.tv_version);
		this.addStyleableView(tvVersion);

		this.addStyleableView((CustomTextView) findViewById(R.id.tv_btn_enter));
		this.addStyleableView((CustomTextView) findViewById(R.id.tv_btn_theme));
		this.addStyleableView((CustomTextView) findViewById(R.id.tv_btn_options));

		this.tvLogin = (CustomTextView) findViewById(R.id.tv_login);
		this.addStyleableView(tvLogin);

		btnOptions = (CustomButton) findViewById(R.id.btn_options);
		this.addStyleableView(btnOptions);

		btnTheme = (CustomButton) findViewById(R.id.btn_theme);
		this.addStyleableView(btnTheme);

		btnEnter = (CustomButton) findViewById(R.id.btn_enter);
		this.addStyleableView(btnEnter);
	}

	public int getLayoutId() {
		return R.layout.screen_first;
	}

	public boolean prepareDataInOnCreate() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the return from the overlay settings screen (code 2) is handled; all permissions
		// and the overlay grant must hold before the main screen opens.
		if (requestCode == RequestCode.PERMISSION_ALERT_WINDOW.ordinal()) {
			if (PermissionUtils.areAllPermissionsGranted(this, FirstActivity.getPermissions()) && systemAlertPermissionGranted())
				startMainActivity();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A locale position of -1 sends the user to language selection first; the return stops the
		// service check below from also starting an activity.
		if (ApplicationLocale.retrieveLocalePosition() == -1) {
			startActivity(new Intent(this, SetLanguageActivity.class));
			this.finish();
			return;
		}

		// If the network service is already up, this screen is skipped and the home screen is
		// opened directly.
		if (Utils.isServiceRunning(this, NetService.class) && AbstractBaseService.getIsRunning()) {
			String logMessage = "FirstActivityStartMain";
			Crashlytics.log(logMessage);
			doLog(logMessage);

			startActivity(new Intent(this, MainHomeActivity.class));
			this.finish();
		}
	}

	public void onDialogResult(Serializable dialogID, Serializable data) {
		if (dialogID == DialogID.NET_SETTINGS)
			startActivity(new Intent(this, NetSettingsActivity.class));
		else if (dialogID == DialogID.PERMISSIONS_REQUIRED)
			showInstalledAppDetails(this);
		else if (dialogID == DialogID.SYSTEM_ALERT_WINDOW_PERMISSIONS_REQUIRED) {
			// The overlay settings screen is opened only on Android M and later; on older versions
			// this dialog result does nothing.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
			    startActivityForResult(intent, RequestCode.PERMISSION_ALERT_WINDOW.ordinal());
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// First of all - checking all permissions are granted. If so - continue.
		if (PermissionUtils.areAllPermissionsGranted(grantResults) && systemAlertPermissionGranted()) {
			startMainActivity();
		}
		// If not - mark if user declines some critical permissions
		else {
			// A result that is denied with no rationale to show means "deny, don't ask again". The
			// flag is set once, at the first such permission, and it makes later Enter taps show
			// the explanation dialog instead of the system prompt, which would no longer appear.
			if (requestCode == RequestCode.PERMISSIONS_STANDART.ordinal())
				for (int i = 0; i < permissions.length; i++)
					// Test for "deny, no ask again" option. It equals to "not granted" + "not rationale"
					if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						MemoryCommunicator.set("didUserDeclinePermissions", true);
						break;
					}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The updater runs before the load so that the loaded settings already include its
		// changes. This happens on every resume, so values edited in NetSettingsActivity are seen
		// here.
		NetworkSettingsUpdater updater = new NetworkSettingsUpdater();
		updater.update();

		NetworkSettingsPersistentStorage networkSettingsStorage = new NetworkSettingsPersistentStorage();
		networkSettings = networkSettingsStorage.load();

		// A login of 0 is treated as unset, and tvLogin then keeps whatever text it already had.
		if (networkSettings.getLogin() != 0) {
			String login = this.getString(R.string.login) + ": " + networkSettings.getLogin();
			tvLogin.setText(login);
		}
	}

	public void setInteractionHandlers() {
		btnOptions.setOnClickListener((View view) -> startActivity(new Intent(this, NetSettingsActivity.class)));
		
		btnTheme.setOnClickListener((View view) -> {
			if (Settings.isThemeDark()) Settings.setThemeDark(false);
			else Settings.setThemeDark(true);
			
			applyStyle();
		});
		
		btnEnter.setOnClickListener((View view) -> onClickEnter());
	}

	private void onClickEnter() {
		// If net parameters are not filled in
		if (!NetworkUtils.areNetworkSettingsFullyFilled(networkSettings)) {
			Bundle args = new Bundle();
			args.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogID.NET_SETTINGS);
			args.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.set_ip_and_port);

			InfoDialogFragment dlg = new InfoDialogFragment();
			dlg.setArguments(args);
			dlg.show(getSupportFragmentManager(), LOG_TAG);
		}
		// If all data are set
		else {
			boolean permitted = PermissionUtils.areAllPermissionsGranted(this, FirstActivity.getPermissions());

			// If everything is OK - start main activity
			if (permitted && systemAlertPermissionGranted())
				startMainActivity();
			// Else - query permissions
			else {
				// Query permissions if any is not granted
				if (!permitted) {
					// If user declined a necessary permission with "don't ask again" - show dialog where it
					// will be clarified why this permission is required. Else - show standart
					// permissions query dialog.
					if (MemoryCommunicator.getBoolean("didUserDeclinePermissions")) {
						Bundle args = new Bundle();
						args.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogID.PERMISSIONS_REQUIRED);
						args.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.granting_permissions_is_required);

						InfoDialogFragment dlg = new InfoDialogFragment();
						dlg.setArguments(args);
						dlg.show(getSupportFragmentManager(), LOG_TAG);
					} else
						ActivityCompat.requestPermissions(this, FirstActivity.getPermissions(), RequestCode.PERMISSIONS_STANDART.ordinal());
				}
				// Query "draw over other apps" permission
				else
					if (!systemAlertPermissionGranted()) {
						Bundle args = new Bundle();
						args.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, DialogID.SYSTEM_ALERT_WINDOW_PERMISSIONS_REQUIRED);
						args.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.system_alert_window_permission_request);

						InfoDialogFragment dlg = new InfoDialogFragment();
						dlg.setArguments(args);
						dlg.show(getSupportFragmentManager(), LOG_TAG);
					}
			}
		}
	}
	
	/**
	 * Opens this package's system app-details page, where permissions refused with "don't ask
	 * again" can still be granted by hand.
	 */
	public static void showInstalledAppDetails(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
			Uri.fromParts("package", "dlux.com.evos", null));
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", "dlux.com.evos", null));

		context.startActivity(intent);
	}
	
	/**
	 * If the service is running and its flag is set, the home screen is started here. Otherwise
	 * the service is started and the app is marked as logged in, with no activity launched from
	 * this method. In both cases this screen is closed one second later.
	 */
	private void startMainActivity() {
		boolean isServiceRunning = Utils.isServiceRunning(this, NetService.class);

		if (isServiceRunning && AbstractBaseService.getIsRunning()) {
			startActivity(new Intent(FirstActivity.this, MainHomeActivity.class));
		} else {
			startService(new Intent(FirstActivity.this, NetService.class));
			MTCAApplication.setIsLogined(true);
		}

		// Close this screen after one second
		Observable interval = Observable.timer(1L, TimeUnit.SECONDS);
		interval.subscribe(aLong -> {
			finish();
		});
	}
	
	/**
	 * Below Android Q this always reports granted; from Q on it asks the system whether the app
	 * may draw overlays.
	 */
	public boolean systemAlertPermissionGranted() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
			return true;
		
		return android.provider.Settings.canDrawOverlays(this);
	}
}
