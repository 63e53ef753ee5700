/*
 * Rx onError handler: reports the throwable to Crashlytics and then throws a RuntimeException so
 * that the failing work stops.
 */
package dlux.com.evos;

import com.crashlytics.android.Crashlytics;

public class GeneralRxOnError {

    public static void onError(Throwable throwable) {
        Crashlytics.logException(throwable);
        throw new RuntimeException("Do not fix - this Exception is only thrown to stop work because of an error attached from onError()");
    }
}
