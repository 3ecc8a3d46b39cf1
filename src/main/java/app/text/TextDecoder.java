package app.text;

/**
 * Undoes the escaping of text that a page embeds inside a script string: backslash escapes
 * (\", \\, \/, \n, \t, \r, \b, \f) and \\uXXXX code units.
 */
public class TextDecoder {
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 >= text.length()) {
                out.append(c);
                continue;
            }
            char next = text.charAt(++i);
            switch (next) {
                case 'n':
                    out.append('\n');
                    break;
                case 't':
                    out.append('\t');
                    break;
                case 'r':
                    out.append('\r');
                    break;
                case 'b':
                    out.append('\b');
                    break;
                case 'f':
                    out.append('\f');
                    break;
                case 'u':
                    if (i + 4 < text.length()) {
                        try {
                            out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                            i += 4;
                            break;
                        } catch (NumberFormatException e) {
                            // not a code unit; keep the letter as it is
                        }
                    }
                    out.append(next);
                    break;
                default:
                    out.append(next);
            }
        }
        return out.toString();
    }
}
