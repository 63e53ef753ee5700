/*
 * Base for list screens: findViews binds listView and setInteractionHandlers attaches the
 * subclass's listener to it. findViews must therefore run first, or listView is still null.
 */
package dlux.com.evos.ui.activities;

import android.widget.AdapterView;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractBaseActivity;

/**
 * Screen with a list (R.id.listview) whose row taps go to getOnItemClickListener.
 */
public abstract class AbstractListViewActivity extends AbstractBaseActivity {

    public ListView listView;

    public abstract AdapterView.OnItemClickListener getOnItemClickListener();

    @Override
    public void findViews() {
        super.findViews();

        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void setInteractionHandlers() {
        listView.setOnItemClickListener(getOnItemClickListener());
    }
}
