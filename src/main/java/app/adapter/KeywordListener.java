package app.adapter;

/**
 * Told when the user removes a keyword from the list.
 */
public interface KeywordListener {

    /**
     * tag is the preference key the keywords are stored under.
     */
    void removeKeyword(String tag, String keyword);
}
