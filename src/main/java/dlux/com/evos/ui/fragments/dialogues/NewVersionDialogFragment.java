/*
 * Tells the user a newer app version exists and offers to open its download link. fillViews builds
 * the message from the new version in the arguments and the installed version name, and keeps the
 * link in url. The OK handler stores the installed version under "PreviousVersion", opens the link
 * in another app and finishes the host activity. Cancel stores the installed version under
 * "NotShowUpdateNotificationInCurrentVersion" when the do-not-remind box is checked. findViews
 * must run first, because the other methods use its view fields.
 */
package dlux.com.evos.ui.fragments.dialogues;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;


import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.CustomCheckBox;
import dlux.com.evos.view.CustomTextView;

public class NewVersionDialogFragment extends AbstractDialogFragment {
    public static final String LOG_TAG = NewVersionDialogFragment.class.getSimpleName();
    public static final String KEY_NEW_VERSION = String.join("",
            LOG_TAG, ".KeyNewVersion");
    public static final String KEY_NEW_VERSION_URL = String.join("",
            LOG_TAG, ".KeyNewVersionUrl");

    public CustomTextView tvMessage;
    public CustomCheckBox cbDoNotRemind;
    public ImageButton ibOk;
    public ImageButton ibCancel;
    /**
     * Download link read from KEY_NEW_VERSION_URL by fillViews and opened by the OK handler.
     */
    public String url;

    /**
     * Used when no installed app can view the link: a short toast, then dismiss, without calling
     * onDialogResult, so the caller gets no result here.
     */
    private void performNoBrowser() {
        Toast.makeText(getContext(), R.string.no_application_available, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Opens the viewer, closes the dialog and finishes the host activity, then reports a null
     * result under the dialog id.
     */
    private void redirectUserToDownload(final Intent intent) {
        startActivity(intent);
        dismiss();
        getActivity().finish();
        onDialogResult(dialogId, null);
    }

    @Override
    public void fillViews(final Bundle args) {
        if (args.containsKey(KEY_NEW_VERSION)) {
            // args.get accepts any stored type, so the version may be a string or a number. With
            // 2.1 here and 2.0 installed, the text reads "<message_1> 2.1.<message_2> 2.0.", with
            // no space after the first period.
            final StringBuilder buffer = new StringBuilder(128)
                    .append(getString(R.string.new_version_apk_message_1))
                    .append(' ')
                    .append(args.get(KEY_NEW_VERSION))
                    .append('.')
                    .append(getString(R.string.new_version_apk_message_2))
                    .append(' ')
                    .append(Utils.getApplicationVersionName(getActivity()))
                    .append('.');
            tvMessage.setText(buffer.toString());
        }

        if (args.containsKey(KEY_NEW_VERSION_URL)) {
            url = args.getString(KEY_NEW_VERSION_URL);
        }
    }

    @Override
    public void findViews(final View dialogView) {
        tvMessage = dialogView.findViewById(R.id.tv_message);
        addStyleableView(tvMessage);
        cbDoNotRemind = dialogView.findViewById(R.id.cb_do_not_remind);
        addStyleableView(cbDoNotRemind);

        ibOk = dialogView.findViewById(R.id.ib_ok);
        ibCancel = dialogView.findViewById(R.id.ib_cancel);
    }

    @Override
    public void setInteractionHandlers() {
        ibOk.setOnClickListener(v -> {
            // Saved before the link is checked, so it is written even when no app can open it.
            String version = Utils.getApplicationVersionName(getActivity());
            if (version != null) {
                MemoryCommunicator.set("PreviousVersion", version);
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Only launch the download link if some app can handle it
            boolean isSafe = i.resolveActivityInfo(getActivity().getPackageManager(),
                    0) != null;
            if (isSafe) {
                redirectUserToDownload(i);
            } else {
                performNoBrowser();
            }
        });

        ibCancel.setOnClickListener(v -> {
            // An unchecked box just dismisses, leaving stored values untouched and reporting no
            // result.
            if (cbDoNotRemind.isChecked()) {
                String applicationVersionName = Utils.getApplicationVersionName(getActivity());
                if (applicationVersionName != null) {
                    MemoryCommunicator.set("NotShowUpdateNotificationInCurrentVersion", applicationVersionName);
                }
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_version_available;
    }
}
