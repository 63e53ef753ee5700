/*
 * Screen for writing a message to the developer, with a checkbox and a text field. Cancel closes
 * it. Send starts a LongOperation, given a waiting text, that runs a background task and then a
 * foreground task closing the screen on the UI thread.
 */
package dlux.com.evos.view.impl;

import android.os.Build;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.LongOperation;
import dlux.com.evos.view.ViewHelper;

public class SendMessageToDeveloperActivity extends AbstractBaseActivity {

    // UI controls.
    public CheckBox cbReportAboutException;
    public TextView tvMessage;
    public EditText editText;
    public Button btnSend;
    public Button btnCancel;

    // ===========================================================
    // Methods overrides
    // ===========================================================
    @Override
    public int getLayoutId() {
        return R.layout.screen_send_message_to_developer;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interface
    // ===========================================================
    @Override
    public void findViews() {
        super.findViews();

        cbReportAboutException = (CheckBox) findViewById(R.id.report_about_exceptions_check_box);
        tvMessage = (TextView) findViewById(R.id.message_text_view_send_message_to_developer);
        editText = (EditText) findViewById(R.id.message_edit_text_send_message_to_developer);
        btnSend = (Button) findViewById(R.id.send_button);
        btnCancel = (Button) findViewById(R.id.cancel_button);
    }

    @Override
    public void setInteractionHandlers() {

        // Cancel closes the screen without sending anything.
        btnCancel.setOnClickListener(v -> finish());

        btnSend.setOnClickListener(v -> {

            Runnable background = () -> {
            };

            // runOnUiThread makes finish run on the main thread, whichever thread LongOperation
            // calls this from.
            Runnable foreground = () -> runOnUiThread(() -> {
                finish();
            });

            LongOperation runner = new LongOperation(background, foreground, getString(R.string
                    .wait_it_is_sending));
            runner.start(this);
        });
    }

    private String getPhoneInfo() {
        // Builds two lines: the model label with brand and model separated by a space, then the
        // platform label with the Android release string.
        return getString(R.string.telephone_model) + Build.BRAND + " " + Build.MODEL +
                "\n" + getString(R.string.platform_version) + Build.VERSION.RELEASE;
    }

    @Override
    public void applyStyle() {
        super.applyStyle();

        ViewHelper.mountViewSettings(cbReportAboutException);
        ViewHelper.mountTextView(tvMessage);
    }
}
