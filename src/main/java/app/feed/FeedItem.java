package app.feed;

/**
 * One typeahead search row: the title shown, the page it opens and an optional photo URL.
 */
public class FeedItem {
    public String title;
    public String url;
    public String photo;

    public FeedItem() {
    }

    public String getUrl() {
        return url;
    }
}
