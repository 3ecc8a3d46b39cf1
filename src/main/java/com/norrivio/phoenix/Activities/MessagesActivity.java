/*
 * Shows a two-tab messages screen whose ViewPager and tab strip are wired so each follows the
 * other. onCreate picks a theme and task colour from shared preferences, then builds the toolbar,
 * floating button and tabs. Back leaves the screen only from the first page, and the up arrow
 * always leaves. A launch from a notification cancels that notification. handleIntent runs from
 * both onCreate and onNewIntent and passes a shared stream URI to ChatActivity through a static
 * field.
 */
package com.norrivio.phoenix.Activities;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.base.BaseThemedActivity;
import app.chat.ActionClickListener;
import app.dialog.CountFragmentAdapter;

public class MessagesActivity extends BaseThemedActivity {
    /**
     * Read by onBackPressed and by the tab listener, so it must be assigned in onCreate before
     * either can run.
     */
    public ViewPager pager;
    /**
     * Cached once in onCreate and reused by onCreateOptionsMenu, while the theme branches reread
     * the preference directly.
     */
    public boolean darkMode;
    public FloatingActionButton fab;
    /**
     * Kept as a field because onCreateOptionsMenu runs after onCreate and reads the theme colour
     * again.
     */
    public SharedPreferences prefs;
    public Context context;

