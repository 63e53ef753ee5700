/*
 * Edits the connection settings: three server address slots, radio buttons to pick the active
 * slot, a port, a numeric login and a password. fillViews migrates legacy settings and loads the
 * stored NetworkSettings on an IO thread, then onNetworkSettingsUpdate puts them into the fields
 * on the main thread. fillNetworkSettings reads the fields back into a new NetworkSettings. The
 * back key saves it only after areNetSettingsValid passes, while the obtain-from-server button
 * saves it unchecked before opening AutomaticIPSettingsActivity. The text watchers enable each
 * radio button only while its address field has text, and the check listeners clear the other two
 * buttons whenever one is checked.
 */
package dlux.com.evos.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;

import dlux.com.evos.R;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.storage.NetworkSettingsPersistentStorage;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.legacy.NetworkSettingsUpdater;
import dlux.com.evos.ui.InputValidator;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractFirstActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.ViewHelper;

import java.util.HashSet;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class NetSettingsActivity extends AbstractFirstActivity {

    /**
     * Also used as the fragment tag when showMessage shows its dialog.
     */
    public static final String LOG_TAG = NetSettingsActivity.class.getSimpleName();
    public EditText etIP1;
    public EditText etIP2;
    public EditText etIP3;
    public EditText etPort;
    public EditText etLogin;
    public EditText etPassword;
    public RadioButton rbIP1;
    public RadioButton rbIP2;
    public RadioButton rbIP3;
    public CustomTextView tvProfileHeader;
    public CustomTextView tvNetSettingsHeader;
    public CustomButton btnObtainFromServer;

    @Override
    public int getLayoutId() {
        return R.layout.screen_network_settings;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return false;
    }

    @Override
    public void findViews() {
        etIP1 = (EditText) findViewById(R.id.et_ip1);
        etIP2 = (EditText) findViewById(R.id.et_ip2);
        etIP3 = (EditText) findViewById(R.id.et_ip3);
        etPort = (EditText) findViewById(R.id.et_port);
        etLogin = (EditText) findViewById(R.id.et_login);
        etPassword = (EditText) findViewById(R.id.et_password);
        rbIP1 = (RadioButton) findViewById(R.id.rb_ip1);
        rbIP2 = (RadioButton) findViewById(R.id.rb_ip2);
        rbIP3 = (RadioButton) findViewById(R.id.rb_ip3);
        btnObtainFromServer = (CustomButton) findViewById(R.id.btn_obtain_from_server);
        addStyleableView(btnObtainFromServer);
        addStyleableView((CustomTextView) findViewById(R.id.tv_port));
        addStyleableView((CustomTextView) findViewById(R.id.tv_ip1));
        addStyleableView((CustomTextView) findViewById(R.id.tv_ip2));
        addStyleableView((CustomTextView) findViewById(R.id.tv_ip3));
        addStyleableView((CustomTextView) findViewById(R.id.tv_login));
        addStyleableView((CustomTextView) findViewById(R.id.tv_password));
        tvProfileHeader = (CustomTextView) findViewById(R.id.tv_profile_header);
        addStyleableView(tvProfileHeader);
        tvNetSettingsHeader = (CustomTextView) findViewById(R.id.tv_net_settings_header);
        addStyleableView(tvNetSettingsHeader);
    }

    @Override
    public void setInteractionHandlers() {
        // The address fields accept digits and dots, while the port accepts digits only; each call
        // builds a separate listener instance.
        etIP1.setKeyListener(getNumberKeyListenerIP());
        etIP2.setKeyListener(getNumberKeyListenerIP());
        etIP3.setKeyListener(getNumberKeyListenerIP());
        etPort.setKeyListener(getNumberKeyListenerPORT());
        etIP1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the field disables the radio button but does not uncheck it, so
                // fillNetworkSettings must still cope with a checked slot that is empty.
                rbIP1.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etIP2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                rbIP2.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etIP3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                rbIP3.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Saves whatever is typed without running areNetSettingsValid, so the next screen starts
        // from the current field values even if they would fail validation.
        btnObtainFromServer.setOnClickListener(v -> {
            NetworkUtils.save(fillNetworkSettings());
            startActivity(new Intent(this, AutomaticIPSettingsActivity.class));
        });
        // The three buttons are wired by hand for exclusivity. The setChecked(false) calls
        // re-enter the other listeners with isChecked false, which do nothing, so there is no
        // cascade.
        rbIP1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbIP2.setChecked(false);
                rbIP3.setChecked(false);
            }
        });
        rbIP2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbIP1.setChecked(false);
                rbIP3.setChecked(false);
            }
        });
        rbIP3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbIP1.setChecked(false);
                rbIP2.setChecked(false);
            }
        });
        // Login is limited to digits because fillNetworkSettings parses it as an int.
        etLogin.setKeyListener(getNumberKeyListener());

    }

    @Override
    public void fillViews() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With both flags 0 this toggles the soft keyboard, showing it if hidden and hiding it if
        // shown.
        imm.toggleSoftInput(0, 0);

        // migrate legacy settings and load them off the main thread, then show them
        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .doOnNext((b) -> {
                // Runs before load on the same IO thread, so the load reads settings that are
                // already migrated.
                new NetworkSettingsUpdater().update();
            })
            .map((b) -> {
                return (NetworkSettings) new NetworkSettingsPersistentStorage().load();
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((networkSettings) -> {
                // Delivered on the main thread because onNetworkSettingsUpdate sets view text.
                onNetworkSettingsUpdate(networkSettings);
            });
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        // The radio buttons get a black or white tint, and the headers and button get night or day
        // backgrounds, chosen by Settings.isThemeDark.
        ViewHelper.mountViewSettingsColorBlackOrWhite(rbIP1);
        ViewHelper.mountViewSettingsColorBlackOrWhite(rbIP2);
        ViewHelper.mountViewSettingsColorBlackOrWhite(rbIP3);
        if (Settings.isThemeDark()) {
            tvNetSettingsHeader.setBackgroundResource(R.drawable.net_settings_gradient_night);
            tvProfileHeader.setBackgroundResource(R.drawable.net_settings_gradient_night);
            btnObtainFromServer.setBackgroundResource(R.drawable.button_night_selector);
        } else {
            tvNetSettingsHeader.setBackgroundResource(R.drawable.net_settings_gradient_day);
            tvProfileHeader.setBackgroundResource(R.drawable.net_settings_gradient_day);
            btnObtainFromServer.setBackgroundResource(R.drawable.button_day_selector);
        }
    }

    /**
     * A login or port of 0 is shown as an empty field, and fillNetworkSettings parses an empty
     * field back to 0, so an unset value survives a load and save cycle. Each setText also fires
     * the address text watchers, which enables or disables the matching radio buttons.
     */
    private void onNetworkSettingsUpdate(NetworkSettings networkSettings) {
        if (networkSettings.getLogin() == 0) {
            etLogin.setText("");
        } else {
            etLogin.setText(Integer.toString(networkSettings.getLogin()));
        }
        // Cleared first so that a shorter array leaves the remaining slots empty. For example, a
        // one-element array fills etIP1 and leaves etIP2 and etIP3 blank; entries past the third
        // are ignored.
        etIP1.setText("");
        etIP2.setText("");
        etIP3.setText("");
        etPassword.setText(networkSettings.getPassword());
        String[] ipAddresses = networkSettings.getIpAddresses();
        for (int i = 0; i < ipAddresses.length; i++) {
            String ip = ipAddresses[i];
            if (ip == null) {
                ip = "";
            }
            switch (i) {
                case 0:
                    etIP1.setText(ip);
                    break;
                case 1:
                    etIP2.setText(ip);
                    break;
                case 2:
                    etIP3.setText(ip);
                    break;
            }
        }
        if (networkSettings.getPort() == 0) {
            etPort.setText("");
        } else {
            etPort.setText(Integer.toString(networkSettings.getPort()));
        }
        // Checking one button clears the others through the check listeners. An index outside 0 to
        // 2 checks nothing and leaves the current radio state unchanged.
        switch (networkSettings.getCurrentIPIndex()) {
            case 0:
                rbIP1.setChecked(true);
                break;
            case 1:
                rbIP2.setChecked(true);
                break;
            case 2:
                rbIP3.setChecked(true);
                break;
        }
    }

    /**
     * Digits only, and TYPE_CLASS_NUMBER asks the soft keyboard for its numeric layout; used for
     * the login field.
     */
    public static NumberKeyListener getNumberKeyListener() {
        return new NumberKeyListener() {
            @Override
            public char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        };
    }

    /**
     * Adds '.' and the decimal flag so the numeric keyboard offers a dot for dotted addresses.
     */
    public static NumberKeyListener getNumberKeyListenerIP() {
        return new NumberKeyListener() {
            @Override
            public char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        };
    }

    /**
     * Same accepted characters and input type as getNumberKeyListener; used for the port field.
     */
    public static NumberKeyListener getNumberKeyListenerPORT() {
        return new NumberKeyListener() {
            @Override
            public char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        };
    }

    /**
     * Builds settings from the current fields. Login and port go through Utils.parseInt with 0 as
     * the default. The three address slots are always present, with empty strings for blank
     * fields, so indices 0 to 2 can be read safely below.
     */
    private NetworkSettings fillNetworkSettings() {
        NetworkSettings networkSettings = new NetworkSettings();
        final int login = Utils.parseInt(etLogin.getText().toString(), 0);
        final String password = etPassword.getText().toString();
        final String[] ipAddresses = new String[]{etIP1.getText().toString(),
            etIP2.getText().toString(), etIP3.getText().toString()};
        final int port = Utils.parseInt(etPort.getText().toString(), 0);
        networkSettings.setLogin(login);
        networkSettings.setPassword(password);
        networkSettings.setIpAddresses(ipAddresses);
        networkSettings.setPort(port);
        // If no radio button is checked, the index keeps whatever value a new NetworkSettings
        // starts with.
        if (rbIP1.isChecked()) {
            networkSettings.setCurrentIPIndex(0);
        } else if (rbIP2.isChecked()) {
            networkSettings.setCurrentIPIndex(1);
        } else if (rbIP3.isChecked()) {
            networkSettings.setCurrentIPIndex(2);
        }
        // An empty chosen slot gives way to the next filled one.
        if (TextUtils.isEmpty(ipAddresses[networkSettings.getCurrentIPIndex()])) {
            NetworkUtils.switchToNextIP(networkSettings);
        }
        return networkSettings;
    }

    public boolean areNetSettingsValid(NetworkSettings ns) {
        if (!InputValidator.isPortValid(ns.getPort())) {
            showMessage(getString(R.string.network_port_is_entered_wrong));
            return false;
        }
        boolean someIPIsSet = false;
        // Empty slots are skipped before adding, so several blank fields never count as
        // duplicates.
        Set<String> ipSet = new HashSet<>(ns.getIpAddresses().length);
        for (int i = 0; i < ns.getIpAddresses().length; i++) {
            String ip = ns.getIpAddresses()[i];
            if (TextUtils.isEmpty(ip))
                continue;
            if (!InputValidator.isIPValid(ip)) {
                // Fields are numbered from 1, slots from 0.
                showMessage(String.format(getString(R.string.mistake_in_ip_address), (i + 1)));
                return false;
            }
            if (!ipSet.add(ns.getIpAddresses()[i])) {
                showMessage(getString(R.string.all_ip_must_be_different));
                return false;
            }
            someIPIsSet = true;
        }
        if (!someIPIsSet) {
            showMessage(getString(R.string.please_fill_ip_address));
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. super.onKeyDown runs only after a successful save, so
        // invalid settings keep the user on this screen with the error dialog showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NetworkSettings ns = fillNetworkSettings();
            boolean areNetSettingsValid = areNetSettingsValid(ns);
            if (areNetSettingsValid) {
                NetworkUtils.save(ns);
                super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Passes the text to InfoDialogFragment through its arguments bundle under KEY_MESSAGE.
     */
    private void showMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(InfoDialogFragment.KEY_MESSAGE, message);
        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), LOG_TAG);
    }
}
