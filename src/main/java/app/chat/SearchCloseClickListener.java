/*
 * On click, hides MainActivity's search bar, passing searchContainer and the activity's stored
 * revealX and revealY to hideSearchBar.
 */
package app.chat;

import android.view.View;

import com.norrivio.phoenix.Activities.MainActivity;

public class SearchCloseClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SearchCloseClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity mainActivity = this.activity;
        mainActivity.hideSearchBar(mainActivity.searchContainer, mainActivity.revealX, mainActivity.revealY);
    }
}
