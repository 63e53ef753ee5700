/*
 * Callback receiving a dialog's result value together with a serializable request code.
 */
package dlux.com.evos.interfaces;

import java.io.Serializable;

public interface IDialogFragmentContainer {
    void onDialogResult(Serializable value, Serializable requestCode);
}
