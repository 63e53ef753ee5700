package dlux.com.evos.storage.startdialog;

import java.util.List;

import l.k_2;

/**
 * Source of all candidate news messages, before any filtering by what was already shown.
 */
public interface IMessageLoader {
    k_2<List<NewsMessage>> getMessagesToShow();
}
