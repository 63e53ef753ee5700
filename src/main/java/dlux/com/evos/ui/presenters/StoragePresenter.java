/*
 * Formats a message or order storage item's timestamp as hours and minutes, using one shared
 * SimpleDateFormat in the default locale and time zone.
 */
package dlux.com.evos.ui.presenters;

import dlux.com.evos.storage.model.AbstractMessageAndOrderStorageItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StoragePresenter {
    public static final SimpleDateFormat hourMinutes = new SimpleDateFormat("HH:mm");

    public static String getHourMinutes(AbstractMessageAndOrderStorageItem storageItem) {
        return hourMinutes.format(new Date(storageItem.getDateLong()));
    }
}
