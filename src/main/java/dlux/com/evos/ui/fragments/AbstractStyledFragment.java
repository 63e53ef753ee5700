/*
 * Base for themed fragments. onCreateView inflates the subclass layout through an inflater wrapped
 * in the theme, then calls findViews, prepareData, fillViews and setInteractionHandlers in that
 * order, so later steps can use views bound earlier. Registered IStyleable views are restyled on
 * every onResume, which also subscribes the subclass to the shared data subjects. onPause clears
 * those subscriptions, so updates arrive only while the fragment is resumed.
 */
package dlux.com.evos.ui.fragments;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.ui.IStyleable;

import java.util.HashSet;

import rx.subscriptions.CompositeSubscription;

public abstract class AbstractStyledFragment extends Fragment implements IStyleable, IObserverContainer {

    /**
     * This is a set, so registering the same view twice styles it only once. It is cleared in
     * onDestroyView so views of a destroyed hierarchy are not kept.
     */
    public final HashSet<IStyleable> styleableViews = new HashSet<>();
    public final CompositeSubscription compositeSubscription = new CompositeSubscription();
	/**
	 * Kept so subclasses can inflate further views, such as list footers, with the same theme.
	 */
	public LayoutInflater styledInflater;

    public void addStyleableView(final IStyleable view) {
        styleableViews.add(view);
    }

    @Override
    public void applyStyle() {
        for (IStyleable view : styleableViews) {
            if (view != null) {
                view.applyStyle();
            }
        }
    }

    public void fillViews() {
        //Override if necessary
    }

    public abstract void findViews(View root);

    public abstract int getLayoutId();

    public void prepareData() {
        //Override if necessary
    }

    public abstract void setInteractionHandlers();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		styledInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), Settings.getTheme()));
        final View root = styledInflater.inflate(getLayoutId(), container, false);

        findViews(root);
        prepareData();
        fillViews();
        setInteractionHandlers();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        styleableViews.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear unsubscribes everything but leaves the composite usable, so the next onResume can
        // add to it again.
        compositeSubscription.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStyle();

        subscribe(NetService.getDataSubjects(), compositeSubscription);
    }

}
