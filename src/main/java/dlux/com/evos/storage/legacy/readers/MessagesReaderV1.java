/*
 * Reads messages saved as one JSON array under the key into a new Messages.
 */
package dlux.com.evos.storage.legacy.readers;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;

import java.util.Collections;

public class MessagesReaderV1 extends AbstractReaderV1<Messages> {

	@Override
	public Messages load(String key) {
		Messages messages = new Messages();
		// Null or empty JSON makes Gson return null, and addAll then throws NullPointerException.
		Collections.addAll(messages.getItems(), gson.fromJson(MemoryCommunicator.getString(key), Message[].class));
		return messages;
	}
}
