/*
 * Shows a themed splash with a title in an asset font and, 300 ms later, runs DeferredTask through
 * the title view. The theme is chosen before super.onCreate so the layout uses it. The order is
 * dark first, then a non-empty colour other than the app name (black, green, red or orange), else
 * blue. Black without dark also gives a black title and black icon. It records result code 420 and
 * sets MainActivity.themeChanged.
 */
package com.norrivio.phoenix.Activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norrivio.phoenix.R;

import tasks.DeferredTask;

public class Splash extends AppCompatActivity {
    public AppCompatTextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        if (prefs.getBoolean(getString(R.string.preference_dark_theme), false)) {
            setTheme(R.style.AppTheme_NoActionBar_Dark);
        } else if (!prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.app_name)) && !prefs.getString(getString(R.string.preferences_theme_color), "").isEmpty()) {
            if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.black_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Black);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.green_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Green);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.red_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Red);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.orange_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Orange);
            }
        } else {
            setTheme(R.style.AppTheme_NoActionBar_Blue);
        }

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_splash);
        AppCompatImageView icon = (AppCompatImageView) findViewById(R.id.icon_2);
        titleView = (AppCompatTextView) findViewById(R.id.text2);
        // The default argument is the app name, so an unset colour never matches black.
        if (prefs.getString(getString(R.string.preferences_theme_color), getString(R.string.app_name)).equals(getString(R.string.black_color)) && !prefs.getBoolean(getString(R.string.preference_dark_theme), false)) {
            titleView.setTextColor(Color.BLACK);
            icon.setImageResource(R.drawable.app_icon_black);
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/trench.ttf");
        titleView.setTypeface(typeface);
        // Records 420 as the result code for any activity that started this one for a result.
        setResult(420);

        // DeferredTask gets this activity and runs 300 ms later on the title view's message queue.
        titleView.postDelayed(new DeferredTask(this), 300);

        // Set on every creation of this screen, not only after a theme change.
        MainActivity.themeChanged = true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is showing.
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
