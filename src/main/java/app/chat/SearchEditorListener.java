/*
 * Keyboard action listener for MainActivity's search field. On the Go action it URL-encodes the
 * text, opens SearchActivity on the mobile search URL with the searchCss flag set, and clears the
 * field. The text comes from activity.searchInput, not from the TextView passed in.
 */
package app.chat;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.SearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Triggered when the user presses the "go" button on the keyboard.
 * Only fires on IME_ACTION_GO, ignoring other soft keyboard actions.
 * Opens {@link SearchActivity} with the full Facebook search URL.
 */
public class SearchEditorListener implements TextView.OnEditorActionListener{
    public final MainActivity activity;

    public SearchEditorListener(MainActivity a) {
        this.activity = a;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String query = activity.searchInput.getText().toString();
            try {
                // Java always supports UTF-8, so the catch does not run in practice; spaces become
                // plus signs, so "a b" is sent as "a+b".
                query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            activity.startActivity(new Intent(activity, SearchActivity.class)
                    .putExtra("url1", "https://m.facebook.com/search/top/?q=" + query)
                    .putExtra("searchCss", "true"));
            activity.searchInput.setText("");
            // Returning true consumes the action; any other action returns false and is left to
            // the default handling.
            return true;
        }
        return false;
    }
}
