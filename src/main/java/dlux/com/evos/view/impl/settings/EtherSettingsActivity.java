/*
 * Edits three ether-list preferences held in Settings: sort by time versus our orders at top,
 * whether ether orders and preorders are shown together, and whether removed orders are hidden.
 * The widgets are filled from Settings in onResume. They are written back by saveSettings on the
 * back key and before a menu flip. applyStyle sets theme-dependent two-line HTML labels on the
 * radio buttons and applies the configured text size.
 */
package dlux.com.evos.view.impl.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

public class EtherSettingsActivity extends AbstractBaseActivity implements AbstractBaseActivity.MenuListener {
    public TextView tvOrdersSortingHeader;
    public TextView tvOrderGroupingAndHidingHeader;
    public TextView tvHeader;
    public RadioButton rbSortByTime;
    public RadioButton rbOurOrdersAtTop;
    public CheckBox cbEtherAndPreordersTogether;
    public CheckBox cbHideRemovedFromEther;


    /**
     * Each branch checks exactly one radio button; the other is left as the layout set it.
     */
    private void loadSettings() {
        if (Settings.isEtherOrdersListSortedByTimeOnly()) {
            rbSortByTime.setChecked(true);
        } else {
            rbOurOrdersAtTop.setChecked(true);
        }
        if (Settings.isEtherTogether()) {
            cbEtherAndPreordersTogether.setChecked(true);
        } else {
            cbEtherAndPreordersTogether.setChecked(false);
        }
        cbHideRemovedFromEther.setChecked(Settings.getHideRemovedOrders());
    }

    /**
     * Only the time-sort radio is stored; false is read back as "our orders at top" by
     * loadSettings.
     */
    private void saveSettings() {
        Settings.setEtherOrdersListSortedByTimeOnly(rbSortByTime.isChecked());
        Settings.setEtherTogether(cbEtherAndPreordersTogether.isChecked());
        Settings.setHideRemovedOrders(cbHideRemovedFromEther.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_ether_settings;
    }

    @Override
    public void findViews() {
        super.findViews();
        tvOrdersSortingHeader = (TextView) findViewById(R.id.tv_orders_sorting_header);
        tvOrderGroupingAndHidingHeader = (TextView) findViewById(R.id.tv_order_grouping_and_hiding_header);
        tvHeader = (TextView) findViewById(R.id.tv_header);
        rbSortByTime = (RadioButton) findViewById(R.id.rb_sort_by_time);
        rbOurOrdersAtTop = (RadioButton) findViewById(R.id.rb_our_orders_at_top);
        cbEtherAndPreordersTogether = (CheckBox) findViewById(R.id.cb_ether_and_preorders_together);
        cbHideRemovedFromEther = (CheckBox) findViewById(R.id.cb_hide_removed_from_ether);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the menu was open, back only closes it and nothing is saved; returning false
            // stops the default back handling.
            if (menu.closeIfOpen()) {
                return false;
            }
            // Saves before finish so a normal back press keeps the choices, and returns false so
            // the default handler does not act on the key again.
            saveSettings();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setInteractionHandlers() {
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        ViewHelper.mountViewSettingsColorBlackOrWhite(cbEtherAndPreordersTogether);
        ViewHelper.mountViewSettingsColorBlackOrWhite(cbHideRemovedFromEther);
        ViewHelper.mountViewSettingsColorBlackOrWhite(rbSortByTime);
        ViewHelper.mountViewSettingsColorBlackOrWhite(rbOurOrdersAtTop);
        colorizeHeaderTextView(tvHeader);
        // Each label is an HTML string with the option name in a first colour and a smaller hint
        // line in a second colour; the dark and light themes use different colour pairs.
        if (Settings.isThemeDark()) {
            String html = "<html><head></head><body><font color='#ff888888'>" + getString(R.string.time_sort ) + "</font>" +
                    "<br /><small><font color='#78B1D2'>" + getString(R.string.time_sort_hint ) + "</font></small></body><html>";
            Spanned text = Html.fromHtml( html );
            rbSortByTime.setText(text);

            html = "<html><head></head><body><font color='#ff888888'>" + getString(R.string.our_orders_up_sort) + "</font>" +
                    "<br /><small><font color='#78B1D2'>" + getString(R.string.our_orders_up_sort_hint) + "</font></small></body><html>";
            text = Html.fromHtml( html );
            rbOurOrdersAtTop.setText(text);
        } else {
            String html = "<html><head></head><body><font color='#000000'>" + getString(R.string.time_sort ) + "</font>" +
                    "<br /><small><font color='#4893BC'>" + getString(R.string.time_sort_hint ) + "</font></small></body><html>";
            Spanned text = Html.fromHtml( html );
            rbSortByTime.setText(text);

            html = "<html><head></head><body><font color='#000000'>" + getString(R.string.our_orders_up_sort) + "</font>" +
                    "<br /><small><font color='#4893BC'>" + getString(R.string.our_orders_up_sort_hint) + "</font></small></body><html>";
            text = Html.fromHtml( html );
            rbOurOrdersAtTop.setText(text);
        }

        // The size goes to the two section headers and the two radio buttons; the checkboxes are
        // styled only through ViewHelper above.
        float size = Settings.getTextSize();//set text size
        tvOrdersSortingHeader.setTextSize(size);
        tvOrderGroupingAndHidingHeader.setTextSize(size);
        rbSortByTime.setTextSize(size);
        rbOurOrdersAtTop.setTextSize(size);
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    /**
     * Reloading on every resume shows values changed elsewhere, and any widget changes not yet
     * saved are overwritten.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSettings();
    }

    /**
     * menu listener
     */
    @Override
    public void doBeforeMenuFlip() {
        // Saves before the menu switches screens, so choices survive leaving through the menu
        // instead of the back key.
        saveSettings();
    }
    /**
     * menu listener
     */
    @Override
    public void doAfterMenuFlip() {

    }
}
