package dlux.com.evos.taximeter.test.callback;

import android.os.Message;

/**
 * Two-phase task: work off the UI thread, then deliver the Message on it.
 */
public interface AsyncCallback {
    /**
     * Runs one a background thread, do not try to access UI elements
     */
    public Message runInBackground();

    /**
     * Runs in the UI thread after actions are finished in background
     */
    public void runInMain(Message msg);
}
