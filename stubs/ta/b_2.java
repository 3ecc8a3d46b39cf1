// Adapter: ta.b_2 is commons-lang3 RandomStringUtils under its obfuscated name.
package ta;

import org.apache.commons.lang3.RandomStringUtils;

public class b_2 extends RandomStringUtils {

    /** random */
    public static String a(int count, boolean letters, boolean numbers) {
        return random(count, letters, numbers);
    }

    /** randomNumeric */
    public static String b(int count) {
        return randomNumeric(count);
    }
}
