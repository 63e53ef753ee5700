/*
 * Base for readers of the unversioned format: values joined by one separator character, dates in
 * the formatter's pattern.
 */
package dlux.com.evos.storage.legacy.readers;

import android.text.TextUtils;

import java.util.regex.Pattern;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class AbstractReaderV0<T> implements ILegacyReader<T> {
	public static String separator = Character.toString((char) 184);
	public static Pattern compiledSeparatorPattern = Pattern.compile(separator);
	public DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd-HH-mm.ss");

	/**
	 * Null or empty input gives null; otherwise the first separator-length characters are dropped
	 * and the rest split, losing trailing empty fields.
	 */
	public static String[] split(String s) {
		String[] strings = null;
		if (!TextUtils.isEmpty(s) && s.length() >= separator.length()) {
			strings = compiledSeparatorPattern.split(s.substring(separator.length()));
		}
		return strings;
	}
}
