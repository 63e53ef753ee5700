package dlux.com.evos.network;

/**
 * Базовый класс обработчика пакета.
 */
public abstract class AbstractPacketProcessor {

    /**
     * Получение номера пакета, для которого предназначен текущий обработчик
     * 
     * @return Номер пакета
     */
    public abstract int getPacketNumber();

}
