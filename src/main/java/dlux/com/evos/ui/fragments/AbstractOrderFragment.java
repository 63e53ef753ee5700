/*
 * Base for order-screen fragments that share the screen_view_order layout. findViews binds the
 * header, previous/next arrows, order title, status, description, empty-state text and the
 * taximeter, map and actions buttons. It registers the text views and buttons with the base class
 * so its style pass reaches them. applyStyle then adds icons to the three buttons that depend on
 * the theme and the orientation. The base class calls findViews from onCreateView and applyStyle
 * only from onResume, so the button fields are already bound when the icons are set.
 */
package dlux.com.evos.ui.fragments;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;

public abstract class AbstractOrderFragment extends AbstractStyledFragment {

    public CustomTextView tvHeader;

    public ImageView ivPrevOrder;
    public ImageView ivNextOrder;

    public CustomButton btnOrderActions;

    public CustomTextView tvEmpty;
    public CustomTextView tvOrderTitle;

    public CustomTextView tvOrderDescription;

    public CustomButton btnTaximeter;
    public CustomButton btnMap;

    public LinearLayout orderButtonContainer;

    public ImageView ivOrderStatus;
    public CustomTextView tvOrderStatus;

    @Override
    public void applyStyle() {
        super.applyStyle();

        // Day or night icon resources are picked from the current theme setting, so a theme change
        // only shows up on the next applyStyle call, that is, the next onResume.
        int taxiMeterDrawableId;
        int mapDrawableId;
        int actionsDrawableId;
        if (Settings.isThemeDark()) {
            taxiMeterDrawableId = R.drawable.ic_taximeter_night;
            mapDrawableId = R.drawable.ic_map_night;
            actionsDrawableId = R.drawable.ic_actions_night;
        } else {
            taxiMeterDrawableId = R.drawable.ic_taximeter;
            mapDrawableId = R.drawable.ic_map;
            actionsDrawableId = R.drawable.ic_actions;
        }

        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom, with 0
        // meaning no drawable. Portrait therefore puts each icon above the button text, and any
        // other orientation puts it to the left.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            btnTaximeter.setCompoundDrawablesWithIntrinsicBounds(0, taxiMeterDrawableId, 0, 0);
            btnMap.setCompoundDrawablesWithIntrinsicBounds(0, mapDrawableId, 0, 0);
            btnOrderActions.setCompoundDrawablesWithIntrinsicBounds(0, actionsDrawableId, 0, 0);
        } else {
            btnTaximeter.setCompoundDrawablesWithIntrinsicBounds(taxiMeterDrawableId, 0, 0, 0);
            btnMap.setCompoundDrawablesWithIntrinsicBounds(mapDrawableId, 0, 0, 0);
            btnOrderActions.setCompoundDrawablesWithIntrinsicBounds(actionsDrawableId, 0, 0, 0);
        }
    }

    @Override
    public void findViews(View root) {

        // The header, arrows, status image and button container are bound but not registered as
        // styleable, so the base style pass skips them.
        tvHeader = (CustomTextView) root.findViewById(R.id.tv_header);

        ivPrevOrder = (ImageView) root.findViewById(R.id.iv_prev_order);
        ivNextOrder = (ImageView) root.findViewById(R.id.iv_next_order);

        tvOrderTitle = (CustomTextView) root.findViewById(R.id.tv_order_title);
        addStyleableView(tvOrderTitle);

        ivOrderStatus = (ImageView) root.findViewById(R.id.iv_order_status);
        tvOrderStatus = (CustomTextView) root.findViewById(R.id.tv_order_status);
        addStyleableView(tvOrderStatus);

        tvEmpty = (CustomTextView) root.findViewById(R.id.tv_empty);
        addStyleableView(tvEmpty);

        tvOrderDescription = (CustomTextView) root.findViewById(R.id.tv_order_description);
        addStyleableView(tvOrderDescription);

        btnTaximeter = (CustomButton) root.findViewById(R.id.btn_taximeter);
        addStyleableView(btnTaximeter);

        btnMap = (CustomButton) root.findViewById(R.id.btn_map);
        addStyleableView(btnMap);

        btnOrderActions = (CustomButton) root.findViewById(R.id.btn_order_actions);
        addStyleableView(btnOrderActions);

        orderButtonContainer = (LinearLayout) root.findViewById(R.id.order_button_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_view_order;
    }
}
