package dlux.com.evos.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains useful string-related statics.
 */
public class StringUtils {
  public static final Pattern PATTERN_COLON = Pattern.compile(":");
  public static final Pattern PATTERN_SEMICOLON = Pattern.compile(";");
  public static final Pattern PATTERN_COMMA = Pattern.compile(",");
  public static final Pattern PATTERN_NEXT_LINE = Pattern.compile("\n");
  public static final Pattern PATTERN_DOUBLE_NEXT_LINE = Pattern.compile("\n\n");
  public static final Pattern PATTERN_LITERAL_COMMA = Pattern.compile(",", Pattern.LITERAL);
  /**
   * The dot is escaped so it matches only a literal '.'.
   */
  public static final Pattern PATTERN_SLASH_DOT = Pattern.compile("\\.");
  public static final Pattern PATTERN_QUOTE = Pattern.compile("\"");
  public static final Pattern PATTERN_SLASH_R = Pattern.compile("\r", Pattern.LITERAL);

  /**
   * Compares two strings in null-safe manner.
   * @param str1 Is a string.
   * @param str2 Is a string.
   * @return {@code true} if strings are equal (or both {@code null} or empty), and {@code false} otherwise.
   */
  public static boolean equals(String str1, String str2) {
    // null and "" count as equal to each other.
    if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2))
      return true;
    else if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2))
      return false;
    return str1.equals(str2);
  }

  /**
   * This method returns position in {@code text} of the first element of {@code elements} that occurs in it.
   * @return -1 if no element occurs in the text.
   */
  public static int getInArrayPositionIndex(String[]  elements, String text) {
    // Null or empty elements yield -1. Otherwise text must be non-null.
    if (elements == null || elements.length == 0)
      return -1;

    // Returns the position of the first element in array order that occurs, not the earliest
    // position in text. An empty element matches at 0.
    for (String element : elements) {
      int index = text.indexOf(element);
      if (index > -1)
        return index;
    }

    return -1;
  }

  /** Removes symbol "\r" which have 'ENTER' ASCII-Code */
  public static String removeSlashRFromString(String stringWithSlashR) {
    // The replacement is empty, so every "\r" is removed.
    return PATTERN_SLASH_R.matcher(stringWithSlashR).replaceAll(Matcher.quoteReplacement(""));
  }
}
