/*
 * Hosts a WebView that shows the friend-requests page, themed from shared preferences. onCreate
 * picks the theme and task colour before inflating the layout, then sets up the toolbar and
 * WebView. It hands refresh and page events to FriendsRefreshListener and FriendsWebViewClient,
 * and loads the page only when NetworkUtils reports a connection. The lifecycle methods pause,
 * resume and finally destroy the shared webView field, which injectCss also writes into.
 * Long-pressing a link sends video and photo links to StreamVideo or PhotoActivity.
 */
package com.norrivio.phoenix.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.R;

import java.io.InputStream;

import app.base.BaseThemedActivity;

import listeners.FriendsRefreshListener;
import listeners.FriendsWebViewClient;

import urls.UrlUtils;

import com.norrivio.phoenix.Utils.NetworkUtils;

public class FriendsActivity extends BaseThemedActivity {


	/**
	 * Set to this in onCreate; injectCss reads assets through it, so onCreate must run before that
	 * call.
	 */
	public Context context;
	public int pendingCount = 0;
	/**
	 * useDarkTheme mirrors the dark-theme preference read at start; online records whether a
	 * connection existed when onCreate decided whether to load the page.
	 */
	public boolean useDarkTheme, online;

	public WebView webView;
	public SwipeRefreshLayout refreshLayout;
	public SharedPreferences prefs;
	public Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		prefs = context.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
		useDarkTheme = prefs.getBoolean(context.getString(R.string.set_darkTheme), false);
		// Decoded before the theme branches because each branch that sets a theme passes this icon
		// to its TaskDescription.
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher_round);

		super.onCreate(savedInstanceState);

		// The dark-theme switch takes precedence: only when it is off is the stored theme name
		// compared against the known names.
		if (prefs.getBoolean(context.getString(R.string.set_darkTheme), false) == true) {
			setTheme(R.style.darkTheme);

			Window window = this.getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.darkThemeColor1));

			ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, ContextCompat.getColor(this, R.color.darkThemeColor));
			setTaskDescription(td);

		} else {
			// An unset theme (empty string) is treated like the default app-name theme. A stored
			// name matching none of the branches below gets no setTheme call and no task
			// description.
			if (prefs.getString(this.getString(R.string.set_theme), "").equals(getString(R.string.app_name)) || prefs.getString(this.getString(R.string.set_theme), "").isEmpty()) {
				setTheme(R.style.lightTheme);

				ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, ContextCompat.getColor(context, R.color.colorPrimary));
				setTaskDescription(td);


			} else {
				if (prefs.getString(this.getString(R.string.set_theme), "").equals(getString(R.string.theme_material_whiteblack))) {
					setTheme(R.style.lightTheme_whiteBlack);

					ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, ContextCompat.getColor(context, R.color.colorPrimary_0));
					setTaskDescription(td);


				} else {
					if (prefs.getString(this.getString(R.string.set_theme), "").equals(getString(R.string.theme_material_dark))) {
						setTheme(R.style.lightTheme_dark);

						ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, ContextCompat.getColor(context, R.color.colorPrimary_1));
						setTaskDescription(td);


					} else {

						if (prefs.getString(this.getString(R.string.set_theme), "").equals(getString(R.string.theme_dark_red))) {
							setTheme(R.style.lightTheme_darkred);

							ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, ContextCompat.getColor(context, R.color.colorPrimary_2));
							setTaskDescription(td);


						} else {

							if (prefs.getString(this.getString(R.string.set_theme), "").equals(getString(R.string.google_plus))) {
								setTheme(R.style.SettingsMaterialTheme);

								ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, ContextCompat.getColor(context, R.color.gPlusColorPrimary));
								setTaskDescription(td);


							}

						}

					}
				}
			}
		}

		setContentView(R.layout.activity_friends);

		overridePendingTransition(R.anim.pull_in_right, R.anim.hold);


		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Friend Requests");

		// Here an unset theme falls back to the app name, so a fresh install gets white title
		// text; black is used only for the white-black theme with dark mode off.
		if (prefs.getString(this.getString(R.string.set_theme), this.getString(R.string.app_name)).equals(getString(R.string.theme_material_whiteblack)) && prefs.getBoolean(context.getString(R.string.set_darkTheme), false) == false) {
			toolbar.setTitleTextColor(Color.BLACK);
		} else {
			toolbar.setTitleTextColor(Color.WHITE);
		}


		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (toolbar != null) {
			setSupportActionBar(toolbar);

			webView = (WebView) findViewById(R.id.webView_requests);
			if (useDarkTheme) webView.setBackgroundColor(ContextCompat.getColor(this, R.color.darkThemeColor1));

			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			WebSettings settings = webView.getSettings();

			// Registration lets a long-press on the page reach onCreateContextMenu.
			registerForContextMenu(webView);

			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);

			// The size is stored as a percentage string, e.g. "120" gives 120% text; a value that
			// is not an integer makes parseInt throw.
			settings.setTextZoom(Integer.parseInt(prefs.getString("pref_textSize", "100")));

			// The preference is an opt-out, so it is inverted to decide whether images load.
			settings.setLoadsImagesAutomatically(!prefs.getBoolean("pref_doNotDownloadImages", false));

			settings.setAppCachePath(getCacheDir().getAbsolutePath());
			settings.setAppCacheEnabled(true);

			// Pinch zoom stays available while the on-screen zoom buttons are hidden.
			settings.setSupportZoom(true);
			settings.setDisplayZoomControls(false);
			settings.setBuiltInZoomControls(true);

			// A desktop Chrome user-agent is sent instead of the WebView default.
			settings.setUserAgentString(
					"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 " +
							"(KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");

			refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshRequests);
			refreshLayout.setOnRefreshListener(new FriendsRefreshListener(this));
			// The spinner is switched on before the first load; when offline no load is started
			// here.
			refreshLayout.setRefreshing(true);

			webView.setWebViewClient(new FriendsWebViewClient(this));
			if (NetworkUtils.isConnected(context) == true) {
				online = true;
				webView.loadUrl("https://m.facebook.com/friends/center/requests");
			} else {
				online = false;
				Toast.makeText(context, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
			}
		}


	}




	@Override
	public void onResume() {
		super.onResume();
		// WebView timers are process-wide, so resumeTimers undoes the pauseTimers call from
		// onPause; the context-menu registration dropped in onPause is restored too.
		webView.onResume();
		webView.resumeTimers();

		registerForContextMenu(webView);
	}

	@Override
	public void onPause() {
		super.onPause();
		// webView is null when onCreate skipped the WebView setup or after onDestroy has released
		// it.
		if (webView != null) {
			unregisterForContextMenu(webView);
			webView.onPause();
			webView.pauseTimers();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Child views are removed before destroy(), and the field is cleared so the null
			// checks elsewhere see the WebView as gone.
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onBackPressed() {
		String url = webView.getUrl();
		if (url != null) {
			// The start page matches "friends", so back there calls PromoTracker.showPromo with a
			// slide-out transition; on other pages back walks the WebView history first and falls
			// back to showPromo when none is left.
			if (url.contains("friends") || url.contains("?soft=requests")) {
				PromoTracker.showPromo(this);
				overridePendingTransition(R.anim.slide_back_in_left, R.anim.slide_out_right);
			} else {
				if (webView != null) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else PromoTracker.showPromo(this);
				}

			}
		} else {
			PromoTracker.showPromo(this);
			overridePendingTransition(R.anim.slide_back_in_left, R.anim.slide_out_right);
		}

	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		WebView.HitTestResult result = ((WebView) v).getHitTestResult();

		// Only plain link hits are handled; other hit types produce no action.
		if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
			String url = result.getExtra();

			if (url == null)
				return;



			if (NetworkUtils.isConnected(context) == true) {
				// String.replace removes every occurrence of the prefix, not just the leading one.
				if (url.startsWith("android:")) {
					url = url.replace("android:", "");
				}

				// Video hosts and any URL containing .mp4 go to StreamVideo under the VideoUrl
				// extra; otherwise links mentioning photo are considered for PhotoActivity under
				// the url extra, and all other links do nothing.
				if (url.startsWith("https://video.") || url.contains(".mp4")) {
					Intent i = new Intent(this, StreamVideo.class);
					i.putExtra("VideoUrl", url);
					startActivity(i);

				} else {
					if (url.contains("photo") || url.contains("/photos/pcb.")) {
						if (!url.contains("photoset") || !url.contains("/photos/viewer/")) {
							Intent i = new Intent(this, PhotoActivity.class);
							i.putExtra("url", url);
							startActivity(i);

						}

					}
				}
			} else {
				Toast.makeText(context, "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar's up arrow finishes the activity with the same slide-back transition
				// used elsewhere; other items go to the superclass.
				finish();
				overridePendingTransition(R.anim.slide_back_in_left, R.anim.slide_out_right);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}



	// Builds a Custom Tabs view intent by hand and starts it
	public final void openCustomTab(Activity activity, Uri uri) {

        // When no Custom Tabs package is returned the intent stays implicit and any VIEW handler
        // may open the URI.
        String packageName = UrlUtils.getCustomTabPackage(activity);

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

        // Custom Tabs providers recognise the intent by the presence of the session extra, so it
        // is added with a null binder when there is no session.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

        ContextCompat.getColor(activity, R.color.colorPrimary);

        if (packageName != null) {
            intent.setPackage(packageName);
        }

        intent.setData(uri);
		ContextCompat.startActivity(activity, intent, null);
    }

	// Injects a CSS asset into the loaded page as a base64-encoded style element
	public static void injectCss(FriendsActivity activity, String filename) {
		try {
			InputStream inputStream = activity.context.getAssets().open(filename);
			// available() sizes the buffer to the whole asset, which a single read then fills; a
			// missing asset or read error is printed and swallowed.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			// Base64 without line breaks lets any CSS, quotes and newlines included, sit inside
			// the single-quoted JavaScript string; window.atob decodes it in the page.
			String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);

			// The style is appended to the page's head element, so this needs a loaded document to
			// work on.
			activity.webView.loadUrl("javascript:(function() {" +
					"var parent = document.getElementsByTagName('head').item(0);" +
					"var style = document.createElement('style');" +
					"style.type = 'text/css';" +
					"style.innerHTML = window.atob('" + encoded + "');" +
					"parent.appendChild(style)" +
					"})()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
