/*
 * Supplies a PageDescriptor for each page position; TabStrip uses it when the pager's adapter
 * implements it.
 */
package app.pager.model;

public interface PageDescriptorProvider {
    public PageDescriptor getPageDescriptor(int position);
}
