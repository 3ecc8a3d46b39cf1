/*
 * Maintains a keyword watchlist, stored as one comma-joined string under "keywords" in the filters
 * preference file. onCreate themes the screen from the same file and loads the saved keywords into
 * the list backing a KeywordAdapter. It also wires the submit button, which rejects empty or
 * duplicate input, puts the new keyword at the top and rewrites the stored string. loadKeywords
 * and removeKeyword parse and rewrite that string; the adapter also receives this activity as its
 * KeywordListener.
 */
package com.norrivio.phoenix.Activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrivio.phoenix.R;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.KeywordAdapter;
import app.adapter.KeywordListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;

import androidx.core.content.ContextCompat;

public class FiltersActivity extends AppCompatActivity implements KeywordListener {
    /**
     * The filters preference file, holding both the theme flags and the keyword string.
     */
    public SharedPreferences prefs;
    /**
     * One editor, created in onCreate and reused for every write; each write ends with apply(),
     * which saves asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * In-memory list backing the adapter, newest keyword at index 0; each change must be followed
     * by a matching notify call so the RecyclerView stays in step.
     */
    public ArrayList<String> keywords = new ArrayList<>();
    public KeywordAdapter keywordAdapter;
    public RecyclerView keywordList;
    public LinearLayoutManager layoutManager;
    public AppCompatEditText keywordInput;
    public TextView emptyView;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide, matching the from-right transition that onCreate plays.
        overridePendingTransition(R.anim.fromleft, R.anim.toright);

    }

    /**
     * The lint suppression covers the editor being created once here and applied in later writes.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(getString(R.string.filters_pref_storage_name), Context.MODE_PRIVATE);
        // The theme flags come from the filters preference file, not the "com.norrivio.phoenix"
        // file that CallActivity reads.
        boolean isDarkTheme = prefs.getBoolean(getString(R.string.pref_blackTheme), false);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

        // Black first, then a non-empty, non-brand current_theme matched against four colour
        // themes (an unmatched name sets no theme), else the default. Here setTheme runs after
        // super.onCreate but before setContentView.
        if (prefs.getBoolean(getString(R.string.pref_blackTheme), false)) {

            setTheme(R.style.BlackTheme);

            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.themeDarkPrimary));
            setTaskDescription(taskDesc);
        } else if (!prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.phoenix_brand_name))
                && !prefs.getString(getString(R.string.current_theme), "").isEmpty()) {

            if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.teal_theme_name))) {

                setTheme(R.style.TealTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.colorLightGreenTealTheme));
                setTaskDescription(taskDesc);
            } else if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.red_theme_name))) {

                setTheme(R.style.RedTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.colorRedPrimaryRedTheme));
                setTaskDescription(taskDesc);
            } else if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.green_theme_name))) {

                setTheme(R.style.GreenTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.colorGreenPrimaryGreenTheme));
                setTaskDescription(taskDesc);
            } else if (prefs.getString(getString(R.string.current_theme), "").equals(getString(R.string.yellow_theme_name))) {

                setTheme(R.style.YellowTheme_NoActionBar);
                ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.colorYellowPrimaryYellowTheme));
                setTaskDescription(taskDesc);
            }
        } else {

            setTheme(R.style.MyTheme_NoActionBar);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.phoenix_brand_name), icon, ContextCompat.getColor(this, R.color.colorPrimary));
            setTaskDescription(taskDesc);
        }
        setContentView(R.layout.activity_filters);
        overridePendingTransition(R.anim.fromright, R.anim.toleft);
        prefsEditor = prefs.edit();
        keywordList = findViewById(R.id.list_keywords);
        keywordList.setItemAnimator(new DefaultItemAnimator());
        keywordAdapter = new KeywordAdapter(this, keywords, this);

        keywordList.setAdapter(keywordAdapter);
        // The cast needs the RecyclerView to already have a LinearLayoutManager, because none is
        // set in code; the submit handler uses it to test the top position.
        layoutManager = (LinearLayoutManager) keywordList.getLayoutManager();
        // loadKeywords returns null for a missing or empty string, hence the guard. For example, a
        // stored "b,a," splits to ["b","a"] because split drops trailing empty strings.
        if (loadKeywords("keywords") != null) {
            keywords.addAll(loadKeywords("keywords"));
        }
        emptyView = findViewById(R.id.empty_state_keywords);
        // The empty-state view keeps its laid-out visibility unless saved keywords exist.
        if (keywords.size() > 0) {
            emptyView.setVisibility(View.GONE);
            keywordList.setVisibility(View.VISIBLE);
        }
        // A full refresh covers the bulk addAll above, which had no per-item notification.
        keywordAdapter.notifyDataSetChanged();
        keywordInput = findViewById(R.id.keyword_input);
        RelativeLayout keywordSubmit = findViewById(R.id.submit_keyword);
        keywordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = keywordInput.getText().toString();
                // Input is not trimmed, so " a" and "a" are different keywords; only a zero-length
                // string is rejected.
                if (input.length() > 0) {
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    boolean addKeyword = true;
                    // Exact, case-sensitive match, so "Cat" is accepted when "cat" is already
                    // listed.
                    for (String existing : keywords) {
                        if (existing.equals(keywordInput.getText().toString())) {
                            addKeyword = false;
                            Toast.makeText(FiltersActivity.this, "This keyword is already in the watchlist", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (addKeyword) {
                        // Drops a stored copy of the text from the saved string; the whole list is
                        // written out again a few lines below.
                        removeKeyword("keywords", keywordInput.getText().toString());
                        // Newest first: inserting at 0 and notifying one item at 0 animates it in
                        // at the top. The list scrolls there only when position 0 is not already
                        // fully visible.
                        keywords.add(0, keywordInput.getText().toString());
                        keywordAdapter.notifyItemRangeInserted(0, 1);
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            keywordList.smoothScrollToPosition(0);
                        }
                        // Rebuilds the stored string from the whole list with a trailing comma, so
                        // ["c","b","a"] becomes "c,b,a,". A keyword containing a comma comes back
                        // as two keywords on the next load.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < keywords.size(); i++) {
                            builder.append(keywords.get(i)).append(",");
                        }
                        prefsEditor.remove("keywords");
                        prefsEditor.putString("keywords", builder.toString());
                        prefsEditor.apply();
                        // The field is cleared only after a successful add, so rejected text stays
                        // for editing.
                        keywordInput.setText("");
                    }
                } else {
                    Toast.makeText(FiltersActivity.this, "Keyword is empty. Please type something...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        keywordInput.clearComposingText();

        AppCompatImageView addKeywordbtn = findViewById(R.id.add_keyword_btn);

        IconicsDrawable plusIcon = new IconicsDrawable(this);
        plusIcon.icon(MaterialDesignIconic.Icon.gmi_plus);
        plusIcon.color(IconicsColor.colorRes(R.color.caretColorWhite));
        plusIcon.size(IconicsSize.dp(16));
        addKeywordbtn.setImageDrawable(plusIcon);

    }



    /**
     * Returns a fixed-size list view over the split array, or null when the key is absent or its
     * value is empty; onCreate copies the result into keywords rather than keeping it.
     */
    public Collection<? extends String> loadKeywords(String key) {
        String storedKeywords;
        storedKeywords = prefs.getString(key, null);

        if (storedKeywords != null && !storedKeywords.isEmpty()) {
            String[] loadedKeywords = storedKeywords.split(",");

            return Arrays.asList(loadedKeywords);
        }
        return null;
    }


    /**
     * Rewrites the string under tag without the first entry equal to keyword, because
     * ArrayList.remove(Object) stops at the first match: "a,b,a," with keyword "a" becomes "b,a,".
     * It does nothing when keyword is null or nothing is stored; an absent keyword rewrites the
     * same list unchanged.
     */
    public void removeKeyword(String tag, String keyword) {
        String storedKeywords;


        storedKeywords = prefs.getString(tag, null);

        if (keyword != null && storedKeywords != null) {
            String[] loadedKeywords = storedKeywords.split(",");
            ArrayList<String> keywordList = new ArrayList<>(Arrays.asList(loadedKeywords));
            keywordList.remove(keyword);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keywordList.size(); i++) {
                builder.append(keywordList.get(i)).append(",");
            }
            prefsEditor.putString(tag, builder.toString());
            prefsEditor.apply();
        }
    }
}
