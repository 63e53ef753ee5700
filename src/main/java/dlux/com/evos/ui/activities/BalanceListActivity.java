/*
 * Generic list screen. It binds a header, a ListView and an empty-state text, registers the header
 * and empty text for styling, and titles the header with the messages string. No interaction
 * handlers are set.
 */
package dlux.com.evos.ui.activities;

import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;

public class BalanceListActivity extends AbstractBaseActivity {
    public ListView listView;
    public CustomTextView tvHeader;

    @Override
    public void setInteractionHandlers() {
    }

    @Override
    public void fillViews() {
        super.fillViews();
        tvHeader.setText(R.string.title_messages);
    }

    @Override
    public void findViews() {
        super.findViews();
        CustomTextView tvEmpty = findViewById(R.id.tv_empty);
        tvHeader = findViewById(R.id.tv_header);
        listView = findViewById(R.id.listview);

        addStyleableView(tvEmpty);
        addStyleableView(tvHeader);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_list_generic;
    }

}
