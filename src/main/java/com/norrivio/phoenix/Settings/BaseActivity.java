/*
 * Builds a settings screen whose look comes from three SharedPreferences values that are read
 * again and again: a dark flag, a theme string and a layout string. onCreate picks a window theme
 * and task description, sets up the toolbar, adds three icon tabs to a TabLayout, and backs them
 * with a ViewPager2 whose adapter is sized by the tab count. A page callback and a tab listener
 * keep the pager and the tabs in step. On each selection the listener retitles the toolbar and
 * recolors all three icons. Back returns to the first page before leaving, unless the toolbar Up
 * button started it.
 */
package com.norrivio.phoenix.Settings;

import com.norrivio.phoenix.R;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.base.BaseThemedActivity;
import compat.ColorCompat;
import icons.IconDrawable;
import pager.TabPagerAdapter;
import app.about.IconTabHelper;

/**
 * Every field is filled in onCreate and then read by onBackPressed, onOptionsItemSelected and the
 * two anonymous listeners created in onCreate, so onCreate must have run before any of them is
 * used.
 */
public class BaseActivity extends BaseThemedActivity {

    /**
     * Set to true only in onOptionsItemSelected and never cleared here. Once true, onBackPressed
     * leaves the activity from any page instead of first stepping back to page 0.
     */
    public boolean upPressed;
    /**
     * Its current item is the single source the tab listener reads to decide which title and tint
     * set to apply.
     */
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Holds this activity so the anonymous tab listener can hand it to every IconDrawable it
     * builds, because inside that listener the keyword this refers to the listener, not the
     * activity.
     */
    public Context context;
    public Toolbar toolbar;
    /**
     * Opened in onCreate with mode 0, which is Context.MODE_PRIVATE. The tab listener rereads it
     * on every selection, so preference writes made while this screen is open change later
     * recoloring but not the theme or the tabs already built.
     */
    public SharedPreferences prefs;

