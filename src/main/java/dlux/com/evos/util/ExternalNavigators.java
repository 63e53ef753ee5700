/*
 * Holds the navigator table built by ExternalNavigatorsSource and answers queries against it. It
 * turns the table into menu entries keyed by NaviType ordinal, and it forwards availability checks
 * and route launches to the navigator stored for a type.
 */
package dlux.com.evos.util;

import android.content.Context;

import dlux.com.evos.util.ExternalNavigatorsSource.ExternalNavigator;
import dlux.com.evos.util.ExternalNavigatorsSource.NaviType;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ExternalNavigators {
    public static final String EXTRA_NAVI_TYPE = "ExternalNavigators.EXTRA_NAVI_TYPE";

    public HashMap<NaviType, ExternalNavigator> navigators;

    public ExternalNavigators() {
        navigators = ExternalNavigatorsSource.getNavigators();
    }

    /**
     * Entries follow enum declaration order because the map is linked. Each key is type.ordinal(),
     * so a chosen key k maps back to its type through NaviType.values()[k].
     */
    public LinkedHashMap<Integer, String> getMenuItems(Context context, boolean canShowAll) {
        LinkedHashMap<Integer, String> items = new LinkedHashMap<>();
        for (NaviType type : NaviType.values()) {
            ExternalNavigator externalNavigator = navigators.get(type);
            // Any type whose navigator does not resolve on the device is skipped. NONE is also
            // skipped unless canShowAll is set. NONE always reports itself present, so canShowAll
            // alone decides whether it appears.
            if (!isExists(context, type) || (!canShowAll && type == NaviType.NONE))
                continue;
            items.put(type.ordinal(), context.getResources().getString(externalNavigator.getResNameId()));
        }
        return items;
    }

    /**
     * Is external navigator installed on the device.
     */
    public boolean isExists(Context context, NaviType type) {
        ExternalNavigator externalNavigator = navigators.get(type);
        return externalNavigator.isExists(context);
    }

    public void showPathToPoint(Context context, NaviType type, String lat, String lng) {
        ExternalNavigator externalNavigator = navigators.get(type);
        externalNavigator.showPathToPoint(context, lat, lng);
    }
}
