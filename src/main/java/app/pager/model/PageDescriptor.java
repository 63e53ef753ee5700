/*
 * Holds one page's title, which can be changed, and its fixed dark flag, which TabStrip reads to
 * style that page's tab.
 */
package app.pager.model;

public class PageDescriptor {
    final public boolean dark;

    public String title;

    public PageDescriptor(String title, boolean dark) {
        this.title = title;
        this.dark = dark;
    }
}
