/*
 * Turns app events into sound notifications. subscribe attaches one handler per stream (connection
 * state, driver status, queue place, ether order diffs, cancelled orders, new orders) to the
 * caller's CompositeSubscription, so unsubscribing that composite silences all of them together.
 * Each handler picks a type constant and calls Audio.get(type).play(), so Audio must already be
 * constructed or get returns null. Repeats of the same sound are further thinned by SoundQueue,
 * which drops a sound played within the previous 6 seconds.
 */
package dlux.com.evos.audio;

import android.text.TextUtils;

import dlux.com.evos.audio.impl.Audio;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.model.EtherOrdersDiff;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Воспроизводить уведомления в зависимости от событий в мире
 */

public class AudioPlayer implements IObserverContainer {
    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscription) {
        subscription.add(NetService.getConnectionManager().getConnectionStateObservable().subscribe(
                AudioPlayer::onConnectionStateUpdate
        ));

        // Nulls are dropped here because onNewStatus calls a method on its argument straight away.
        subscription.add(dataSubjects.getNewStatusObservable().filter(newStatus -> newStatus != null).subscribe(
                AudioPlayer::onNewStatus
        ));

        subscription.add(dataSubjects.getQueueInfoObservable().subscribe(
                AudioPlayer::onQueueInfoUpdate
        ));

        subscription.add(NetService.getTransientStorage().getEtherOrdersStorage().getDiffObservable().subscribe(
                AudioPlayer::speakSectors
        ));

        subscription.add(dataSubjects.getCanceledOrderObservable().subscribe(
                AudioPlayer::onCanceledOrderInfoUpdate
        ));

        // subscribeOn moves the subscription work onto the Android main thread.
        subscription.add(
                dataSubjects.getNewOrderInfoObservable()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(AudioPlayer::onNewOrderInfoUpdate)
        );
    }

    public static void onConnectionStateUpdate(ConnectionStatesEnum connectionState) {
        if (connectionState == ConnectionStatesEnum.CONNECTING) {
            // The error counter cycles over the server addresses. For example, with 3 addresses
            // the reconnect sound plays at 0, 3, 6… errors, and stays silent at 1, 2, 4 and 5.
            int connectionErrors = NetService.getConnectionManager().getConnectionErrors();
            int addressesCount = NetworkUtils.getIPAddressesCount(NetService
                    .getTransientStorage()
                    .getNetworkSettings()
            );
            /**
             * Молча подключаться на каждом из IP адресов
             * и после N безуспешных попыток подключения пишем УСТАНОВИТЕ ИНТЕРНЕТ!
             * N = это количество IP адресов (без адресов - на каждой попытке)
             */
            if (connectionErrors % Math.max(addressesCount, 1) == 0)
                Audio.get(Audio.TYPE_RECONNECT).play();
        }
    }

    /**
     * Only OPEN and the three closed statuses make a sound; every other listed status is
     * deliberately silent.
     */
    public static void onNewStatus(NewStatus status) {
        switch (status.getNewStatusEnum()) {
            case OPEN:
                Audio.get(Audio.TYPE_CHANGE_STATUS).play();
                break;
            case DRIVER_IS_OPEN_AND_IN_QUEUE:
                break;
            case CLOSED_FROM_OFFICE:
            case CLOSED_FOR_TIME:
            case CLOSED_FOR_REST:
                Audio.get(Audio.TYPE_CLOSING).play();
                break;
            case WRONG_LOGIN_OR_PASSWORD:
            case GPRS_IS_NOT_PERMITTED:
            case NONE:
                break;
        }
    }


    /**
     * No sector means the driver is in no queue, so nothing plays. Place 0 plays the
     * first-in-queue sound; any other place, e.g. 3, plays the change-status sound.
     */
    public static void onQueueInfoUpdate(QueueInfo queueInfo) {
        if (TextUtils.isEmpty(queueInfo.getCurrentSector())) {
            return;
        }

        if (queueInfo.getPlaceInFreeQueue() == 0)
            Audio.get(Audio.TYPE_FIRST_IN_SECTOR_QUEUE).play();
        else
            Audio.get(Audio.TYPE_CHANGE_STATUS).play();
    }

    /**
     * Asks for one sound per updated order. Because SoundQueue throttles by sound, ten hot orders
     * in one diff produce a single hot sound.
     */
    public static void speakSectors(EtherOrdersDiff diff) {
        Int2ObjectOpenHashMap<EtherOrder> updatedOrders = diff.getUpdatedOrders();
        if (updatedOrders == null)
            return;

        for (EtherOrder record : updatedOrders.values()) {
            AudioPlayer.speak(record.isHot);
        }
    }

    public static void speak(boolean isHot) {
        if (isHot)
            Audio.get(Audio.TYPE_HOT_ETHER_ORDER).play();
        else
            Audio.get(Audio.TYPE_COLD_ETHER_ORDER).play();
    }

    /**
     * Integer.MIN_VALUE is a sentinel id that plays the message sound instead of the cancel sound.
     * The comparison unboxes id, so it compares values.
     */
    public static void onCanceledOrderInfoUpdate(Integer id) {
        if (id == Integer.MIN_VALUE)
            Audio.get(Audio.TYPE_MESSAGE).play();
        else
            Audio.get(Audio.TYPE_CANCEL_MY_ORDER).play();
    }

    /**
     * A new ether order while an ether order is already taken (valid id) only plays the message
     * sound; every other new order plays the order sound.
     */
    public static void onNewOrderInfoUpdate(Order order) {
        if (order.isEtherOrder() && NetService.getTransientStorage().getTakenEtherOrderID().isIdValid()) {
            Audio.get(Audio.TYPE_MESSAGE).play();
        } else {
            Audio.get(Audio.TYPE_ORDER).play();
        }
    }
}
