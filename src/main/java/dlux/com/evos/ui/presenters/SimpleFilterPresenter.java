/*
 * Builds the label for the simple-filter button. It shows the generic filter word when the filter
 * is absent, disabled or contributes nothing. Otherwise it shows a sector line and a tariff line,
 * joined by the localized "and" or "or" from the filter mode.
 */
package dlux.com.evos.ui.presenters;

import android.content.Context;
import android.text.TextUtils;

import dlux.com.evos.R;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.model.SimpleFilter;

public class SimpleFilterPresenter {
    public static String tariffShortVariant(SimpleFilter simpleFilter) {
        // Example: minimum cost 40, minimum distance 2 and distance cost 10 give "40/2+10".
        return simpleFilter.getTariffsFilter().getMinimumCost() + "/"
                + simpleFilter.getTariffsFilter().getMinimumDistance() + "+"
                + simpleFilter.getTariffsFilter().getDistanceCost();
    }

    public static String toStringForUI(Context context, SimpleFilter simpleFilter, FunctionalPermissions functionalPermissions) {
        if (simpleFilter == null || !simpleFilter.isEnabled()) {
            return context.getString(R.string.filter);
        }

        StringBuilder sb = new StringBuilder();

        SimpleFilter.SectorsFilter sectorsFilter = simpleFilter.getSectorsFilter();

        if (sectorsFilter.isEnabled() && !TextUtils.isEmpty(sectorsFilter.getSectorName())) {
            sb.append(context.getString(R.string.sector));
            sb.append(": ");
            sb.append(sectorsFilter.getSectorName());
        }

        // The tariff line needs both the user's setting and the server-side permission.
        if (simpleFilter.getTariffsFilter().isEnabled() && FunctionalPermissionsUtils.isSimpleFilterByTariffEnabledOnServer(functionalPermissions)) {
            // The and/or line goes between the two lines only when a sector line already exists;
            // any mode other than AND shows "or".
            if (sb.length() != 0) {
                sb.append('\n');

                if (simpleFilter.getMode() == SimpleFilter.SimpleFilterModeEnum.AND) {
                    sb.append(context.getString(R.string.and));
                } else {
                    sb.append(context.getString(R.string.or));
                }

                sb.append('\n');
            }

            sb.append(context.getString(R.string.tariff));
            sb.append(": ");
            sb.append(tariffShortVariant(simpleFilter));
        }

        // An enabled filter with neither line shown still falls back to the generic label.
        if (sb.length() == 0) {
            return context.getString(R.string.filter);
        }

        return sb.toString();
    }
}
