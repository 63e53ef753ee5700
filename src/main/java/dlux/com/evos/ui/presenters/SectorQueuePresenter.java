/*
 * Renders the queue of drivers in the current sector as a comma-separated list, with the current
 * car in red. Lists longer than the limit are cut to a 25-name window centred on the car and
 * marked with "..." at any cut end. It returns an empty string when there is no queue info or
 * sector.
 */
package dlux.com.evos.ui.presenters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import dlux.com.evos.storage.QueueInfo;

public class SectorQueuePresenter {
    public static final int SECTOR_QUEUE_MAX_LENGTH = 25;

    public static CharSequence toSpannedString(QueueInfo queueInfo) {
        if (queueInfo == null || TextUtils.isEmpty(queueInfo.getCurrentSector())) {
            return "";
        }

        int carIndex;

        // The place in the total queue wins over the place in the free queue; when both are
        // undefined, the first driver is highlighted.
        if (!queueInfo.isTotalQueuePlaceUndefined()) {
            carIndex = queueInfo.getPlaceInTotalQueue();
        } else if (!queueInfo.isFreeQueuePlaceUndefined()) {
            carIndex = queueInfo.getPlaceInFreeQueue();
        } else {
            carIndex = -1;
        }

        int firstDriver = 0;
        int lastDriver;

        SpannableStringBuilder queueSpanned = new SpannableStringBuilder();

        String[] drivers = queueInfo.getDriversInSector();
        lastDriver = drivers.length - 1;

        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);

        if (carIndex == -1) {
            carIndex = firstDriver;
        }

        //сокращаем список до 25 водителей
        if (drivers.length - 1 > SECTOR_QUEUE_MAX_LENGTH) {

            // The window applies only to lists of 27 or more names. With 40 drivers and car 3, the
            // range starts as -9..15 and shifts to 0..24; with car 38 it starts as 26..50 and is
            // pulled back by 11 to 15..39. Both cases show 25 names.
            firstDriver = carIndex - SECTOR_QUEUE_MAX_LENGTH / 2;
            lastDriver = carIndex + SECTOR_QUEUE_MAX_LENGTH / 2;

            if (firstDriver < 0) {
                lastDriver += (Math.abs(firstDriver));
                firstDriver = 0;
            }

            if (lastDriver > drivers.length - 1) {
                int offset = lastDriver - (drivers.length - 1);
                lastDriver -= offset;
                firstDriver -= offset;
            }

        }

        if (firstDriver != 0) {
            queueSpanned.append("...");
        }

        //виводимо водіїв в чергу
        for (int i = firstDriver; i <= lastDriver; i++) {
            String driver = drivers[i];

            int spanStartPosition = queueSpanned.length();
            queueSpanned.append(driver);

            // The span is added only once, on the car's own name, and never on the separators.
            if (i == carIndex) {
                queueSpanned.setSpan(span, spanStartPosition, spanStartPosition + driver.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (i < lastDriver) {
                queueSpanned.append(", ");
            }
        }

        // An empty driver list makes lastDriver -1, equal to length - 1, so no names and no "..."
        // are produced.
        if (lastDriver != drivers.length - 1) {
            queueSpanned.append("...");
        }

        return queueSpanned.subSequence(0, queueSpanned.length());
    }
}
