/*
 * Connects the taximeter screen to the start and finish use cases and to the shared DataSubjects,
 * keeping the current order in taximeterOrder. subscribe() must run before the other methods,
 * because it sets taximeterOrder and dataSubjects, publishes the order, reattaches to start or
 * finish requests already in flight and registers the observers. A start request ends in a
 * StartRequestSubscriber, which starts the service, publishes a START action and, for a new start,
 * marks the order Active. A true value on the paid subject of an Active order triggers
 * closeTaximeter(). That sends the stored finish data, and the finish subscriber then clears every
 * subject and the UI.
 */
package dlux.com.evos.taximeter.view.activity.presenters;

import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.interactor.ITaximeterUseCases;
import dlux.com.evos.taximeter.interactor.TaximeterUseCases;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.taximeter.model.TaximeterData;
import dlux.com.evos.taximeter.model.implementations.ITaximeterOrder;
import dlux.com.evos.taximeter.model.implementations.ITaximeterOrder.Status;
import dlux.com.evos.taximeter.model.implementations.TaximeterAction;
import dlux.com.evos.taximeter.model.implementations.TaximeterRecords;
import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;
import dlux.com.evos.taximeter.presenter.BasePresenter;
import dlux.com.evos.taximeter.view.BaseView;

import java.util.concurrent.TimeoutException;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import static dlux.com.evos.taximeter.model.TaximeterData.ErrorType.SERVER;
import static dlux.com.evos.taximeter.model.implementations.ITaximeterOrder.Status.Active;
import static dlux.com.evos.taximeter.model.implementations.ITaximeterOrder.Status.Finishing;
import static dlux.com.evos.taximeter.model.implementations.TaximeterAction.Action.CHEQUE;
import static dlux.com.evos.taximeter.model.implementations.TaximeterAction.Action.FINISH;
import static dlux.com.evos.taximeter.model.implementations.TaximeterAction.Action.PAUSE;
import static dlux.com.evos.taximeter.model.implementations.TaximeterAction.Action.RESUME;
import static dlux.com.evos.taximeter.model.implementations.TaximeterAction.Action.START;

/**
 * -Used for communication between taximeter UI and TaximeterUseCases.
 * -Perform setup TaximeterUI  based on the data extracted from the orderHandler. (see ITaximeterOrderHandler)
 * -Perform assembly finish data and send it to TaximeterUseCases to perform finish of the order
 * -Allow do some actions when order, status was changed
 * The default instance is a singleton (see getInstance()).
 */

public class TaximeterPresenter extends BasePresenter<TaximeterPresenter.ITaximeterView> {

    /**
     * The no-arg constructor creates a TaximeterUseCases for this field, and the other constructor
     * takes one from the caller.
     */
    public final ITaximeterUseCases useCases;
    /**
     * Non-final and public so TaximeterPresenter_MembersInjector can assign it, because the no-arg
     * constructor leaves it null.
     */
    public ITaximeterOrderHandler orderHandler;
    /**
     * Read by nearly every method. subscribe() loads it from the saved order, and setupNewOrder()
     * replaces it.
     */
    public ITaximeterOrder taximeterOrder;
    /**
     * Assigned in subscribe(), so any method that publishes to a subject needs subscribe() to have
     * run first.
     */
    public DataSubjects dataSubjects;
    /**
     * Created lazily by getInstance() and reset to null by clear().
     */
    public static TaximeterPresenter instance;

    public TaximeterPresenter(ITaximeterUseCases useCases, ITaximeterOrderHandler orderHandler) {
        this.useCases = useCases;
        this.orderHandler = orderHandler;
    }

    public TaximeterPresenter() {
        useCases = new TaximeterUseCases();
    }

    /**
     * Returns the same presenter on every call until clear() nulls the instance, and then the next
     * call builds a new one.
     */
    public static TaximeterPresenter getInstance() {
        if (instance == null) {
            instance = new TaximeterPresenter();
        }
        return instance;
    }

    /**
     * Always builds a new presenter and never touches instance, so a later getInstance() may
     * return a different object.
     */
    public static TaximeterPresenter getInstance(ITaximeterUseCases useCases, ITaximeterOrderHandler orderHandler) {
        return new TaximeterPresenter(useCases, orderHandler);
    }


