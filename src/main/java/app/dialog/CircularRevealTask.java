/*
 * Runnable that shows a view with a circular clip growing from radius zero to the given radius
 * around the given center over 500 ms.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class CircularRevealTask implements Runnable {
    public final View view;
    public final int centerX;
    public final int centerY;
    public final int radius;

    public CircularRevealTask(View view, int centerX, int centerY, int radius) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public final void run() {
        View view2 = this.view;
        Animator animator = ViewAnimationUtils.createCircularReveal(view2, this.centerX, this.centerY, 0.0f, (float) this.radius);
        // The view is made visible only after the animator exists, and the animation starts at
        // radius zero, so the full view does not flash first.
        view2.setVisibility(View.VISIBLE);
        animator.setDuration(500L);
        animator.start();
    }
}
