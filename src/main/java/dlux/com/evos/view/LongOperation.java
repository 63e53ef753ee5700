/*
 * Shows a non-cancelable dialog with a message, runs a task and then a follow-up on a new
 * background thread, and dismisses the dialog when both have finished.
 */
package dlux.com.evos.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import dlux.com.evos.storage.Settings;

public class LongOperation {
    public final Runnable operation;
    public AlertDialog alertDialog;

    public final String message;
    public final Runnable postOperation;

    public LongOperation(Runnable operation, Runnable postOperation, String message) {
        this.operation = operation;
        this.message = message;
        this.postOperation = postOperation;
    }

    public void start(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView tvMessage = new TextView(context);
        tvMessage.setTextColor(Settings.getTextColor());
        tvMessage.setText(message);
        builder.setView(tvMessage);
        // Not cancelable, so only the worker's dismiss closes the dialog.
        builder.setCancelable(false);

        builder.create();

        alertDialog = builder.show();

        // the dialog must exist before the worker can dismiss it
        new Thread() {
            @Override
            public void run() {
                // Both runnables run on the worker thread, the follow-up only after operation
                // returns; if operation throws, the follow-up and the dismiss are skipped.
                operation.run();
                postOperation.run();
                alertDialog.dismiss();
            }
        }.start();
    }
}
