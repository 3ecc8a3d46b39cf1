package androidx.lifecycle;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

/**
 * A notification row of the notifications page (like app.list.NotificationNode): d is the row
 * element, f() its time from the abbr's data-store JSON, 0 when that is missing or invalid.
 */
public class o_2 {
    public final Object d;

    public o_2(Element element) {
        d = element;
    }

    public long f() {
        Element abbr = ((Element) d).selectFirst("abbr");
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
