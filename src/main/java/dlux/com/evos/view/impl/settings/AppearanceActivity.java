/*
 * Settings screen for appearance: theme, text sizes for common text, tabs and buttons, bold text,
 * digits in tabs, and whether the screen may rotate. fillViews and applyStyle load the current
 * Settings values into the widgets, and save writes them back. save runs both when the back key
 * closes the screen and before the side menu flips. Typed sizes are clamped to the range 10 to 30
 * before they are stored.
 */
package dlux.com.evos.view.impl.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

public class AppearanceActivity extends AbstractBaseActivity implements AbstractBaseActivity.MenuListener {

	public TextView tvTheme;

	public TextView tvFont;

	public LinearLayout _baseLinearLayout;

	public EditText etTextSize;

	public EditText etTabsTextSize;

	public EditText etButtonsTextSize;

	public CheckBox cbBold;

	public CheckBox cbDigitsInTabs;

	public CheckBox cbScreenOrientation;

	public RadioGroup rgDayNight;

	public RadioButton rbDay;

	public RadioButton rbNight;
	
	public TextView tvTextSize;
	
	public TextView tvButtonsTextSize;
	
	public TextView tvTabsTextSize;
	
	public TextView tvTaximeter;
	
	public final static int MAX_FONT_SIZE_FOR_COMMON_TEXT = 30;
	
	public final static int MIN_FONT_SIZE_FOR_COMMON_TEXT = 10;
	
	public final static int MAX_FONT_SIZE_FOR_BUTTONS_TEXT = 30;
	
	public final static int MIN_FONT_SIZE_FOR_BUTTONS_TEXT = 10;
	
	/**
	 * Shows sizes as whole numbers, so a stored size of 14.5 appears as 14.
	 */
	@Override
	public void applyStyle() {
		super.applyStyle();
		
		ViewHelper.mountViewSettingsColorBlackOrWhite(rbDay);
		ViewHelper.mountViewSettingsColorBlackOrWhite(rbNight);		
		ViewHelper.mountViewSettingsColorBlackOrWhite(cbBold);
		ViewHelper.mountViewSettingsColorBlackOrWhite(cbDigitsInTabs);
		ViewHelper.mountViewSettingsColorBlackOrWhite(cbScreenOrientation);
		ViewHelper.mountTextView(tvTextSize);
		ViewHelper.mountTextView(tvButtonsTextSize);
		ViewHelper.mountTextView(tvTabsTextSize);
		
		int textSize=  (int)Settings.getTextSize();
		tvTheme.setTextSize(textSize);
		tvFont.setTextSize(textSize);

		etTextSize.setText(Integer.toString(textSize));
		etButtonsTextSize.setText(Integer.toString((int)Settings.getButtonsTextSize()));
		etTabsTextSize.setText(Integer.toString((int)Settings.getTabsTextSize()));

	}
	
	@Override
	public int getLayoutId() {
		return R.layout.screen_appearance;
	}
	
	@Override
	public boolean prepareDataInOnCreate() {
		return true;
	}

