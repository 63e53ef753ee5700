package dlux.com.evos.taximeter.view;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.joda.time.LocalTime;

public class FormatUtil {

	public static String format(String value, String unit) {
		return String.format("%s %s",value,unit);
	}

	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros. Locale.US forces a dot
	 * separator, so 12.5f gives "12.5" and 3.0f gives "3".
	 */
	public static String format(Float value, String unit) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		DecimalFormat df = new DecimalFormat("#.##", symbols);
		String format1 = df.format(value);
		return String.format("%s %s",format1, unit);
	}

	public static String format(Float value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		DecimalFormat df = new DecimalFormat("#.##", symbols);
		return df.format(value);
	}

	/**
	 * формат времени с сокращениями
	 * @param mills время
	 * @param hour буква или слово час
	 * @param min   буква или слово минута
	 *
	 * @return			"4 ч 17 мин", "45 мин"
	 */
	public static String formatTime(long mills, String hour, String min) {
		// Seconds are dropped, so 15420000 ms gives "4 ч 17 мин". Under an hour only minutes show,
		// so 45000 ms gives "0" minutes.
		LocalTime time = LocalTime.fromMillisOfDay(mills);
		if (mills >= 3600*1000) {
			return String.format("%s %s %s %s", time.toString("H"), hour, time.toString("m"), min);
		} else {
			return String.format("%s %s", time.toString("m"), min);
		}
	}

	/**
	 * форматирует в строку время
	 * @param mills время
	 * @return строка, формат HH:mm:ss или mm:ss
	 */
	public static String formatTime(long mills) {
		// Hours appear only from 3600000 ms upward, so 125000 ms gives "02:05".
		if (mills >= 3600*1000) {
			return LocalTime.fromMillisOfDay(mills).toString("HH:mm:ss");
		} else {
			return LocalTime.fromMillisOfDay(mills).toString("mm:ss");
		}
	}

}
