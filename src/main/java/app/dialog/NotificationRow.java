package app.dialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

/**
 * A notification row of the notifications page (like app.list.NotificationNode): element is the
 * row, getTime() its time from the abbr's data-store JSON, 0 when that is missing or invalid.
 */
public class NotificationRow {
    public final Element element;

    public NotificationRow(Element element) {
        this.element = element;
    }

    public long getTime() {
        Element abbr = element.selectFirst("abbr");
        if (abbr == null) {
            return 0L;
        }
        try {
            return Long.parseLong(new JSONObject(abbr.attr("data-store")).getString("time"));
        } catch (JSONException | NumberFormatException e) {
            return 0L;
        }
    }
}
