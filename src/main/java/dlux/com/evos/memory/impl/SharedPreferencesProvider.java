/*
 * Supplies named SharedPreferences in private mode, always opened through the application context.
 */
package dlux.com.evos.memory.impl;

import android.content.Context;
import android.content.SharedPreferences;

import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;

public class SharedPreferencesProvider implements ISharedPreferencesProvider {

    public Context context;

    public SharedPreferencesProvider(Context context){
        // Keeping the application context instead of the one passed in avoids holding a
        // short-lived Activity or Service alive; context must not be null.
        this.context = context.getApplicationContext();
    }

    @Override
    public SharedPreferences getSharedPreferencesPrivateMode(String sharedPreferencesName) {
        // MODE_PRIVATE limits the file to this app; asking again with the same name returns the
        // same store.
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }
}
