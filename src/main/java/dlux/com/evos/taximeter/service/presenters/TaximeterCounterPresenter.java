/*
 * Runs a taximeter ride. Action events from DataSubjects start, pause, resume or finish the ride
 * or request a cheque, and location callbacks feed distance and speed into the current tariff's
 * counter. A one-second timer task adds elapsed time to the current counter, recomputes the total
 * pay, saves counters every fifteen seconds and publishes a TaximeterRecords snapshot. Speed below
 * MIN_SPEED switches to the time tariff, and faster movement switches back to the default tariff.
 * Each tariff change writes a GPS marker point tagged with the tariffDb code. Most timer and
 * location paths synchronize on the presenter because they share the counters and totals.
 */
package dlux.com.evos.taximeter.service.presenters;

import com.crashlytics.android.Crashlytics;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.model.TaximeterData;
import dlux.com.evos.taximeter.model.implementations.Cheque;
import dlux.com.evos.taximeter.model.implementations.FinishData;
import dlux.com.evos.taximeter.model.implementations.TaximeterAction;
import dlux.com.evos.taximeter.model.implementations.TaximeterRecords;
import dlux.com.evos.taximeter.model.implementations.TaximeterTariffs;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.taximeter.model.tariffs.TariffCounter;
import dlux.com.evos.taximeter.model.tariffs.TariffCounterManager;
import dlux.com.evos.taximeter.model.tariffs.TariffDistance;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.model.tariffs.TariffPause;
import dlux.com.evos.taximeter.model.tariffs.TariffTime;
import dlux.com.evos.taximeter.service.TaximeterCounterService;
import dlux.com.evos.taximeter.service.accessors.DatabaseGpsPointProcessor;
import dlux.com.evos.taximeter.service.accessors.LocationProcessor;
import dlux.com.evos.util.interfaces.ITimeSource;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TaximeterCounterPresenter implements LocationProcessor.LocationUpdateReceiver {

    /**
     * The speed field is multiplied by this only when publishing. For example, a speed of 10 gives
     * 36 in the records.
     */
    public static final float MS_TO_KMH_RATIO = 3.6f;
    public static final int TIMER_PERIOD = 1000;
    public static final int SAVE_PERIOD = 15000;
    /**
     * Compared against the raw speed passed to onSpeedChanged, before the 3.6 conversion. The
     * comparison is strict, so exactly 1.0 counts as moving.
     */
    public static final double MIN_SPEED = 1.0;
    public static final int GPS_COUNT_TRY = 10;
    /**
     * 10 * 1000 = 10000 ms. If no location time update arrives for this long, each timer tick
     * treats GPS as lost.
     */
    public static final int GPS_TIMEOUT = GPS_COUNT_TRY * TIMER_PERIOD;

    public final TaximeterCounterView view;
    public CompositeSubscription compositeSubscription;
    public TariffCounterManager counterManager;
    public LocationProcessor locationProcessor;
    public DatabaseGpsPointProcessor gpsPointProcessor;
    public TariffManager tariffManager;
    public Timer generalTimer;
    public ITimeSource timeSource;
    /**
     * Scheduled once, in startCounterTask. A TimerTask instance cannot be scheduled a second time.
     */
    public final TimerTask generalTimerTask = new TaximeterTimerTask();
    public TariffCounter currentCounter;

    // runtime variables
    public DataSubjects dataSubjects;
    /**
     * Code stored with each marker point: 0 is time, 1 is distance and 2 is pause (set in
     * setTariff), 3 is written at start and 4 at finish. Any other tariff class keeps the previous
     * code.
     */
    public int tariffDb = 1; // assume default is distance tariff
    public int currentOrderId;
    public float speed;
    public float totalCostAmount;
    public float totalDistance;
    public long totalTime;
    /**
     * Set true on every timer tick and false in finish. The guard in start therefore sees true
     * only after the first tick has run.
     */
    public boolean _isRunning;
    /**
     * Clock reading at the last tick. A value of zero also means the counters have not yet been
     * initialised.
     */
    public long lastTime;
    public long lastSaveConditionTime;
    /**
     * Zero until the first location time update. While it is zero, a GPS loss still switches
     * tariff but adds no 20 s.
     */
    public long lastGPSAvailableTime;

    public TaximeterCounterPresenter(TaximeterCounterView view) {
        this.view = view;
    }

    public void onCreate(DataSubjects dataSubjects, Observable<Boolean> tariffServiceLifeCycle) {
        this.dataSubjects = dataSubjects;
        compositeSubscription = new CompositeSubscription();
        subscribe(dataSubjects, compositeSubscription, tariffServiceLifeCycle);
    }

    public void onDestroy() {
        // An active ride is finished before unsubscribing, so its finish marker is still written.
        if (getIsRunning()) {
            view.stopForeground(true);
            finish();
        }
        compositeSubscription.unsubscribe();
    }

    @Override
    public synchronized void publishRecords() {
        // Totals come from fields that the timer tick and onDistanceChanged update. Speed is
        // converted to km/h here.
        TaximeterRecords records = new TaximeterRecords(
                totalCostAmount,
                totalDistance,
                MS_TO_KMH_RATIO * speed,
                totalTime);
        dataSubjects.getTaximeterRecordsSubject().onNext(records);
    }

    @Override
    public synchronized void onDistanceChanged(float distance) {
        // The distance goes to both the active tariff's counter and the ride total. currentCounter
        // is set by setTariff, which runs before locationProcessor.start in start.
        currentCounter.addDistance(distance);
        totalDistance += distance;
    }

    @Override
    public synchronized void onSpeedChanged(float speed) {
        this.speed = speed;
        // Every speed sample can trigger a tariff switch, in either direction.
        autoSwitchTariff(speed);
    }

    @Override
    public void onTimeChanged(long elapsedRealtime) {
        // The argument is ignored and the time comes from timeSource, so isGPSNotAvailable
        // compares readings from the same clock.
        lastGPSAvailableTime = timeSource.elapsedRealtime();
    }

    @Override
    public int getOrderId() {
        return currentOrderId;
    }

    @Override
    public int getTariffType() {
        return tariffDb;
    }

    private void subscribe(
            DataSubjects dataSubjects,
            CompositeSubscription compositeSubscription,
            Observable<Boolean> tariffServiceLifeCycle) {
        // Null actions are dropped before dispatch, because onTaximeterAction dereferences the
        // action.
        compositeSubscription.add(dataSubjects.getTaximeterActionSubject()
                .filter(taximeterAction -> taximeterAction != null)
                .subscribe(this::onTaximeterAction));
        compositeSubscription.add(dataSubjects.getTaximeterSwitchActiveTariffObservable()
                .subscribe(this::switchActiveTariff));
        compositeSubscription.add(dataSubjects.getTaximeterSwitchDefaultTariffObservable()
                .subscribe(this::switchDefaultTarif));
        // Only true emissions stop the service, one second later. False emissions are ignored.
        compositeSubscription.add(tariffServiceLifeCycle
                .filter(exit -> exit)
                .delay(1L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    view.stopForeground(true);
                    view.stopSelf();
                }));
    }

    private void autoSwitchTariff(float speed) {
        // check stopping and switch to hourly tariff
        if (speed < MIN_SPEED) {
            // For example, speed 0.5 switches to hourly and speed 1.0 switches to default.
            switchToHourly();
        } else {
            switchToDefault();
        }
    }

    private void switchDefaultTarif(Tariff.Type type) {
        // An unknown type returns null and is ignored. Only the default tariff changes; the active
        // tariff and counter stay as they are.
        Tariff tariff = tariffManager.getTariff(type);
        if (tariff != null) {
            tariffManager.setDefaultTariff(tariff);
        }
    }

    private void switchActiveTariff(Tariff.Type type) {
        Tariff tariff = tariffManager.getTariff(type);
        if (tariff != null) {
            setTariff(tariff);
        }
    }

    private void onTaximeterAction(TaximeterAction action) {
        switch (action.getAction()) {
            case START:
                start(action.getData());
                break;
            case PAUSE:
                setTariff(tariffManager.getPauseTariff());
                break;
            case RESUME:
                setTariff(tariffManager.getDefaultTariff());
                break;
            case FINISH:
                finish();
                // The counters are cleared one second later on the main thread, not inside finish.
                Observable.timer(1000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> counterManager.clear());
                break;
            case CHEQUE:
                // Builds the cheque from the counter manager's current state. It does not stop the
                // meter.
                TTaximeterStopModelParameters finishOrder = counterManager.getFinishOrder(action.getOrderNumber());
                dataSubjects.getTaximeterFinishDataSubject().onNext(new FinishData(new Cheque(
                        counterManager.getCountersDetails(),
                        counterManager.getConditionDetails(),
                        counterManager.getConditionManager().getTotalConditionCost(),
                        counterManager.getMinimum().getDistance(),
                        counterManager.getMinimum().getTime(),
                        counterManager.getMinimum().getCost(),
                        counterManager.getTotalTime(),
                        counterManager.getTotalDistanceInKm(),
                        counterManager.getRoundedTotalPay()
                ), finishOrder));
                break;
            default:
                break;
        }
    }

    private void start(TaximeterData taximeterData) {
        // A repeated START while running only republishes the records and tariffs.
        if (!getIsRunning()) {
            // The receiver is registered first, but updates begin only after
            // locationProcessor.start. By then startCounterTask has set currentCounter, which the
            // distance callback needs.
            locationProcessor.setReceiver(this);
            // init counters
            initCounter(taximeterData);
            tariffDb = 3; // TODO: hardcoded value!
            insertTariffMarkerPoint();
            // start services
            startCounterTask();
            locationProcessor.start();
        }
        publishRecords();
        publishTariffs();
    }

    /**
     * Null is logged and ignored. Otherwise the code maps the tariff class to tariffDb, writes a
     * marker, activates the tariff, publishes the active/default pair, selects the counter and
     * saves.
     */
    public synchronized void setTariff(Tariff tariff) {
        if (tariff == null) {
            Crashlytics.log("TCP(tariff == null)");
            return;
        }

        if (tariff instanceof TariffTime) {
            tariffDb = 0;
        } else if (tariff instanceof TariffDistance) {
            tariffDb = 1;
        } else if (tariff instanceof TariffPause) {
            tariffDb = 2;
        }
        // The marker is written before the tariff is activated, but it already carries the new
        // code.
        insertTariffMarkerPoint();
        tariffManager.setActiveTariff(tariff);
        // The pair is published only when both tariffs are known.
        if (tariffManager.getActiveTariff() != null && tariffManager.getDefaultTariff() != null) {
            dataSubjects.getTaximeterActiveTariffsObserver().onNext(new ArrayList<Tariff>() {{
                add(tariffManager.getActiveTariff());
                add(tariffManager.getDefaultTariff());
            }});
        }
        // Later ticks and distances accumulate into the counter chosen here.
        currentCounter = counterManager.getCounter(tariff);
        counterManager.save();
        publishTariffs();
    }

    private void publishTariffs() {
        dataSubjects.getTaximeterTariffsSubject().onNext(new TaximeterTariffs(
                tariffManager.getTariffList(),
                tariffManager.getActiveTariff().getName(),
                tariffManager.getMinimum(),
                tariffManager.getActiveTariff() instanceof TariffPause
        ));
    }

    private void startCounterTask() {
        // A saved counter name resumes the tariff that was in use before. A missing name, or a
        // name that no longer matches a tariff, falls back to the active tariff.
        String currentName = counterManager.getCurrentTariffName();
        if (currentName == null || currentName.isEmpty()) {
            setTariff(tariffManager.getActiveTariff());
        } else {
            Crashlytics.log("TCP setTariff: " + currentName);
            Tariff recovered = tariffManager.getTariff(counterManager.getCurrentTariffName());
            setTariff(recovered != null ? recovered : tariffManager.getActiveTariff());
        }

        // The first tick runs immediately, with delay 0, and then every 1000 ms.
        generalTimer.schedule(generalTimerTask, 0, TIMER_PERIOD);
    }

    private void insertTariffMarkerPoint() {
        // Records the current location with the order id and the current code. The last argument
        // is always null here.
        gpsPointProcessor.createGpsPoint(
                locationProcessor.getLocation(),
                currentOrderId,
                tariffDb,
                null);
    }

    private void finish() {
        // The null checks let finish run even if these collaborators were never injected. Once
        // cancelled, the timer rejects new tasks.
        if (generalTimer != null) {
            generalTimer.cancel();
        }
        if (locationProcessor != null) {
            locationProcessor.stop();
        }
        tariffDb = 4; // TODO: hardcoded value!
        insertTariffMarkerPoint();
        setIsRunning(false);
        view.stopSelf();
    }

    private void initCounter(TaximeterData taximeterData) {
        // Runs only once per presenter. Later STARTs keep the running totals instead of reloading
        // them. The totals come from the recovered counters, so a restarted service continues the
        // saved ride.
        if (lastTime == 0) {
            Logr.d("Init TaximeterServiceCounter");
            lastTime = timeSource.elapsedRealtime();
            tariffManager.setUpdateTariffListener(updateTariffsListener);
            counterManager.recover();
            totalDistance = counterManager.getTotalDistance();
            totalTime = counterManager.getTotalTime();
            totalCostAmount = counterManager.getTotalPay(true);
            counterManager.setConditionManager(taximeterData.getConditionManager());
            currentOrderId = tariffManager.getOrderNumber();
        }
    }

    private TariffCounter getCurrentCounter() {
        return currentCounter;
    }

    /**
     * Switches only away from a tariff that is neither pause nor time, and only if a time tariff
     * exists. It returns true only when it actually switched, so the timer adds its 20 s once per
     * loss. It also clears the location track.
     */
    private boolean switchToHourly() {
        if (currentCounter != null
                && currentCounter.getTariff() != null
                && !(currentCounter.getTariff() instanceof TariffPause)
                && !(currentCounter.getTariff() instanceof TariffTime)
                && tariffManager.getTimeTariff() != null) {
            // Если переключились на ожиданку, то убираем данные с трекинга
            setTariff(tariffManager.getTimeTariff()); // HACK switch to timer
            locationProcessor.clear(); // HACK clear track
            return true;
        }
        return false;
    }

    /**
     * Pause is never left by movement. Otherwise, for example, a time tariff with a distance
     * default switches back to the default once speed reaches MIN_SPEED.
     */
    private void switchToDefault() {
        if (currentCounter != null && currentCounter.getTariff() != null) {
            Tariff currentTariff = currentCounter.getTariff();
            // если находимся на паузе - ничего не делаем
            if (currentTariff instanceof TariffPause) {
                return;
            }
            // если мы уже на дефолтном тарифе - ничего не делаем
            if (currentTariff instanceof TariffDistance &&
                    currentTariff.getType() == tariffManager.getDefaultTariff().getType() &&
                    currentTariff.getClass().equals(tariffManager.getDefaultTariff().getClass())) {
                return;
            }
            // если мы уже на дефолтном тарифе - ничего не делаем
            if (currentTariff instanceof TariffTime &&
                    currentTariff.getClass().equals(tariffManager.getDefaultTariff().getClass())) {
                return;
            }
            setTariff(tariffManager.getDefaultTariff());
        }
    }

    private boolean getIsRunning() {
        return _isRunning;
    }

    private void setIsRunning(boolean value) {
        // The timer calls this every second, so the value is logged only when it changes.
        if (_isRunning != value) {
            Crashlytics.log("TaximeterIsRunning: " + value);
            Crashlytics.setBool("TaximeterIsRunning", value);
        }
        _isRunning = value;
    }

    /**
     * Registered in initCounter. When tariff parameters update, the active tariff is reapplied,
     * which reselects its counter and republishes the tariff lists.
     */
    public final TaximeterCounterService.UpdateTariffsListener updateTariffsListener =
            new TaximeterCounterService.UpdateTariffsListener() {
                @Override // обновление данных из параметров, если них обновили
                public void onUpdate() {
                    setTariff(tariffManager.getActiveTariff());
                }
            };
    /*
    Timer Task
     */
    public class TaximeterTimerTask extends TimerTask {

        private TaximeterTimerTask() {
        }

        @Override
        public void run() {
            // Uses the same lock as the presenter's synchronized methods, so a tick never
            // interleaves with distance, speed or tariff changes.
            synchronized (TaximeterCounterPresenter.this) {
                executeTimerChangedTask();
            }
        }

        private void executeTimerChangedTask() {
            setIsRunning(true);
            // For example, with the last GPS at 5000 and now at 15000: 5000 + 10000 <= 15000, so
            // GPS counts as lost. Speed is zeroed and the time tariff is tried.
            if (isGPSNotAvailable()) {
                speed = 0.0f;
                if (switchToHourly() && lastGPSAvailableTime != 0) {
                    // add 20 seconds when the gps signal is lost
                    getCurrentCounter().addTime(20 * 1000L);
                }
            }
            // save conditions every SAVE_PERIOD ms
            if (isTimeToSaveCondition()) {
                counterManager.save();
                lastSaveConditionTime = timeSource.elapsedRealtime();
            }
            // For example, lastTime 1000 and now 2005 adds 1005 ms to both the ride total and the
            // current counter.
            long elapsedTime = timeSource.elapsedRealtime() - lastTime;
            lastTime = timeSource.elapsedRealtime();
            totalTime += elapsedTime;
            getCurrentCounter().addTime(elapsedTime);
            // Total pay is recomputed from the counter manager on every tick, after the time has
            // been added.
            totalCostAmount = counterManager.getTotalPay(false);
            publishRecords();
        }

        private boolean isTimeToSaveCondition() {
            return lastSaveConditionTime + SAVE_PERIOD < timeSource.elapsedRealtime();
        }

        private boolean isGPSNotAvailable() {
            return lastGPSAvailableTime + GPS_TIMEOUT <= timeSource.elapsedRealtime();
        }
    }

    /**
     * Implemented by the host. The presenter uses only these two calls, to stop itself.
     */
    public interface TaximeterCounterView {

        void stopForeground(boolean removeNotification);

        void stopSelf();
    }
}
