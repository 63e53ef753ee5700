/*
 * Lets RecyclerView's DiffUtil compare two snapshots of ether order lists. Items match by id and
 * contents match by equals, so an order whose id stays the same but whose fields change is
 * reported as a change, not as a removal plus an insertion.
 */
package dlux.com.evos.ui.model;

import androidx.recyclerview.widget.DiffUtil;

import dlux.com.evos.model.impl.dao.EtherOrder;

import java.util.ArrayList;

public class UIEtherOrdersDiffCallback extends DiffUtil.Callback {

    public final ArrayList<EtherOrder> oldList;
    public final ArrayList<EtherOrder> newList;

    public UIEtherOrdersDiffCallback(ArrayList<EtherOrder> oldList,
                                     ArrayList<EtherOrder> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the id alone, compared with ==, so two different objects for the same order
        // still pair up.
        return newList.get(newItemPosition).id == oldList.get(oldItemPosition).id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil can diff from or to no list at all without
        // calling the compare methods on it.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }
}
