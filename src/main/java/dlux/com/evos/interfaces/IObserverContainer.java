/*
 * Contract for components that add their Rx subscriptions to a shared CompositeSubscription, given
 * the app's DataSubjects.
 */
package dlux.com.evos.interfaces;

import dlux.com.evos.storage.observables.DataSubjects;

import rx.subscriptions.CompositeSubscription;

public interface IObserverContainer {
    void subscribe(DataSubjects data, CompositeSubscription subscription);
}
