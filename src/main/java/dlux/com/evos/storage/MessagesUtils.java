/*
 * Static helpers that load the stored message collection, look messages up by key, and insert or
 * replace one message. After each change they write the whole collection back. Every overload
 * without a Messages argument loads a fresh collection first.
 */
package dlux.com.evos.storage;

import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;

import java.util.ArrayList;

public class MessagesUtils {
    public static void save(Messages messages) {
        new MessagesPersistentStorage().write(messages);
    }

    /**
     * Integer.MIN_VALUE marks "not found" because no real index is negative. A match is replaced
     * in place, otherwise the message is appended, and the collection is saved in both cases.
     */
    public static void add(Messages messages, Message message) {
        ArrayList<Message> itemList = messages.getItems();
        int msgIndex = Integer.MIN_VALUE;
        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            if (itemList.get(i).getKey().equals(message.getKey())) {
                msgIndex = i;
                break;
            }
        }
        if (msgIndex == Integer.MIN_VALUE) {
            itemList.add(message);
        } else {
            itemList.set(msgIndex, message);
        }
        save(messages);
    }

    public static void add(Message message) {
        add(get(), message);
    }

    /**
     * Returns the first message with this key, or null when none has it.
     */
    public static Message get(Messages messages, long key) {
        Message result = null;
        ArrayList<Message> itemList = messages.getItems();
        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            Message msg = itemList.get(i);
            if (msg.getKey() == key) {
                result = msg;
                break;
            }
        }
        return result;
    }

    public static Message get(long key) {
        return get(get(), key);
    }

    public static Messages get() {
        return new MessagesPersistentStorage().load();
    }
}