    /**
     * Checked maps to RESUME and unchecked to PAUSE, published as an action for whatever listens
     * on the action subject.
     */
    public void checkedStartPause(boolean isChecked) {
        dataSubjects.getTaximeterActionSubject().onNext(new TaximeterAction(isChecked ? RESUME : PAUSE));
    }

    /**
     * Replaces the held values of five subjects with null, which the records and tariffs observers
     * below filter out, then has the handler clear the current order.
     */
    public void cleanResources() {
        dataSubjects.getTaximeterDataSubject().onNext(null);
        dataSubjects.getTaximeterOrderSubject().onNext(null);
        dataSubjects.getTaximeterTariffsSubject().onNext(null);
        dataSubjects.getTaximeterRecordsSubject().onNext(null);
        dataSubjects.getTaximeterActionSubject().onNext(null);
        orderHandler.clear(taximeterOrder);
    }

    /**
     * The handler clears the order here only while it is Chosen, so an Active or Finishing order
     * survives to be restored by the next subscribe().
     */
    @Override
    public void clear() {
        instance = null;
        if (taximeterOrder.getStatus() == Status.Chosen) {
            orderHandler.clear(taximeterOrder);
        }
    }

    /**
     * The FINISH action is published every time, but the finish request is sent only when the
     * order holds finish data, which setupTaximeterFinished stored earlier. The finish subscriber
     * closes the progress shown here.
     */
    public void closeTaximeter() {
        getView().showOrderCompleteProgressMessage();
        dataSubjects.getTaximeterActionSubject().onNext(new TaximeterAction(FINISH));
        if (!taximeterOrder.isOrderFinishDataEmpty()) {
            final Subscription subscription = useCases.requestFinish(getFinishSubscriber(), taximeterOrder.getOrderFinishData());
            getView().getSubscriptions().add(subscription);
        }
    }

    public void finish() {
        dataSubjects.getTaximeterActionSubject().onNext(new TaximeterAction(CHEQUE, taximeterOrder.getNumber()));
    }

    public void proceedRequestTaximeterStartFail(String msg) {
        getView().showTaximeterFailCallWithMessage(msg);
    }


    /**
     * An order with status NoOrder prompts the user to pick one instead of sending a request.
     */
    public void start() {
        if (taximeterOrder.getStatus() == Status.NoOrder) {
            getView().showSelectOrderMessage();
            return;
        }
        // A second subscriber on the returned observable: if the start subscriber has cleared the
        // order to NoOrder by the time data arrives, a failure with an empty message is shown.
        startTaximeter(getStartSubscriber()).subscribe(taximeterData -> {
            if (taximeterOrder.getStatus().equals(Status.NoOrder)) {
                proceedRequestTaximeterStartFail("");
            }
        }, error -> {
            // start errors are reported by the start subscriber
        });

    }

    /**
     * The view starts the service before the START action reaches listeners on the action subject.
     */
    public void startTaximeterService(TaximeterData taximeterData) {
        getView().startTaximeterService(taximeterData);
        dataSubjects.getTaximeterActionSubject().onNext(new TaximeterAction(START, taximeterData));
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscription) {

        taximeterOrder = orderHandler.getSavedOrder();
        this.dataSubjects = dataSubjects;

        Logr.d("order with status --> " + taximeterOrder.getStatus());
        // setupOrder() reads this value back through getValue(), so it must be published before
        // that call.
        this.dataSubjects.getTaximeterOrderSubject().onNext(taximeterOrder);

        // Reattaches to a start or finish request that is still running, so its result reaches
        // this presenter and view.
        if (useCases.isStartInProgress()) {
            subscription.add(useCases.resubscribeToStart(getStartSubscriber()));
        }

        if (useCases.isFinishInProgress()) {
            subscription.add(useCases.resubscribeToFinish(getFinishSubscriber()));
        }

        setupGpsDisabledObserver(dataSubjects, subscription);
        setupRecordsObserver(dataSubjects, subscription);
        setupTariffsObserver(dataSubjects, subscription);
        setupOrder(dataSubjects, subscription);
        setupTaximeterPaidObserver(dataSubjects, subscription);
        setupTaximeterFinished(dataSubjects, subscription);
    }

