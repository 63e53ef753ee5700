/*
 * Lets the user ask the server for a newer app version and choose whether update reminders stay
 * off for the installed version. fillViews checks the box when the stored suppressed version
 * equals the installed one, and the Back key writes the box state back. The button calls
 * checkForNewVersion, which shows a progress dialog and runs an asynchronous Retrofit call. The
 * first response line is compared with the installed version: a match shows an info dialog,
 * otherwise the URL on the second line is opened and the screen closes. onDestroy cancels the
 * call, and the callbacks return early for cancelled calls.
 */
package dlux.com.evos.view.impl.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.interfaces.IDialogFragmentContainer;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateActivity extends AbstractBaseActivity implements IDialogFragmentContainer {

	/**
	 * A result under BACK reaches onDialogResult, which opens the download of the stored previous
	 * version.
	 */
	public enum DialogIDs {
		BACK,
	}

	public static final String LOG_TAG = UpdateActivity.class.getSimpleName();

	public LinearLayout _baseLinearLayout;
	public CheckBox cbReminding;
	public Button btnUpdate;
	public ProgressDialog progressDialog;
	/**
	 * Kept so onDestroy can cancel the request still in flight.
	 */
	private Call<String> versionCheckCall;

	@Override
	public void onDestroy() {
		// Cancelling makes both callbacks see isCanceled() and return before they touch the dialog
		// or start activities.
		if (versionCheckCall != null) {
			versionCheckCall.cancel();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_update_settings;
	}

	@Override
	public boolean prepareDataInOnCreate() {
		return true;
	}

	@Override
	public void findViews() {
		super.findViews();

		_baseLinearLayout = (LinearLayout)findViewById(R.id.root_linear_layout);
		cbReminding = (CheckBox)findViewById(R.id.update_reminding_check_box);
		btnUpdate = (Button)findViewById(R.id.update_button);
	}

	@Override
	public void setInteractionHandlers() {
		btnUpdate.setOnClickListener(v -> checkForNewVersion());
	}

	@Override
	public void fillViews(){
		super.fillViews();

		TextView tvTitle = getTitleView(R.string.title_update);
		// Inserted at index 0 so the title sits above the views from the layout.
		_baseLinearLayout.addView(tvTitle, 0);

		String versionName = MemoryCommunicator.getString("NotShowUpdateNotificationInCurrentVersion");
		String currentVersionName = Utils.getApplicationVersionName(this);

		// Checked only when the stored version equals the installed one; an empty value or an
		// older one leaves it unchecked. For example, stored "2.1" and installed "2.2" gives
		// unchecked, so the suppression lapses after an upgrade.
		if(!TextUtils.isEmpty(versionName) && versionName.equals(currentVersionName)){
			cbReminding.setChecked(true);
		}
		else{
			cbReminding.setChecked(false);
		}
	}

	@Override
	public void applyStyle() {
		super.applyStyle();
		ViewHelper.mountViewSettings(cbReminding);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){

			// In this class only the Back key saves the checkbox choice; it runs before
			// super.onKeyDown closes the screen.
			if(cbReminding.isChecked()){
				//Соглашается, чтобы не показывать ему больше это сообщение, когда вышла текущая версия.
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					String version = pInfo.versionName;
					MemoryCommunicator.set("NotShowUpdateNotificationInCurrentVersion", version);
				}
				catch (PackageManager.NameNotFoundException e) {
				}
			}
			else{
				//Не соглашается, поэтому подавление отображения нотификации для текущей версии - снимается
				MemoryCommunicator.set("NotShowUpdateNotificationInCurrentVersion", "");
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDialogResult(Serializable dialogId, Serializable result) {
		// The address is the previous_versions_url string followed by the stored "PreviousVersion"
		// value and ".apk".
		if (dialogId == DialogIDs.BACK) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.previous_versions_url) +
							MemoryCommunicator.getString("PreviousVersion") + ".apk"))
			);
		}
	}

	public void checkForNewVersion(){
		progressDialog = new ProgressDialog(UpdateActivity.this);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.show();

		versionCheckCall = RetrofitFactory.getEvosApiInstance().checkNewVersionAvailability(Utils.getApplicationVersionName(this));
		versionCheckCall.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						// A cancelled call returns without touching the dialog or the screen.
						if (call.isCanceled()) {
							return;
						}
						progressDialog.dismiss();
						if (response.isSuccessful()) {
							// First line: latest version name, second line: download URL.
							final String[] emptyOrVersionName = StringUtils.PATTERN_NEXT_LINE.split(response.body());
							// split always returns at least one element, so index 0 exists; an
							// empty body gives a single empty string, which does not match a
							// version name.
							final String versionName = emptyOrVersionName[0];

							final String currentVersionName = Utils.getApplicationVersionName(UpdateActivity.this);
							// The progress dialog is already dismissed, so a missing installed
							// version name ends with only a log entry.
							if (currentVersionName == null) {
								Log.d(LOG_TAG, "error while checking for new version");
							} else if (currentVersionName.equals(versionName)) {
								progressDialog.dismiss();
								//У пользователя последняя версия
								Bundle bundle = new Bundle();
								bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID,
										R.string.new_version_apk_message_3);

								InfoDialogFragment d = new InfoDialogFragment();
								d.setArguments(bundle);
								d.show(getSupportFragmentManager(), LOG_TAG);
							} else if (emptyOrVersionName.length < 2) {
								Log.d(LOG_TAG, "error while checking for new version");
							} else {
								// Opens the download URL in a viewing app and closes this screen.
								final String URL = emptyOrVersionName[1];
								Intent b = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
								startActivity(b);
								finish();
							}
						} else {
							Log.d(LOG_TAG, "error while checking for new version");
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						if (call.isCanceled()) {
							return;
						}
						progressDialog.dismiss();
						Log.d(LOG_TAG, "error while checking for new version, error kind = " + t.toString());
					}
				});
		}
}
