/*
 * Declares the inject method that DaggerWhatsNewComponent implements for MainHomeActivity.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.view.impl.MainHomeActivity;

public interface WhatsNewComponent {
    void inject(MainHomeActivity mainHomeActivity);
}
