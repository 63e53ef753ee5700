/*
 * Fetches a server address list for a dispatcher id the user types in, and stores it in the
 * network settings. A button click checks that the id is not empty, creates a progress dialog and
 * starts an asynchronous Retrofit request kept in ipSettingsCall. The callbacks dismiss the dialog
 * and then either show an error dialog or pass the response body to saveNetSettings.
 * saveNetSettings parses the body into IP/port pairs, overwrites the addresses, port and current
 * index in the loaded settings, saves them and closes the screen. onDestroy cancels any pending
 * request, and both callbacks return early on a cancelled call, so no dialog is touched after
 * teardown.
 */
package dlux.com.evos.view.impl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import dlux.com.evos.R;
import dlux.com.evos.model.dao.IPPort;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.http.RetrofitFactory;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.ui.InputValidator;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractFirstActivity;
import dlux.com.evos.view.CustomButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutomaticIPSettingsActivity extends AbstractFirstActivity {

	public static final String LOG_TAG = AutomaticIPSettingsActivity.class.getSimpleName();
		
	public EditText etDispatcherId;
	public CustomButton btnObtain;
	
	public ProgressDialog progressDialog;
	/**
	 * Holds the request in flight so onDestroy can cancel it. Each click replaces it with a new
	 * call.
	 */
	private Call<String> ipSettingsCall;

	@Override
	public void onDestroy() {
		// Cancelling makes the callbacks see isCanceled and skip their UI work.
		if (ipSettingsCall != null) {
			ipSettingsCall.cancel();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean prepareDataInOnCreate() {
		return true;
	}

	@Override
	public void findViews() {
		etDispatcherId = (EditText) findViewById(R.id.et_dispatcher_id);
        addStyleableView((IStyleable) findViewById(R.id.tv_dispatcher_id));
        addStyleableView((IStyleable) findViewById(R.id.tv_warning));
		this.btnObtain = (CustomButton)findViewById(R.id.btn_obtain);
		addStyleableView(btnObtain);

	}

	@Override
	public void fillViews() {

	}

	private void getIPSettingsFromServer(String dispatcherId) {
        ipSettingsCall = RetrofitFactory.getEvosApiInstance().getIPSettingsFromServer(dispatcherId);
        ipSettingsCall.enqueue(new Callback<String>() {

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A cancelled call is reported through onFailure, so this return keeps a destroyed
				// screen from dismissing its dialog or showing a message.
				if (call.isCanceled()) {
					return;
				}
				progressDialog.dismiss();
				// Any transport failure is reported to the user as an internet problem.
				showMessageDialog(R.string.you_have_problems_with_internet);
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (call.isCanceled()) {
					return;
				}
				progressDialog.dismiss();

				if (response.isSuccessful()) {

					// A successful response with an empty body is handled the same way as an HTTP
					// error: the user is asked to check the office name.
					if (TextUtils.isEmpty(response.body())) {
						showMessageDialog(R.string.control_for_dispatching_office_name);
					} else {
						saveNetSettings(response.body());

					}
				} else {
					showMessageDialog(R.string.control_for_dispatching_office_name);
				}
			}

		});
	}

	public void saveNetSettings(String ips) {
		ArrayList<IPPort> listIPPort = parseNetSettings(ips);    // Parsing

		// When no line parsed as a valid pair, the stored settings are left unchanged.
		if ( listIPPort.isEmpty() ) {
			showMessageDialog(R.string.get_incorrect_data_from_server);
			return ;
		}

		// Loading first keeps every saved field except the addresses, port and index written
		// below.
		NetworkSettings netSettings = NetworkUtils.load();		// Load to complete incomplete info
		int len = listIPPort.size();
		String ipAddr[] = new String[len];

		for ( int i=0;i<len;i++ ) {
			String curIp = listIPPort.get(i).getIp();

			if (TextUtils.isEmpty(curIp) == false) {
				ipAddr[i] = curIp;
			}
		}
		netSettings.setIpAddresses(ipAddr);
		netSettings.setPort(listIPPort.get(0).getPort());	// The first entry's port is used for all addresses
		// Resetting the index to 0 makes the next connection start with the first new address.
		netSettings.setCurrentIPIndex(0);
		NetworkUtils.save(netSettings);
		// The screen closes only after a successful save. Every error path above leaves it open.
		finish();
	}

	public static ArrayList<IPPort> parseNetSettings(String receivedStr) {
		String serverNetSettingsStringLines[] = StringUtils.PATTERN_NEXT_LINE.split( StringUtils.removeSlashRFromString(receivedStr) );
		ArrayList<IPPort> listIpPort = new ArrayList<IPPort>();

		for (String line : serverNetSettingsStringLines) {
			if (!TextUtils.isEmpty(line)) {
				String curLine[] = StringUtils.PATTERN_COLON.split(line);
				if (curLine.length < 2) {
					continue;
				}
				String ip = curLine[0];
				int port = Utils.parseInt(curLine[1], 0);

				if (InputValidator.isIPValid(ip) && InputValidator.isPortValid(port)) {
					listIpPort.add(new IPPort(ip, port));
				}
			}
		}
		return listIpPort;
	}
		
	@Override
	public void setInteractionHandlers() {
		this.btnObtain.setOnClickListener(view -> {
            if (TextUtils.isEmpty(etDispatcherId.getText().toString())) {
                showMessageDialog(R.string.control_for_correct_data_please);
            } else {
                // A fresh dialog is created on each click and assigned before the request starts,
                // so the field is set when the callbacks dismiss it.
                progressDialog = new ProgressDialog(AutomaticIPSettingsActivity.this);
                progressDialog.setMessage(getString(R.string.wait));
                getIPSettingsFromServer(etDispatcherId.getText().toString());
                progressDialog.show();
            }
        });

	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_automatic_ip_settings;
	}

	/**
	 * Shows a simple message in an info dialog, using the id of a string resource for the message
	 */
	public void showMessageDialog(int messageId) {
        // No dialog fragment is shown on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
		Bundle bundle = new Bundle();
		bundle.putInt(InfoDialogFragment.KEY_MESSAGE_ID, messageId);
		InfoDialogFragment dialog = new InfoDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), LOG_TAG);
	}
}
