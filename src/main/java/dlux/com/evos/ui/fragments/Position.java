/*
 * Mutable holder for a list's scroll state: the first visible adapter position, the id and pixel
 * offset of the first visible order, and a saved percentage. Every value can be read and written
 * both through its public field and through its getter and setter.
 */
package dlux.com.evos.ui.fragments;

/**
 * Helper class to hold the first visible element position of a list
 */
public class Position {
    public int firstVisiblePosition = 0;
    /**
     * -1 until an order id is set.
     */
    public int firstVisibleOrderID = -1;
    public int firstVisibleOrderOffset = 0;

    public int getFirstVisibleOrderID() {
        return firstVisibleOrderID;
    }

    public int getFirstVisibleOrderOffset() {
        return firstVisibleOrderOffset;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public float getSavedPercent() {
        return savedPercent;
    }

    /**
     * Stores a fractional value, 0 by default; the class applies no range check to it.
     */
    public float savedPercent = 0;

    public void setFirstVisibleOrderID(int firstVisibleOrderID) {
        this.firstVisibleOrderID = firstVisibleOrderID;
    }

    public void setFirstVisibleOrderOffset(int firstVisibleOrderOffset) {
        this.firstVisibleOrderOffset = firstVisibleOrderOffset;
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
    }

    public void setSavedPercent(float savedPercent) {
        this.savedPercent = savedPercent;
    }
}
