package dlux.com.evos.network;

/**
 * Команды управления сетевым соединением.
 */
public enum ConnectionCommandsEnum {
    /** Подключение к серверу */
    CONNECT,

    /** Переподключение к серверу */
    RECONNECT,

    /** Отключение от сервера */
    DISCONNECT
}
