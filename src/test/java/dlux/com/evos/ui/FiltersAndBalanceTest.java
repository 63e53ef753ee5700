/*
 * Walks the simple and extended filter screens, the balance history and the rating screen as a
 * driver would, then checks both what was saved, read back with FilterUtils.loadSync(), and what
 * was sent, found by packet number in sentNumbers() with the object at the same index in sent.
 * Server state the screens depend on is set first: functional permissions and FT2 values on the
 * received preferences, the sector list through the data subjects, and server answers through
 * receive(). Saves and sends run off the test thread, so results are read after await() returns.
 * Where the io scheduler is replaced, the replacement sits in a try whose finally resets the
 * hooks.
 */
package dlux.com.evos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.TFilterModel;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.SectorsStorage;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.ExtendedFilterItem.OrderType.OrderTypeEnum;
import dlux.com.evos.storage.model.ExtendedFilterItem.PaymentType.PaymentTypeEnum;
import dlux.com.evos.storage.model.SimpleFilter;
import dlux.com.evos.ui.activities.BalanceHistoryActivity;
import dlux.com.evos.ui.activities.EFActivity;
import dlux.com.evos.ui.activities.EFAddressPatternActivity;
import dlux.com.evos.ui.activities.EFDestinationSectorsActivity;
import dlux.com.evos.ui.activities.EFGroupActivity;
import dlux.com.evos.ui.activities.EFOrderTypeActivity;
import dlux.com.evos.ui.activities.EFPaymentTypeActivity;
import dlux.com.evos.ui.activities.EFRadiusActivity;
import dlux.com.evos.ui.activities.EFSourceSectorsActivity;
import dlux.com.evos.ui.activities.EFTariffActivity;
import dlux.com.evos.ui.activities.EFToggleActivity;
import dlux.com.evos.ui.activities.SFActivity;
import dlux.com.evos.ui.activities.SFSectorFilterActivity;
import dlux.com.evos.ui.activities.SFTariffFilterActivity;
import dlux.com.evos.view.impl.RatingActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Filters and balance history, saved and sent as the screens do. */
public class FiltersAndBalanceTest extends UiTestBase {

    @Test
    public void simpleFilterModeIsSavedAndSent() {
        SFActivity screen = open(SFActivity.class, null);
        screen.findViewById(R.id.filter_on_sector_and_on_tariff_radio_button).performClick();
        screen.onBackPressed();
        // The AND mode is read right after the back press, with no wait.
        assertEquals(SimpleFilter.SimpleFilterModeEnum.AND, FilterUtils.loadSync().getSimpleFilter().getMode());

        screen = open(SFActivity.class, null);
        screen.findViewById(R.id.filter_on_sector_or_on_tariff_radio_button).performClick();
        screen.onBackPressed();
        // This holds only once packet 60 is in the list at least twice, for example [60, 60] gives
        // indexOf 0 and lastIndexOf 1, so it waits for the second save's send and not just the
        // first.
        await(() -> sentNumbers().lastIndexOf(60) > sentNumbers().indexOf(60));
        assertEquals(SimpleFilter.SimpleFilterModeEnum.OR, FilterUtils.loadSync().getSimpleFilter().getMode());
    }

    @Test(timeout = 60000)
    public void simpleFilterBySectorAndTariffIsSavedAndSent() {
        // a server that takes the simple tariff filter, as its preferences set it
        NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions().setValues(
                new HashSet<>(Arrays.asList(FunctionalPermissionsUtils.FunctionalPermissionsEnum.SIMPLE_FILTER_BY_TARIFF_ENABLED)));
        NetService.getDataSubjects().getSectorsStorageObserver().onNext(new SectorsStorage(new String[]{"Center", "North"}));
        // the screens save on workers; run that work at once, as the driver's next tap comes after it
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        SFTariffFilterActivity tariff;
        try {
            SFActivity screen = open(SFActivity.class, null);
            screen.checkbox.performClick();
            screen.findViewById(R.id.sector_linear_layout).performClick();
            // Row 1 of the sector list {"Center", "North"} is "North", the name checked on the
            // sent filter below.
            tapRow(open(SFSectorFilterActivity.class, started(SFSectorFilterActivity.class)), 1);

            screen.findViewById(R.id.tariff_linear_layout).performClick();
            tariff = open(SFTariffFilterActivity.class, started(SFTariffFilterActivity.class));
            tariff.cbEnable.setChecked(true);
            tariff.etMinimumCost.setText("40");
            // Clearing here leaves only packets sent from the tariff screen's finish on, so
            // indexOf(60) below finds that packet.
            sent.clear();
        } finally {
            // The hooks are reset in finally so the io scheduler is restored even if a step above
            // throws, and the tariff save below runs on the io scheduler.
            RxJavaHooks.reset();
        }
        // the tariff screen's own save runs on the io scheduler as in the app, the filters first
        withFirstIoTasksSwapped(tariff::finish);
        await(() -> sentNumbers().contains(60));
        TFilterModel filter = (TFilterModel) sent.get(sentNumbers().indexOf(60));
        assertEquals("North", filter.sectorName);
        // Minimal cost 40 comes from the "40" typed into the tariff screen's cost field.
        assertEquals(40f, filter.tSimpleTariffFilterElement.minimalCost, 0);
        assertTrue(FilterUtils.loadSync().getSimpleFilter().getTariffsFilter().isEnabled());
    }

