/*
 * Builds the about screen from screen_about_us. findViews looks up the text views and hands each
 * one to addStyleableView. fillViews then writes the app version name and the header title.
 * tvHeader and tvVersion are the only views kept as fields because fillViews writes to them, so
 * findViews must have set them before fillViews runs.
 */
package dlux.com.evos.view.impl;

import android.text.method.LinkMovementMethod;

import dlux.com.evos.R;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;

public class AboutUsActivity extends AbstractBaseActivity {

    public CustomTextView tvHeader, tvVersion;

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void findViews() {
        super.findViews();
        tvHeader = ((CustomTextView) findViewById(R.id.tv_header));
        addStyleableView(tvHeader);
        addStyleableView((CustomTextView) findViewById(R.id.tv_company));
        addStyleableView((CustomTextView) findViewById(R.id.tv_email));
        tvVersion = (CustomTextView) findViewById(R.id.tv_version);
        addStyleableView(tvVersion);
        addStyleableView((CustomTextView) findViewById(R.id.tv_company_caption));
        addStyleableView((CustomTextView) findViewById(R.id.tv_email_caption));
        addStyleableView((CustomTextView) findViewById(R.id.tv_version_caption));
        CustomTextView tv = (CustomTextView) findViewById(R.id.tv_user_agreement_link);
        // LinkMovementMethod makes link spans in the user agreement text respond to taps. Without
        // it the links would show but could not be opened.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        addStyleableView(tv);
    }

    @Override
    public void fillViews() {
        super.fillViews();
        // The version name comes from Utils.getApplicationVersionName, with this activity passed
        // as the context.
        tvVersion.setText(Utils.getApplicationVersionName(this));
        tvHeader.setText(R.string.about_us);
    }

    @Override
    public void setInteractionHandlers() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_about_us;
    }
}
