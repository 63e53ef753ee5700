/*
 * Builds the balance line as styled text: a localized label and ": ", then a dash when there is no
 * balance, or else the number followed by a space and the currency from the preferences. The
 * number is coloured red when the balance state is BELOW_THRESHOLD, and the label and currency
 * stay uncoloured.
 */
package dlux.com.evos.ui.presenters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import dlux.com.evos.R;
import dlux.com.evos.model.Balance;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.view.MTCAApplication;

public class BalancePresenter {


    public static CharSequence toSpannedString(Balance balance,
                                               ReceivedPreferences receivedPreferences) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(MTCAApplication.getApplication().getString(R.string.balance));
        spannableStringBuilder.append(": ");

        if (balance == null) {
            spannableStringBuilder.append("-");
        } else {

            // Float.toString gives "12.5" for 12.5f, but switches to exponent form for very large
            // or very small values.
            String balanceValue = Float.toString(balance.getBalance());
            spannableStringBuilder.append(balanceValue);

            // The span starts at the text length before the number was appended. For example, with
            // a 9-character "label: " and "12.5", it covers characters 9 to 13 only.
            if (balance.getState() == Balance.BalanceStatesEnum.BELOW_THRESHOLD)
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(Color.RED),
                        spannableStringBuilder.length() - balanceValue.length(),
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(receivedPreferences.getCurrency());
        }

        // subSequence returns a new SpannableStringBuilder that keeps the spans of the copied
        // range.
        return spannableStringBuilder.subSequence(0, spannableStringBuilder.length());
    }
}
