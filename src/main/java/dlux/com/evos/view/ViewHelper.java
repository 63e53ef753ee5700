/*
 * Static helpers that push the user's text preferences from Settings (size, color, bold) onto text
 * widgets. The variants differ only in widget type, in which color they read (text color or title
 * text color), and in the smaller size used for titles.
 */
package dlux.com.evos.view;

import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import dlux.com.evos.storage.Settings;

public class ViewHelper {

	public static void mountTextView(TextView cb) {
		cb.setTextSize(Settings.getTextSize());
		cb.setTextColor(Settings.getTextColor());
		// Bold or not, the typeface is replaced with a platform default, so any custom font set on
		// the widget is dropped.
		if (Settings.isTextBold()) {
			cb.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			cb.setTypeface(Typeface.DEFAULT);
		}
	}

	public static void mountViewSettings(CheckBox cb) {
		cb.setTextSize(Settings.getTextSize());
		cb.setTextColor(Settings.getTextColor());
		if (Settings.isTextBold()) {
			cb.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			cb.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * Takes its color from the title text color setting rather than the regular text color.
	 */
	public static void mountViewSettingsColorBlackOrWhite(RadioButton rb) {
		rb.setTextSize(Settings.getTextSize());
		rb.setTextColor(Settings.getTitleTextColor());
		if (Settings.isTextBold()) {
			rb.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			rb.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * Titles are drawn 4 units smaller than body text, for example 20 becomes 16, in the sp units
	 * that setTextSize(float) uses.
	 */
	public static void mountTextView(TextView textView, boolean isTitle) {
		if (isTitle) {
			textView.setTextSize(Settings.getTextSize() - 4);
		} else {
			textView.setTextSize(Settings.getTextSize());
		}
		textView.setTextColor(Settings.getTextColor());
		if (Settings.isTextBold()) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			textView.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * Same as the RadioButton variant above, using the title text color.
	 */
	public static void mountViewSettingsColorBlackOrWhite(CheckBox cb) {
		cb.setTextSize(Settings.getTextSize());
		cb.setTextColor(Settings.getTitleTextColor());
		if (Settings.isTextBold()) {
			cb.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			cb.setTypeface(Typeface.DEFAULT);
		}
	}
}
