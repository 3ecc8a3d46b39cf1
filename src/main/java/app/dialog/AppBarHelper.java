package app.dialog;

import android.content.SharedPreferences;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrivio.phoenix.Activities.MainActivity;

/**
 * Holds the main screen's app bar and action button with the activity and its prefs. MainActivity
 * fills the fields in setupMainLayout and drops the helper in onDestroy.
 */
public class AppBarHelper {
    public MainActivity activity;
    public SharedPreferences prefs;
    public AppBarLayout appBar;
    public FloatingActionButton fab;

    public AppBarHelper() {
    }
}