	@Override
	public void findViews() {
		super.findViews();
	
		tvTheme = (TextView) findViewById(R.id.theme);
		tvFont = (TextView) findViewById(R.id.font);
		_baseLinearLayout = (LinearLayout) findViewById(R.id.linlayoutBase);
		
		tvTextSize= (TextView) findViewById(R.id.appearance_text_size_text_view);
		tvButtonsTextSize= (TextView) findViewById(R.id.appearance_text_size_of_buttons_text_view);
		tvTabsTextSize= (TextView) findViewById(R.id.appearance_text_size_of_tabs_text_view);
		
		etTextSize = (EditText) findViewById(R.id.appearance_text_size_edit_text);	
		etTabsTextSize = (EditText) findViewById(R.id.appearance_text_size_of_tabs_edit_text);	
		etButtonsTextSize = (EditText) findViewById(R.id.appearance_text_size_of_buttons_edit_text);	
		
		cbBold = (CheckBox) findViewById(R.id.bold_check_box);
		cbDigitsInTabs = (CheckBox) findViewById(R.id.digits_in_tabs_check_box);
		cbScreenOrientation = (CheckBox) findViewById(R.id.screen_oriantation_check_box);

		rgDayNight = (RadioGroup)findViewById(R.id.day_night_radio_group);
		rbDay = (RadioButton)findViewById(R.id.day_radio_button);		
		rbNight = (RadioButton)findViewById(R.id.night_radio_button);		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMenuListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back first closes an open menu; only when no menu was open does the screen save and
			// close. Both cases return false instead of handing the key to the superclass.
			if(!menu.closeIfOpen()){
				save();
				finish();
			}

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void setInteractionHandlers() {
		
	}
	
	
	@Override
	public void fillViews() {
		super.fillViews();
		
		// Relies on the radio group's child order: index 0 is day (light theme) and index 1 is
		// night (dark theme); save reads the same index.
		if (Settings.isThemeDark()) {
			((RadioButton) rgDayNight.getChildAt(1)).setChecked(true);
		} else {
			((RadioButton) rgDayNight.getChildAt(0)).setChecked(true);
		}
		cbBold.setChecked(Settings.isTextBold());
		cbDigitsInTabs.setChecked(Settings.isIsDigitsInTabs());
		cbScreenOrientation.setChecked(Settings.canUserChangeScreenOrientation());
		
		etTextSize.setText(Float.toString(Settings.getTextSize()));
		
		// Inserts the screen title at the top of the base layout each time fillViews runs.
		TextView etTaxi = getTitleView(R.string.title_appearance);
		_baseLinearLayout.addView(etTaxi, 0);

	}
	
	@Override
	public void doBeforeMenuFlip() {
		// Saves before the menu flips, so edits are kept if the user leaves through the menu.
		save();		
	}
	
	@Override
	public void doAfterMenuFlip() {

	}
	
	public void save() {
		if (cbScreenOrientation.isChecked()) {
			Settings.setChangeableScreenOrientation();
		} else {
			Settings.setFixedPortraitScreenOrientation();
		}

		// Each helper reads its own field, keeps the stored value when the field is empty, and
		// otherwise clamps the typed number.
		manageTabsFontSize();
		manageButtonsFontSize();
		manageFontSize();

		Settings.setTextBold(cbBold.isChecked());
		Settings.setIsDigitsInTabs(cbDigitsInTabs.isChecked());

		// Day checked means a light theme; any other state, including neither button checked,
		// stores a dark theme.
		if (((RadioButton) rgDayNight.getChildAt(0)).isChecked()) {
			Settings.setThemeDark(false);
		} else {
			Settings.setThemeDark(true);
		}

	}
	
	private void manageFontSize() {
		float fontSize;
		String fontSizeString = etTextSize.getText().toString();
		// An empty field rewrites the size that is already stored.
		if (TextUtils.isEmpty(fontSizeString)) {
			fontSize = Settings.getTextSize();
		} else {
			fontSize= Integer.parseInt(fontSizeString);
			// Clamps to 10..30: 5 becomes 10, 42 becomes 30, and 18 is stored as typed.
			if(fontSize<MIN_FONT_SIZE_FOR_COMMON_TEXT){
				fontSize=MIN_FONT_SIZE_FOR_COMMON_TEXT;
			}else {
				if(fontSize>MAX_FONT_SIZE_FOR_COMMON_TEXT){
					fontSize=MAX_FONT_SIZE_FOR_COMMON_TEXT;
				}
			}	
		}
		Settings.setTextSize(fontSize);
	}
	
	private void manageTabsFontSize() {
		int fontSize;
		String fontSizeString = etTabsTextSize.getText().toString();
		if (TextUtils.isEmpty(fontSizeString)) {
			fontSize = (int)Settings.getTabsTextSize();
		} else {
			fontSize= Integer.parseInt(fontSizeString);
			// Tab sizes use the common-text limits, so 8 becomes 10 and 35 becomes 30.
			if(fontSize<MIN_FONT_SIZE_FOR_COMMON_TEXT){
				fontSize=MIN_FONT_SIZE_FOR_COMMON_TEXT;
			}else {
				if(fontSize>MAX_FONT_SIZE_FOR_COMMON_TEXT){
					fontSize=MAX_FONT_SIZE_FOR_COMMON_TEXT;
				}
			}	
		}
		Settings.setTabsTextSize(fontSize);
	}
	
	private void manageButtonsFontSize() {
		int fontSize;
		String fontSizeString = etButtonsTextSize.getText().toString();
		if (TextUtils.isEmpty(fontSizeString)) {
			fontSize = (int)Settings.getButtonsTextSize();
		} else {
			fontSize= Integer.parseInt(fontSizeString);
			// Button sizes are clamped the same way; for example, 50 becomes 30 and 3 becomes 10.
			if(fontSize<MIN_FONT_SIZE_FOR_BUTTONS_TEXT){
				fontSize=MIN_FONT_SIZE_FOR_BUTTONS_TEXT;
			}else {
				if(fontSize>MAX_FONT_SIZE_FOR_COMMON_TEXT){
					fontSize=MAX_FONT_SIZE_FOR_BUTTONS_TEXT;
				}
			}	
		}

		Settings.setButtonsTextSize(fontSize);
	}
}
