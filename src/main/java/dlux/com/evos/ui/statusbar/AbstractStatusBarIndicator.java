/*
 * Base for the status bar indicators. It holds a layout id, the container given to register, and a
 * cached view that unregister clears so that subclasses look it up again from the container.
 */
package dlux.com.evos.ui.statusbar;

import android.view.View;

import dlux.com.evos.interfaces.IObserverContainer;

public abstract class AbstractStatusBarIndicator<T extends View> implements IObserverContainer {

    public final int viewId;
    public T view;
    public View container;

    public AbstractStatusBarIndicator(int viewId) {
        this.viewId = viewId;
    }

    public void register(View container) {
        this.container = container;
    }

    public void unregister() {
        this.view = null;
    }

}
