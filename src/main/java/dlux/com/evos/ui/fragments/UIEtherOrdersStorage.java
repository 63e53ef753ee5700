/*
 * Keeps a sorted list of orders for a list screen and restores the scroll position after the list
 * changes. Diffs are queued by addToQueue and later drained by processPendingDiffs. Each diff
 * replaces or appends updated orders, re-sorts them with the comparator, flags removed ones as
 * deleted and recounts the non-deleted items into realSize. Flagged orders stay in items until
 * processDeletedItems physically removes them. existingIDs lets calculateNewPosition tell whether
 * the saved first visible order still exists. items, existingIDs and the queue are each guarded by
 * their own read-write lock.
 */
package dlux.com.evos.ui.fragments;

import android.view.View;

import dlux.com.evos.model.comparators.ether.EtherOrderComparator;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.ui.model.EtherOrdersDiff;

import it.unimi.dsi.fastutil.ints.IntSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UIEtherOrdersStorage {

    public static final String LOG_TAG = UIEtherOrdersStorage.class.getSimpleName();

    /**
     * Orders in comparator order, including ones flagged isDeleted that have not yet been removed;
     * guarded by itemsLock.
     */
    public final ArrayList<EtherOrder> items = new ArrayList<EtherOrder>(1000);
    public final Position position;
    /**
     * Gains ids only through processUpdate and loses them only through removeDeletedOrders or
     * clear, so flagging an order as deleted leaves its id here.
     */
    public final IntOpenHashSet existingIDs = new IntOpenHashSet(1000);
    /**
     * Diffs waiting to be applied; processPendingDiffs drains them while holding diffsQueueLock's
     * write lock.
     */
    public final LinkedBlockingQueue<EtherOrdersDiff> diffsQueue = new LinkedBlockingQueue<>();
    /**
     * Number of orders in items not flagged isDeleted, as last computed by calculateRealSize.
     */
    public int realSize;

    public EtherOrderComparator comparator;
    public final ReentrantReadWriteLock itemsLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock existingIDsLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock diffsQueueLock = new ReentrantReadWriteLock();

    // Public methods ///////////////////////////////////////////////////////////////////////////////////////////////////

    public UIEtherOrdersStorage(EtherOrderComparator comparator) {
        position = new Position();
        this.comparator = comparator;
    }

    /**
     * LinkedBlockingQueue here is unbounded, so put does not wait for space; if the thread is
     * interrupted, the stack trace is printed and the diff is not queued.
     */
    public void addToQueue(EtherOrdersDiff diff) {
        diffsQueueLock.writeLock().lock();
        try {
            diffsQueue.put(diff);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            diffsQueueLock.writeLock().unlock();
        }
    }

    /**
     * Works out the index to scroll to after the data changed. At the very top (index 0, offset 0)
     * the list stays at 0 and re-anchors on the current first order, whose id is -1 if the list is
     * empty. Otherwise, if the saved order id is still in existingIDs, its current index is
     * searched for. If not, the saved fraction is applied to the new size and that item becomes
     * the new anchor.
     */
    public Position calculateNewPosition() {
        if (position.getFirstVisiblePosition() == 0 && position.getFirstVisibleOrderOffset() == 0) {
            position.setFirstVisibleOrderID(getID(0));
            return position;
        }
        int id = position.getFirstVisibleOrderID();

        boolean itemExists;
        existingIDsLock.readLock().lock();
        try {
            itemExists = existingIDs.contains(id);
        } finally {
            existingIDsLock.readLock().unlock();
        }

        int newPosition;
        if (itemExists) {
            newPosition = getPosition(id);
        } else {
            float itemsCount = getItemsSize();
            // The cast truncates: savedPercent 0.25 with 201 items gives 50.25, which becomes
            // index 50.
            newPosition = (int) (position.getSavedPercent() * itemsCount);

            int newID = getID(newPosition);
            position.setFirstVisibleOrderID(newID);
        }
        // getPosition returns -1 when an id in existingIDs is not found in items, so the list
        // falls back to the top.
        if (newPosition == -1) {
            newPosition = 0;
        }
        position.setFirstVisiblePosition(newPosition);
        return position;
    }

    /**
     * Each structure is emptied under its own write lock, taken one after another rather than all
     * at once.
     */
    public void clear() {
        itemsLock.writeLock().lock();
        try {
            items.clear();
        } finally {
            itemsLock.writeLock().unlock();
        }
        realSize = 0;
        existingIDsLock.writeLock().lock();
        try {
            existingIDs.clear();
        } finally {
            existingIDsLock.writeLock().unlock();
        }
        diffsQueueLock.writeLock().lock();
        try {
            diffsQueue.clear();
        } finally {
            diffsQueueLock.writeLock().unlock();
        }
    }

    public ArrayList<EtherOrder> getItems() {
        return items;
    }

    public Position getPosition() {
        return position;
    }

    public int getRealSize() {
        return realSize;
    }

    public boolean isDiffsQueueEmpty() {
        diffsQueueLock.readLock().lock();
        try {
            return diffsQueue.isEmpty();
        } finally {
            diffsQueueLock.readLock().unlock();
        }
    }

    /**
     * Removes orders flagged isDeleted and returns whether any were removed. A flagged order goes
     * at once if removeUserOrders is true or its id is not in userOrders. Flagged user orders are
     * kept unless their count equals userOrders.size(). Example: userOrders {5, 9},
     * removeUserOrders false, flagged ids 5 and 7. Order 7 is removed; order 5 is kept because 1
     * flagged user order ≠ 2.
     */
    public boolean processDeletedItems(IntOpenHashSet userOrders, boolean removeUserOrders) {
        IntArrayList positionsToDelete = new IntArrayList();
        IntArrayList userOrderPositions = new IntArrayList();
        int itemsCount = getItemsSize();
        itemsLock.readLock().lock();
        try {
            for (int i = 0; i < itemsCount; ++i) {
                EtherOrder order = items.get(i);
                if (!order.isDeleted) continue;
                if (removeUserOrders || !userOrders.contains(order.id)) {
                    positionsToDelete.add(i);
                } else {
                    userOrderPositions.add(i);
                }
            }
        } finally {
            itemsLock.readLock().unlock();
        }
        // Flagged user orders are removed only once every id in userOrders has been found flagged;
        // an empty userOrders matches zero found and adds nothing.
        if (userOrderPositions.size() == userOrders.size()) {
            positionsToDelete.addAll(userOrderPositions);
        }
        if (positionsToDelete.isEmpty()) {
            return false;
        }
        removeDeletedOrders(positionsToDelete);
        return true;
    }

    /**
     * Updates run before removals, so an id that a diff both updates and removes ends up as the
     * new order flagged deleted.
     */
    public void processDiff(EtherOrdersDiff diff) {
        processUpdate(diff.getUpdatedOrders());
        processRemoval(diff.getRemovedOrderIDs());
        calculateRealSize();
    }

    /**
     * Holding the write lock for the whole drain makes addToQueue and isDiffsQueueEmpty wait until
     * every queued diff has been applied.
     */
    public void processPendingDiffs() {
        diffsQueueLock.writeLock().lock();
        try {
            while (!diffsQueue.isEmpty()) {
                processDiff(diffsQueue.poll());
            }
        } finally {
            diffsQueueLock.writeLock().unlock();
        }
    }

    /**
     * Records the scroll anchor from the first visible row: its top offset, the order id in its
     * view tag (which must be an Integer) and its index as a fraction of items.size(). Example:
     * row 30 of 120 items saves 0.25. At the exact top, id -1 and fraction 0 are saved so
     * calculateNewPosition keeps the list at index 0. A null row resets the offset too.
     */
    public void saveFirstVisiblePosition(View listItem, int firstVisibleItem) {
        if (listItem == null) {
            resetFirstVisiblePosition();
            return;
        }
        position.setFirstVisibleOrderOffset(listItem.getTop());
        if (firstVisibleItem == 0 && position.getFirstVisibleOrderOffset() == 0) {
            position.setFirstVisibleOrderID(-1);
            position.setSavedPercent(0.f);
        } else {
            position.setSavedPercent(firstVisibleItem / (float) items.size());
            position.setFirstVisibleOrderID((Integer) listItem.getTag());
        }
    }

    /**
     * The new order applies only from the next processUpdate sort; items is not re-sorted here.
     */
    public void setComparator(EtherOrderComparator comparator) {
        this.comparator = comparator;
    }

    // Private methods //////////////////////////////////////////////////////////////////////////////////////////////////

    private void calculateRealSize() {
        // Starts from the full size and subtracts one per flagged order; a read lock is enough
        // because only realSize is written.
        itemsLock.readLock().lock();
        try {
            int realSize = items.size();
            EtherOrder order;
            for (int i = 0, size = items.size(); i < size; ++i) {
                order = items.get(i);
                if (order.isDeleted) {
                    --realSize;
                }
            }
            this.realSize = realSize;
        } finally {
            itemsLock.readLock().unlock();
        }
    }

    /**
     * Returns -1 for any index outside 0..size-1, which includes every index on an empty list.
     */
    private int getID(int position) {
        itemsLock.readLock().lock();
        try {
            int id = -1;
            if (position >= 0 && position < items.size()) {
                id = items.get(position).id;
            }
            return id;
        } finally {
            itemsLock.readLock().unlock();
        }
    }

    private int getItemsSize() {
        itemsLock.readLock().lock();
        try {
            return items.size();
        } finally {
            itemsLock.readLock().unlock();
        }
    }

    /**
     * Only sets isDeleted, so matching orders stay in items until processDeletedItems.
     * IntArrayList.contains is a linear scan, so the cost grows with items times removed ids. Null
     * or empty input does nothing.
     */
    private void processRemoval(IntArrayList removedOrderIDs) {
        if (removedOrderIDs != null && !removedOrderIDs.isEmpty()) {
            itemsLock.writeLock().lock();
            try {
                int id;
                EtherOrder order;
                for (int i = 0, size = items.size(); i < size; ++i) {
                    order = items.get(i);
                    id = order.id;
                    if (removedOrderIDs.contains(id)) {
                        order.isDeleted = true;
                    }
                }
            } finally {
                itemsLock.writeLock().unlock();
            }
            calculateRealSize();
        }
    }

    /**
     * Orders whose id is already present are replaced in place, and each is removed from the map
     * as it is used. That leaves only new ids in the map, which are then appended before the whole
     * list is re-sorted. The caller's map is changed by this.
     */
    private void processUpdate(Int2ObjectOpenHashMap<EtherOrder> updatedOrdersMap) {
        if (updatedOrdersMap != null && !updatedOrdersMap.isEmpty()) {
            itemsLock.writeLock().lock();
            try {
                IntSet updatedIDs = updatedOrdersMap.keySet();
                int id;
                for (int i = 0, size = items.size(); i < size; ++i) {
                    id = items.get(i).id;
                    if (updatedIDs.contains(id)) {
                        items.set(i, updatedOrdersMap.remove(id));
                    }
                }
                items.addAll(updatedOrdersMap.values());
                Collections.sort(items, comparator);
            } finally {
                itemsLock.writeLock().unlock();
            }
            existingIDsLock.writeLock().lock();
            try {
                // Matched entries were taken out of the map during replacement, so only the newly
                // appended ids are added here.
                existingIDs.addAll(updatedOrdersMap.keySet());
            } finally {
                existingIDsLock.writeLock().unlock();
            }
        }
    }

    /**
     * Positions are sorted ascending and removed from the highest down, so each removal leaves the
     * remaining lower indexes valid. Example: for positions [2, 5], index 5 goes first and index 2
     * still points at the intended order.
     */
    private void removeDeletedOrders(IntArrayList orderPositions) {
        Collections.sort(orderPositions);

        EtherOrder order;
        IntArrayList removedIDs = new IntArrayList();
        itemsLock.writeLock().lock();
        try {
            for (int i = orderPositions.size() - 1; i >= 0; --i) {
                order = items.remove(orderPositions.getInt(i));
                removedIDs.add(order.id);
            }
        } finally {
            itemsLock.writeLock().unlock();
        }
        existingIDsLock.writeLock().lock();
        try {
            existingIDs.removeAll(removedIDs);
        } finally {
            existingIDsLock.writeLock().unlock();
        }
    }

    private void resetFirstVisiblePosition() {
        position.setFirstVisibleOrderOffset(0);
        position.setFirstVisibleOrderID(-1);
        position.setSavedPercent(0);
    }

    /**
     * Linear scan for the first order with this id; -1 if there is none.
     */
    private int getPosition(int id) {
        itemsLock.readLock().lock();
        try {
            int position = -1;
            EtherOrder order;
            for (int i = 0, size = items.size(); i < size; i++) {
                order = items.get(i);
                if (id == order.id) {
                    position = i;
                    break;
                }
            }
            return position;
        } finally {
            itemsLock.readLock().unlock();
        }
    }
}
