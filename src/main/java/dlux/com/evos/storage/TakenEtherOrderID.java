/*
 * Remembers one taken ether order number that expires on its own: setId stores it and starts a
 * 60-second RxJava timer that resets it to Integer.MIN_VALUE, the sentinel isIdValid checks
 * against.
 */
package dlux.com.evos.storage;

import dlux.com.evos.util.Utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class TakenEtherOrderID {

    public static final long TIMEOUT_SECONDS = 60;

    public int id = Integer.MIN_VALUE;

    public Subscription subscription;

    public int getId() {
        return id;
    }

    public boolean isIdValid() {
        return id != Integer.MIN_VALUE;
    }

    public void resetId() {
        id = Integer.MIN_VALUE;

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void setId(int orderNumber) {
        // Cancels any earlier timer first so it cannot clear this new number early.
        resetId();
        id = orderNumber;
        // the id becomes invalid once the timeout elapses
        subscription = Observable.timer(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribe(aLong -> id = Integer.MIN_VALUE);
    }

    public void setId(String idString) {
        int id = Utils.parseInt(idString, Integer.MIN_VALUE);
        setId(id);
    }
}
