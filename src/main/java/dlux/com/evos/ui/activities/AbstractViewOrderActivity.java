/*
 * Base screen for viewing one order. It binds the order layout's header, previous and next arrows,
 * title, status, description and three action buttons, and styles them. findViews must run before
 * applyStyle, because applyStyle uses the three button fields that findViews fills. applyStyle
 * picks day or night icons and places them above or beside the button text depending on
 * orientation.
 */
package dlux.com.evos.ui.activities;

import android.content.res.Configuration;
import android.widget.ImageView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;

public abstract class AbstractViewOrderActivity extends AbstractBaseActivity {

    public CustomTextView tvHeader;
    public ImageView ivPrevOrder;
    public ImageView ivNextOrder;
    public CustomTextView tvOrderTitle;
    public ImageView ivOrderStatus;
    public CustomTextView tvOrderStatus;
    public CustomTextView tvOrderDescription;
    public CustomButton btnTaximeter;
    public CustomButton btnMap;
    public CustomButton btnOrderActions;

    @Override
    public void findViews() {
        super.findViews();
        tvHeader = findViewById(R.id.tv_header);
        ivPrevOrder = findViewById(R.id.iv_prev_order);
        ivNextOrder = findViewById(R.id.iv_next_order);
        tvOrderTitle = findViewById(R.id.tv_order_title);
        // Only the text views and buttons are registered for styling; the header, the two arrow
        // images and the status image keep what the layout gives them.
        addStyleableView(tvOrderTitle);
        ivOrderStatus = findViewById(R.id.iv_order_status);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        addStyleableView(tvOrderStatus);
        tvOrderDescription = findViewById(R.id.tv_order_description);
        addStyleableView(tvOrderDescription);
        btnTaximeter = findViewById(R.id.btn_taximeter);
        addStyleableView(btnTaximeter);
        btnMap = findViewById(R.id.btn_map);
        addStyleableView(btnMap);
        btnOrderActions = findViewById(R.id.btn_order_actions);
        addStyleableView(btnOrderActions);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        final  int taximeterImage;
        final  int mapImage;
        final  int actionsImage;
        // Only the dark-theme setting decides the icon set, and each button keeps the same kind of
        // icon in both themes.
        if (Settings.isThemeDark()) {
            taximeterImage =  R.drawable.ic_taximeter_night;
            mapImage =  R.drawable.ic_map_night;
            actionsImage =  R.drawable.ic_actions_night;
        } else {
            taximeterImage =  R.drawable.ic_taximeter;
            mapImage =  R.drawable.ic_map;
            actionsImage =  R.drawable.ic_actions;
        }
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom ids, with 0
        // clearing a slot. Portrait puts the icon in the top slot; landscape or any other
        // orientation value puts it in the left slot.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            btnTaximeter.setCompoundDrawablesWithIntrinsicBounds(0, taximeterImage, 0, 0);
            btnMap.setCompoundDrawablesWithIntrinsicBounds(0, mapImage, 0, 0);
            btnOrderActions.setCompoundDrawablesWithIntrinsicBounds(0, actionsImage, 0, 0);
        } else {
            btnTaximeter.setCompoundDrawablesWithIntrinsicBounds(taximeterImage, 0, 0, 0);
            btnMap.setCompoundDrawablesWithIntrinsicBounds(mapImage, 0, 0, 0);
            btnOrderActions.setCompoundDrawablesWithIntrinsicBounds(actionsImage, 0, 0, 0);
        }
    }

    @Override
    public void fillViews(){
        super.fillViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_view_order;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void finish() {
        // disable animation of page closing
        super.finish();
        // This call must follow super.finish() so that the zero enter and exit animations apply to
        // this close.
        overridePendingTransition(0, 0);
    }
}
