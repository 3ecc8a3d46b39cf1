/*
 * Runs a three-page onboarding pager whose dots, NEXT/GO label and skip button follow the pager's
 * current page. The page listener recomputes all three indicators on each scroll callback, while
 * taps on the next and skip controls go to ActionClickListener and CloseClickListener, which
 * receive this activity. The activity result starts as 422, and setIntroDone switches it between
 * 421 and 422 together with the introDone flag, so whatever finishes the activity reports the last
 * value set.
 */
package com.norrivio.phoenix.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.FixedCountPagerAdapter;

import com.google.firebase.database.FirebaseDatabase;

import app.chat.ActionClickListener;
import app.chat.CloseClickListener;

public class IntroActivity extends AppCompatActivity {

    public FirebaseDatabase appState;
    public SharedPreferences prefs;

    /**
     * Kept in step with the result code by setIntroDone.
     */
    public boolean introDone;

    public ViewPager pager;
    public LinearLayout nextButton;
    public TextView nextLabel, skipButton;

    public AppCompatImageView goIcon;
    public View indicatorFirst, indicatorSecond, indicatorThird;

    public FixedCountPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        pager = findViewById(R.id.pager);
        nextButton = findViewById(R.id.next);
        nextLabel = findViewById(R.id.next_label);
        goIcon = findViewById(R.id.nextIcon);
        indicatorFirst = findViewById(R.id.indicator_first);
        indicatorSecond = findViewById(R.id.indicator_second);
        indicatorThird = findViewById(R.id.indicator_third);
        skipButton = findViewById(R.id.skip);
        // The skip control starts fully transparent because it is only shown on the last page.
        skipButton.setAlpha(0f);

        // The adapter is built for exactly three pages, matching the three indicator views and the
        // index checks in the listener.
        pagerAdapter = new FixedCountPagerAdapter(getSupportFragmentManager(), 3);

        IconicsDrawable drawable = new IconicsDrawable(this, "gmi_arrow_right");
        drawable.color(IconicsColor.colorInt(ContextCompat.getColor(this, R.color.colorPrimary)));
        goIcon.setImageDrawable(drawable);

        pager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two neighbours any page can have, so all pages stay created
        // while swiping.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Branches on getCurrentItem rather than the scrolled position argument, so the
                // highlighted dot follows the pager's current page; it is reapplied on every
                // scroll callback.
                if (pager.getCurrentItem() == 0) {
                    indicatorFirst.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background_selected));
                    indicatorSecond.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background));
                    indicatorThird.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background));

                    // Fading out and then setting INVISIBLE in the end action keeps the
                    // transparent skip control from taking taps.
                    skipButton.animate().alpha(0f).setDuration(100).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            skipButton.setVisibility(View.INVISIBLE);
                        }
                    }).start();

                } else if (pager.getCurrentItem() == 1) {
                    indicatorFirst.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background));
                    indicatorSecond.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background_selected));
                    indicatorThird.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background));

                    skipButton.animate().alpha(0f).setDuration(100).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            skipButton.setVisibility(View.INVISIBLE);
                        }
                    }).start();

                } else if (pager.getCurrentItem() == 2) {
                    indicatorFirst.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background));
                    indicatorSecond.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background));
                    indicatorThird.setBackground(ContextCompat.getDrawable(IntroActivity.this, R.drawable.badge_background_selected));

                    // Visibility is restored before the fade-in because an invisible view would
                    // not draw the animation.
                    skipButton.setVisibility(View.VISIBLE);
                    skipButton.animate().alpha(1f).setDuration(100).start();
                }

                // Only the last page, index 2, shows GO with the arrow icon; earlier pages read
                // NEXT.
                if (pager.getCurrentItem() == 2) {
                    nextLabel.setText("GO");
                    goIcon.setVisibility(View.VISIBLE);

                } else {
                    nextLabel.setText("NEXT");
                    goIcon.setVisibility(View.GONE);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        appState = Phoenix.database;
        prefs = Phoenix.prefs;
        // Falls back to a private preferences file named by a string resource when the
        // application-wide prefs are not set.
        if (prefs == null) {
            prefs = getSharedPreferences(getString(R.string.set_first_celebration), MODE_PRIVATE);
        }

        nextButton.setOnClickListener(new ActionClickListener(this));
        skipButton.setOnClickListener(new CloseClickListener(this));

        // Leaving the screen without setIntroDone(true) reports 422.
        setResult(422);
    }

    public void setIntroDone(boolean introDone) {
        if (introDone) {
            this.introDone = true;
            setResult(421);

        } else {
            this.introDone = false;
            setResult(422);
        }
    }
}
