package dlux.com.evos.ui.activities;

import android.content.Intent;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.network.MyOrdersRequester;
import dlux.com.evos.network.impl.NetService;

/**
 * Shows the ether order whose id is the int extra "data". Accept sends packet 23; an order that
 * asks for an arrival time gets it from ChooseDeliveryTimeForEtherOrderActivity first. Decline
 * only closes the screen. An order no longer in the ether closes the screen.
 */
public class TakeEtherOrderActivity extends AbstractMessageActivity<EtherOrder> {

    public static final int REQUEST_DELIVERY_TIME = 1;

    public EtherOrder etherOrder;

    @Override
    public void fillViews() {
        super.fillViews();
        etherOrder = NetService.getTransientStorage().getEtherOrdersStorage()
                .getEtherOrder(getIntent().getIntExtra("data", -1));
        if (etherOrder == null) {
            finish();
            return;
        }
        fillText(etherOrder.getSpannedTitle());
        btnOk.setText(R.string.ui_accept);
        showDeclineButton();
    }

    @Override
    public void setInteractionHandlers() {
        super.setInteractionHandlers();
        btnOk.setOnClickListener(view -> {
            if (etherOrder == null) {
                return;
            }
            if (etherOrder.isArrivalTimeUndefined) {
                startActivityForResult(new Intent(this, ChooseDeliveryTimeForEtherOrderActivity.class),
                        REQUEST_DELIVERY_TIME);
            } else {
                accept(0);
            }
        });
        btnDecline.setOnClickListener(view -> finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DELIVERY_TIME && resultCode == RESULT_OK && data != null && etherOrder != null) {
            accept(data.getIntExtra("data", 0));
        }
    }

    /**
     * The taken id lets the arriving order be recognised as the one taken from the ether.
     */
    private void accept(int arrivalTime) {
        NetService.getTransientStorage().getTakenEtherOrderID().setId(etherOrder.id);
        MyOrdersRequester.sendAcceptEtherOrderWithTime(etherOrder.id, arrivalTime, etherOrder.startAddress);
        finish();
    }
}