    @Test
    public void extendedFilterGroupIsAddedToggledDeletedAndSent() {
        open(EFActivity.class, null).findViewById(R.id.btn_add_group).performClick();
        // The add button starts the group screen with the new group's id as "data"; -1 is read
        // only if that extra is missing.
        int id = started(EFGroupActivity.class).getIntExtra("data", -1);
        Intent group = new Intent().putExtra("data", id);

        EFToggleActivity toggle = open(EFToggleActivity.class, group);
        toggle.findViewById(R.id.cb_extended_filter).performClick();
        toggle.onBackPressed();
        await(() -> sentNumbers().contains(60));
        // a group with no condition set is refused as a filter and saved switched off
        assertFalse(item(id).isExtendedFilterEnabled());

        // Cleared so the wait below sees the delete's packet 60 and not the one sent by the
        // toggle.
        sent.clear();
        toggle = open(EFToggleActivity.class, group);
        toggle.findViewById(R.id.btn_delete).performClick();
        // Running pending work lets the delete confirmation fragment be attached before the
        // fragments are listed.
        idle();
        // Each fragment is cast to DialogFragment and its OK button clicked to confirm the delete.
        for (Fragment fragment : toggle.getSupportFragmentManager().getFragments()) {
            ((DialogFragment) fragment).getDialog().findViewById(R.id.ib_ok).performClick();
        }
        await(() -> sentNumbers().contains(60));
        // After the delete, item() finds no group with this id and returns null.
        assertNull(item(id));

        // on a server without the out-of-city tariff its label is styled like the others, in red
        EFTariffActivity tariff = open(EFTariffActivity.class, group);
        TextView costLabel = tariff.findViewById(R.id.tariff_filter_cost_text_view);
        assertEquals(costLabel.getTextSize(), tariff.tvMinCostPerKmOutOfCity.getTextSize(), 0);
        assertEquals(Color.RED, tariff.tvMinCostPerKmOutOfCity.getCurrentTextColor());
    }

    /** Pauses and closes the last opened screen, as leaving it does. */
    private void close() {
        // The screens list holds the open screens' controllers; the last one is taken off and
        // taken through pause, stop and destroy, then idle() runs what those steps posted, so its
        // save has run before the next screen opens.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        idle();
    }

