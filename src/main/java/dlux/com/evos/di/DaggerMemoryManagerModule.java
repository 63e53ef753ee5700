/*
 * Holds the construction methods for the storage, time, tariff, string, GPS-point, timer and
 * message-loading objects, and each Factory class in this package calls one of them. Every method
 * except getTariffManager builds a new object per call, so direct calls share no instances.
 * getOrderHandler chains down: it gets a fresh memory communicator, and that communicator gets a
 * fresh preferences manager plus a fresh shared-preferences provider bound to the application
 * object.
 */
package dlux.com.evos.di;

import dlux.com.evos.google_map.memory.GsonMemoryCommunicatorInjectable;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.memory.impl.SharedPreferencesProvider;
import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;
import dlux.com.evos.storage.IPreferencesManager;
import dlux.com.evos.storage.PreferencesManager;
import dlux.com.evos.storage.startdialog.IMessageLoader;
import dlux.com.evos.storage.startdialog.impl.FileMessageLoader;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;
import dlux.com.evos.taximeter.model.utils.TaximeterOrderHandler;
import dlux.com.evos.taximeter.service.accessors.DatabaseGpsPointProcessor;
import dlux.com.evos.util.MTCAAppStringSource;
import dlux.com.evos.util.TimeSource;
import dlux.com.evos.util.interfaces.IStringSource;
import dlux.com.evos.util.interfaces.ITimeSource;
import dlux.com.evos.view.MTCAApplication;

import java.util.Timer;

public class DaggerMemoryManagerModule {
    public ITaximeterOrderHandler getOrderHandler() {
        return new TaximeterOrderHandler(getMemoryCommunicator());
    }

    public IGsonMemoryCommunicator getMemoryCommunicator() {
        return new GsonMemoryCommunicatorInjectable(getSharedPreferencesProvider(), getPreferencesManager());
    }

    public ISharedPreferencesProvider getSharedPreferencesProvider() {
        return new SharedPreferencesProvider(MTCAApplication.getApplication());
    }

    public IPreferencesManager getPreferencesManager() {
        return new PreferencesManager();
    }

    public ITimeSource getTimeSource() {
        return new TimeSource();
    }

    /**
     * Unlike its neighbours, this method constructs nothing and passes on what
     * TariffManager.getInstance() returns.
     */
    public TariffManager getTariffManager() {
        return TariffManager.getInstance();
    }

    public IStringSource getStringSource() {
        return new MTCAAppStringSource();
    }

    public DatabaseGpsPointProcessor getDatabaseGpsPointProcessor() {
        return new DatabaseGpsPointProcessor();
    }

    public Timer getTimer() {
        return new Timer();
    }

    public IMessageLoader getMessageLoader() {
        return new FileMessageLoader();
    }
}
