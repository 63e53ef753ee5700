/*
 * Runs the taximeter flow through TaximeterActivity, TaximeterCounterService and the DataSubjects
 * taximeter subjects. chooseOrder publishes an order and opens the screen, and Start sends packet
 * 67. answer feeds the server's packet 68 with tariffs, and startsCounting builds the counter
 * service from the intent the screen started. Time moves by ShadowSystemClock.advanceBy under the
 * WaitingSystemClock shadow, and position moves by simulated GPS fixes. Finish leads to
 * ChequeActivity, Paid sends packet 69, and packet 70 ends or fails the order. freshTaximeter
 * clears static singletons and subjects so each test begins with no taximeter.
 */
package dlux.com.evos.taximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.TBaseModel;
import dlux.com.evos.network.tx.models.TTaximeterStartModel;
import dlux.com.evos.network.tx.models.TTaximeterStopModel;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.model.implementations.ConditionDetails;
import dlux.com.evos.taximeter.model.implementations.TaximeterAction;
import dlux.com.evos.taximeter.model.implementations.TaximeterRecords;
import dlux.com.evos.taximeter.model.implementations.TaximeterTariffs;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.service.TaximeterCounterService;
import dlux.com.evos.taximeter.service.presenters.TaximeterCounterPresenter;
import dlux.com.evos.taximeter.view.activity.ChequeActivity;
import dlux.com.evos.taximeter.view.activity.TaximeterActivity;
import dlux.com.evos.taximeter.view.activity.presenters.TaximeterPresenter;
import dlux.com.evos.taximeter.view.fragment.TariffFragment;
import dlux.com.evos.ui.UiTestBase;
import dlux.com.evos.ui.activities.OrderForTaximeterChooseActivity;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.YesNoDialogFragment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The taximeter jobs, from the order choice through the server's 68/70 packets. */
@Config(shadows = WaitingSystemClock.class)
public class TaximeterJobsTest extends UiTestBase {
    /**
     * Matches the Id attribute in every answer below.
     */
    static final int ORDER = 101;
    // Minimum 20 for 10 min or 1 km (2/min, 20/km inside it); then 8/km city, 12/km out of city, 3/min waiting; +5 luggage
    static final String TARIFFS = "<StartOrderResult Value=\"Success\" Id=\"101\"/>"
            + "<Tariffs Name=\"Day\" RoundType=\"Round\" Round=\"0\">"
            + "<MinTariff Type=\"Time\" Name=\"Min waiting\" Cost=\"20\" Value=\"10\"/>"
            + "<MinTariff Type=\"DistanceCity\" Name=\"Min city\" Cost=\"20\" Value=\"1\"/>"
            + "<Tariff Type=\"DistanceCity\" Name=\"City\" Cost=\"8\"/>"
            + "<Tariff Type=\"DistanceOutCity\" Name=\"Out of city\" Cost=\"12\"/>"
            + "<Tariff Type=\"Time\" Name=\"Waiting\" Cost=\"3\"/></Tariffs>"
            + "<Conditions><Condition Type=\"Absolute\" Name=\"Luggage\" Value=\"5\"/></Conditions>";
    // Minimum 20 for 1 km, so no counter pays before the car moves
    static final String CITY_MINIMUM = TARIFFS.replace("<MinTariff Type=\"Time\" Name=\"Min waiting\" Cost=\"20\" Value=\"10\"/>", "");

    /**
     * Replaced when a test reopens the screen.
     */
    ActivityController<TaximeterActivity> screen;
    /**
     * Null until startsCounting, and reset when a test destroys the service itself.
     */
    ServiceController<TaximeterCounterService> meter;
    /**
     * Base time for fixes; each drive adds 2000 ms.
     */
    long fixTime = 1_000_000;

    @Before
    public void freshTaximeter() {
        // Clears the singletons and subjects an earlier test left. Otherwise the screen would come
        // back with a running taximeter.
        TaximeterPresenter.instance = null;
        TariffManager.instance = null;
        DataSubjects subjects = NetService.getDataSubjects();
        subjects.getTaximeterDataSubject().onNext(null);
        subjects.getTaximeterActionSubject().onNext(null);
        subjects.getTaximeterRecordsSubject().onNext(null);
        subjects.getTaximeterTariffsSubject().onNext(null);
        subjects.getTaximeterPaidSubject().onNext(null);
        // Permission and an enabled GPS provider are needed for simulated fixes to reach the
        // meter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void closeTaximeter() {
        if (meter != null) meter.destroy();
        // Clears the screen's subscriptions so they stop reacting to subjects the next test
        // resets.
        if (screen != null) screen.get().getSubscriptions().clear();
    }

