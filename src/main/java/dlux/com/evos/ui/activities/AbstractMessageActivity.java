package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.view.View;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;

/**
 * Screen that shows one text (a message or an order of type T) with an OK button; subclasses set
 * what OK does. A second button, btnDecline, stays hidden unless a subclass shows it.
 */
public abstract class AbstractMessageActivity<T> extends AbstractBaseActivity {

    public CustomTextView tvMessage;
    public CustomButton btnOk;
    public CustomButton btnDecline;

    @Override
    public int getLayoutId() {
        return R.layout.ui_screen_message;
    }

    @Override
    public void findViews() {
        super.findViews();

        tvMessage = (CustomTextView) findViewById(R.id.tv_message);
        btnOk = (CustomButton) findViewById(R.id.btn_ok);
        btnDecline = (CustomButton) findViewById(R.id.btn_decline);

        addStyleableView(tvMessage);
        addStyleableView(btnOk);
        addStyleableView(btnDecline);
    }

    @Override
    public void setInteractionHandlers() {
    }

    /**
     * A new intent (singleTop) replaces the shown one, so the next fill reads its "data".
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public void fillText(CharSequence text) {
        tvMessage.setText(text);
    }

    public void showDeclineButton() {
        btnDecline.setVisibility(View.VISIBLE);
    }
}
