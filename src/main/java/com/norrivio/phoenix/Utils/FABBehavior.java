/*
 * Lets a LinearLayout child follow an AppBarLayout: the coordinator picks the app bar as the
 * dependency, then on each app bar move shifts the child by twice the app bar's change from its
 * first seen translation.
 */
package com.norrivio.phoenix.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FABBehavior extends CoordinatorLayout.Behavior {
    /**
     * -1 marks that no app bar baseline has been captured yet.
     */
    private int initialTranslationY = -1;
    SharedPreferences preferences;

    public FABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences       = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child must be a LinearLayout, or this cast throws.
        LinearLayout fab = ((LinearLayout) child);

        // Example: with a baseline of 0 and the app bar at -50, the child gets (0 + 50) * 2 = 100.
        if(initialTranslationY == -1){
            initialTranslationY = Math.round(dependency.getTranslationY());
        }

        // Moves the FAB opposite to the app bar, at twice its offset
        fab.setTranslationY((initialTranslationY + Math.round(-dependency.getTranslationY())) * 2);

        return true;
    }
}
