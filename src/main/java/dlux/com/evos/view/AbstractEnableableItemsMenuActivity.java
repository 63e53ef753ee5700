/*
 * Menu screen backed by an ArrayAdapterWithEnabledItems. getMenuAdapter stores the subclass's
 * adapter in this typed field, which hides the parent's adapter field, and returns it so the
 * parent keeps the same object.
 */
package dlux.com.evos.view;

import android.widget.BaseAdapter;

import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

public abstract class AbstractEnableableItemsMenuActivity extends AbstractBaseMenuActivity {

    public ArrayAdapterWithEnabledItems adapter;

    @Override
    public BaseAdapter getMenuAdapter() {
        adapter = getArrayAdapterWithEnabledItems();
        return adapter;
    }

    public abstract ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems();

}
