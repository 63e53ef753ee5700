/*
 * Progress dialog fragment whose message and cancellable flag travel in its arguments Bundle, so
 * they survive recreation of the fragment. newInstance packs them, onCreateDialog unpacks them
 * into a ProgressDialog, and show always uses the same tag.
 */
package dlux.com.evos.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import dlux.com.evos.R;

public class WaitDialogFragment extends DialogFragment
{
	public static final String MSG = "MSG";
	public static final String CANCELLABLE = "CANCELLABLE";
	public static final String TAG = WaitDialogFragment.class.getName();

	public static WaitDialogFragment newInstance(final Context context)
	{
		// Default dialog: the wait string, not cancellable.
		return newInstance(context.getString(R.string.wait), false);
	}

	public static WaitDialogFragment newInstance(final String message, final boolean cancellable)
	{
		final Bundle bundle = new Bundle();
		bundle.putString(MSG, message);
		bundle.putBoolean(CANCELLABLE, cancellable);

		final WaitDialogFragment fragment = new WaitDialogFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	public void dismissIfVisible()
	{
		// Calls dismiss only when the fragment is added and not hidden. Otherwise it does nothing.
		if (isAdded() && !isHidden())
		{
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		final ProgressDialog dialog = new ProgressDialog(getActivity());

		// Without arguments, the dialog shows no message and keeps its default cancellability.
		if (args != null)
		{
			dialog.setMessage(args.getString(MSG));
			dialog.setCancelable(args.getBoolean(CANCELLABLE));
			// Applies the same flag to the fragment, so the dialog and the fragment agree.
			setCancelable(args.getBoolean(CANCELLABLE));
		}

		return dialog;
	}

	public void show(final FragmentManager fragmentManager)
	{
		// The fixed TAG lets callers find this fragment in the manager.
		show(fragmentManager, TAG);
	}
}
