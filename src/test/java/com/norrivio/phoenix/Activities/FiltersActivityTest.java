package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.adapter.KeywordAdapter;

/** Job 22: from the settings' keywords row, keywords added and removed in the filters screen are listed and stored in "keywords". */
@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addsListsAndRemovesKeywords() {
        // a new user turns filters on in the settings and opens the keywords row
        BaseActivity settings = Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class)).setup().get();
        settings.findViewById(R.id.filterSwitch).performClick();
        assertTrue(settings.findViewById(R.id.keywords_container).isEnabled());
        settings.findViewById(R.id.keywords_container).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, open).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        EditText input = filters.findViewById(R.id.keyword_input);

        filters.findViewById(R.id.submit_keyword).performClick();
        assertEquals("Keyword is empty. Please type something...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, prefs.getString("keywords", null));

        input.setText("cats");
        filters.findViewById(R.id.submit_keyword).performClick();
        input.setText("dogs");
        filters.findViewById(R.id.submit_keyword).performClick();
        assertEquals("dogs,cats,", prefs.getString("keywords", null));
        assertEquals("", input.getText().toString());

        RecyclerView list = filters.findViewById(R.id.list_keywords);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        KeywordAdapter.KeywordHolder first = (KeywordAdapter.KeywordHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("dogs", first.text.getText().toString());
        first.remove.performClick();
        assertEquals("cats,", prefs.getString("keywords", null));
    }
}
