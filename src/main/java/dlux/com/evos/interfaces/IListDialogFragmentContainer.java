/*
 * Callback receiving a list dialog's result value together with an integer list id.
 */
package dlux.com.evos.interfaces;

import java.io.Serializable;

public interface IListDialogFragmentContainer {
    void onListDialogFragmentResult(Serializable value, int list_id);
}
