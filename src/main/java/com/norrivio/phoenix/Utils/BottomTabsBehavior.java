/*
 * Moves the attached view against its AppBarLayout dependency: CoordinatorLayout calls
 * onDependentViewChanged whenever the app bar moves, and the view is translated by the opposite of
 * the bar's top, measured from the first top seen.
 */
package com.norrivio.phoenix.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class BottomTabsBehavior extends CoordinatorLayout.Behavior{
    /**
     * Top of the app bar on the first callback; -1 means not yet recorded.
     */
    public int baseOffset = -1;

    public BottomTabsBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Remember the app bar's first position, then move the tabs opposite to it
        if (baseOffset == -1) baseOffset = Math.round(dependency.getTop());
        // Example: first top 0 gives baseOffset 0, and a later top of -56 gives translation 56, so
        // the view moves down as the bar scrolls up.
        child.setTranslationY(Math.round(-dependency.getTop()) + baseOffset);
        return true;
    }
}