    @Test(timeout = 60000)
    public void extendedFilterGroupIsEditedToggledAndSentAsAutoAccept() throws Exception {
        // a server with the extended filter (version 3) and auto-accept, as its preferences set them
        FunctionalPermissions permissions = NetService.getPreferencesManager().getReceivedPreferences().getFunctionalPermissions();
        permissions.setValues(new HashSet<>(Arrays.asList(FunctionalPermissionsUtils.FunctionalPermissionsEnum.EXTENDED_FILTER_ENABLED)));
        SparseIntArray ft2 = new SparseIntArray();
        // Values are set by ordinal, so ordinal 0 gets 3 and ordinal 1 gets 5; the array needs an
        // entry for each FT2ValuesEnum constant or the loop throws.
        int[] values = {3, 5, 10, 30, 5, 1, 1};
        for (FunctionalPermissionsUtils.FT2ValuesEnum key : FunctionalPermissionsUtils.FT2ValuesEnum.values()) {
            ft2.put(key.ordinal(), values[key.ordinal()]);
        }
        permissions.setFt2Values(ft2);
        // Packet 87 is handed in before any filter screen is opened.
        receive(87, "<MaxDistance>5000</MaxDistance>");
        NetService.getDataSubjects().getSectorsStorageObserver().onNext(new SectorsStorage(new String[]{"Center", "North"}));

        open(EFActivity.class, null).findViewById(R.id.btn_add_group).performClick();
        int id = started(EFGroupActivity.class).getIntExtra("data", -1);
        Intent group = new Intent().putExtra("data", id);

        // Row 0 of the source sectors is "Center" and row 1 of the destination sectors is "North",
        // the names asserted on the saved group.
        tapRow(open(EFSourceSectorsActivity.class, group), 0);
        close();
        tapRow(open(EFDestinationSectorsActivity.class, group), 1);
        close();
        // Row 1 of the order types and row 0 of the payment types are checked below as HOT_ORDERS
        // and CASH.
        tapRow(open(EFOrderTypeActivity.class, group), 1);
        tapRow(open(EFPaymentTypeActivity.class, group), 0);
        EFTariffActivity tariff = open(EFTariffActivity.class, group);
        ((EditText) tariff.findViewById(R.id.tariff_filter_minimum_cost_edit_text)).setText("50");
        close();
        EFAddressPatternActivity address = open(EFAddressPatternActivity.class, group);
        ((EditText) address.findViewById(R.id.where_edit_text)).setText("Main");
        address.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        EFRadiusActivity radius = open(EFRadiusActivity.class, group);
        ((EditText) radius.findViewById(R.id.et_max_radius)).setText("2.5");
        close();

        // every condition switched on in the group's list
        EFGroupActivity groupScreen = open(EFGroupActivity.class, group);
        ListView conditions = groupScreen.findViewById(R.id.lv_filter_group);
        // The conditions list gets its adapter later, so the loop waits for it before reading
        // rows.
        await(() -> conditions.getAdapter() != null);
        ListAdapter rows = conditions.getAdapter();
        // Rows start after the header views because the adapter's count and positions include the
        // headers.
        for (int row = conditions.getHeaderViewsCount(); row < rows.getCount(); row++) {
            CheckBox box = rows.getView(row, null, conditions).findViewById(R.id.checkbox);
            // Only unchecked boxes are clicked, since a click on a checked box would switch its
            // condition off.
            if (!box.isChecked()) box.performClick();
        }
        close();

        EFToggleActivity toggle = open(EFToggleActivity.class, group);
        toggle.findViewById(R.id.cb_extended_filter).performClick();
        toggle.findViewById(R.id.cb_autotake).performClick();
        toggle.onBackPressed();
        // Both packets 84 and 60 must have been sent before the saved group is read.
        await(() -> sentNumbers().contains(84) && sentNumbers().contains(60));

        ExtendedFilterItem saved = item(id);
        assertTrue(saved.isExtendedFilterEnabled() && saved.isAutotakeEnabled());
        // getEnabledSectorNames() prints as a list, so the one source sector reads "[Center]".
        assertEquals("[Center]", saved.getSourceSectors().getEnabledSectorNames().toString());
        assertEquals("[North]", saved.getDestinationSectors().getEnabledSectorNames().toString());
        assertEquals(OrderTypeEnum.HOT_ORDERS, saved.getOrderType().getOrderType());
        assertEquals(PaymentTypeEnum.CASH, saved.getPaymentType().getPaymentType());
        assertEquals(50f, saved.getTariff().minimalCost, 0);
        assertEquals("Main", saved.getAddressPattern().getPatternTo());
        // The radius "2.5" typed into the radius screen is stored as 2.5 and switched on with the
        // other conditions.
        assertEquals(2.5f, saved.getDeliveryRadius().getRadius(), 0);
        assertTrue(saved.getDeliveryRadius().isEnabled());
    }

    @Test
    public void balanceHistoryListsTheServersRowsOrShowsTheEmptyText() throws Exception {
        BalanceHistoryActivity screen = open(BalanceHistoryActivity.class, null);
        // Opening the screen sends request 94; packet 95 below is the server's answer.
        assertTrue(sentNumbers().contains(94));
        receive(95, "<History Date=\"1700000000000\" Delta=\"-5\" Balance=\"95\">Order 12</History>"
                + "<History Date=\"1700000100000\" Delta=\"10\" Balance=\"105\">Top-up</History>");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter() != null);
        // Each History element becomes one row, so two elements give two items and the empty text
        // stays hidden.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ctv_empty).getVisibility());

        // An answer with no History elements makes the screen show its empty text.
        receive(95, "");
        await(() -> screen.findViewById(R.id.ctv_empty).getVisibility() == View.VISIBLE);
    }

    @Test(timeout = 60000)
    public void ratingShowsTheCurrentValueAndTheHistory() throws Exception {
        RatingActivity screen = open(RatingActivity.class, null);
        // Opening sends request 75; packet 74 carries the current rating and packet 76 the
        // history.
        assertTrue(sentNumbers().contains(75));
        TextView rating = screen.findViewById(R.id.tv_rating);
        receive(74, "<Rating>4.7</Rating>");
        // The rating view shows a label before the value, so only its ending " 4.7" is checked.
        await(() -> rating.getText().toString().endsWith(" 4.7"));

        receive(76, "<ResponseStatus>Success</ResponseStatus>"
                + "<History Time=\"1700000000000\" Delta=\"1\" Address=\"A st. 1\" Reason=\"Order\">4.8</History>"
                + "<History Time=\"1700000100000\" Delta=\"1\" Address=\"B st. 2\" Reason=\"Order\">4.9</History>");
        ListView rows = screen.findViewById(R.id.listview);
        await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // the latest value is the current one
        assertTrue(rating.getText().toString().endsWith(" 4.9"));
    }

    /**
     * Loads the saved filters and looks the group up by id; a deleted group gives null.
     */
    private static ExtendedFilterItem item(int id) {
        return FilterUtils.getExtendedFilterItem(FilterUtils.loadSync(), id);
    }
}