    @Test
    public void chooseOrderShowsItAndCreateSends92() {
        chooseOrder();
        assertEquals("Khreshchatyk 1 - Airport", ((TextView) screen.get().findViewById(R.id.tv_order_description)).getText().toString());
        assertEquals(View.VISIBLE, screen.get().btnStart.getVisibility());

        OrderForTaximeterChooseActivity chooser = Robolectric.buildActivity(OrderForTaximeterChooseActivity.class).setup().get();
        // Answering YES to the create confirmation must send packet 92 last.
        chooser.onDialogResult(OrderForTaximeterChooseActivity.DialogIds.CONFIRM_CREATE_TAXIMETER_ORDER, YesNoDialogFragment.YesNoEnum.YES);
        assertEquals(92, sent.get(sent.size() - 1).getPacketNumber());
    }

    @Test
    public void startSends67AndOnTariffsStartsTheCounter() {
        chooseOrder();
        screen.get().btnStart.performClick();
        // last returns the newest packet 67 sent.
        TTaximeterStartModel start = (TTaximeterStartModel) last(67);
        assertEquals(ORDER, start.parameters.orderID);
        assertEquals("Taximeter", start.parameters.type);

        answer(68, TARIFFS);
        startsCounting();
        assertEquals(View.VISIBLE, screen.get().btnFinish.getVisibility());
        assertEquals(View.GONE, screen.get().btnStart.getVisibility());
        // Only the time minimum applies before the car moves, so Min waiting is active first.
        assertEquals("Min waiting", tariffs().getActiveTariffName());
    }

    @Test
    public void countsTimeStandingAndDistanceMovingByTheTariff() {
        start();
        standFor(Duration.ofMinutes(5));
        assertEquals(25f, records().getCost(), 0.01f); // 5 min * 2 = 10 inside the minimum 20, + 5 luggage

        // Sets the start point, so the next fixes count as distance.
        driveOff();
        drive(500);
        assertEquals("Min city", tariffs().getActiveTariffName());
        drive(500); // 1 km inside the minimum: 10 + 20 reaches it, the normal tariffs follow
        awaitActiveTariff("City");
        // Allows 2 m of error in the distance computed from the fixes.
        assertEquals(1000f, records().getDistance(), 2f);

        // Switching to out-of-city must change the active tariff before more distance is driven.
        fragment(TariffFragment.class).setOutOfCityTariff(true);
        awaitActiveTariff("Out of city");
        drive(500);
        drive(500);
        standFor(Duration.ofMillis(100)); // the next tick books the cost
        assertEquals(37f, records().getCost(), 0.1f); // 12 out of city + 20 minimum + 5

        standFor(Duration.ofMinutes(10)); // GPS lost: waiting tariff, 20 s added once
        assertEquals("Waiting", tariffs().getActiveTariffName());
        // Ten minutes plus the 20 s counted as a third of a minute, at 3 per minute, add 31, for a
        // total of 68.
        assertEquals(37f + 3 * (10 + 1f / 3), records().getCost(), 0.2f);
    }

    @Test
    public void pauseStopsTheCountAndResumeContinuesIt() {
        start();
        standFor(Duration.ofMinutes(15)); // 30 inside the minimum: the waiting tariff takes over
        standFor(Duration.ofMinutes(1));
        // The minimum 20, plus 3 for the one waiting minute, plus 5 luggage gives 28.
        assertEquals(28f, records().getCost(), 0.01f);

        assertEquals(screen.get().getString(R.string.pause), screen.get().btnResumePause.getText().toString());
        screen.get().btnResumePause.performClick();
        // Pause marks the active tariff as a pause, and the button then offers Resume.
        assertTrue(tariffs().isActiveTariffPause());
        assertEquals(screen.get().getString(R.string.resume), screen.get().btnResumePause.getText().toString());
        standFor(Duration.ofMinutes(5));
        // Five paused minutes add nothing.
        assertEquals(28f, records().getCost(), 0.01f);

        screen.get().btnResumePause.performClick(); // back on the city tariff; standing switches it to waiting
        standFor(Duration.ofMinutes(2));
        // Two waiting minutes at 3 each add 6 to 28.
        assertEquals(34f, records().getCost(), 0.01f);
    }

    @Test
    public void finishShowsTheReceiptWithMinimumAndConditions() {
        ChequeActivity cheque = finish(TARIFFS);
        assertEquals(View.VISIBLE, cheque.tvConditionCost.getVisibility());
        // Only the waiting minimum applies: 20 plus 5 luggage gives 25.
        assertTrue(cheque.tvPaidCost.getText().toString().startsWith("25"));
        assertTrue(cheque.tvMinCost.getText().toString().startsWith("20"));
        // Shows what the minimum includes, 1 km or 10 min, with the numbers set off by spaces.
        assertTrue(cheque.tvIncludeAmount.getText().toString().matches(" 1 .* 10 .*")); // 1 km or 10 min
        assertEquals("Luggage", ((ConditionDetails) cheque.lvCondition.getAdapter().getItem(0)).getName());
    }

