/*
 * Lifecycle states of the server connection; ConnectionManager acts on five of them.
 */
package dlux.com.evos.network;

/**
 * Возможные состояния соединения
 */

public enum ConnectionStatesEnum {
    DISCONNECTED,
    CONNECTING,
    AUTHORIZING_SERVER,
    AUTHORIZING_CLIENT,
    SYNCHRONIZING,
    UPDATING_SOUND_FILES,
    LOADING_ETHER,
    CONNECTED,
    DISCONNECTING
}
