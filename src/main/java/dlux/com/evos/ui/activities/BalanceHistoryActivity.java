/*
 * Requests the balance history each time the screen resumes and shows it as a sorted list, with a
 * 10 second timeout. sendRequest queues outgoing packet 94, starts the timeout and shows the
 * spinner. Each reply packet numbered 95 is parsed and sorted, then onBalanceHistoryUpdate cancels
 * the timeout and shows either the list or the empty text. A new request, a reply and a pause all
 * cancel the timeout held in timerSubscription, so at most one timeout is pending.
 */
package dlux.com.evos.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dlux.com.evos.R;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.SocketReader;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.BalanceHistoryElement;
import dlux.com.evos.network.rx.xml.parsers.BalanceHistoryXMLParser;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.ui.adapters.BalanceHistoryAdapter;
import dlux.com.evos.ui.adapters.DividerItemDecoration;
import dlux.com.evos.ui.comparators.BalanceHistoryComparator;
import dlux.com.evos.view.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BalanceHistoryActivity extends AbstractBaseActivity {
    /**
     * Pending timeout for the latest request; it stays null until the first request is sent.
     */
    public Subscription timerSubscription;

    @Override
    public void findViews(){
        super.findViews();
        addStyleableView((IStyleable) findViewById(R.id.ctv_empty));
    }

    @Override
    public void setInteractionHandlers() {
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new request goes out on every resume, so coming back to this screen reloads the
        // history.
        sendRequest();
    }

    @Override
    public void onPause(){
        // Cancelling the timeout here keeps it from switching the screen to the empty state while
        // the screen is paused.
        if(timerSubscription != null){
            timerSubscription.unsubscribe();
        }
        super.onPause();
    }

    private void sendRequest(){
        SocketWriter.addRequest(new TEmptyModel(94));
        // Dropping the previous timeout first means a repeated request cannot leave an older timer
        // running that would fire early.
        if(timerSubscription != null){
            timerSubscription.unsubscribe();
        }
        // show the empty state if no answer arrives within 10 seconds
        timerSubscription = Observable.timer(10L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tick -> onError());
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.recycler_view).setVisibility(View.GONE);
    }

    @Override
    public void subscribe(DataSubjects storage, CompositeSubscription subscription){
        super.subscribe(storage, subscription);

        // map comes after observeOn, so XML parsing and sorting both run on the main thread. The
        // subscription is added to the passed CompositeSubscription together with the base class's
        // subscriptions.
        subscription.add(SocketReader.getRPacketObservable().filter(rPacket -> rPacket.getPacketNumber() == 95).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(BalanceHistoryActivity::processBalanceHistoryUpdate).subscribe(this::onBalanceHistoryUpdate));
    }

    public static ArrayList<BalanceHistoryElement> processBalanceHistoryUpdate(RPacket rPacket){
        ArrayList<BalanceHistoryElement> balanceHistoryList = BalanceHistoryXMLParser.getBalanceHistoryList(rPacket.getVTDNav());
        // The sort order decides which element supplies the header balance in onSuccess.
        Collections.sort(balanceHistoryList, new BalanceHistoryComparator());
        return  balanceHistoryList;
    }

    private void onBalanceHistoryUpdate(ArrayList<BalanceHistoryElement> arr){
        if(timerSubscription != null){
            timerSubscription.unsubscribe();
        }
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        // A reply that has no elements is handled the same way as a timeout.
        if(arr == null || arr.size() == 0){
            onError();
        } else {
            onSuccess(arr);
        }
    }

    private void onError(){
        findViewById(R.id.ctv_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    private void onSuccess(ArrayList<BalanceHistoryElement> arr){
        // If a reply arrives after the timeout has already shown the empty text, this line hides
        // it again.
        findViewById(R.id.ctv_empty).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The list is set up again on every reply. A divider is added only when none is present,
        // so repeated replies do not stack dividers.
        if(recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new DividerItemDecoration(BalanceHistoryActivity.this, 1));
        }
        recyclerView.setAdapter(new BalanceHistoryAdapter(this, arr));
        recyclerView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ctv_header_balance_value)).setText(arr.get(0).getBalance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_balance_history;
    }
}
