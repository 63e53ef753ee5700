/*
 * Lets the user adjust the volume and vibration of one notification sound, chosen by a string key
 * passed in the launching intent. prepareData reads that key. fillViews adds a title, copies the
 * stored values of the matching Audio slot into the seek bar and checkbox, and limits the bar to
 * steps 0–4. The test button previews the current widget values. Pressing back or flipping the
 * menu writes those values to the slot and closes the screen.
 */
package dlux.com.evos.view.impl.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.audio.impl.Audio;
import dlux.com.evos.audio.impl.Notification;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

public class ConcreteNotificationSettingActivity extends AbstractBaseActivity implements AbstractBaseActivity.MenuListener {

    /**
     * Intent extra name under which the launching screen passes the notification key;
     * NotificationSettingsMenuActivity fills it.
     */
    public static final String TYPE_SETTING = "typeSetting";

    /**
     * Must be non-null before getTitleStringID or getCurrentNotification runs, because a switch on
     * a null String throws NullPointerException.
     */
    public String typeSetting;

    public boolean isVibroEnabled;
    public int volumeValue;

    public Button btnTestSound;
    public CheckBox cbVibro;
    public SeekBar sbVolume;
    public TextView tvVolume;
    public LinearLayout _baseLinearLayout;

    /**
     * Uses the same nine keys as getCurrentNotification; any other key returns 0.
     */
    private int getTitleStringID(){
        switch (typeSetting) {
            case "audioStatus": return R.string.take_status;
            case "audioClosing": return R.string.take_closed;
            case "audioColdEtherOrder": return R.string.cold_order;
            case "audioEtherOrder": return R.string.ether_order;
            case "audioMessage": return R.string.take_message;
            case "audioOrder": return R.string.take_order;
            case "audioReconnect": return R.string.breake_connection;
            case "audioCancelMyOrder": return R.string.cancel_order;
            case "audioFirstInSectorQueue": return R.string.first_in_queue;
            default: return 0;
        }
    }

    /**
     * Fills the fields that fillViews pushes into the widgets; for an unknown key they keep their
     * defaults of 0 and false.
     */
    private void loadSetting() {
        Notification curr = getCurrentNotification();
        if (curr == null) return;
        volumeValue = curr.getVolume();
        isVibroEnabled = curr.isVibroEnabled();
    }

    /**
     * Maps the key to an Audio slot index from 0 to 8, e.g. "audioOrder" gives Audio.get(5). A new
     * notification type needs a case here, in getTitleStringID and in the menu screen's position
     * mapping.
     */
    public Notification getCurrentNotification() {
        switch (typeSetting) {
            case "audioStatus": return Audio.get(0);
            case "audioClosing": return Audio.get(1);
            case "audioColdEtherOrder": return Audio.get(2);
            case "audioEtherOrder": return Audio.get(3);
            case "audioMessage": return Audio.get(4);
            case "audioOrder": return Audio.get(5);
            case "audioReconnect": return Audio.get(6);
            case "audioCancelMyOrder": return Audio.get(7);
            case "audioFirstInSectorQueue": return Audio.get(8);
            default: return null;
        }
    }

    /**
     * Reads the widgets rather than the fields so the user's edits are stored; the screen closes
     * even when the key matched no notification.
     */
    private void save() {
        boolean newVibro = cbVibro.isChecked();
        int newVolume = sbVolume.getProgress();
        Notification curr = getCurrentNotification();
        if (curr != null) {
            curr.setVolumeVibroIsPlaying(newVolume, newVibro, true);
        }
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_concrete_notification_setting;
    }

    @Override
    public boolean prepareDataInOnCreate() {
        return true;
    }

    @Override
    public void prepareData() {
        super.prepareData();
        Bundle bundle = getIntent().getExtras();
        typeSetting = bundle.getString(TYPE_SETTING);
    }

    @Override
    public void setInteractionHandlers() {
        // Reads the widgets rather than the saved fields, so the preview plays the values the user
        // has set but not yet saved.
        btnTestSound.setOnClickListener(v -> {
            boolean newVibro = cbVibro.isChecked();
            int newVolume = sbVolume.getProgress();
            Notification curr = getCurrentNotification();
            if (curr != null) {
                curr.playToTestNotificationSound(newVolume, newVibro);
            }
        });

    }

    @Override
    public void findViews() {
        super.findViews();
        cbVibro = (CheckBox) findViewById(R.id.concrete_notification_settings_vibro_check_box);
        tvVolume = (TextView) findViewById(R.id.volume_item_text_view);
        sbVolume = (SeekBar) findViewById(R.id.volume_item_seek_bar);
        btnTestSound = (Button) findViewById(R.id.btn3);
        _baseLinearLayout = (LinearLayout) findViewById(R.id.linlayoutBase);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        ViewHelper.mountTextView(tvVolume);
        ViewHelper.mountViewSettings(cbVibro);
    }

    @Override
    public void fillViews() {
        super.fillViews();
        int stringID = getTitleStringID();
        if(stringID >= 0){
            TextView tv = getTitleView(stringID);
            _baseLinearLayout.addView(tv, 0);
        }
        loadSetting();
        // Gives a five-step volume scale from 0 to 4; ProgressBar clamps a loaded value outside
        // that range.
        sbVolume.setMax(4);
        sbVolume.setProgress(volumeValue);
        cbVibro.setChecked(isVibroEnabled);

    }

    /**
     * menu listener
     */
    @Override
    public void doBeforeMenuFlip() { save(); }
    /**
     * menu listener
     */
    @Override
    public void doAfterMenuFlip() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves and finishes, then still passes the event to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            save();
        }
        return super.onKeyDown(keyCode, event);
    }
}
