package app.util;

import java.security.SecureRandom;

/**
 * Random fillers for the search request parameters (jazoest, session_id, grammar_version).
 */
public final class RandomIds {
    public static final SecureRandom random = new SecureRandom();

    /**
     * A string of count decimal digits, for example randomDigits(5) gives "20371".
     */
    public static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /**
     * A string of count characters drawn from letters, digits or both.
     */
    public static String randomString(int count, boolean letters, boolean numbers) {
        String chars = (letters ? "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" : "")
                + (numbers || !letters ? "0123456789" : "");
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
