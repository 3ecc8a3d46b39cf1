/*
 * Runnable that hides a view with a circular clip that shrinks from the given radius to zero
 * around the given center over 200 ms, then marks the view invisible when the animation ends.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularHideTask implements Runnable {
    public final View view;
    public final int centerX;
    public final int centerY;
    public final int radius;

    public CircularHideTask(FacebookWebController facebookWebController, View view, int centerX, int centerY, int radius) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public void run() {
        Animator hide = ViewAnimationUtils.createCircularReveal(this.view, this.centerX, this.centerY, (float) this.radius, 0.0f);
        hide.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The clip is lifted when the animator finishes, so without this the view would
                // show in full again.
                CircularHideTask.this.view.setVisibility(View.INVISIBLE);
            }

        });
        hide.setDuration(200);
        hide.start();
    }

}
