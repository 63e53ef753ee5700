/*
 * Holds a driver's places in the total and free queues, plus the current sector and the drivers in
 * it. Negative sentinel values mark special states: -1 means undefined, and -2 in the free-queue
 * place means busy.
 */
package dlux.com.evos.storage;

public class QueueInfo {

    public int placeInTotalQueue;
    public int placeInFreeQueue;
    public String currentSector;
    public String[] driversInSector;

    /**
     * A new instance is fully undefined: both places are -1, the drivers array is empty and the
     * sector is null.
     */
    public QueueInfo() {
        this.placeInTotalQueue = DRIVER_PLACE_IN_QUEUE_UNDEFINED;
        this.placeInFreeQueue = DRIVER_PLACE_IN_QUEUE_UNDEFINED;
        driversInSector = new String[]{};
    }

    public String getCurrentSector() {
        return currentSector;
    }

    public String[] getDriversInSector() {
        return driversInSector;
    }

    public int getPlaceInFreeQueue() {
        return placeInFreeQueue;
    }

    public int getPlaceInTotalQueue() {
        return placeInTotalQueue;
    }

    public boolean isDriverBusy() {
        return placeInFreeQueue == DRIVER_IS_BUSY;
    }

    public boolean isFreeQueuePlaceUndefined() {
        return placeInFreeQueue == DRIVER_PLACE_IN_QUEUE_UNDEFINED;
    }

    /**
     * True only when both places are -1. A busy free place of -2 counts as defined, so this
     * returns false for it.
     */
    public boolean isQueuePlacesUndefined() {
        return placeInFreeQueue == DRIVER_PLACE_IN_QUEUE_UNDEFINED
                && placeInTotalQueue == DRIVER_PLACE_IN_QUEUE_UNDEFINED;
    }

    public boolean isTotalQueuePlaceUndefined() {
        return placeInTotalQueue == DRIVER_PLACE_IN_QUEUE_UNDEFINED;
    }

    public void setCurrentSector(String currentSector) {
        this.currentSector = currentSector;
    }

    public void setDriversInSector(String[] driversInSector) {
        this.driversInSector = driversInSector;
    }

    public void setPlaceInFreeQueue(int placeInFreeQueue) {
        this.placeInFreeQueue = placeInFreeQueue;
    }

    public void setPlaceInTotalQueue(int placeInTotalQueue) {
        this.placeInTotalQueue = placeInTotalQueue;
    }

    public static final int DRIVER_IS_BUSY = -2;

    public static final int DRIVER_PLACE_IN_QUEUE_UNDEFINED = -1;

}
