package dlux.com.evos.storage.legacy.readers;

import android.text.TextUtils;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.memory.impl.MemoryCommunicatorDB;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;

import java.util.ArrayList;

/**
 * Here key names the setting that holds a separator-joined list of message IDs, each naming a record in
 * MemoryCommunicatorDB.
 */
public class MessagesReaderV0 extends AbstractReaderV0<Messages> {

	@Override
	public Messages load(String key) {
		Messages messages = new Messages();
		String messagesKeys = MemoryCommunicator.getString(key);
		// An empty or null list gives an empty Messages.
		if (TextUtils.isEmpty(messagesKeys)) {
			return messages;
		}
		ArrayList<Message> items = messages.getItems();
		String[] messageIDs = compiledSeparatorPattern.split(messagesKeys);
		for (String messageID : messageIDs) {
			String[] split = split(MemoryCommunicatorDB.getString(messageID));
			// Record fields: 0 delivered flag, 1 timestamp, 2 text. Fewer than 3 fields throws.
			if (split != null) {
				Message message = new Message();
				message.setIsDelivered(Boolean.parseBoolean(split[0]));
				try {
					message.setDateLong(dateTimeFormatter.parseDateTime(split[1]).getMillis());
				} catch (IllegalArgumentException e) {
					// Unparseable date: the message keeps no date
				}
				message.setText(split[2]);
				items.add(message);
			}
		}
		return messages;
	}
}
