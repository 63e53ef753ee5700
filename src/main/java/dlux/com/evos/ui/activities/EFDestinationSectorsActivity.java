/*
 * Sector picker for the destination sectors of an extended filter item; it gives the base class
 * its title string and the item's destination sector set.
 */
package dlux.com.evos.ui.activities;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.ExtendedFilterItem;

public class EFDestinationSectorsActivity extends AbstractEFSectorsActivity {

    @Override
    public int getTitleId() {
        return R.string.sector_of_destination;
    }

    @Override
    public ExtendedFilterItem.Sectors getSectors() {
        return extendedFilterItem.getDestinationSectors();
    }
}
