package com.norrivio.phoenix.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Back handling of the screens that can lead to the cross-promo. Their onBackPressed hands over
 * here instead of calling super, so each hook closes the screen itself.
 */
public final class PromoTracker {

    /** Set once the promo has been shown, so it shows only once. */
    public static final String PROMO_SHOWN = "crossPromoShown";

    private PromoTracker() {
    }

    /**
     * Closes the screen, and shows the promo on the way out if it has not been shown yet.
     */
    public static void showPromo(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        if (!prefs.getBoolean(PROMO_SHOWN, false)) {
            prefs.edit().putBoolean(PROMO_SHOWN, true).apply();
            activity.startActivity(new Intent(activity, CrossPromo.class));
        }
        activity.finish();
    }

    /**
     * Closes the screen without a promo.
     */
    public static void handleBack(Activity activity) {
        activity.finish();
    }
}