    /**
     * Handles no request or result codes itself; every result is handed on unchanged.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        new StringBuilder().append("onActivityResult(").append(requestCode).append(",").append(resultCode)
                .append(",").append(data);
        // Forwarding to the superclass lets any fragment that started a request for a result still
        // receive it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: with the pager on page 2 and Up not pressed, a back press smooth-scrolls to page 0.
     * That page change reaches the page callback, which selects tab 0 and recolors the icons. A
     * second back press then takes the first branch and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Unless we're on the first tab or Up was pressed, move back to the first tab instead of exiting the activity
        if (viewPager.getCurrentItem() == 0 || upPressed) {
            // The superclass finishes the activity first; the transition override right after it
            // then applies to that exit, replacing the default close animation.
            super.onBackPressed();
            // Animate the activity closing
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        } else {
            // The true argument asks ViewPager2 for a smooth scroll rather than a jump, and the
            // page change then flows through the registered callback like a swipe would.
            viewPager.setCurrentItem(0, true);
        }
    }

    /**
     * The order of steps matters here: setTheme must run before setContentView inflates the
     * layout, setSupportActionBar must run before getSupportActionBar, and the tabs must exist
     * before the adapter is sized from their count and before the listener that reads them back by
     * index.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the open animation for the transition that brought this activity on screen,
        // mirroring the close animation used in onBackPressed.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);

        // Every later preference read goes through this one instance, and every key is taken from
        // a string resource rather than a literal, so the keys here must match whatever code
        // writes them.
        prefs = getSharedPreferences(getString(R.string.pkg), 0);
        // Stored so code inside the anonymous listener below can reach the activity as a Context.
        context = this;

        // Update task description
        final Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        // The dark flag is checked first and wins over any stored theme string: when it is true,
        // the theme string is never looked at in this block. A missing flag counts as false.
        if (prefs.getBoolean(getString(R.string.dark_enabled), false)) {
            setTheme(R.style.SettingsDarkTheme);
            // Only the dark branch sets the status bar color directly; the other branches leave it
            // to whatever the chosen style provides.
            getWindow().setStatusBarColor(ColorCompat.getColor(this, R.color.themeDarkPrimaryDark));
            // Every branch that sets a task description uses the same app name and the round
            // launcher icon decoded above; only the color argument differs from branch to branch.
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                    icon, ColorCompat.getColor(this, R.color.themeDarkPrimary)));
        } else {
            // An empty or missing theme string, or one equal to the string resource app_name,
            // takes the fallback in the else branch. Any other value is matched against four
            // strings. A value that matches none of them calls neither setTheme nor
            // setTaskDescription, so the activity keeps the theme it already had.
            if (!prefs.getString(getString(R.string.theme), "").equals(getString(R.string.app_name))
                    && !prefs.getString(getString(R.string.theme), "").isEmpty()){
            // The four comparisons run in order, and the first equal one wins; each pairs one
            // settings style with one primary color for the task description.
            if (prefs.getString(getString(R.string.theme), "").equals(getString(R.string.instagram))) {
                setTheme(R.style.SettingsClassicTheme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                        icon, ColorCompat.getColor(this, R.color.colorPrimaryInstagram)));
            } else if (prefs.getString(getString(R.string.theme), "")
                    .equals(getString(R.string.facebook_ios))) {
                setTheme(R.style.SettingsIosTheme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                        icon, ColorCompat.getColor(this, R.color.iosColorPrimary)));
            } else if (prefs.getString(getString(R.string.theme), "")
                    .equals(getString(R.string.facebook_android))) {
                setTheme(R.style.SettingsAndroidTheme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                        icon, ColorCompat.getColor(this, R.color.facebookColorPrimary)));
            } else if (prefs.getString(getString(R.string.theme), "")
                    .equals(getString(R.string.google_plus))) {
                setTheme(R.style.SettingsMaterialTheme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                        icon, ColorCompat.getColor(this, R.color.gPlusColorPrimary)));
            }
            } else {
                // Reached with the dark flag off and the theme string empty, missing or equal to
                // app_name, so with nothing stored at all this default style and colorPrimary
                // apply.
                setTheme(R.style.SettingsTheme);
                setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                        icon, ColorCompat.getColor(this, R.color.colorPrimary)));
            }
        }
        // Inflated only after a style may have been set, so the views in the layout pick up their
        // attributes from the chosen style.
        super.setContentView(R.layout.activity_settings);

        // Setup the ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar from the layout becomes the support action bar; the getSupportActionBar call
        // right after relies on this step having run first.
        setSupportActionBar(toolbar);

        // Configure the up navigation button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Black title text is applied only when the theme string equals instagram and the boolean
        // preference is false. A missing key defaults to app_name here instead of the empty
        // string used for the theme.
        if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))) {
            // Call this pairing, the theme value tested above with the dark flag off, the
            // black-highlight case. The tab building code below and the tab listener test the same
            // pairing to choose black over the other highlight color resource.
            if (!prefs.getBoolean(getString(R.string.dark_enabled), false)) {
                toolbar.setTitleTextColor(Color.BLACK);
            }
        }

        // Setup view pager and tab layout
        viewPager = (ViewPager2) findViewById(R.id.pager);
        // The pager and the tab layout both come from the layout inflated above; they are tied
        // together only through the two callbacks registered further down.
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);


        // Tabs are built from a second string preference. When it holds one of four known values,
        // the audio tab tint depends on whether the theme string equals instagram with the
        // boolean preference false. Any other non-empty value that is not phoenix_default adds no tabs
        // at all, so the adapter below gets a count of zero. Every branch that adds tabs adds
        // exactly three, in the order audio, brush, info, because the selection listener reads
        // them back by index 0, 1 and 2.
        if (!prefs.getString(getString(R.string.layout), "").equals(getString(R.string.phoenix_default))
                && !prefs.getString(getString(R.string.layout), "").isEmpty()) {
            // Each of the four known layout branches adds the same three icons in the same order
            // with the same disabled tint on brush and info; they differ only in the audio tint
            // picked by the black-highlight test.
            if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.facebook_ios))) {
                if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                        && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    // Each tab gets its own freshly built IconDrawable; no drawable is shared
                    // between tabs or reused later.
                    IconDrawable audioIcon = new IconDrawable(context);
                    // applyIcon receives the drawable, the glyph, the number 2, a color resource
                    // and the tab, with the same drawable passed again as the last argument. The
                    // color is black here because the black-highlight case holds.
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);
                    // addTab appends, so this audio tab takes index 0, which the listener later
                    // reads with getTabAt(0).
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    // Brush and info start with the disabled tint in every branch; only the audio
                    // tab starts with a highlight color, matching page 0 being shown first.
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                } else {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    // Outside the black-highlight case, the audio tab takes the other highlight
                    // color instead of black.
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                }
            }
            else if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.facebook_android))) {
                // The same three tabs and tints as the previous layout branch; for this layout
                // value, the value itself changes nothing about which icons or colors appear.
                if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                        && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                } else {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    // Example: this layout value with the dark flag true gives this audio tint,
                    // since the black-highlight test needs the flag to be false.
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                }
            }
            else if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.google_plus))) {
                // Matches the two branches above in the black-highlight case; only its non-black
                // case differs, as noted at its audio tab.
                if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                        && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                } else {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    // For this value of the second preference, the audio tab uses tabsEnabledGPlus
                    // instead of facebook when the theme condition does not hold.
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsEnabledGPlus, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                }
            }
            else if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.instagram))) {
                // This layout value shares its string resource with one of the theme values, but
                // here it is compared against the layout key, not the theme key.
                if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                        && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                } else {

                    //Set first tab
                    TabLayout.Tab audioTab = tabLayout.newTab();
                    IconDrawable audioIcon = new IconDrawable(context);
                    // The non-black case for this layout value uses the same other highlight color
                    // as the first two layout branches.
                    IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);
                    tabLayout.addTab(audioTab);

                    //Set second and third tab
                    TabLayout.Tab brushTab = tabLayout.newTab();
                    IconDrawable brushIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                    tabLayout.addTab(brushTab);
                    TabLayout.Tab infoTab = tabLayout.newTab();
                    IconDrawable infoIcon = new IconDrawable(context);
                    IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    tabLayout.addTab(infoTab);
                }
            }
        }
        else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.app_name))
                && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

            //Set first tab
            TabLayout.Tab audioTab = tabLayout.newTab();
            // This branch is reached when the second preference is empty, missing or equal to
            // phoenix_default. A missing theme string defaults to app_name and so compares equal to
            // itself. A first run with the boolean preference false therefore lands here.
            IconDrawable audioIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.pure_white, audioTab, audioIcon);
            // From here the three addTab calls run as in every other branch, so the adapter below
            // still sees a tab count of three.
            tabLayout.addTab(audioTab);

            //Set second and third tab
            TabLayout.Tab brushTab = tabLayout.newTab();
            IconDrawable brushIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
            tabLayout.addTab(brushTab);
            TabLayout.Tab infoTab = tabLayout.newTab();
            IconDrawable infoIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
            tabLayout.addTab(infoTab);
        }
        else if (prefs.getString(getString(R.string.theme), "").equals(getString(R.string.instagram))
                && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

            //Set first tab
            TabLayout.Tab audioTab = tabLayout.newTab();
            // This branch is reached only when the stored theme string equals instagram and the
            // boolean preference is false.
            IconDrawable audioIcon = new IconDrawable(context);
            // The theme read here defaults to the empty string, while the test just above used
            // app_name. Both read the same key, and a stored value compares the same way under
            // either default.
            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);
            tabLayout.addTab(audioTab);

            //Set second and third tab
            TabLayout.Tab brushTab = tabLayout.newTab();
            IconDrawable brushIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
            tabLayout.addTab(brushTab);
            TabLayout.Tab infoTab = tabLayout.newTab();
            IconDrawable infoIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
            tabLayout.addTab(infoTab);
        }
        else {

            //Set first tab
            TabLayout.Tab audioTab = tabLayout.newTab();
            // Every other combination gets facebook on the audio tab, including any case where
            // the boolean preference is true.
            IconDrawable audioIcon = new IconDrawable(context);
            // Example: the dark flag true and the layout string empty make both tests above false,
            // so the audio icon starts with the other highlight color.
            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);
            tabLayout.addTab(audioTab);

            //Set second and third tab
            TabLayout.Tab brushTab = tabLayout.newTab();
            IconDrawable brushIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
            tabLayout.addTab(brushTab);
            TabLayout.Tab infoTab = tabLayout.newTab();
            IconDrawable infoIcon = new IconDrawable(context);
            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
            tabLayout.addTab(infoTab);
        }

        // Set an adapter to maintain the pager when the user moves between 'tabs'
        TabPagerAdapter adapter = new TabPagerAdapter(this, tabLayout.getTabCount());
        // The adapter is sized once from the tabs just added: three in every branch that adds
        // tabs, zero otherwise. Tabs added after this point would not change the page count.
        viewPager.setAdapter(adapter);

        // Keeps up to three pages on each side of the current one alive. With three pages, moving
        // from page 0 to page 2 keeps all of them, so no page is rebuilt while the user swipes.
        viewPager.setOffscreenPageLimit(3);

        // Add an 'OnPageChangeCallback' that updates the currently selected tab when the page changes
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                              // A swipe ends here: selecting the matching tab runs onTabSelected
                              // below, which sets the pager to the position it already shows, so
                              // the two callbacks agree without causing a further page change.
                              @Override
                              public void onPageSelected(int position) {
                                  // With three tabs and three pages, every position from 0 to 2
                                  // has a tab at the same index.
                                  tabLayout.selectTab(tabLayout.getTabAt(position));
                              }
                          }
        );

        // Now we need to add the 'OnTabSelectedListener` so the ViewPager will move to the correct page when the
        // user interacts with the TabLayout
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // This listener is registered after the tabs were added, so the automatic selection of
            // the first added tab never reaches it. The title and tints set in onCreate stay until
            // another tab is selected. On each selection all three icons are recolored: the
            // selected tab gets a highlight tint and the other two get tabsDisablediOS. The highlight
            // is black when the theme string equals instagram and the boolean preference is
            // false, and facebook otherwise. The tints pure_white and tabsEnabledGPlus used in
            // onCreate are not used here, so the first selection replaces them.
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The pager is moved first so the branches below can switch on getCurrentItem.
                // Positions 0, 1 and 2 map to the Notifications, Customization and About titles;
                // any other position changes neither the title nor the icons.
                viewPager.setCurrentItem(tab.getPosition());
                // Highlight the icon of the selected tab
                if (viewPager.getCurrentItem() == 0){
                    // Position 0 passes the resolved string, while positions 1 and 2 pass the
                    // resource id; both set the toolbar title to the text of that resource.
                    toolbar.setTitle(getString(R.string.Notifications));
                    // Inside this branch the layout value does not change the result: the nested
                    // test for one layout value and its sibling branches all apply the same tints
                    // for the same black-highlight test.
                    if (!prefs.getString(getString(R.string.layout),"").equals(getString(R.string.phoenix_default))
                            && !prefs.getString(getString(R.string.layout),"").isEmpty()){
                        if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.facebook_android))){
                            if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                                    && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                                //Set first tab
                                TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                                // Every recolor builds a fresh IconDrawable for each of the three
                                // tabs instead of retinting the drawables set earlier, and fetches
                                // the tabs by index, relying on exactly three tabs existing.
                                IconDrawable audioIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);

                                //Set second and third tab
                                TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                                IconDrawable brushIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                                TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                                IconDrawable infoIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                            } else {

                                //Set first tab
                                TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                                IconDrawable audioIcon = new IconDrawable(context);
                                // With the selection on page 0 outside the black-highlight case,
                                // audio gets the other highlight color, and brush and info return
                                // to the disabled tint.
                                IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);

                                //Set second and third tab
                                TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                                IconDrawable brushIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                                TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                                IconDrawable infoIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                            }
                        }
                        else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                                && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                            //Set first tab
                            TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                            IconDrawable audioIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);

                            //Set second and third tab
                            TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                            IconDrawable brushIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                            TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                            IconDrawable infoIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                        }
                        else {

                            //Set first tab
                            TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                            IconDrawable audioIcon = new IconDrawable(context);
                            // This is the same tint set as the matching branch above; the split on
                            // layout value only repeats the theme test.
                            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);

                            //Set second and third tab
                            TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                            IconDrawable brushIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                            TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                            IconDrawable infoIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                        }
                    }
                    else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                            && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                        //Set first tab
                        TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                        IconDrawable audioIcon = new IconDrawable(context);
                        // Reached with an empty, missing or default layout value in the
                        // black-highlight case; the result is identical to the non-default layout
                        // branches.
                        IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.black, audioTab, audioIcon);

                        //Set second and third tab
                        TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                        IconDrawable brushIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                        TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                        IconDrawable infoIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    }
                    else {

                        //Set first tab
                        TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                        IconDrawable audioIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.facebook, audioTab, audioIcon);

                        //Set second and third tab
                        TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                        IconDrawable brushIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                        TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                        IconDrawable infoIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    }
                }
                else if (viewPager.getCurrentItem() == 1) {
                    // Position 1 highlights the brush icon; audio and info go back to tabsDisablediOS.
                    toolbar.setTitle(R.string.Customization);
                    // Same structure as position 0, with the highlight moved to the brush tab at
                    // index 1.
                    if (!prefs.getString(getString(R.string.layout),"").equals(getString(R.string.phoenix_default))
                            && !prefs.getString(getString(R.string.layout),"").isEmpty()){
                        if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.facebook_android))){
                            if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                                    && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                                //Set first tab
                                TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                                IconDrawable audioIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                                //Set second and third tab
                                TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                                IconDrawable brushIcon = new IconDrawable(context);
                                // Black marks brush as the selected tab in the black-highlight
                                // case, while audio, highlighted at creation, goes back to the
                                // disabled tint.
                                IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.black, brushTab, brushIcon);
                                TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                                IconDrawable infoIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                            } else {

                                //Set first tab
                                TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                                IconDrawable audioIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                                //Set second and third tab
                                TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                                IconDrawable brushIcon = new IconDrawable(context);
                                // Outside the black-highlight case, the selected brush tab takes
                                // the other highlight color.
                                IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.facebook, brushTab, brushIcon);
                                TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                                IconDrawable infoIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                            }
                        }
                        else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                                && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                            //Set first tab
                            TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                            IconDrawable audioIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                            //Set second and third tab
                            TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                            IconDrawable brushIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.black, brushTab, brushIcon);
                            TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                            IconDrawable infoIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                        }
                        else {

                            //Set first tab
                            TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                            IconDrawable audioIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                            //Set second and third tab
                            TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                            IconDrawable brushIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.facebook, brushTab, brushIcon);
                            TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                            IconDrawable infoIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                        }
                    }
                    else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                            && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                        //Set first tab
                        TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                        IconDrawable audioIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                        //Set second and third tab
                        TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                        IconDrawable brushIcon = new IconDrawable(context);
                        // Example: theme string equal to the tested value, dark flag false, layout
                        // string empty: brush turns black, audio and info take the disabled tint.
                        IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.black, brushTab, brushIcon);
                        TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                        IconDrawable infoIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    }
                    else {

                        //Set first tab
                        TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                        IconDrawable audioIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                        //Set second and third tab
                        TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                        IconDrawable brushIcon = new IconDrawable(context);
                        // Example: the dark flag true with any theme string lands here, so brush
                        // takes the other highlight color.
                        IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.facebook, brushTab, brushIcon);
                        TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                        IconDrawable infoIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.tabsDisablediOS, infoTab, infoIcon);
                    }
                }
                else if (viewPager.getCurrentItem() == 2) {
                    // Position 2 highlights the info icon; audio and brush go back to tabsDisablediOS.
                    toolbar.setTitle(R.string.About);
                    // Same structure again, with the highlight on the info tab at index 2 and both
                    // other tabs in the disabled tint.
                    if (!prefs.getString(getString(R.string.layout),"").equals(getString(R.string.phoenix_default))
                            && !prefs.getString(getString(R.string.layout),"").isEmpty()){
                        if (prefs.getString(getString(R.string.layout), "").equals(getString(R.string.facebook_android))){
                            if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                                    && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                                //Set first tab
                                TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                                IconDrawable audioIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                                //Set second and third tab
                                TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                                IconDrawable brushIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                                TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                                IconDrawable infoIcon = new IconDrawable(context);
                                // Black goes to info at index 2 in the black-highlight case.
                                IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.black, infoTab, infoIcon);
                            } else {

                                //Set first tab
                                TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                                IconDrawable audioIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                                //Set second and third tab
                                TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                                IconDrawable brushIcon = new IconDrawable(context);
                                IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                                TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                                IconDrawable infoIcon = new IconDrawable(context);
                                // Outside the black-highlight case, info takes the other highlight
                                // color.
                                IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.facebook, infoTab, infoIcon);
                            }
                        }
                        else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                                && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                            //Set first tab
                            TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                            IconDrawable audioIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                            //Set second and third tab
                            TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                            IconDrawable brushIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                            TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                            IconDrawable infoIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.black, infoTab, infoIcon);
                        }
                        else {

                            //Set first tab
                            TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                            IconDrawable audioIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                            //Set second and third tab
                            TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                            IconDrawable brushIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                            TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                            IconDrawable infoIcon = new IconDrawable(context);
                            IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.facebook, infoTab, infoIcon);
                        }
                    }
                    else if (prefs.getString(getString(R.string.theme), getString(R.string.app_name)).equals(getString(R.string.instagram))
                            && !prefs.getBoolean(getString(R.string.dark_enabled), false)) {

                        //Set first tab
                        TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                        IconDrawable audioIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                        //Set second and third tab
                        TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                        IconDrawable brushIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                        TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                        IconDrawable infoIcon = new IconDrawable(context);
                        // Same tints as the black-highlight branches inside the non-default layout
                        // block, reached here with an empty, missing or default layout value.
                        IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.black, infoTab, infoIcon);
                    }
                    else {

                        //Set first tab
                        TabLayout.Tab audioTab = tabLayout.getTabAt(0);
                        IconDrawable audioIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(audioIcon, MaterialDesignIconic.Icon.gmi_audio, 2, R.color.tabsDisablediOS, audioTab, audioIcon);

                        //Set second and third tab
                        TabLayout.Tab brushTab = tabLayout.getTabAt(1);
                        IconDrawable brushIcon = new IconDrawable(context);
                        IconTabHelper.applyIcon(brushIcon, MaterialDesignIconic.Icon.gmi_brush, 2, R.color.tabsDisablediOS, brushTab, brushIcon);
                        TabLayout.Tab infoTab = tabLayout.getTabAt(2);
                        IconDrawable infoIcon = new IconDrawable(context);
                        // Last case for position 2: the dark flag true or any other theme string
                        // puts the other highlight color on info.
                        IconTabHelper.applyIcon(infoIcon, MaterialDesignIconic.Icon.gmi_info, 2, R.color.facebook, infoTab, infoIcon);
                    }
                }
            }

            // Leaving a tab needs no work, because the next onTabSelected call recolors all three
            // icons anyway.
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            // Tapping the tab already shown does nothing: no scroll, no title change and no
            // recolor.
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });

       // Logs an event named Settings through AppsFlyer with no event values, once for every run
       // of onCreate, which includes each re-creation after a configuration change.
       AppsFlyerLib.getInstance().logEvent(getApplicationContext(),"Settings",null);

    }

    /**
     * Only forwards to the superclass; no listener registered in onCreate is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the action bar's home item is handled here; every other item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Set before onBackPressed is called, so that method finishes the activity even
                // when the pager is not on page 0.
                upPressed = true;
                // Returning true after this call marks the item as consumed, so the superclass
                // never sees the home item.
                onBackPressed();
                return true;
        }
        // For any item not handled above, the superclass decides the return value.
        return super.onOptionsItemSelected(item);
    }

}
