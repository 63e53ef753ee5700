/*
 * Base for readers of the version-1 JSON format; subclasses parse stored strings with the Gson
 * built in the constructor.
 */
package dlux.com.evos.storage.legacy.readers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class AbstractReaderV1<T> implements ILegacyReader<T> {
	public Gson gson;

	public AbstractReaderV1() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Only fields annotated with @Expose are read
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gson = gsonBuilder.create();
	}
}