    @Override
    public void onLoad() {

    }

    /**
     * Runs after an Active or Finishing order is set up. A pending new order cannot replace it, so
     * the view only reports that one is already processing.
     */
    private void completeActiveOrderSetup(Order newOrder) {
        if (newOrder != null) {
            getView().showAlreadyProcessingMessage();
        }
    }

    /**
     * On error the order is marked Finishing, so the next subscribe() reaches setupActive's retry
     * dialog. On success the returned id is ignored and all taximeter state and UI are cleared.
     */
    private Subscriber<Integer> getFinishSubscriber() {
        return new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                orderHandler.setStatus(taximeterOrder, Finishing);
                Logr.e(e);
                getView().closeProgress();
                getView().showRetryFinishDialog();
            }

            @Override
            public void onNext(Integer id) {
                cleanResources();
                getView().closeProgress();
                getView().showSentSuccessfullyMessage();
                getView().cleanUI();
            }
        };
    }

    /**
     * Takes the pending new order and consumes it by publishing null, so the same order is not
     * picked up again.
     */
    private Order getNewOrder(DataSubjects dataSubjects) {
        final Order newOrder = dataSubjects.getNewTaximeterOrderSubject().getValue();
        dataSubjects.getNewTaximeterOrderSubject().onNext(null);
        return newOrder;
    }

    /**
     * Marks the order Active after starting the service, which lets paid events pass the Active
     * check in setupTaximeterPaidObserver.
     */
    private Subscriber<TaximeterData> getStartSubscriber() {
        return new StartRequestSubscriber() {
            @Override
            public void extraAction(TaximeterData data) {
                startTaximeterService(data);
                orderHandler.setStatus(taximeterOrder, Active);
            }
        };
    }

    /**
     * Called when restoring left the order as NoOrder: a pending new order takes its place, and
     * otherwise a failure with an empty message is shown.
     */
    private void performActionsIfActiveOrderIsUnavailableOnServer(DataSubjects dataSubjects, CompositeSubscription subscription, Order newOrder) {
        if (newOrder != null) {
            setupNewOrder(dataSubjects, subscription, newOrder);
        } else {
            proceedRequestTaximeterStartFail("");
        }
    }

    /**
     * Same start request as start(), but the status is not changed, because it is used only for an
     * order that is already Active.
     */
    private Observable restoreTaximeter() {
        Logr.d("call --> restoreTaximeter");
        return startTaximeter(new StartRequestSubscriber() {
            @Override
            public void extraAction(TaximeterData data) {
                startTaximeterService(data);
            }
        });
    }

    /**
     * The parameter named orderHandler is an ITaximeterOrder and shadows the field. For Active
     * with no cached data, the restore runs and blocks. With cached data, the service restarts
     * without a request. Finishing shows the retry dialog. Afterwards the field taximeterOrder,
     * not the parameter, is checked, and NoOrder throws so setupOrder's error handler takes over.
     */
    private Completable setupActive(DataSubjects dataSubjects, ITaximeterOrder orderHandler) {
        return Completable.fromAction(() -> {
            switch (orderHandler.getStatus()) {
                case Active:
                    final TaximeterData data = dataSubjects.getTaximeterDataSubject().getValue();
                    if (data == null || data.isEmpty()) {
                        // blocks until the first restore result arrives
                        final rx.observables.BlockingObservable blockingStart = restoreTaximeter().toBlocking();
                        // BlockingObservable.last() waits for the final item and rethrows a stream
                        // error, which fails the Completable. setupOrder ignores every error
                        // except OrderIsUnavailableException.
                        blockingStart.last();
                    } else {
                        startTaximeter(data);
                    }
                    break;
                case Finishing:
                    getView().showRetryFinishDialog();
                    break;
            }
            if (taximeterOrder.getStatus().equals(Status.NoOrder)) {
                throw new OrderIsUnavailableException();
            }
        });
    }

    /**
     * Only a true value shows the message; null and false are dropped.
     */
    private void setupGpsDisabledObserver(DataSubjects dataSubjects, CompositeSubscription subscription) {
        subscription.add(
                dataSubjects.getGpsDisabledSubject()
                        .filter(disabled -> disabled != null && disabled)
                        .subscribe(b -> getView().showGPSDisabledMessage())
        );
    }

    /**
     * Only a NoOrder or Chosen order is replaced, after its old data is cleared. An Active or
     * Finishing order is kept. Either way the pending new order is consumed.
     */
    private void setupNewOrder(DataSubjects dataSubjects, CompositeSubscription subscription, Order newOrder) {
        switch (taximeterOrder.getStatus()) {
            case NoOrder:
            case Chosen:
                cleanResources();
                taximeterOrder = orderHandler.getNewOrder(newOrder.getNumber(), newOrder.getDescription());
                dataSubjects.getTaximeterOrderSubject().onNext(taximeterOrder);
                getView().toOrder();
                break;
        }
        dataSubjects.getNewTaximeterOrderSubject().onNext(null);
    }

    /**
     * The local orderHandler is the order subscribe() just published. For example, a Chosen order
     * with pending new order N skips setupActive and is replaced by N through setupNewOrder.
     */
    private void setupOrder(DataSubjects dataSubjects, CompositeSubscription subscription) {
        final ITaximeterOrder orderHandler = dataSubjects.getTaximeterOrderSubject().getValue();
        final Order newOrder = getNewOrder(dataSubjects);
        if (orderHandler.getStatus().equals(Active) || orderHandler.getStatus().equals(Finishing)) {
            // With cached data the meter restarts at once, before the paid observer sends FINISH;
            // only a restore that waits for the server runs on io.
            final TaximeterData data = dataSubjects.getTaximeterDataSubject().getValue();
            setupActive(dataSubjects, orderHandler).subscribeOn(data == null || data.isEmpty() ? rx.schedulers.Schedulers.io() : rx.schedulers.Schedulers.immediate()).subscribe(() -> completeActiveOrderSetup(newOrder), e -> {
                // The exact class comparison means a subclass of OrderIsUnavailableException would
                // not match.
                if (e.getClass().equals(OrderIsUnavailableException.class)) {
                    performActionsIfActiveOrderIsUnavailableOnServer(dataSubjects, subscription, newOrder);
                }
            });
        } else if (newOrder != null) {
            setupNewOrder(dataSubjects, subscription, newOrder);
        }
    }

    private void setupRecordsObserver(DataSubjects dataSubjects, CompositeSubscription subscription) {
        subscription.add(
                dataSubjects.getTaximeterRecordsSubject()
                        .filter(records -> records != null)
                        .subscribe(records -> getView().renderRecords(records))
        );
    }

    private void setupTariffsObserver(DataSubjects dataSubjects, CompositeSubscription subscription) {
        subscription.add(
                dataSubjects.getTaximeterTariffsSubject()
                        .filter(tariffs -> tariffs != null)
                        .subscribe(tariffs -> {
                            // Only a non-null tariffs value reaches here, and its pause flag sets
                            // the resume/pause control.
                            getView().setResumePauseState(tariffs.isActiveTariffPause());
                        })
        );
    }

    /**
     * No null filter here: each finish data value stores its finish order on the handler for
     * closeTaximeter(), publishes the cheque and moves the view to it.
     */
    private void setupTaximeterFinished(DataSubjects dataSubjects, CompositeSubscription subscription) {
        subscription.add(
                dataSubjects.getTaximeterFinishDataSubject()
                        .subscribe(cheque -> {
                            orderHandler.setOrderFinishData(taximeterOrder, cheque.getFinishOrder());
                            this.dataSubjects.getTaximeterChequeSubject().onNext(cheque.getCheque());
                            getView().moveToCheque();
                        })
        );
    }

    private void setupTaximeterPaidObserver(DataSubjects dataSubjects, CompositeSubscription subscription) {
        subscription.add(
                dataSubjects.getTaximeterPaidSubject()
                        .filter(paid -> paid != null && paid)
                        .subscribe(paid -> {
                            // Paid is ignored unless the order is Active. After closing, paid and
                            // cheque are reset to null so the handled flag is not left set.
                            if (taximeterOrder.getStatus() == Active) {
                                closeTaximeter();
                                dataSubjects.getTaximeterPaidSubject().onNext(null);
                                dataSubjects.getTaximeterChequeSubject().onNext(null);
                            }
                        })
        );
    }

    /**
     * Shows the wait message, sends the start request for the current order number and tracks the
     * subscription on the view. It returns the observable so callers can subscribe again or block
     * on it.
     */
    private Observable startTaximeter(Subscriber<TaximeterData> subscriber) {
        getView().showWaitProgressMessage();
        final Observable single = useCases.requestStart(taximeterOrder.getNumber());
        final Subscription subscription = single.subscribe(subscriber);
        getView().getSubscriptions().add(subscription);
        return single;
    }

    /**
     * Restarts from already cached data without any server request.
     */
    private void startTaximeter(TaximeterData data) {
        getView().updateButtonsForActiveTaximeter();
        startTaximeterService(data);
    }

    /**
     * Used only as a signal from setupActive() to the error handler in setupOrder().
     */
    public static class OrderIsUnavailableException extends RuntimeException {
    }

    public interface ITaximeterView extends BaseView {

        CompositeSubscription getSubscriptions();

        void cleanUI();

        void closeProgress();

        void moveToCheque();

        void renderRecords(TaximeterRecords taximeterRecords);

        void setResumePauseState(boolean activeTariffPause);

        void showAlreadyProcessingMessage();

        void showSelectOrderMessage();

        void showGPSDisabledMessage();

        void showOrderCompleteProgressMessage();

        void showRetryFinishDialog();

        void showSentSuccessfullyMessage();

        void showTaximeterFailCallWithMessage(String errorDescription);

        void showWaitProgressMessage();

        void startTaximeterService(TaximeterData data);

        void toOrder();

        void updateButtonsForActiveTaximeter();
    }

    /**
     * Non-static inner class so it can use the presenter's view, cleanResources() and
     * taximeterOrder.
     */
    public abstract class StartRequestSubscriber extends Subscriber<TaximeterData> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable error) {
            // A timeout becomes a TaximeterData with TIMEOUT error and goes through onNext like a
            // server result. getErrorMessage returns "" for TIMEOUT.
            if (error instanceof TimeoutException) {
                onNext(new TaximeterData(TaximeterData.ErrorType.TIMEOUT));
                onCompleted();
                return;
            }
            Logr.e(error);
            getView().closeProgress();
            proceedRequestTaximeterStartFail(error.toString());
        }

        @Override
        public void onNext(TaximeterData data) {
            getView().closeProgress();
            // A SERVER error whose value is "Unavailable" clears the order instead of showing a
            // failure. Any other error shows its message.
            if (data.hasError()) {
                if (isOrderUnavailableOnTheServer(data)) {
                    clearCurrentOrder();
                } else {
                    String errorDescription = getErrorMessage(data);
                    proceedRequestTaximeterStartFail(errorDescription);
                }
            } else {
                getView().updateButtonsForActiveTaximeter();
                extraAction(data);
            }
        }

        public abstract void extraAction(TaximeterData data);


        public void clearCurrentOrder() {
            cleanResources();
            getView().cleanUI();
        }

        /**
         * SERVER gives the server message, and UNKNOWN gives and logs the exception text.
         * ID_NOT_MATCH, TIMEOUT and any unlisted type give "".
         */
        public String getErrorMessage(TaximeterData data) {
            String errorDescription = "";
            switch (data.getErrorType()) {
                case ID_NOT_MATCH:
                    break;
                case SERVER:
                    errorDescription = data.getServerMsg();
                    break;
                case TIMEOUT:
                    break;
                case UNKNOWN:
                    errorDescription = data.getException().toString();
                    Logr.e(data.getException());
                    break;
            }
            return errorDescription;
        }

        public boolean isOrderUnavailableOnTheServer(TaximeterData data) {
            // The constants come first, so a null error type or server value gives false.
            return SERVER.equals(data.getErrorType()) && "Unavailable".equals(data.getServerValue());
        }
    }
}
