/*
 * Decides which news messages are new to the user and keeps the highest message number seen,
 * stored under one key through memoryCommunicator. getNewsList filters the loaded list against
 * that number, and messageWasShown raises it as dialogs are seen.
 */
package dlux.com.evos.storage.startdialog;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

import java.util.ArrayList;
import java.util.List;

import rx.Single;

public class WhatsNewInformer {

    public static final int NO_MESSAGES_WERE_SHOWN = -1;

    public IMessageLoader messageLoader;
    public IGsonMemoryCommunicator memoryCommunicator;

    public WhatsNewInformer(IMessageLoader messageLoader, IGsonMemoryCommunicator memoryCommunicator) {
        this.messageLoader = messageLoader;
        this.memoryCommunicator = memoryCommunicator;
    }

    public Single<List<NewsMessage>> getNewsList() {
        // Read once, when getNewsList is called, not when the result is subscribed.
        final int lastMessageNo = memoryCommunicator.getInt("WhatsNewLastMessageNo", NO_MESSAGES_WERE_SHOWN);
        return messageLoader.getMessagesToShow()
                .map(messages -> {
                    int newLastMessageId = lastMessageNo;
                    List<NewsMessage> resultMessages = new ArrayList<>();
                    // For example, with nothing stored and loaded ids 1, 2, 3, it stores 3 and
                    // returns nothing.
                    if (newLastMessageId == NO_MESSAGES_WERE_SHOWN && messages.size() > 0) {
                        // for first startup: just skip all previous messages
                        newLastMessageId = messages.get(messages.size() - 1).getId();
                        memoryCommunicator.set("WhatsNewLastMessageNo", newLastMessageId);
                    }
                    for (NewsMessage newsMessage : messages) {
                        // Keeps messages whose condition holds now and whose id is above the
                        // stored one; stored 2 with ids 1 to 4 gives 3 and 4.
                        if (newsMessage.isActual()
                                && newsMessage.getId() > newLastMessageId) {
                            resultMessages.add(newsMessage);
                        }
                    }
                    return resultMessages;
                });
    }

    public void messageWasShown(int messageNo) {
        // Only ever raises the stored number: with 5 stored, showing 3 leaves 5.
        if (memoryCommunicator.getInt("WhatsNewLastMessageNo", NO_MESSAGES_WERE_SHOWN) < messageNo) {
            memoryCommunicator.set("WhatsNewLastMessageNo", messageNo);
        }
    }

}
