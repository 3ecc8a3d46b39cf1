// Adapter: ua.a_2 is commons-lang3 StringEscapeUtils under its obfuscated name.
package ua;

import org.apache.commons.lang3.StringEscapeUtils;

public class a_2 extends StringEscapeUtils {

    /** unescapeJava */
    public static String a(String input) {
        return unescapeJava(input);
    }
}
