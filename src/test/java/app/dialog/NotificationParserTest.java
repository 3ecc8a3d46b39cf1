package app.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.NotificationItem;

/** Issue 3, the CSS unescape: a notification's picture url comes out of its style with the escapes undone. */
@RunWith(RobolectricTestRunner.class)
public class NotificationParserTest {

    @Test
    public void pictureUrlLosesTheCssEscapes() {
        String page = "<div class=\"acw apm\">Notifications</div><div class=\"acw apm\">"
                + "<div class=\"aclb\"><i class=\"img\" style=\"background:url('https\\3a //scontent.example/p.jpg?a\\3d 1\\26 b\\3d 2')\"></i>"
                + "<a class=\"touchable\" href=\"/story.php?id=1\">Ann commented.</a><abbr data-store='{\"time\":\"1700000200\"}'>2 min</abbr></div>"
                + "<div><a href=\"/notifications.php?more\">See more</a></div></div>";
        List<NotificationItem> items = NotificationParser.parseNotifications(Jsoup.parse(page),
                RuntimeEnvironment.getApplication().getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE));
        assertEquals(1, items.size());
        assertEquals("https://scontent.example/p.jpg?a=1&b=2", items.get(0).picture);
    }
}
