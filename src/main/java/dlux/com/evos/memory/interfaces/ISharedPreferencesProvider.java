/*
 * Abstracts how callers get a named, app-private SharedPreferences store.
 */
package dlux.com.evos.memory.interfaces;

import android.content.SharedPreferences;

public interface ISharedPreferencesProvider {

    SharedPreferences getSharedPreferencesPrivateMode(String sharedPreferencesName);
}