    @Test
    public void paidSends69WithTheReceiptCostAndEndsOn70() {
        ChequeActivity cheque = finish(CITY_MINIMUM);
        List<TaximeterAction.Action> actions = new CopyOnWriteArrayList<>();
        // skip(1) drops the value the subject already holds, and nulls from resets are filtered
        // out. Only actions taken after paying are kept.
        NetService.getDataSubjects().getTaximeterActionSubject().skip(1)
                .filter(action -> action != null).subscribe(action -> actions.add(action.getAction()));
        paid(cheque);
        TTaximeterStopModel stop = (TTaximeterStopModel) last(69);
        assertEquals(ORDER, stop.parameters.orderID);
        assertEquals(25f, stop.parameters.cost, 0.01f); // the receipt's total (20 minimum + 5) though no counter pays

        answer(70, "<FinishOrderResult Id=\"101\"/>");
        await(() -> screen.get().btnStart.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.get().btnFinish.getVisibility());
        await(() -> counter().counterManager.getConditionManager() == null); // cleared a second after FINISH
        // The counter service stops itself once the order ends.
        assertTrue(shadowOf(meter.get()).isStoppedBySelf());
        assertEquals(TaximeterAction.Action.FINISH, actions.get(actions.size() - 1)); // no START after it
    }

