/*
 * Lets the user pick an application language from a radio-button list of available locales and
 * apply it. Tapping a row records its position and moves the selection mark. Accept stores that
 * position as the locale, reinitialises it, restarts the app and closes this screen.
 */
package dlux.com.evos.view.impl;

import android.widget.ListView;

import dlux.com.evos.R;
import dlux.com.evos.ui.fragments.dialogues.adapters.RadioButtonsListAdapter;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.view.AbstractFirstActivity;
import dlux.com.evos.view.CustomButton;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.MTCAApplication;

public class SetLanguageActivity extends AbstractFirstActivity {
    public CustomTextView tvHeader;
    public ListView listView;
    public CustomButton btnAccept;

    public RadioButtonsListAdapter adapter;
    /**
     * Defaults to 0, the row that adapter.setSelected(0) marks, so pressing Accept without tapping
     * a row applies the first locale.
     */
    public int langPosition;

    @Override
    public int getLayoutId() {
        return R.layout.screen_set_language;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void fillViews() {
        adapter = new RadioButtonsListAdapter(this, ApplicationLocale.getAvailableLocales(this));
        adapter.setSelected(0);
        listView.setAdapter(adapter);
        tvHeader.setText(getString(R.string.language_title_dialog));
        addStyleableView(tvHeader);
    }


    @Override
    public void findViews() {
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);
        listView = (ListView) findViewById(R.id.listview);
        btnAccept = (CustomButton) findViewById(R.id.btn_accept);
    }


    @Override
    public void setInteractionHandlers() {

        listView.setOnItemClickListener((view, view1, position, id) -> {
            this.langPosition = position;
            adapter.setSelected(position);
        });

        btnAccept.setOnClickListener(v -> {
            // The choice is stored first and then loaded into the application, so it is in place
            // before the app is restarted.
            ApplicationLocale.updateApplicationLocale(langPosition);
            ApplicationLocale.initApplicationLocale(this);
            MTCAApplication.restartApp(this, null);
            finish();
        });
    }


}
