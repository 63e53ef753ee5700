/*
 * Mutable node of the menu tree. It holds a caption, an icon resource, the counter and total
 * badges, a position, a list of child items and a fixed listener run on tap. For top-level items
 * the position is the index that matches ItemType. For children it is the slot that
 * AbstractMenu.addOrSetChild tries to replace. The child list starts empty, and setChildren swaps
 * in the caller's own list.
 */
package dlux.com.evos.view.optionsmenu;

import java.util.ArrayList;
import java.util.List;

public class MenuItem {

    public String caption;
    /**
     * The -1 default is always overwritten, since both constructors assign the icon.
     */
    public int imageResourceId = -1;
    public int counter = 0;
    public int total = 0;
    public int position = -1;
    public List<MenuItem> children = new ArrayList<>();
    /**
     * The listener is final, so an item's tap action is fixed at construction while the caption
     * and counters can change.
     */
    public final AbstractMenu.ChildListener listener;

    public MenuItem(String caption, int imageResourceId, int position, AbstractMenu.ChildListener listener) {
        this.caption = caption;
        this.imageResourceId = imageResourceId;
        this.counter = 0;
        this.total = 0;
        this.position = position;
        this.listener = listener;
    }

    public MenuItem(String caption, int imageResourceId, int counter, int total, int position, AbstractMenu.ChildListener listener) {
        this.caption = caption;
        this.imageResourceId = imageResourceId;
        this.counter = counter;
        this.total = total;
        this.position = position;
        this.listener = listener;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    /**
     * The caller's list is stored as is, so later changes the caller makes to it also change this
     * item's children.
     */
    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public AbstractMenu.ChildListener getListener() {
        return listener;
    }
}
