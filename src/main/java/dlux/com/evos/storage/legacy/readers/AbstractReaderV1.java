package dlux.com.evos.storage.legacy.readers;

import c.c.c.Gson;
import c.c.c.GsonBuilder;
import c.c.c.a0.Excluder;

public abstract class AbstractReaderV1<T> implements ILegacyReader<T> {
	public Gson gson;

	/**
	 * Builds the shared Gson for V1 readers.
	 */
	public AbstractReaderV1() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Only fields annotated with @Expose are read
		Excluder excluder = gsonBuilder.excluder.clone();
		excluder.requireExpose = true;
		gsonBuilder.excluder = excluder;
		gson = gsonBuilder.create();
	}
}
