/*
 * Implements the presenter lifecycle with empty resume and pause methods.
 */
package dlux.com.evos.google_map.presenters;

public class TaxiMapPresenter implements Presenter
{
    @Override
    public void resume()
    {

    }

    @Override
    public void pause()
    {

    }
}
