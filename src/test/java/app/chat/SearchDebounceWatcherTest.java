package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import site.Site;

/** Job 9: the search overlay's typeahead through the site stand-in, and Go. */
@RunWith(RobolectricTestRunner.class)
public class SearchDebounceWatcherTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;


    private void answer(File dir, String results) throws Exception {
        File page = new File(dir, "typeahead/search/facebar/query/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("for (;;);{\"payload\":{\"payload\":{\"results\":[" + results + "]}}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private Site.Request typeahead(Site site) {
        Site.Request last = null;
        for (Site.Request r : site.requests) {
            if (r.path.startsWith("/typeahead/")) {
                last = r;
            }
        }
        return last;
    }

    private void type(MainActivity main, Site site, String text) throws Exception {
        Site.Request asked = typeahead(site);
        main.searchInput.setText(text);
        for (int i = 0; i < 100 && typeahead(site) == asked; i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typingShowsTheSiteRowsAndGoOpensResults() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit().putString("doneIntro", "1")
                .putBoolean(app.getString(R.string.check), true).putLong("lastChanges", 1L).commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        File dir = Files.createTempDirectory("search").toFile();
        answer(dir, "{\"text\":\"Ann Lee\",\"path\":\"https://m.facebook.com/ann.lee\",\"photo\":null},"
                + "{\"text\":\"Ann Lee Band\",\"path\":\"https://m.facebook.com/annleeband\"}");
        Site site = Site.start(dir);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 420, null);
            shadowOf(Looper.getMainLooper()).idle();

            type(main, site, "ann lee");
            Site.Request typeahead = typeahead(site);
            assertEquals("/typeahead/search/facebar/query/", typeahead.path);
            assertTrue(typeahead.query, typeahead.query.contains("q=ann+lee"));
            assertEquals(2, main.feedItems.size());
            RecyclerView list = main.findViewById(R.id.feedList);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            assertEquals("Ann Lee Band", ((TextView) row.itemView.findViewById(R.id.menu_title)).getText().toString());
            row.itemView.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("https://m.facebook.com/annleeband", open.getStringExtra("url1"));

            answer(dir, "");
            type(main, site, "zz");
            assertEquals(0, main.feedItems.size());

            main.searchInput.setText("ann lee");
            // the keyboard's key sends the action that the field asks for
            main.searchInput.onEditorAction(main.searchInput.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            Intent go = shadowOf(main).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), go.getComponent().getClassName());
            assertEquals("https://m.facebook.com/search/top/?q=ann+lee", go.getStringExtra("url1"));
        } finally {
            site.stop();
        }
    }
}
