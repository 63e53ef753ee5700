/*
 * Static shortcuts that read or delete one key in the common table, building a new DatabaseFactory
 * over the application context on each call.
 */
package dlux.com.evos.memory.impl;

import dlux.com.evos.view.MTCAApplication;

public class MemoryCommunicatorDB {

    public static String getString(String key) {
        DatabaseFactory context = new DatabaseFactory(MTCAApplication.getApplication());

        return context.getValueByKey(key);
    }

    public static void remove(String key) {
        DatabaseFactory context = new DatabaseFactory(MTCAApplication.getApplication());

        context.deleteKeyValuePair(key);
    }
}
