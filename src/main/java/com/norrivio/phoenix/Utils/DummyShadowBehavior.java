/*
 * Keeps the attached view moving with its AppBarLayout dependency: each time the bar changes, the
 * view takes the bar's translationY plus the translation recorded on the first callback.
 */
package com.norrivio.phoenix.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class DummyShadowBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * The bar's translationY on the first callback; -1 means not yet recorded.
     */
    public int baseOffset = -1;

    public DummyShadowBehavior(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Remember the app bar's first translation, then follow it
        if (baseOffset == -1) baseOffset = Math.round(dependency.getTranslationY());
        // Example: first translation 0 gives baseOffset 0, and a later -40 gives the child -40,
        // moving it in the same direction as the bar.
        child.setTranslationY(Math.round(dependency.getTranslationY()) + baseOffset);
        return true;
    }
}
