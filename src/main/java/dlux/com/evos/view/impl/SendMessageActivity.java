/*
 * Composes a text message and queues it through SocketWriter as a TMessageModel. The addressee is
 * "0" when the first radio button in the group is checked, and otherwise the login typed into
 * etLogin. The dispatcher option starts checked and disables the login field while it is selected.
 * After queuing, the screen starts MainHomeActivity.
 */
package dlux.com.evos.view.impl;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TMessageModel;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

public class SendMessageActivity extends AbstractBaseActivity {

  // UI controls.
  public Button btnSend;
  // other
  public LinearLayout _baseLinearLayout;
  public RadioButton rbCallSign;
  public RadioButton rbCallDispatcher;
  public TextView tvMessage;
  public EditText etLogin;
  public EditText etMessage;
  public RadioGroup _radioGroup;

  // ===========================================================
  // Methods overrides
  // ===========================================================
  @Override
  public int getLayoutId() {
    return R.layout.screen_send_message;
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

    btnSend = (Button) findViewById(R.id.button);

    _baseLinearLayout = (LinearLayout) findViewById(R.id.linearMain);

    etLogin = (EditText) findViewById(R.id.send_message_whom_edit_text);

    etMessage = (EditText) findViewById(R.id.send_message_data_edit_text);

    _radioGroup = (RadioGroup) findViewById(R.id.radio_group);

    rbCallSign = (RadioButton) findViewById(R.id.callsign_radio_button);

    rbCallDispatcher = (RadioButton) findViewById(R.id.dispatcher_radio_button);

    tvMessage = (TextView) findViewById(R.id.send_message_data_text_view);

  }

  @Override
  public void fillViews() {
    super.fillViews();

      // Makes the dispatcher option the initial choice each time the views are filled.
      rbCallDispatcher.setChecked(true);

    TextView refVal = getTitleView(R.string.title_send_message);
    // Index 0 places the title view above every other child of the base layout.
    _baseLinearLayout.addView(refVal, 0);

  }

  @Override
  public void setInteractionHandlers() {
    // Only the dispatcher button has a listener; in a radio group it also receives the unchecked
    // event when the other button is chosen, which re-enables the login field.
    rbCallDispatcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if( isChecked) {
            // Blocks typing a login and hides a soft keyboard that may still be open for that
            // field.
            etLogin.setEnabled(false);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etLogin.getWindowToken(), 0);

        }else{
            etLogin.setEnabled(true);
        }
    });

      btnSend.setOnClickListener(v -> {

          TMessageModel message = new TMessageModel();


          // Reads the group's first child rather than rbCallDispatcher, so the result depends on
          // the order of the buttons in the layout.
          RadioButton radio = (RadioButton)_radioGroup.getChildAt(0);
          if(radio.isChecked()){
              // With the first option chosen, the login field is ignored even if it holds text.
              message.setAddresseeLogin("0");
          }else{
              message.setAddresseeLogin(etLogin.getText().toString());
          }
          message.setMessage(etMessage.getText().toString());
          // The message is only queued; navigation goes on without waiting for a reply.
          SocketWriter.addRequest(message);

          startActivity(new Intent(this, MainHomeActivity.class));
      });
  }

  @Override
  public void applyStyle() {
    super.applyStyle();

      ViewHelper.mountTextView(tvMessage);
    ViewHelper.mountViewSettingsColorBlackOrWhite(rbCallSign);
    ViewHelper.mountViewSettingsColorBlackOrWhite(rbCallDispatcher);


  }

}
