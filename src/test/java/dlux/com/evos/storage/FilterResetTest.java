/*
 * Enables the simple filter and an extended group with autotake, sends them as packet 60, and has
 * the server reset that filter id with packet 80. The stored filters, read back through loadSync,
 * must end with the simple filter, the group and its autotake all off. A dialog must show the
 * reset message.
 */
package dlux.com.evos.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterManager;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.ui.activities.EFToggleActivity;
import dlux.com.evos.view.AppTestBase;
import dlux.com.evos.view.Host;

import org.junit.Test;

/** The server's reset (packet 80) of the filter last sent switches the stored filters off and says so. */
public class FilterResetTest extends AppTestBase {

    @Test
    public void serverResetSwitchesFiltersOff() throws Exception {
        loggedIn();
        Filters filters = NetService.getFilterManager().getFilters();
        filters.getSimpleFilter().setIsEnabled(true);
        ExtendedFilterItem group = new ExtendedFilterItem(0);
        group.setIsExtendedFilterEnabled(true);
        group.setIsAutotakeEnabled(true);
        // The filters are saved before they are sent. Waiting up to 5000 ms for packet 60 ensures
        // FilterManager has an id for the reset.
        EFToggleActivity.sendFilterToServer(FilterUtils.save(FilterUtils.add(filters, group)));
        assertNotNull(dispatch.await(60, 5000));

        // The reset names the id FilterManager last sent, which is the case this test covers.
        dispatch.send("<D><T>80</T><I><FilterId>" + FilterManager.getFilterId() + "</FilterId></I></D>");
        // Reads the stored copy on each try, since the reset is applied asynchronously.
        host.await(() -> !FilterUtils.loadSync().getSimpleFilter().isEnabled());
        ExtendedFilterItem stored = FilterUtils.getExtendedFilterItem(FilterUtils.loadSync(), 0);
        assertFalse(stored.isExtendedFilterEnabled());
        assertFalse(stored.isAutotakeEnabled());
        host.await(() -> Host.dialogText(host.top()).contains(host.app.getString(R.string.filter_reset_message)));
    }
}
