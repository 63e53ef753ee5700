/*
 * Implements IStringSource by resolving string resource ids through the application instance that
 * MTCAApplication.getApplication() returns.
 */
package dlux.com.evos.util;

import dlux.com.evos.util.interfaces.IStringSource;
import dlux.com.evos.view.MTCAApplication;

public class MTCAAppStringSource implements IStringSource {

    @Override
    public String getString(int stringID) {
        return MTCAApplication.getApplication().getString(stringID);
    }

}
