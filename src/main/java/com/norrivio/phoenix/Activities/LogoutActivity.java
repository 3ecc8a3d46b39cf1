/*
 * Logout screen styled from the default shared preferences: it clears the stored profile URL, sets
 * isBackgroundToShow to No in Phoenix.prefs, and picks its message from the launching intent's
 * extras.
 */
package com.norrivio.phoenix.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import androidx.appcompat.app.AppCompatActivity;

import tasks.DeferredTask;

/**
 * Shows a logout or account-switch message, then runs DeferredTask after 2000 ms.
 */
public class LogoutActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logout);

		overridePendingTransition(R.anim.pull_in_right, R.anim.hold);

		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar3);
		TextView logOutTxt = (TextView) findViewById(R.id.log_out_TV);

		// Black spinner and text only for the white-black theme with dark mode off; otherwise the
		// spinner is tinted white and the text keeps its layout colour.
		if (p.getBoolean(getString(R.string.set_darkTheme), false) == false && p.getString(this.getString(R.string.set_theme), this.getString(R.string.app_name)).equals(getString(R.string.theme_material_whiteblack))) {
			pb.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
			logOutTxt.setTextColor(Color.BLACK);
		} else {
			pb.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		}



		p.edit().putString("profileUrl", "").apply();

		Intent i = getIntent();
		// With no intent, no message is set and no task is posted.
		if (i != null) {
			Bundle extras = i.getExtras();
			if (extras != null) {
				// This flag goes to Phoenix.prefs, a different store from the default preferences
				// used above.
				SharedPreferences.Editor editor = Phoenix.prefs.edit();
				editor.putString("isBackgroundToShow", "No");
				editor.apply();
				// Any non-null change string selects the switching message; both branches post the
				// same delayed task, so only the text differs.
				if (extras.getString("change") != null) {
					logOutTxt.setText(R.string.switching_account);

					Handler h = new Handler();
					h.postDelayed(new DeferredTask(this), 2000);
				} else {
					logOutTxt.setText(R.string.signing_out);

					Handler h = new Handler();
					h.postDelayed(new DeferredTask(this), 2000);

				}
			} else {
				logOutTxt.setText(R.string.signing_out);

				Handler h = new Handler();
				h.postDelayed(new DeferredTask(this), 2000);

			}
		}



	}

	public static final int defaultCode = 0;


}
