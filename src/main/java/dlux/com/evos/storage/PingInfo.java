/*
 * Holds ping and connection timing settings with defaults. The setters store any value, including
 * zero or negatives, while the getters substitute the matching default for any value that is not
 * positive; clear restores all three defaults.
 */
package dlux.com.evos.storage;

import android.util.Log;

public class PingInfo implements IClearable {

    /**
     * These fields are public, so reading them directly skips the getters' fallback for values
     * that are not positive.
     */
    public int connectionProcessTimeout = DEFAULT_CONNECTION_PROCESS_TIMEOUT;
    public int pingInterval = DEFAULT_PING_INTERVAL;
    public int pingTimeout = DEFAULT_PING_TIMEOUT;

    @Override
    public void clear() {
        this.connectionProcessTimeout = DEFAULT_CONNECTION_PROCESS_TIMEOUT;
        this.pingInterval = DEFAULT_PING_INTERVAL;
        this.pingTimeout = DEFAULT_PING_TIMEOUT;
    }

    /**
     * For example, a stored 0 or -5 returns 60.
     */
    public int getConnectionProcessTimeout() {
        return connectionProcessTimeout > 0 ? connectionProcessTimeout : DEFAULT_CONNECTION_PROCESS_TIMEOUT;
    }

    public int getPingInterval() {
        return pingInterval > 0 ? pingInterval : DEFAULT_PING_INTERVAL;
    }

    public int getPingTimeout() {
        return pingTimeout > 0 ? pingTimeout : DEFAULT_PING_TIMEOUT;
    }

    public void setConnectionProcessTimeout(int connectionProcessTimeout) {
        this.connectionProcessTimeout = connectionProcessTimeout;
    }

    /**
     * Both ping setters write a debug log entry before storing the value.
     */
    public void setPingInterval(int pingInterval) {
        Log.d("Настройки", "Интервал пинга, с: " + pingInterval);
        this.pingInterval = pingInterval;
    }

    public void setPingTimeout(int pingTimeout) {
        Log.d("Настройки", "Таймаут пинга, с: " + pingTimeout);
        this.pingTimeout = pingTimeout;
    }

    public static final int DEFAULT_CONNECTION_PROCESS_TIMEOUT = 60;

    public static final int DEFAULT_PING_INTERVAL = 15;

    public static final int DEFAULT_PING_TIMEOUT = 90;

    public static final int PAUSE_BETWEEN_CONNECTION_TRIALS = 5;

}
