// Adapter: ta.d_2 is commons-lang3 StringUtils under its obfuscated name.
package ta;

import org.apache.commons.lang3.StringUtils;

public class d_2 extends StringUtils {

    /** substringBetween */
    public static String c(String str, String open, String close) {
        return substringBetween(str, open, close);
    }

    /** substringsBetween */
    public static String[] d(String str, String open, String close) {
        return substringsBetween(str, open, close);
    }
}
