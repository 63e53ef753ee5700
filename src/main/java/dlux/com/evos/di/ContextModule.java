/*
 * Hands out the MTCAApplication application object as the app-wide Context.
 */
package dlux.com.evos.di;

import android.content.Context;

import dlux.com.evos.view.MTCAApplication;

public final class ContextModule {
    public Context getContex() {
        return MTCAApplication.getApplication();
    }
}
