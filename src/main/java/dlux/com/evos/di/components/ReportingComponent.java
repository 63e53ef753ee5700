/*
 * Offers three init overloads for two map menu activities and AbstractMenu. The overload is chosen
 * by the argument's static type, so a value typed as AbstractMenu always uses the third.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.google_map.menu.MapOtherFunctionsMenuActivity;
import dlux.com.evos.google_map.menu.list_menu.MapDirectionMenuActivity;
import dlux.com.evos.view.optionsmenu.AbstractMenu;

public interface ReportingComponent {

    void init(MapOtherFunctionsMenuActivity mapOtherFunctionsMenuActivity);

    void init(MapDirectionMenuActivity mapDirectionMenuActivity);

    void init(AbstractMenu abstractMenu);

}
