package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.norrivio.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Issue 3, the custom-tabs package: "open" binds the tab to the default browser only when it serves Custom Tabs. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openUsesTheBrowserThatServesCustomTabs() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        assertNull(openedTab().getPackage());

        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.example.browser";
        tabs.serviceInfo.name = "org.example.browser.Tabs";
        pm.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.example.browser"), tabs);
        Intent tab = openedTab();
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals("https://m.facebook.com/photos/a.1/7/", tab.getDataString());
    }

    private Intent openedTab() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)
                .putExtra("url", "https://m.facebook.com/photos/a.1/7/albummark1234").putExtra("totalFrags", 1)).setup().get();
        shadowOf(album).clickMenuItem(R.id.open);
        Intent tab = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        return tab;
    }
}
