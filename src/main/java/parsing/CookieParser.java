package parsing;

import org.apache.commons.lang3.StringUtils;

/**
 * Cuts values out of cookie strings and page text, handed on to commons-lang StringUtils.
 */
public final class CookieParser {

    /**
     * The text between the first open and the next close after it, or null when either is
     * missing. Example: ("a=1; c_user=42; b=2", "c_user=", ";") gives "42".
     */
    public static String substringBetween(String str, String open, String close) {
        return StringUtils.substringBetween(str, open, close);
    }

    public static String between(String str, String open, String close) {
        return StringUtils.substringBetween(str, open, close);
    }

    public static String extractBetween(String str, String open, String close) {
        return StringUtils.substringBetween(str, open, close);
    }

    public static String extractValue(String str, String open, String close) {
        return StringUtils.substringBetween(str, open, close);
    }

    /** The text after the first separator, or "" when it is missing. */
    public static String substringAfter(String str, String separator) {
        return StringUtils.substringAfter(str, separator);
    }

    public static boolean isEmpty(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }
}