    @Override
    public void onBackPressed() {
        // Page 0 is the CHATS tab, the first one added, so back leaves only from there; from
        // ONLINE it scrolls back to CHATS instead.
        if (pager.getCurrentItem() == 0) {
            finishAfterTransition();
            // Called right after finishing so the exit uses these slide animations rather than the
            // default ones.
            overridePendingTransition(R.anim.left_2_right, R.anim.right_2_left);

        } else {
            pager.setCurrentItem(0, true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        // With no stored value, dark mode is off and the stored colour decides the theme below.
        darkMode = prefs.getBoolean(getString(R.string.preference_dark_theme), false);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.iconnt);
        // Dark mode wins over any colour. Otherwise a stored colour that is non-empty and differs
        // from the app name string picks black, red, green or orange, and an empty or app-name
        // value falls back to blue. For example, dark off with the red_color string selects the
        // Red style with a red task colour. A non-empty value matching none of the four sets no
        // theme here.
        if (prefs.getBoolean(getString(R.string.preference_dark_theme), false)) {
            setTheme(R.style.AppTheme_NoActionBar_Dark);
            // Only the dark branch sets the status bar colour; the other branches leave it to
            // their style.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme_background_7));
            // The label, icon and colour shown for this task in the recent-apps list.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    icon,
                    ContextCompat.getColor(this, R.color.dark_theme_popup_background));

            setTaskDescription(taskDescription);

        } else if (!prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.app_name)) && !prefs.getString(getString(R.string.preferences_theme_color), "").isEmpty()) {
            if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.black_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Black);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.app_name),
                        icon,
                        ContextCompat.getColor(context, R.color.theme_black));

                setTaskDescription(taskDescription);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.red_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Red);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.app_name),
                        icon,
                        ContextCompat.getColor(context, R.color.red));

                setTaskDescription(taskDescription);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.green_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Green);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.app_name),
                        icon,
                        ContextCompat.getColor(context, R.color.green));

                setTaskDescription(taskDescription);
            } else if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.orange_color))) {
                setTheme(R.style.AppTheme_NoActionBar_Orange);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                        getString(R.string.app_name),
                        icon,
                        ContextCompat.getColor(context, R.color.orange));

                setTaskDescription(taskDescription);
            }
        } else {
            setTheme(R.style.AppTheme_NoActionBar_Blue);
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    icon,
                    ContextCompat.getColor(this, R.color.blue));

            setTaskDescription(taskDescription);
        }
        setContentView(R.layout.main_messages_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.messages_));
        // The default argument is the app name, so an unset colour never equals black_color. Only
        // black with dark mode off gets a black title.
        if (prefs.getString(getString(R.string.preferences_theme_color), getString(R.string.app_name)).equals(getString(R.string.black_color)) && !prefs.getBoolean(getString(R.string.preference_dark_theme), false)) {
            toolbar.setTitleTextColor(Color.BLACK);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        fab = (FloatingActionButton) findViewById(R.id.fab_chat);
        IconicsDrawable drawable = new IconicsDrawable(MessagesActivity.this)
                .icon(MaterialDesignIconic.Icon.gmi_comment_edit);
        drawable.color(IconicsColor.colorInt(Color.WHITE));
        drawable.size(IconicsSize.dp(21));

        fab.setImageDrawable(drawable);
        fab.setOnClickListener(new ActionClickListener(this));

        // Tab order fixes page positions: CHATS is 0 and ONLINE is 1, which onBackPressed relies
        // on.
        TabLayout.Tab tab1 = tabLayout.newTab().setText("CHATS");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab().setText("ONLINE");
        tabLayout.addTab(tab2);
        // If both black and dark apply, the dark colours win because the call below runs later and
        // overwrites these.
        if (prefs.getString(getString(R.string.preferences_theme_color), getString(R.string.app_name)).equals(getString(R.string.black_color))) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.mb_gray_8), getResources().getColor(R.color.black));
        }
        if (prefs.getBoolean(getString(R.string.preference_dark_theme), false)) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_gray_text), getResources().getColor(R.color.text_color_1));
        }
        pager = (ViewPager) findViewById(R.id.pager_);
        if (darkMode) {
            pager.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_background_7));
        }
        // The adapter receives the tab count, 2 here, so it is built from the same number of tabs
        // just added.
        CountFragmentAdapter adapter = new CountFragmentAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // The limit of 3 exceeds the two pages, so neither page is torn down when switching
        // between them.
        pager.setOffscreenPageLimit(3);
        // Swipes update the selected tab here, and taps move the pager through the listener below,
        // keeping both in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(listener);

        // Runs only when extras exist and carry the string "IsANotification". A missing id extra
        // defaults to 0, so notification 0 is cancelled.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("IsANotification") != null) {

            int notificationId = getIntent().getIntExtra("idOfNoticiations", 0);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);

        }

        // Handles the launching intent here; later intents reach the same method through
        // onNewIntent.
        handleIntent(getIntent());


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_main_messages, menu);
        // The action view is null when the menu item has no action layout; then it gets no icon
        // and no click handling.
        View item = menu.findItem(R.id.pending).getActionView();
        if (item != null) {
            ImageView imageView = (ImageView) item.findViewById(R.id.menu_image);
            // The black theme gets a black icon unless dark is on, as for the title; every other
            // theme gets text_color_1.
            if (prefs.getString(getString(R.string.preferences_theme_color), "").equals(getString(R.string.black_color)) && !darkMode) {
                IconicsDrawable drawable = new IconicsDrawable(this)
                        .icon(MaterialDesignIconic.Icon.gmi_comment_alert);
                drawable.size(IconicsSize.dp(20));
                drawable.color(IconicsColor.colorRes(R.color.black));
                imageView.setImageDrawable(drawable);
            } else {
                IconicsDrawable drawable = new IconicsDrawable(this)
                        .icon(MaterialDesignIconic.Icon.gmi_comment_alert);
                drawable.size(IconicsSize.dp(20));
                drawable.color(IconicsColor.colorRes(R.color.text_color_1));
                imageView.setImageDrawable(drawable);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the pending-messages page in DisplayActivity, passed as the "url1"
                    // extra.
                    startActivity(
                            new Intent(MessagesActivity.this, DisplayActivity.class)
                                    .putExtra("url1", "https://m.facebook.com/messages/?folder=pending"));
                }
            });
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so any later getIntent call sees the new one rather than the
        // launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes from any page with the same slide animations as back, then still
        // passes the item to super.
        if (id == android.R.id.home) {

            finish();
            overridePendingTransition(R.anim.left_2_right, R.anim.right_2_left);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1 a toast appears only when the result is empty or denied. Any other
        // request code always shows the storage toast.
        switch (requestCode) {
            case 1: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                Toast.makeText(this, "Please Grant Storage Permission to Proceed further", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts only on ACTION_SEND with a non-null MIME type and replaces
     * ChatActivity.pendingUploadUris with a one-element array. The element is null when the intent
     * has no EXTRA_STREAM. Other actions leave the static array unchanged.
     */
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            ChatActivity.pendingUploadUris = new Uri[1];
            ChatActivity.pendingUploadUris[0] = intent.getParcelableExtra(Intent.EXTRA_STREAM);


        }

    }


}
