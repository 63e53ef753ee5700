/*
 * Supplies all news messages as one list, emitted asynchronously.
 */
package dlux.com.evos.storage.startdialog;

import java.util.List;

import rx.Single;

public interface IMessageLoader {
    Single<List<NewsMessage>> getMessagesToShow();
}
