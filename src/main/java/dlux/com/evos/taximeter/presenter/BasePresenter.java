/*
 * Base for presenters that hold their view through a weak reference. takeView attaches a view and
 * runs the load and subscribe hooks once per attachment. dropView runs onDestroy, resets the
 * loaded flag and, when asked, runs clear. Subclasses override the four hooks, which here only
 * log.
 */
package dlux.com.evos.taximeter.presenter;

import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.view.BaseView;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends BaseView> {

    public boolean loaded;
    public WeakReference<V> view = null;

    public void onLoad() {
        Logr.d("onLoad");
    }

    public void subscribe(DataSubjects dataSubjects, CompositeSubscription exitObservable) {
        Logr.d("subscribe");
    }

    public void onDestroy() {
        Logr.d("onDestroy presenter");
    }

    public void clear() {
        Logr.d("clear");
    }

    public final void takeView(V view, DataSubjects dataSubjects, CompositeSubscription exitObservable) {
        Logr.d("takeView");
        if (view == null) {
            throw new NullPointerException("new view must not be null");
        }
        // Replacing a loaded view passes true as finishedByUser, so clear runs. dropView also
        // resets loaded, so onLoad and subscribe below run again for the new view. If the old view
        // was already collected, the new one is passed only to satisfy the null check.
        if (this.view != null) {
            V oldView = this.view.get();
            dropView(oldView != null ? oldView : view, loaded);
        }
        this.view = new WeakReference<>(view);
        if (!loaded) {
            loaded = true;
            onLoad();
            subscribe(dataSubjects, exitObservable);
        }
    }

    public final void dropView(V view, boolean finishedByUser) {
        Logr.d("dropView");
        if (view == null) {
            throw new NullPointerException("dropped view must not be null");
        }
        onDestroy();
        loaded = false;
        this.view = null;
        Logr.d("Finishing by user -> " + finishedByUser);
        if (finishedByUser) {
            clear();
        }
    }

    /**
     * @return the view for this Presenter.
     */
    public final V getView() {
        if (view == null) {
            throw new NullPointerException("getView called when view is null. "
                    + "Ensure takeView(View view) is called first.");
        }
        // Returns null once the referenced view has been garbage collected.
        return view.get();
    }
}
