/*
 * Contract for views that reapply their look on demand.
 */
package dlux.com.evos.ui;

public interface IStyleable
{
	void applyStyle();
}
