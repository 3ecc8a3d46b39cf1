/*
 * Shows the cross-promo layout, wires its close and gotit views to click listeners, sets result
 * 421 on creation, and passes back presses to PromoTracker before a closing animation.
 */
package com.norrivio.phoenix.Activities;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.norrivio.phoenix.R;

import app.chat.ActionClickListener;
import app.chat.CloseClickListener;

import base.ResultCallback;

public class CrossPromo extends ResultCallback {
  public static final int NO_RESULT = 0;

  @Override
  public void onBackPressed() {
    PromoTracker.handleBack(this);
    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before the findViewById calls below, which find nothing until a layout is set.
    setContentView(R.layout.activity_cross_promo);
    ((AppCompatImageButton)findViewById(R.id.close)).setOnClickListener(new CloseClickListener(this));
    ((AppCompatImageView)findViewById(R.id.gotit)).setOnClickListener(new ActionClickListener(this));
    setResult(421);
  }
}
