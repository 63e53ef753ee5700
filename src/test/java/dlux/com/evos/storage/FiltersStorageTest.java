package dlux.com.evos.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.view.AppTestBase;

import org.junit.Test;

/** An extended-filter group is saved, reaches FilterManager and is loaded back; groups FilterUtils finds invalid are refused. */
public class FiltersStorageTest extends AppTestBase {

    @Test
    public void groupIsSavedAndLoadedAndInvalidGroupIsRefused() {
        loggedIn();
        final int id = FilterUtils.getIncrementedExtendedFilterGroupID(NetService.getFilterManager().getFilters());
        ExtendedFilterItem group = new ExtendedFilterItem(id);
        group.setGroupName("Airport");
        group.getSourceSectors().setIsEnabled(true);
        group.getSourceSectors().getEnabledSectorNames().add("Center");
        assertTrue(FilterUtils.isSourceSectorConditionValid(group));

        FilterUtils.add(group);
        host.await(() -> FilterUtils.getExtendedFilterItem(NetService.getFilterManager().getFilters(), id) != null);
        ExtendedFilterItem loaded = FilterUtils.getExtendedFilterItem(FilterUtils.loadSync(), id);
        assertEquals("Airport", loaded.getGroupName());
        assertEquals("Center", loaded.getSourceSectors().getEnabledSectorNames().get(0));

        // no sector named and orders without a sector excluded: refused; either one is enough
        ExtendedFilterItem invalid = new ExtendedFilterItem(id + 1);
        assertFalse(FilterUtils.isSourceSectorConditionValid(invalid));
        invalid.getSourceSectors().setIsOrdersWithoutSectorEnabled(true);
        assertTrue(FilterUtils.isSourceSectorConditionValid(invalid));
        // a tariff of zeros is refused
        assertFalse(FilterUtils.isTariffConditionValid(invalid, Integer.MAX_VALUE));
    }
}
