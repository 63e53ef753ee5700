package dlux.com.evos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.SimpleFilter;
import dlux.com.evos.ui.activities.BalanceHistoryActivity;
import dlux.com.evos.ui.activities.EFActivity;
import dlux.com.evos.ui.activities.EFGroupActivity;
import dlux.com.evos.ui.activities.EFToggleActivity;
import dlux.com.evos.ui.activities.SFActivity;
import dlux.com.evos.view.impl.RatingActivity;

import org.junit.Test;

/** Issue 8: filters and balance history, saved and sent as the screens do. */
public class FiltersAndBalanceTest extends UiTestBase {

    @Test
    public void simpleFilterModeIsSavedAndSent() {
        SFActivity screen = open(SFActivity.class, null);
        screen.findViewById(R.id.filter_on_sector_and_on_tariff_radio_button).performClick();
        screen.onBackPressed();
        assertEquals(SimpleFilter.SimpleFilterModeEnum.AND, FilterUtils.loadSync().getSimpleFilter().getMode());

        screen = open(SFActivity.class, null);
        screen.findViewById(R.id.filter_on_sector_or_on_tariff_radio_button).performClick();
        screen.onBackPressed();
        await(() -> sentNumbers().lastIndexOf(60) > sentNumbers().indexOf(60));
        assertEquals(SimpleFilter.SimpleFilterModeEnum.OR, FilterUtils.loadSync().getSimpleFilter().getMode());
    }

    @Test
    public void extendedFilterGroupIsAddedToggledDeletedAndSent() {
        open(EFActivity.class, null).findViewById(R.id.btn_add_group).performClick();
        int id = started(EFGroupActivity.class).getIntExtra("data", -1);
        Intent group = new Intent().putExtra("data", id);

        EFToggleActivity toggle = open(EFToggleActivity.class, group);
        toggle.findViewById(R.id.cb_extended_filter).performClick();
        toggle.onBackPressed();
        await(() -> sentNumbers().contains(60));
        // a group with no condition set is refused as a filter and saved switched off
        assertFalse(item(id).isExtendedFilterEnabled());

        sent.clear();
        toggle = open(EFToggleActivity.class, group);
        toggle.findViewById(R.id.btn_delete).performClick();
        idle();
        for (Fragment fragment : toggle.getSupportFragmentManager().getFragments()) {
            ((DialogFragment) fragment).getDialog().findViewById(R.id.ib_ok).performClick();
        }
        await(() -> sentNumbers().contains(60));
        assertNull(item(id));
    }

    @Test
    public void balanceHistoryListsTheServersRowsOrShowsTheEmptyText() throws Exception {
        BalanceHistoryActivity screen = open(BalanceHistoryActivity.class, null);
        assertTrue(sentNumbers().contains(94));
        receive(95, "<History Date=\"1700000000000\" Delta=\"-5\" Balance=\"95\">Order 12</History>"
                + "<History Date=\"1700000100000\" Delta=\"10\" Balance=\"105\">Top-up</History>");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ctv_empty).getVisibility());

        receive(95, "");
        await(() -> screen.findViewById(R.id.ctv_empty).getVisibility() == View.VISIBLE);
    }

    @Test(timeout = 60000)
    public void ratingShowsTheCurrentValueAndTheHistory() throws Exception {
        RatingActivity screen = open(RatingActivity.class, null);
        assertTrue(sentNumbers().contains(75));
        TextView rating = screen.findViewById(R.id.tv_rating);
        receive(74, "<Rating>4.7</Rating>");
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

    private static ExtendedFilterItem item(int id) {
        return FilterUtils.getExtendedFilterItem(FilterUtils.loadSync(), id);
    }
}
