/*
 * Arrival-sector screen of the shared sector editor, supplying the item's source sectors and the
 * arrival-sector title to AbstractEFSectorsActivity.
 */
package dlux.com.evos.ui.activities;

import dlux.com.evos.R;
import dlux.com.evos.storage.model.ExtendedFilterItem;

public class EFSourceSectorsActivity extends AbstractEFSectorsActivity {

    @Override
    public ExtendedFilterItem.Sectors getSectors() {
        return extendedFilterItem.getSourceSectors();
    }

    @Override
    public int getTitleId() {
        return R.string.sector_of_arrival;
    }

}
