/*
 * Saves the feed-sort spinner's position directly as the integer preference feedSorting, so the
 * third entry stores 2. Clearing the selection changes nothing.
 */
package app.about;

import android.view.View;
import android.widget.AdapterView;

public class FeedSortListener implements AdapterView.OnItemSelectedListener {

    public final SettingsFragment owner;

    public FeedSortListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        this.owner.prefs.edit().putInt("feedSorting", position).apply();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
