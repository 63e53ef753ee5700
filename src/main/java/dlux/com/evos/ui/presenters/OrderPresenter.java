/*
 * Builds the spanned description of a stored order. For an ether order it starts with a
 * received-ether-order heading; then come the creation time, with an optional "+arrival" value and
 * the minutes word, and then the order's own description. The full cashless tag in the result is
 * styled by GPRSTags.
 */
package dlux.com.evos.ui.presenters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import dlux.com.evos.R;
import dlux.com.evos.storage.GPRSTags;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.MTCAApplication;

public class OrderPresenter extends StoragePresenter {
    public static CharSequence getDescription(Context ctx, Order order) {
        SpannableStringBuilder descBuilder = new SpannableStringBuilder();

        if (order.isEtherOrder()) {
            descBuilder.append(MTCAApplication.getApplication().getString(R.string.you_received_ether_order));
            descBuilder.append(":\n");
        }

        if (!TextUtils.isEmpty(order.getOrderCreationTime())) {
            descBuilder.append(order.getOrderCreationTime());

            // Example: a creation time of "10" with arrival time 5 gives "10+5 <minutes> " before
            // the description; an arrival time of 0 gives "10 <minutes> ".
            if (order.getArrivalTime() != 0) {
                descBuilder.append('+');
                descBuilder.append(Integer.toString(order.getArrivalTime()));
            }

            descBuilder.append(' ');
            descBuilder.append(MTCAApplication.getApplication().getString(R.string.minutes));
            descBuilder.append(' ');
        }

        descBuilder.append(order.getDescription());

        GPRSTags gprsTags = ApplicationLocale.getGPRSTags();

        GPRSTags.setTagSpan(descBuilder, gprsTags.tagCashlessFull);

        return descBuilder.subSequence(0, descBuilder.length());
    }
}
