/*
 * Shows a themed logo screen that closes itself 3000 ms after each onStart. onStop cancels the
 * pending timer, so a screen left before the delay ends does not finish while stopped, and
 * returning to it starts the full delay again.
 */
package dlux.com.evos.view.impl;

import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends AbstractBaseActivity {
	public static final long TIME_MS = 3000L;

	public TextView tvContext;
	public TextView tvApplicationName;

	private Timer timer;

	@Override
	public void applyStyle() {
		super.applyStyle();

		ViewHelper.mountTextView(tvApplicationName);
		ViewHelper.mountTextView(tvContext);

		this.getWindow().getDecorView().setBackgroundResource(Settings.getBackgroundIdForFirstActivity());
	}

	@Override
	public void findViews() {
		super.findViews();

		tvContext = (TextView) findViewById(R.id.logo_text_view);
		tvApplicationName = (TextView) findViewById(R.id.logo_application_name_text_view);
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_logo;
	}

	@Override
	public boolean prepareDataInOnCreate() {
		return true;
	}

	@Override
	public void setInteractionHandlers() {
	}

	public void onStart() {
		super.onStart();

		// Cancels any earlier timer so that repeated starts never leave two close tasks pending.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so finish is posted to the UI thread.
				LogoActivity.this.runOnUiThread(() -> {
					LogoActivity.this.finish();
				});
			}
		}, TIME_MS);
	}

	@Override
	public void onStop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}
}
