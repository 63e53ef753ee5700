/*
 * Base list screen. findViews finds the list and header, and fillViews sets the header from
 * getTitleStringID and installs the adapter from getMenuAdapter. Item clicks go to getController
 * only while the list is enabled. updateUIIfReconnect runs on every resume and on every CONNECTED
 * emission, and each resume also scrolls the list to the top.
 */
package dlux.com.evos.view;

import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

/**
 * Basic activity for displaying list view.
 *
 */
public abstract class AbstractBaseMenuActivity extends AbstractBaseActivity {

    public ListView listView;

    public CustomTextView tvHeader;

    public BaseAdapter adapter;

    @Override
    public void findViews() {
        super.findViews();

        listView = (ListView) findViewById(R.id.listview);
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);

        addStyleableView(tvHeader);
    }

    @Override
    public void fillViews() {
        super.fillViews();

        // A positive id is used as a string resource, zero shows the class name, and a negative id
        // leaves the header text as it is.
        int stringID = getTitleStringID();
        if (stringID > 0) {
            tvHeader.setText(stringID);
        } else if (stringID == 0) {
            tvHeader.setText(getClass().getName());
        }

        adapter = getMenuAdapter();
        // A null adapter leaves the list without one, so subclasses can fill it some other way.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    public ArrayAdapterWithEnabledItems getArrayAdapter(int arrayId) {
        return new ArrayAdapterWithEnabledItems(this, R.layout.menu_item, getResources().getStringArray(arrayId));
    }

    @Override
    public void setInteractionHandlers() {
        // Clicks are dropped while the list is disabled, so disabling the list blocks item
        // handling.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.isEnabled()) {
                getController().onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUIIfReconnect();

        // Scrolls back to the first row with no offset on every resume.
        listView.setSelectionFromTop(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_list_generic;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void subscribe(DataSubjects subjects, rx.subscriptions.CompositeSubscription subscriptions) {
        super.subscribe(subjects, subscriptions);

        // Only CONNECTED states pass the filter; each such emission, including repeats, calls
        // updateUIIfReconnect on the main thread.
        subscriptions.add(NetService.getConnectionManager().getConnectionStateObservable()
                .filter(cse -> cse == ConnectionStatesEnum.CONNECTED)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(cse -> updateUIIfReconnect()));
    }

    public abstract int getTitleStringID();

    public abstract AdapterView.OnItemClickListener getController();

    public abstract BaseAdapter getMenuAdapter();

    /**
     * Empty hook; subclasses override it to refresh after a resume or reconnect.
     */
    public void updateUIIfReconnect() {
    }

}
