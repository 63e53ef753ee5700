/*
 * Shows the current rating and a list of rating history entries, reloaded each time the screen
 * resumes. onResume queues a request through SocketWriter and shows the progress bar. The answers
 * arrive through two DataSubjects observables, both moved to the main thread so the callbacks can
 * touch views directly. A successful history result replaces the contents of items, which the
 * adapter and the click handler both read by position. Any history result hides the progress bar
 * again. Tapping a row opens an InfoDialogFragment describing that entry.
 */
package dlux.com.evos.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.RatingHistoryListElement;
import dlux.com.evos.network.rx.xml.parsers.RatingHistoryXMLParser;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.RatingHistory;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.adapter.RatingHistoryAdapter;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;

public class RatingActivity extends AbstractBaseActivity {
    public static final String LOG_TAG = RatingActivity.class.getSimpleName();

    // UI controls.
    public CustomTextView tvRating;
    public ListView listView;
    /**
     * Starts empty and is only ever changed in place, so it stays the same list object that was
     * given to RatingHistoryAdapter and that the click handler indexes into.
     */
    public ArrayList<RatingHistoryListElement> items = new ArrayList<RatingHistoryListElement>(0);

    // Other.
    public RatingHistoryAdapter ratingHistoryAdapter;
    public ProgressBar progressBar;

    // ===========================================================
    // Methods overrides
    // ===========================================================
    @Override
    public int getLayoutId() {
        return R.layout.screen_ratings_list;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interface
    // ===========================================================
    @Override
    public void findViews() {
        super.findViews();

        tvRating = (CustomTextView) findViewById(R.id.tv_rating);
        addStyleableView(tvRating);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void setInteractionHandlers() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position comes from the list view, whose adapter was built over items, so the index
            // matches an entry in this list.
            RatingHistoryListElement item = items.get(position);

            String RatingDateValue = getString(R.string.rating_info_dialog_rating) + " " + item
                    .getValue() + "\n";
            // Joda prints the entry time as day.month.two-digit-year, then 24-hour hours:minutes.
            String RatingDateTimeValue =
                    getString(R.string.rating_info_dialog_date) + " " + DateTimeFormat
                            .forPattern("dd.MM.yy HH:mm")
                            .print((item.getTime())) + "\n";

            String RatingDeltaValue =
                    getString(R.string.rating_info_dialog_delta) + " " + item.getDelta() + "\n";

            String RatingCommentValue =
                    getString(R.string.rating_info_dialog_comment) + " " + item.getReason() + "\n";

            String RatingAddressValue =
                    getString(R.string.rating_info_dialog_address) + " " + item.getAddress();

            // The five labelled parts are joined into one message string; each ends in a newline
            // except the address, so the dialog shows one field per line.
            Bundle args = new Bundle();
            args.putString(InfoDialogFragment.KEY_MESSAGE,
                    RatingDateValue + RatingDateTimeValue + RatingDeltaValue + RatingCommentValue +
                            RatingAddressValue);

            InfoDialogFragment fragment = new InfoDialogFragment();
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), LOG_TAG);
        });

    }

    @Override
    public void subscribe(DataSubjects dataSubjects, rx.subscriptions.CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);

        // observeOn(mainThread) is needed on both streams because their callbacks change views;
        // both subscriptions go into the CompositeSubscription passed in.
        compositeSubscription.add(
                dataSubjects.getRatingCurrentInfoObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onRatingCurrentInfoUpdate)
        );

        compositeSubscription.add(
                dataSubjects.getRatingHistoryObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onRatingHistoryUpdate)
        );

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume rather than only on creation, so returning to the screen fetches
        // fresh data.
        updateRating();
    }

    // ===========================================================
    // Private Methods
    // ===========================================================

    private void updateRating() {
        // The request is only queued here; the progress bar stays visible until
        // onRatingHistoryUpdate hides it.
        SocketWriter.addRequest(new TEmptyModel(75));
        progressBar.setVisibility(View.VISIBLE);
    }

    // ===========================================================
    // Callbacks
    // ===========================================================

    public void onRatingCurrentInfoUpdate(String ratingInfo) {
        // Null or empty input is shown as a dash, so "" gives the rating label followed by " -".
        String info = TextUtils.isEmpty(ratingInfo) ? "-" : ratingInfo;
        tvRating.setText(getString(R.string.rating) + " " + info);
    }

    public void onRatingHistoryUpdate(RatingHistory ratingHistory) {

        RatingHistoryXMLParser.RatingHistoryStatusEnum status = ratingHistory.getStatus();

        if (status == RatingHistoryXMLParser.RatingHistoryStatusEnum.SUCCESS) {
            // Clearing and refilling keeps the same list object that was passed to the adapter and
            // that the click handler reads, instead of swapping in a new list.
            items.clear();
            items.addAll(ratingHistory.getItems());

            // The first success builds and attaches the adapter; later ones only ask it to redraw.
            if (ratingHistoryAdapter == null) {
                ratingHistoryAdapter = new RatingHistoryAdapter(this, items);
                listView.setAdapter(ratingHistoryAdapter);
            } else {
                ratingHistoryAdapter.notifyDataSetChanged();
            }
        } else {
            // 0 means no message: a status not matched below shows no toast, and the list keeps
            // its previous contents.
            int messageRes = 0;
            if (status == RatingHistoryXMLParser.RatingHistoryStatusEnum.NO_HISTORY) {
                messageRes = R.string.noRating;
            } else if (status == RatingHistoryXMLParser.RatingHistoryStatusEnum.CONNECTION_FAILURE) {
                messageRes = R.string.connectionFailure;
            } else if (status ==
                    RatingHistoryXMLParser.RatingHistoryStatusEnum.SERVICE_NOT_CONFIGURED) {
                messageRes = R.string.serviceNotConfigured;
            }
            if (messageRes != 0) {
                Toast.makeText(MTCAApplication.getApplication(), messageRes, Toast.LENGTH_LONG)
                        .show();
            }
        }
        // Runs after both success and failure, so the spinner started in updateRating is hidden
        // once a history answer arrives.
        progressBar.setVisibility(View.GONE);
    }

}
