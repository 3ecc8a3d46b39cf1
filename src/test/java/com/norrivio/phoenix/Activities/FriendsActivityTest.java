package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.norrivio.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 16 and 28: friend requests, whose Back shows the cross-promo once, and the promo's "got it". */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FriendsActivity friends() {
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent(app, FriendsActivity.class)).setup().get();
        assertEquals("https://m.facebook.com/friends/center/requests", shadowOf(friends.webView).getLastLoadedUrl());
        friends.onBackPressed();
        assertTrue(friends.isFinishing());
        return friends;
    }

    @Test
    public void backShowsThePromoOnceAndGotItOpensTheStore() {
        Intent promo = shadowOf(friends()).getNextStartedActivity();
        assertEquals(CrossPromo.class.getName(), promo.getComponent().getClassName());
        assertNull(shadowOf(friends()).getNextStartedActivity());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promoapp")), store);
        CrossPromo crossPromo = Robolectric.buildActivity(CrossPromo.class, promo).setup().get();
        crossPromo.findViewById(R.id.gotit).performClick();
        Intent market = shadowOf(crossPromo).getNextStartedActivity();
        assertEquals("market://details?id=com.example.promoapp", market.getDataString());
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        assertTrue(crossPromo.isFinishing());
    }
}
