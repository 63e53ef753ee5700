/*
 * Dagger factory held as an enum singleton; each get call builds a new PreferencesManager, with no
 * caching here.
 */
package dlux.com.evos.storage;

import dagger.internal.Factory;

public enum PreferencesManager_Factory implements Factory<PreferencesManager> {
    INSTANCE;

    public static Factory<PreferencesManager> create() {
        return INSTANCE;
    }

    @Override
    public PreferencesManager get() {
        return new PreferencesManager();
    }
}
