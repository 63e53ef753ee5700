/*
 * Lets the user set one global notification volume with a seek bar and opens the notification
 * settings screen from a text link. The base class hooks share the widget fields, so findViews
 * must run before applyStyle and fillViews use them. fillViews loads the stored volume (0.0 to
 * 1.0) as progress scaled by 100. save turns the progress back into that range. It runs before
 * every menu flip, and on every key press except back while the menu is open.
 */
package dlux.com.evos.view.impl.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

public class VolumeActivity extends AbstractBaseActivity implements AbstractBaseActivity.MenuListener {

    /**
     * Progress is read as a percentage of the global volume: fillViews multiplies by 100 and save
     * divides by 100.
     */
    public SeekBar sbVolume;
    public TextView tvNotificationSettings;
    public TextView tvVolumeTitle1;
    public TextView tvVolumeTitle2;
    public View vDivider2;
    public LinearLayout _baseLinearLayout;


    @Override
    public int getLayoutId() {
        return R.layout.screen_volume2;
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        int dividerColor = Settings.getDividerColor();
        vDivider2.setBackgroundColor(dividerColor);
        ViewHelper.mountTextView(tvNotificationSettings);
        ViewHelper.mountTextView(tvVolumeTitle1);
        ViewHelper.mountTextView(tvVolumeTitle2);

        tvVolumeTitle2.setTextSize(Settings.getTextSize() - 4);
        tvVolumeTitle2.setTextColor(Settings.getPropertiesTextColor());
        tvVolumeTitle2.setTextSize(Settings.getTextSize() - 5);
        _baseLinearLayout.setBackgroundColor(Settings.getBackgroundColor());
    }

    @Override
    public void findViews() {
        super.findViews();
        // The root layout gets the theme background in applyStyle, and fillViews inserts the title
        // view into it.
        _baseLinearLayout = findViewById(R.id.root_linear_layout);
        vDivider2 = findViewById(R.id.divider2);
        tvNotificationSettings = findViewById(R.id.notification_settings_text_view);
        tvVolumeTitle1 = findViewById(R.id.volume_title1_text_view);
        tvVolumeTitle2 = findViewById(R.id.volume_title2_text_view);
        sbVolume = findViewById(R.id.volume_seek_bar);
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void fillViews() {
        super.fillViews();
        TextView titleView = getTitleView(R.string.title_volume);
        // Index 0 puts the title above every child declared in the layout.
        _baseLinearLayout.addView(titleView, 0);

        // The float volume is scaled and then truncated, so 0.756 becomes 75.6 and the cast gives
        // 75.
        sbVolume.setProgress((int) (Notification.getGlobalVolume() * 100));

    }

    @Override
    public void setInteractionHandlers() {
        tvNotificationSettings.setOnClickListener(v -> {
            startActivity(new Intent(VolumeActivity.this, NotificationSettingsMenuActivity.class));

        });
    }

    private void save() {
        // The float divisor keeps fractions: progress 75 gives 0.75, where integer division would
        // give 0.
        Notification.setGlobalVolume(sbVolume.getProgress() / 100.f);
    }

    @Override
    public void doBeforeMenuFlip() {
        // Saving before the flip stores the chosen volume before a menu item can move the user to
        // another screen.
        save();
    }

    @Override
    public void doAfterMenuFlip() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering this activity as the menu listener makes the base class call
        // doBeforeMenuFlip, which saves the volume.
        setMenuListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the menu open goes straight to the base class without saving. Any other key,
        // including back with the menu closed, saves first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isOpen()) {
                return super.onKeyDown(keyCode, event);
            }
        }
        save();
        return super.onKeyDown(keyCode, event);
    }
}
