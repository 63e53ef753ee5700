/*
 * Formats the driver's queue places for the status bar. Zero-based indexes are turned into
 * one-based place numbers. When both places are known it prints "free / total", each part in its
 * own fixed colour; otherwise it prints only the free place in white. It expects a non-null
 * QueueInfo.
 */
package dlux.com.evos.ui.presenters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import dlux.com.evos.storage.QueueInfo;

public class SectorQueueStatusBarPresenter {
    public static CharSequence toSpannedString(QueueInfo queueInfo) {
        SpannableStringBuilder statusSpanned = new SpannableStringBuilder();

        int freePlace = queueInfo.getPlaceInFreeQueue();
        int totalPlace = queueInfo.getPlaceInTotalQueue();

        // If either place is undefined, only the free place is shown: a free place of -1 prints
        // "0", and free 4 with total -1 prints "5".
        if (freePlace == -1 || totalPlace == -1) {
            // место в одной из очередей не определено
            freePlace += 1;

            String freePlaceStr = Integer.toString(freePlace);
            int freePlaceStrLength = freePlaceStr.length();
            statusSpanned.append(freePlaceStr);

            ForegroundColorSpan freePlaceSpan = new ForegroundColorSpan(Color.WHITE);

            statusSpanned.setSpan(freePlaceSpan, 0, 0 + freePlaceStrLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            int spanFirstStart = 0;
            int spanFirstEnd;
            int spanSecondEnd;
            String statusSpannedStr;

            if (queueInfo.isDriverBusy()) {
                // A busy driver sees "-" instead of a free place number.
                statusSpannedStr = "-";
            } else {
                // индекс с нуля переводим в номер места
                freePlace += 1;
                statusSpannedStr = Integer.toString(freePlace);
            }

            spanFirstEnd = spanFirstStart + statusSpannedStr.length();

            statusSpanned.append(statusSpannedStr);

            ForegroundColorSpan freePlaceSpan = new ForegroundColorSpan(0xFF95D600);

            // Span offsets are computed by hand from the string lengths, so changing a part's text
            // or order needs these ranges changed too. Example: free 2 and total 7 give "3 / 8",
            // with spans 0..1, 1..4 and 4..5.
            statusSpanned.setSpan(freePlaceSpan, spanFirstStart, spanFirstStart + spanFirstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String separator = " / ";
            statusSpanned.append(separator);
            int spanSecondStartFull = spanFirstEnd + separator.length();

            ForegroundColorSpan separatorSpan = new ForegroundColorSpan(Color.WHITE);

            statusSpanned.setSpan(separatorSpan, spanFirstStart + spanFirstEnd, spanSecondStartFull, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // индекс с нуля переводим в номер места
            totalPlace += 1;

            statusSpannedStr = Integer.toString(totalPlace);
            spanSecondEnd = statusSpannedStr.length();
            statusSpanned.append(statusSpannedStr);

            ForegroundColorSpan totalPlaceSpan = new ForegroundColorSpan(0xFFFF7800);

            statusSpanned.setSpan(totalPlaceSpan, spanSecondStartFull, spanSecondStartFull + spanSecondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return statusSpanned.subSequence(0, statusSpanned.length());
    }
}