    @Test
    public void aFailedFinishOffersRetry() {
        paid(finish(TARIFFS));
        // A FinishOrderResult without an Id must bring up the retry dialog and keep Finish
        // visible.
        answer(70, "<FinishOrderResult/>");
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(TaximeterActivity.RETRY_FINISH_TAG) != null);
        assertEquals(View.VISIBLE, screen.get().btnFinish.getVisibility());
    }

    @Test
    public void anActiveTaximeterIsRestoredWhenTheScreenIsReopened() {
        start();
        // Destroys the service and closes the screen, as when the process ends.
        meter.destroy();
        meter = null;
        screen.get().finish();
        screen.pause().stop();
        NetService.dataSubjects = null; // a new process: nothing but the saved order is left
        TariffManager.instance = null;

        screen = Robolectric.buildActivity(TaximeterActivity.class).setup();
        // The reopened screen sends packet 67 again for the saved order, so two 67s are expected
        // in all.
        await(() -> sent.stream().filter(model -> model.getPacketNumber() == 67).count() == 2);
        answer(68, TARIFFS);
        startsCounting();
        assertEquals(View.VISIBLE, screen.get().btnFinish.getVisibility());
        assertEquals(View.GONE, screen.get().btnStart.getVisibility());
    }

    @Test
    public void aTariffSetWithoutMinimumOrTimeTariffStartsAndCountsOnlyTheTimeThatPassed() {
        chooseOrder();
        screen.get().btnStart.performClick();
        // The Night tariff has no minimum and no time tariff, only the city distance tariff.
        answer(68, "<StartOrderResult Value=\"Success\" Id=\"101\"/><Tariffs Name=\"Night\" RoundType=\"Ceil\" Round=\"1\">"
                + "<Tariff Type=\"DistanceCity\" Name=\"City\" Cost=\"8\"/></Tariffs>");
        startsCounting();
        driveOff();
        drive(500);
        standFor(Duration.ofSeconds(30)); // GPS lost, and no waiting tariff to switch to
        standFor(Duration.ofSeconds(1));
        // With no tariff for standing, the recorded time must still match the counter's total
        // time.
        assertEquals(records().getTime(), counter().counterManager.getTotalTime());
    }

    @Test
    public void aRefusedStartShowsTheServersText() {
        chooseOrder();
        screen.get().btnStart.performClick();
        // A refusal must show an info dialog whose message ends with the server's Text, and leave
        // Start visible.
        answer(68, "<StartOrderResult Value=\"NotApplicableOrder\" Id=\"101\" Text=\"Order is closed\"/>");
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(TaximeterActivity.INFO_TAG) != null);
        Fragment dialog = screen.get().getSupportFragmentManager().findFragmentByTag(TaximeterActivity.INFO_TAG);
        assertTrue(dialog.getArguments().getString(InfoDialogFragment.KEY_MESSAGE).endsWith("Order is closed"));
        assertEquals(View.VISIBLE, screen.get().btnStart.getVisibility());
    }

    // The chooser publishes the picked order and opens the taximeter screen.
    void chooseOrder() {
        Order order = new Order();
        order.setNumber(ORDER);
        order.setDescription("Khreshchatyk 1 - Airport");
        // The order is put on the subject before the activity is set up, as the chooser does.
        NetService.getDataSubjects().getNewTaximeterOrderSubject().onNext(order);
        screen = Robolectric.buildActivity(TaximeterActivity.class).setup();
        idle();
    }

    void start() {
        start(TARIFFS);
    }

    void start(String tariffs) {
        chooseOrder();
        screen.get().btnStart.performClick();
        answer(68, tariffs);
        startsCounting();
    }

    void startsCounting() {
        // Finish becomes visible only after packet 68 is handled.
        await(() -> screen.get().btnFinish.getVisibility() == View.VISIBLE);
        Intent service;
        // Pops started services until it finds the counter's intent, passing over any others the
        // screen started.
        do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!TaximeterCounterService.class.getName().equals(service.getComponent().getClassName()));
        // Built from the real intent so the service gets the extras the screen put in it.
        meter = Robolectric.buildService(TaximeterCounterService.class, service).create().startCommand(0, 1);
        // Counting has begun once records are published.
        await(() -> records() != null);
    }

    ChequeActivity finish(String tariffs) {
        start(tariffs);
        screen.get().btnFinish.performClick();
        started(ChequeActivity.class);
        // The taximeter screen is paused as it would be under the receipt. The receipt is built
        // separately because Robolectric does not start activities on its own.
        screen.pause();
        ChequeActivity cheque = Robolectric.buildActivity(ChequeActivity.class).setup().get();
        idle();
        return cheque;
    }

    void paid(ChequeActivity cheque) {
        // Paying closes the receipt, so the taximeter screen resumes and then sends packet 69.
        cheque.findViewById(R.id.btn_paid).performClick();
        screen.resume();
        await(() -> sent.stream().anyMatch(model -> model.getPacketNumber() == 69));
    }

    TaximeterCounterPresenter counter() {
        return meter.get().presenter;
    }

    TaximeterTariffs tariffs() {
        return NetService.getDataSubjects().getTaximeterTariffsSubject().getValue();
    }

    TaximeterRecords records() {
        return NetService.getDataSubjects().getTaximeterRecordsSubject().getValue();
    }

    // Lets the clock run on and waits for the meter's next tick to book it.
    void standFor(Duration duration) {
        // The target is taken from the recorded time, not the clock, so the wait ends on the tick
        // that books the whole duration.
        long time = records().getTime() + duration.toMillis();
        ShadowSystemClock.advanceBy(duration);
        await(() -> records().getTime() >= time);
    }

    // A GPS fix the given metres north of the last one, two seconds later, at 20 m/s.
    void drive(int metres) {
        float distance = records().getDistance();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Fix time and the clock both move 2 s, so fixes are spaced as at 20 m/s: 40 m in 2 s.
        fixTime += 2000;
        northing += metres;
        // 111195 m per degree of latitude: 500 m adds about 0.0045 degrees.
        fix.setLatitude(50.45 + northing / 111_195.0);
        fix.setLongitude(30.52);
        fix.setAccuracy(5);
        fix.setSpeed(20);
        fix.setTime(fixTime);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Elapsed realtime is taken from the advanced clock, so the fix counts as current.
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(fix);
        // Waits until the distance has grown by the metres driven, less 1 m; a fix that does not
        // move the car only idles.
        if (metres > 0) await(() -> records().getDistance() >= distance + metres - 1);
        else idle();
    }

    /**
     * Metres moved north since the test began, added to the base latitude.
     */
    double northing;

    void driveOff() {
        for (int i = 0; i < 4; i++) drive(0); // the first three fixes are skipped, the fourth is the start point
        // The start point is set once the processor has a current location.
        await(() -> counter().locationProcessor.currentLocation != null);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    void awaitActiveTariff(String name) {
        await(() -> name.equals(tariffs().getActiveTariffName()));
    }

    <T extends Fragment> T fragment(Class<T> type) {
        // Searches the screen's fragments by class and fails if none is shown.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type + " not shown");
    }

    TBaseModel last(int packetNumber) {
        TBaseModel found = null;
        // The loop keeps the last match, so the newest packet of that number is returned.
        for (TBaseModel model : sent) if (model.getPacketNumber() == packetNumber) found = model;
        assertNotNull("packet " + packetNumber + " not sent", found);
        return found;
    }

    // The server's answer, as SocketReader publishes what it reads.
    static void answer(int packetNumber, String data) {
        // Checked exceptions become AssertionError, so tests call this without declaring throws.
        try {
            receive(packetNumber, data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
