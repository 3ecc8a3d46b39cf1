package app.model;

/**
 * One notification parsed from the notifications page by NotificationParser. time is the
 * page's epoch time in seconds; link is the row's href, relative to the mobile site.
 */
public class NotificationItem {
    public String text;
    public String picture;
    public String link;
    public long time;

    /**
     * The row's link as a full URL on the mobile site.
     */
    public String getUrl() {
        if (link == null || link.startsWith("http")) {
            return link;
        }
        return "https://m.facebook.com" + link;
    }
}
