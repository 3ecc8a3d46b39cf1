/*
 * Runs the app's main screen: a three-page ViewPager2 with a tab strip, toolbar action views for
 * messages, friends and search, a circular-reveal search panel, a floating action button menu and
 * an avatar popup menu. Startup happens in stages. onCreate applies the stored theme and layout,
 * caches settings, schedules reminder alarms and launches Splash for a result. onActivityResult
 * then goes through the intro and showLoginDialog, which calls setupMainLayout once the check
 * preference is set. onResume recreates the activity when a cached setting no longer matches
 * SharedPreferences, and background work reaches the UI by posting to mainHandler.
 */
package com.norrivio.phoenix.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import utils.WebCookies;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import utils.PrefWriter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseThemedActivity;
import app.browser.HomeFragment;
import app.chat.DarkModeSwitchListener;
import app.chat.DialogActionListener;
import app.chat.DismissDialogListener;
import app.chat.CloseDialogListener;
import app.chat.FeedSortToggleListener;
import app.chat.LoginRedirectChromeClient;
import app.chat.LogoutClickListener;
import app.chat.MainActivityNotificationTask;
import app.chat.MainActivityTask;
import app.chat.SearchCloseClickListener;
import app.chat.MainRefreshTask;
import app.chat.PrefsHelper;
import app.chat.ProfileClickListener;
import app.chat.RefreshingWebViewClient;
import app.chat.SearchDebounceWatcher;
import app.chat.SearchEditorListener;
import app.chat.SearchResultsCallback;
import app.dialog.AlertDialogHelper;
import app.dialog.AppBarHelper;
import app.dialog.AsyncExecutor;
import app.dialog.ButtonClickForwarder;
import app.dialog.CircleCropTransform;
import app.dialog.FacebookWebController;
import app.dialog.MainPagerAdapter;
import app.feed.FeedAdapter;
import app.feed.FeedItem;
import app.gallery.ItemClickListener;
import app.list.NotificationsFragment;
import app.util.RandomIds;

import com.google.firebase.database.core.view.QuerySpec;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Receiver.BroadcastReceiver14Days;
import com.norrivio.phoenix.Receiver.BroadcastReceiver7Days;
import com.norrivio.phoenix.Utils.Search.MLinearLayoutManager;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import com.bumptech.glide.request.RequestOptions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.ValueEventRegistration;
import com.google.firebase.database.core.ZombieEventManager;

/**
 * Most fields are public and are read and written by the listener and task classes that are
 * constructed with this activity. View fields stay null until setupMainLayout or
 * onCreateOptionsMenu assigns them, so code that touches them must run after those methods.
 */
@SuppressLint({"SetTextI18n"})
public class MainActivity extends BaseThemedActivity {
    // Static, so it survives the instance that recreateActivity replaces. onResume consumes it by
    // setting it back to false and applying the fade-in and fade-out transition.
    public static boolean themeChanged;
    // Backing list for feedAdapter. onCreate hands this same instance to the adapter and also
    // assigns it to adapter.items, so changes made to this list are what the RecyclerView shows
    // once the adapter is notified.
    public final List<FeedItem> feedItems = new ArrayList<>();
    // Handler on the main looper, used to move work onto the UI thread. onDestroy clears all of
    // its callbacks, and that also drops a ratingPrompt that is still waiting to run.
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Indexed by tab position 0 to 2 in setupMainLayout's loop. tabIcons uses the same positions,
    // so both arrays must hold at least as many entries as that loop's count of 3.
    public final int[] tabLabelIds = {R.string.label_animation,
            R.string.label_notifications, R.string.label_browser};
    public final com.mikepenz.iconics.typeface.IIcon[] tabIcons = {
            MaterialDesignIconic.Icon.gmi_library, MaterialDesignIconic.Icon.gmi_globe,
            MaterialDesignIconic.Icon.gmi_menu};
    public String logTag = MainActivity.class.getName();
    public AppBarHelper appBarHelper;
    public CoordinatorLayout coordinatorLayout;
    public FloatingActionButton actionFab, downloadFab;
    public AppBarLayout appBar;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager2 pager;
    public WebView currentWebView;
    public View contentView;
    public SharedPreferences prefs;
    public SharedPreferences defaultPrefs;
    public ImageView avatarView;
    public TextView messageBadge;
    public TextView friendBadge;
    public TextView greetingView;
    public int unreadCount = 0;
    public String userId;
    // Kept in a field so the update listener created on tab reselection can change its duration
    // while the animation runs.
    public ObjectAnimator scrollAnimator;
    // These settings are captured in onCreate. onResume compares each one with the current
    // preference value and recreates the activity on the first one that differs.
    public String themeName;
    public String textSize;
    public boolean copyTextEnabled;
    public boolean loadAllTabsFlag;
    public String downloadImagesPref;
    public boolean darkTheme;
    public boolean rtscEnabled;
    public boolean storiesHidden;
    public String startPage;
    // Limits onResume to at most one recreate per resume. onPause resets it so the next resume can
    // check again.
    public boolean restartPending = false;
    // Set at the end of onCreateOptionsMenu. onNewIntent switches to the notifications page only
    // after this is true.
    public boolean menuReady;
    public boolean darkModeOff = false;
    public boolean titleShown;
    // True between onPause and onResume. The rating dialogs are not shown while it is set.
    public boolean paused;
    // setupMainLayout posts this with a three-minute delay once launchTime reaches 5. It shows a
    // star-rating dialog: SUBMIT with 4 or more stars leads to a Play Store request, and a lower
    // rating leads to an offer to send feedback by email. The star dialog's dismiss listener
    // resets launchTime to 0 whatever the user picks, so the count starts again unless noRating
    // has been set.
    public Runnable ratingPrompt = new Runnable() {
        @Override
        public void run() {
            View dialog = getLayoutInflater().inflate(R.layout.review_dialog, null);
            RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
            ratingBar.setMax(5);
            AlertDialogHelper helper = new AlertDialogHelper(MainActivity.this);
            helper.setView(dialog);
            helper.setIcon("gmi_star");
            DialogInterface.OnClickListener submitListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Branches on the rating, for example 4.0 goes to the store dialog and 3.5 to
                    // the feedback dialog.
                    if (ratingBar.getRating() >= 4f) {
                        AlertDialogHelper helper1 = new AlertDialogHelper(MainActivity.this);
                        helper1.useMessageLayout();
                        helper1.setIcon("gmi_google_play");
                        helper1.setTitle(getString(R.string.store_link_title));
                        helper1.messageView.setText("We are happy you like Phoenix!\n" +
                                "Good Play Store ratings help us make Phoenix stand out.\n" +
                                "Could you support our work by rating Phoenix on Play Store? ");
                        DialogInterface.OnClickListener playListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // noRating stops setupMainLayout from counting launches.
                                // launchTime was already reset when the star dialog closed, so the
                                // prompt is not scheduled again.
                                PrefWriter.putBoolean(prefs, "noRating", true);
                                Activity activity = MainActivity.this;
                                final String appPackageName = activity.getPackageName();
                                Intent intent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + appPackageName));
                                boolean flag = false;
                                // Looks for an activity from the com.android.vending package that
                                // can handle the market: URI. It then addresses that activity
                                // explicitly, so the store app opens instead of a chooser or some
                                // other handler.
                                for (ResolveInfo ri : activity.getPackageManager()
                                        .queryIntentActivities(intent, 0)) {
                                    if (ri.activityInfo.applicationInfo.packageName
                                            .equals("com.android.vending")) {
                                        ActivityInfo activityInfo = ri.activityInfo;
                                        ComponentName comp =
                                                new ComponentName(activityInfo.applicationInfo.packageName,
                                                        activityInfo.name);
                                        // The store page is launched with flags that start it in a
                                        // task of its own rather than on top of this activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setComponent(comp);
                                        activity.startActivity(intent);
                                        flag = true;
                                        break;
                                    }
                                }
                                // No store app resolved the market: URI, so the same details page
                                // is opened over https by whatever app handles web links.
                                if (!flag) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                }
                            }
                        };

                        helper1.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "HAPPY TO RATE!", playListener);
                        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining here also sets noRating, which ends the prompt for
                                // good.
                                prefs.edit().putBoolean("noRating", true).apply();
                                dialog.cancel();
                            }
                        };
                        helper1.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", noListener);
                        helper1.show();
                        if (!(isFinishing() || paused || helper1.isShowing())) {
                            helper1.show();
                        }
                    } else {
                        AlertDialogHelper helper1 = new AlertDialogHelper(MainActivity.this);
                        helper1.useMessageLayout();
                        helper1.setIcon("gmi_email");
                        helper1.setTitle("Send feedback?");
                        helper1.messageView.setText("We would really appreciate your feedback!\n" +
                                "Would you like to let us know how we can improve Phoenix to offer a " +
                                "better experience?");
                        DialogInterface.OnClickListener mailListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resets launchTime but leaves noRating unset, so the prompt comes
                                // back after five more counted launches.
                                prefs.edit().putInt("launchTime", 0).apply();
                                // ACTION_SENDTO with a mailto: URI limits the chooser to email
                                // apps. The feedback_email address is also placed in EXTRA_EMAIL.
                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.fromParts("mailto", getString(R.string.feedback_email), null));
                                intent.putExtra(Intent.EXTRA_EMAIL,
                                        getString(R.string.feedback_email));
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Phoenix");
                                startActivity(Intent.createChooser(intent, "Send email using..."));
                                dialog.cancel();
                            }
                        };
                        helper1.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", mailListener);
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefs.edit().putInt("launchTime", 0).apply();
                                dialog.cancel();
                            }
                        };
                        helper1.setNegativeButton(getString(R.string.generic_cancel), cancelListener);
                        DialogInterface.OnClickListener remindListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sets noRating, so unlike the cancel button this choice stops all
                                // further prompts.
                                prefs.edit().putBoolean("noRating", true).apply();
                                dialog.cancel();
                            }
                        };
                        helper1.setNeutralButton(getString(R.string.remind_me_later), remindListener);
                        if (!(isFinishing() || paused || helper1.isShowing())) {
                            helper1.show();
                        }
                    }
                }
            };
            // Buttons of the first dialog: SUBMIT branches on the rating and CANCEL sets noRating.
            // Both call cancel, which also triggers the dismiss listener below.
            helper.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "SUBMIT", submitListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putBoolean("noRating", true).apply();
                    dialog.cancel();
                }
            };
            helper.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", cancelListener);
            // Runs on every dismissal of the star dialog, including after SUBMIT, so launchTime
            // always returns to 0 once this dialog closes.
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    prefs.edit().putInt("launchTime", 0).apply();
                }
            };
            helper.dialog.setOnDismissListener(dismissListener);
            // Touches outside the dialog do not close it, so it ends only through a button or the
            // back key.
            helper.dialog.setCanceledOnTouchOutside(false);
            // The dialog is skipped if the activity is finishing, is paused or already shows it.
            // launchTime is not reset in that case, so the next setupMainLayout posts the prompt
            // again.
            if (!(isFinishing() || paused || helper.isShowing())) {
                helper.show();
            }
        }
    };
    // Created in setupMainLayout with three pages. onResume calls notifyDataSetChanged on it
    // before each recreate.
    public MainPagerAdapter pagerAdapter;
    public EditText searchInput;
    // True only when the start page is start_twitter. In that case onPageSelected tints the
    // selected tab's text with the theme's colorPrimary instead of textColorSecondary.
    public boolean usePrimaryTint;
    public LinearLayout searchContainer, menuLayout;
    public TextView menuStatusText;
    // Centre of the search panel's circular reveal, relative to the toolbar. It is saved when
    // search opens so that onBackPressed collapses the panel toward the same point.
    public int revealX;
    public int revealY;
    // Shared database instance, taken from Phoenix in onCreate and set to null in onDestroy.
    public FirebaseDatabase keyStore;
    // Registration of the Keys listener added in setupMainLayout. onDestroy removes it from
    // ZombieEventManager's global map and from its repo.
    public ValueEventRegistration keysRegistration;
    // Controller for the floating action menu. onActivityResult also passes file-chooser results
    // to it while the chosingFile preference is true.
    public FacebookWebController fabMenu;
    // Created in onCreate over feedItems, with darkTheme already read from preferences.
    public FeedAdapter feedAdapter;

    // Builds and enqueues a typeahead search request. Results arrive later in a
    // SearchResultsCallback, which receives the activity and the original keyword. A null or empty
    // keyword requests the null-state list instead of a query. The value stored under rekey1 is
    // sent as fb_dtsg_ag and ctx.userId as __user and viewer, so both should be loaded before this
    // is called.
    public static void searchFacebook(final MainActivity ctx, final String keyword) {
        final String fb_dtsg = ctx.prefs.getString("rekey1", "");
        Request.Builder request2 = new Request.Builder();
        request2.header("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, " +
                "like Gecko) Chrome/74.0.3729.169 Safari/537.36");
        // Session cookies from WebCookies.get are sent with the request, together with a fixed
        // desktop User-Agent and the form content type.
        request2.addHeader("cookie", WebCookies.get());
        request2.addHeader("Referer", "https://m.facebook.com");
        request2.addHeader("Origin", "https://www.facebook.com");
        request2.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request2.addHeader("Connection", "keep-alive");
        String url;
        if (keyword == null || keyword.isEmpty()) {
            url =
                    "https://m.facebook.com/typeahead/search/facebar/nullstate/?disable_single_state" +
                            "=false&enable_scoped=false&profile_id=null&m_sess=&fb_dtsg_ag=" + fb_dtsg +
                            "&jazoest=" + RandomIds.randomDigits(5) + "&__csr=&__req=g" +
                            "&__user=" + ctx.userId;
        } else {
            String query = keyword;
            try {
                // URLEncoder form-encodes the keyword, so "john doe" becomes john+doe. Java always
                // supports UTF-8, so the catch that would keep the raw keyword is not reached in
                // practice.
                query = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // grammar_version, session_id and jazoest are filled with fresh values from RandomIds
            // on every call. max_results is fixed at 13, and the keyword goes in q.
            url =
                    "https://m.facebook.com/typeahead/search/facebar/query/?context=facebar&grammar_version="
                            + RandomIds.randomString(40, true, true) + "&viewer=" + ctx.userId
                            + "&rsp=search&max_results=13&q="
                            + query + "&session_id=0." + RandomIds.randomDigits(16) +
                            "&m_sess=&fb_dtsg_ag=" + fb_dtsg + "&jazoest=" + RandomIds.randomDigits(5) +
                            "&__csr=&__req=y&__user=" + ctx.userId;
        }
        OkHttpClient client = Phoenix.getHttpClient();
        request2.url(url);
        Call call = client.newCall(request2.build());
        SearchResultsCallback responseCallback = new SearchResultsCallback(ctx, keyword);
        // enqueue runs the call on OkHttp's dispatcher threads, so this method returns at once and
        // can be called from the UI thread.
        call.enqueue(responseCallback);
    }

    // Collapses the search panel with a circular reveal that shrinks from a radius covering the
    // whole view down to 0, centred on (x, y). The radius is the view's diagonal: a 1080 by 600
    // view gives hypot ≈ 1235. Posting to mainHandler keeps the animation on the UI thread
    // whatever thread calls this.
    public void hideSearchBar(final View view, int x, int y) {
        int endRadius = (int) Math.hypot((double) view.getWidth(), (double) view.getHeight());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Animator animator =
                        ViewAnimationUtils.createCircularReveal(view, x, y, (float) endRadius, 0f);
                animator.addListener(new AnimatorListenerAdapter() {
                    // The panel is set GONE only after the 400 ms collapse ends, because hiding it
                    // earlier would cut the animation off. The query is then cleared, the keyboard
                    // hidden and the main button shown again, which undoes what the search
                    // button's click did.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                        if (searchInput.getText().length() > 0) {
                            searchInput.setText("");
                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        actionFab.show();
                    }
                });
                animator.setDuration(400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }
        });
    }

    // Builds a tab icon with 2 dp padding, coloured textColorSecondaryDark under the dark theme
    // and iconColorLight otherwise. darkTheme must already be read from preferences, which
    // onCreate does before setupMainLayout calls this.
    public final IconicsDrawable createIcon(com.mikepenz.iconics.typeface.IIcon icon) {
        IconicsDrawable d = new IconicsDrawable(this);
        d.icon(icon);
        d.padding(IconicsSize.dp(2));
        if (darkTheme) {
            d.color(IconicsColor.colorInt(
                    ContextCompat.getColor(this, R.color.textColorSecondaryDark)));
        } else {
            d.color(IconicsColor.colorInt(
                    ContextCompat.getColor(this, R.color.iconColorLight)));
        }
        return d;
    }

    public void updateProfile(final String name, String picUrl, boolean notify) {
        if (!name.isEmpty() && !picUrl.isEmpty()) {
            String p;
            if (picUrl.startsWith("https\\3a //")) {
                p = picUrl.replace("https\\3a //", "https://").replace("efg\\3d ", "efg=").replace(
                        "\\26 oh\\3d ", "&oh=").replace("\\26 oe\\3d ", "&oe=");
            } else {
                p = picUrl;
            }
            if (!isFinishing()) {
                final String picUrl2 = p;
                // The view work is posted to mainHandler so callers on other threads can use this
                // method. The post is skipped while the activity is finishing.
                mainHandler.post(new Runnable() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void run() {
                        try {
                            // titleShown limits the greeting and avatar load to the first call.
                            // Later calls still save to preferences when notify is set.
                            if (titleShown) {
                                return;
                            }
                            // A name with a space is greeted by its first word only, so "First
                            // Last" gives the greetings string followed by "First!". A name
                            // without a space is used whole.
                            if (name.contains(" ")) {
                                greetingView.setText(getString(R.string.greetings)
                                        + " " + name.split(" ")[0] + "!");
                                // createFromAsset throws if the font asset is missing, and the
                                // surrounding catch absorbs that, leaving the greeting text set
                                // but with the default typeface.
                                Typeface face = Typeface.createFromAsset(getAssets(),
                                        "fonts/trench.ttf");
                                greetingView.setTypeface(face);
                            } else {
                                greetingView.setText(getString(R.string.greetings)
                                        + " " + name + "!");
                                Typeface face = Typeface.createFromAsset(getAssets(),
                                        "fonts/trench.ttf");
                                greetingView.setTypeface(face);
                            }
                            titleShown = true;
                            RequestOptions options = new RequestOptions();
                            // The same circle-crop options, with CircleCropTransform given 100 and
                            // 0, are used for the avatar in the avatar menu.
                            options.transform(new CircleCropTransform(MainActivity.this, 100, 0));
                            Glide.with(MainActivity.this)
                                    .load(picUrl2)
                                    .apply(options)
                                    .into(avatarView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Saving does not touch views, so it also happens while the activity is finishing.
            if (notify) {
                PrefsHelper.putStrings(defaultPrefs, "nm", name, "p", p);
            }
        }
    }

    // Replaces this instance with a fresh MainActivity, so the theme, layout and cached settings
    // are read again in onCreate. The new instance goes through Splash and the login routing
    // again, because onCreate always starts there.
    public final void recreateActivity() {
        finishAfterTransition();
        startActivity(new Intent(MainActivity.this, MainActivity.class));
    }

    // Shows the friends badge with the count, displaying at most "9+" (12 shows 9+, 3 shows 3).
    // For zero or less it fades the badge out over 200 ms and then sets it GONE. The call does
    // nothing until onCreateOptionsMenu has assigned friendBadge, and it must run on the UI thread
    // because it touches views.
    public void setFriendRequestCount(int Count) {
        try {
            if (Count > 0 && friendBadge != null) {
                friendBadge.animate().alpha(1.0f).setDuration(200).start();
                friendBadge.setVisibility(View.VISIBLE);
                friendBadge.setText(Count + "");
                if (Count > 9) {
                    friendBadge.setText("9+");
                }
            } else if (Count <= 0 && friendBadge != null) {
                // GONE is set in the end action so the fade is visible before the badge leaves the
                // layout.
                friendBadge.animate().alpha(0.0f).setDuration(200).withEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                friendBadge.setVisibility(View.GONE);
                            }
                        }).start();
            }
        } catch (NullPointerException e) {
        }
    }

    // Same rules as setFriendRequestCount, applied to the messages badge. Counts above 9 show 9+,
    // zero or less fades the badge out, and nothing happens until the menu has created
    // messageBadge.
    public void setMessageCount(int Count) {
        try {
            if (Count > 0 && messageBadge != null) {
                messageBadge.animate().alpha(1.0f).setDuration(200).start();
                messageBadge.setVisibility(View.VISIBLE);
                messageBadge.setText(Count + "");
                if (Count > 9) {
                    messageBadge.setText("9+");
                }
            } else if (Count <= 0 && messageBadge != null) {
                messageBadge.animate().alpha(0.0f).setDuration(200).withEndAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                messageBadge.setVisibility(View.GONE);
                            }
                        }).start();
            }
        } catch (NullPointerException e) {
        }
    }

    // Updates the badge in tab 1's custom view. A positive count sets the text, capped at 9+,
    // scales badgeCard up to full size and stores the count in unreadCount, which the tab
    // listeners check before clearing. Zero or less shrinks the card to scale 0 and then hides it,
    // leaving unreadCount for the caller to reset. Tabs without a custom view are skipped, and a
    // null tabLayout before setupMainLayout ends in the caught NullPointerException.
    public void setNotificationBadge(int Count) {
        try {
            if (Count > 0) {
                if (tabLayout.getTabAt(1) != null && tabLayout.getTabAt(1).getCustomView() != null) {
                    TextView badge =
                            tabLayout.getTabAt(1).getCustomView().findViewById(R.id.notificationCount);
                    if (badge != null) {
                        badge.setText(Count + "");
                        if (Count > 9) {
                            badge.setText("9+");
                        }
                    }
                    final View badge2 = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.badgeCard);
                    if (badge2 != null) {
                        badge2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                        badge2.setVisibility(View.VISIBLE);
                        // unreadCount changes only when badgeCard exists, so without that view a
                        // positive count is not recorded here.
                        unreadCount = Count;
                    }
                }
            } else if (tabLayout.getTabAt(1) != null
                    && tabLayout.getTabAt(1).getCustomView() != null) {
                final View badge2 =
                        tabLayout.getTabAt(1).getCustomView().findViewById(R.id.badgeCard);
                if (badge2 != null) {
                    badge2.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            badge2.setVisibility(View.GONE);
                        }
                    }).start();
                }
            }
        } catch (NullPointerException e) {
        }
    }

    // While the home fragment has a peek dialog open, every touch on the activity is forwarded to
    // it first. A single-finger ACTION_UP closes the dialog, clears the reference and turns swipe
    // refresh and pager swiping back on. The event then continues to normal dispatch. A non-null
    // pagerAdapter means setupMainLayout has run.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pagerAdapter != null) {
            HomeFragment webFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("f0");
            if (webFragment.peekDialog != null) {
                webFragment.peekDialog.handleTouch(ev);
                if (ev.getAction() == MotionEvent.ACTION_UP && ev.getPointerCount() == 1) {
                    webFragment.peekDialog.dismiss();
                    webFragment.peekDialog = null;
                    webFragment.swipeRefresh.setEnabled(true);
                    pager.setUserInputEnabled(true);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // Routes startup by resultCode rather than requestCode. 420 and 421 match the codes used to
    // start Splash and IntroActivity, and 422 finishes the activity. defaultPrefs is assigned here
    // from Phoenix.prefs, so one of these branches must run before setupMainLayout reads it. Other
    // results fall through to the file-chooser handling.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 420) {
            defaultPrefs = Phoenix.prefs;
            // The intro keeps running until doneIntro holds the string 1. After that, startup goes
            // straight to the login check.
            if (!defaultPrefs.getString("doneIntro", "").equals("1")) {
                Intent intro = new Intent(this, IntroActivity.class);
                startActivityForResult(intro, 421);
            } else {
                showLoginDialog();
            }
            // promoLaunch counts startups, and a value of -1 freezes it: 3 becomes 4, but -1 stays
            // -1.
            if (defaultPrefs.getInt("promoLaunch",
                    0) != -1) {
                defaultPrefs.edit().putInt("promoLaunch", defaultPrefs.getInt("promoLaunch", 0) +
                        1).apply();
            }
            // The 420 path returns early, so that result never reaches the file-chooser handling
            // below.
            return;
        }
        if (resultCode == 421) {
            defaultPrefs = Phoenix.prefs;
            showLoginDialog();
        }
        if (resultCode == 422) {
            finish();
        }
        // While a file chooser started through fabMenu is pending (chosingFile true), its result
        // goes to the controller. A null intent answers the WebView callback with null, drops the
        // callback and clears the flag so later results are not routed here.
        if (prefs.getBoolean("chosingFile", false)) {
            if (fabMenu != null) {
                if(intent != null) {
                    fabMenu.handleActivityResult(requestCode, resultCode, intent);
                } else {
                    fabMenu.filePathCallback.onReceiveValue(null);
                    fabMenu.filePathCallback = null;
                    PrefWriter.putBoolean(prefs, "chosingFile",
                            false);
                }
            }
        }
    }

    // Back first closes an open search panel, then returns the pager to page 0, then goes back in
    // the current WebView, and only after that finishes the activity.
    @Override
    public void onBackPressed() {
        if (searchContainer.getVisibility() == View.VISIBLE) {
            hideSearchBar(searchContainer, revealX, revealY);
        } else if (pager != null && pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        } else if (currentWebView != null && currentWebView.canGoBack()) {
            // At history index 1 the activity finishes instead of returning to entry 0. For a
            // history of feed then post, back on the post closes the screen.
            if (currentWebView.copyBackForwardList().getCurrentIndex() == 1) {
                finishAfterTransition();
            } else {
                currentWebView.goBack();
            }
        } else {
            finishAfterTransition();
        }
    }

    // Splash is launched for a result before anything else, so the login check and main layout
    // happen later in onActivityResult. The theme chosen from preferences is applied before
    // super.onCreate and setContentView so the inflated views pick it up. The method then chooses
    // the layout from the start page preference, caches settings for onResume's comparison, wires
    // the search views and schedules the reminder alarms.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent splash = new Intent(this, Splash.class);
        startActivityForResult(splash, 420);
        this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        prefs = this.getSharedPreferences(this.getString(R.string.filename), Context.MODE_PRIVATE);
        Bitmap baseBitmap =
                BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher);
        // The dark theme takes priority over any custom theme. Otherwise a non-empty custom_theme
        // other than theme_fb selects one of four styles, and anything else gets the light theme.
        // Each branch also sets the status bar colour and the colour shown for the task in the
        // recents screen.
        if (prefs.getBoolean(this.getString(R.string.pref_dark_theme_key), false)) {
            this.setTheme(R.style.darkTheme);
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    R.color.statusBackgroundDark));
            this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.theme_fb),
                    baseBitmap,
                    ContextCompat.getColor(this, R.color.recentsBackgroundDark)));
        } else if (!prefs.getString(this.getString(R.string.custom_theme), "").equals(this.getString(R.string.theme_fb)) && !prefs.getString(this.getString(R.string.custom_theme), "").isEmpty()) {
            if (prefs.getString(this.getString(R.string.custom_theme), "").equals(this.getString(R.string.start_reddit))) {
                this.setTheme(R.style.lightRedditTheme);
                this.getWindow().setStatusBarColor(ContextCompat.getColor(this,
                        R.color.colorBackground));
                this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.theme_fb), baseBitmap, ContextCompat.getColor(
                        this, R.color.recentsBackgroundReddit)));
            } else if (prefs.getString(this.getString(R.string.custom_theme), "").equals(this.getString(R.string.start_facebook_core))) {
                this.setTheme(R.style.lightTwitterTheme);
                this.getWindow().setStatusBarColor(ContextCompat.getColor(this,
                        R.color.statusBackgroundTwitter));
                this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.theme_fb), baseBitmap, ContextCompat.getColor(
                        this, R.color.recentsBackgroundTwitter)));
            } else if (prefs.getString(this.getString(R.string.custom_theme), "").equals(this.getString(R.string.start_twitter))) {
                this.setTheme(R.style.fbDarkTheme);
                this.getWindow().setStatusBarColor(ContextCompat.getColor(this,
                        R.color.statusBackgroundFbDark));
                this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.theme_fb), baseBitmap, ContextCompat.getColor(
                        this, R.color.statusBackgroundFbDark)));
            } else if (prefs.getString(this.getString(R.string.custom_theme), "").equals(this.getString(R.string.start_facebook_light))) {
                this.setTheme(R.style.darkTwitterTheme);
                this.getWindow().setStatusBarColor(ContextCompat.getColor(this,
                        R.color.statusBackgroundTwitterDark));
                this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.theme_fb), baseBitmap, ContextCompat.getColor(
                        this, R.color.recentsBackgroundTwitterDark)));
            }
        } else {
            this.setTheme(R.style.lightTheme);
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    R.color.statusBackgroundLight));
            this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.theme_fb),
                    baseBitmap,
                    ContextCompat.getColor(this, R.color.recentsBackgroundLight)));
        }
        // Created before super.onCreate. setupMainLayout later fills in its activity, prefs,
        // appBar and fab fields.
        appBarHelper = new AppBarHelper();
        super.onCreate(savedInstanceState);
        // start_facebook or an empty start page uses activity_main_fb_free. The four other named
        // start pages each have their own layout.
        if (!prefs.getString(this.getString(R.string.pref_start_page_key), "").equals(
                this.getString(R.string.start_facebook)) && !prefs.getString(this.getString(R.string.pref_start_page_key), "").isEmpty()) {
            if (prefs.getString(this.getString(R.string.pref_start_page_key), "").equals(this.getString(R.string.start_reddit))) {
                this.setContentView(R.layout.activity_main_reddit);
            } else if (prefs.getString(this.getString(R.string.pref_start_page_key), "").equals(this.getString(R.string.start_twitter))) {
                this.setContentView(R.layout.activity_main_twitter);
            } else if (prefs.getString(this.getString(R.string.pref_start_page_key), "").equals(this.getString(R.string.start_facebook_core))) {
                this.setContentView(R.layout.activity_main_fb_coree);
            } else if (prefs.getString(this.getString(R.string.pref_start_page_key), "").equals(this.getString(R.string.start_facebook_light))) {
                this.setContentView(R.layout.activity_main_fb);
            }
        } else {
            this.setContentView(R.layout.activity_main_fb_free);
        }
        // These cached values are what onResume compares, and a change in any of them recreates
        // the activity.
        startPage = prefs.getString(this.getString(R.string.pref_start_page_key), "");
        themeName = prefs.getString(this.getString(R.string.custom_theme), "");
        textSize = prefs.getString("pref_textSize", "100");
        copyTextEnabled = prefs.getBoolean(this.getString(R.string.copyText), false);
        loadAllTabsFlag = prefs.getBoolean("loadAllTabs", false);
        darkTheme = prefs.getBoolean(this.getString(R.string.pref_dark_theme_key), false);
        downloadImagesPref = prefs.getString("doNotDownloadImages", "No");
        rtscEnabled = prefs.getBoolean("rtsc", false);
        storiesHidden = prefs.getBoolean("hideStories", false);
        // The "First Launch" event is logged once. The flag is then updated through PrefWriter.putBoolean.
        if(prefs.getBoolean("first_run", true)) {
            AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), "First Launch", null);
            PrefWriter.putBoolean(prefs, "first_run", false);
        }
        keyStore = Phoenix.database;

        // The adapter gets feedItems both through its constructor and by direct assignment, so it
        // renders this activity's list.
        feedAdapter = new FeedAdapter(this, feedItems, darkTheme);
        feedAdapter.items = feedItems;
        searchContainer = findViewById(R.id.searchContainer);
        searchInput = findViewById(R.id.searchInput);
        CardView searchCard = findViewById(R.id.searchCard);
        RecyclerView feedList = findViewById(R.id.feedList);
        feedList.setItemAnimator(new DefaultItemAnimator());
        feedList.setLayoutManager(new MLinearLayoutManager(this));
        feedList.setAdapter(feedAdapter);
        TextView suggestionsLabel = findViewById(R.id.suggestions);
        AppCompatImageView backIco = findViewById(R.id.backIco);
        // The dark theme recolours the search panel, the card, the back arrow, the suggestions
        // label and the input text. The light theme only needs the back arrow icon.
        if (darkTheme) {
            searchContainer.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.recentsBackgroundDark));
            searchCard.setCardBackgroundColor(ContextCompat.getColor(this,
                    R.color.statusBackgroundDark));
            backIco.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_arrow_back).color(
                    IconicsColor.colorRes(R.color.colorBackground)).size(IconicsSize.dp(16)));
            suggestionsLabel.setTextColor(ContextCompat.getColor(this,
                    R.color.colorBackground));
            searchInput.setHintTextColor(ContextCompat.getColor(this,
                    R.color.darkThemeSearchHint));
            searchInput.setTextColor(
                    ContextCompat.getColor(this, R.color.colorBackground));
        } else {
            backIco.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_arrow_back).color(
                    IconicsColor.colorRes(R.color.mainLightTextColor)).size(IconicsSize.dp(16)));
        }
        // The back arrow closes search, the watcher reacts to typing, and the editor listener
        // reacts to the keyboard action. Each gets this activity so it can reach searchInput and
        // the search methods.
        backIco.setOnClickListener(new SearchCloseClickListener(this));
        searchInput.addTextChangedListener(new SearchDebounceWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
        int flag;
        Intent intent = new Intent(this, BroadcastReceiver14Days.class);
        // FLAG_IMMUTABLE is added on API 23 and above, and older versions use FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= 23) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 0, intent, flag);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling first and then setting means each launch pushes the 14-day reminder out
        // again, so it fires 14 days after the most recent launch: 7 × INTERVAL_DAY × 2 =
        // 1,209,600,000 ms.
        alarmManager.cancel(pendingIntent);
        long fourteenDaysInMillis = 7 * AlarmManager.INTERVAL_DAY * 2;
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + fourteenDaysInMillis,
                pendingIntent);

        // The 7-day alarm is scheduled only while neither 7daysRunning nor done4Ntfs is set. It
        // uses request code 0 like the 14-day alarm but targets a different receiver class, so its
        // PendingIntent is a separate one. Setting an alarm again with an equal PendingIntent
        // replaces the earlier one, so each launch moves it to 604,800,000 ms from now.
        if(!prefs.getBoolean("7daysRunning", false) && !prefs.getBoolean("done4Ntfs", false)) {
            int flag2;
            Intent intent2 = new Intent(this, BroadcastReceiver7Days.class);
            if (Build.VERSION.SDK_INT >= 23) {
                flag2 = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flag2 = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            PendingIntent pendingIntent2 =
                    PendingIntent.getBroadcast(this, 0, intent2, flag2);
            AlarmManager alarmManager2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            long sevenDaysInMillis = 7 * AlarmManager.INTERVAL_DAY;
            alarmManager2.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sevenDaysInMillis,
                    pendingIntent2);
        }
    }

    // Wires three action views from menu_main: messages and friends each get a badge reference and
    // an icon, and search opens the reveal panel. Icons use mainLightTextColor only for the
    // start_reddit custom theme on a light background, and textColorSecondary otherwise. A missing
    // custom_theme counts as theme_fb. The badge fields exist only after this runs, and menuReady
    // is set last.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem messageItem = menu.findItem(R.id.menuMessages);
        View messageView = messageItem.getActionView();
        if (messageView != null) {
            // Both action views look up their badge under the id messageCount and their icon under
            // ico.
            messageBadge = messageView.findViewById(R.id.messageCount);
            ImageView icon = messageView.findViewById(R.id.ico);
            if (this.prefs.getString(this.getString(R.string.custom_theme), this.getString(R.string.theme_fb)).equals(this.getString(R.string.start_reddit)) && !darkTheme) {
                icon.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_comments).size(IconicsSize.dp(20)).color(
                        IconicsColor.colorInt(ContextCompat.getColor(this, R.color.mainLightTextColor))));
            } else {
                icon.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_comments).size(IconicsSize.dp(20)).color(
                        IconicsColor.colorInt(ContextCompat.getColor(this, R.color.textColorSecondary))));
            }

            messageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opening messages clears the badge first. It appears again only when
                            // setMessageCount receives a positive count.
                            setMessageCount(0);
                            startActivity(new Intent(getApplicationContext(), MessagesActivity.class));
                        }
                    });
        }
        MenuItem friendsMenuItem = menu.findItem(R.id.menuFriends);
        View friendsView = friendsMenuItem.getActionView();
        if (friendsView != null) {
            friendBadge = friendsView.findViewById(R.id.messageCount);
            ImageView icon = friendsView.findViewById(R.id.ico);
            if (this.prefs.getString(this.getString(R.string.custom_theme), this.getString(R.string.theme_fb)).equals(this.getString(R.string.start_reddit)) && !darkTheme) {
                icon.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_account_add).size(IconicsSize.dp(23)).color(
                        IconicsColor.colorInt(ContextCompat.getColor(this, R.color.mainLightTextColor))));
            } else {
                icon.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_account_add).size(IconicsSize.dp(23)).color(
                        IconicsColor.colorInt(ContextCompat.getColor(this, R.color.textColorSecondary))));
            }
            friendsView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setFriendRequestCount(0);
                            startActivity(new Intent(getApplicationContext(), FriendsActivity.class));
                        }
                    });
        }
        MenuItem searchItem = menu.findItem(R.id.menuSearch);
        View searchView = searchItem.getActionView();
        if (searchView != null) {
            ImageView icon = searchView.findViewById(R.id.ico);
            if (this.prefs.getString(this.getString(R.string.custom_theme), this.getString(R.string.theme_fb)).equals(this.getString(R.string.start_reddit)) && !darkTheme) {
                icon.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_search).size(IconicsSize.dp(20)).color(
                        IconicsColor.colorInt(ContextCompat.getColor(this, R.color.mainLightTextColor))));
            } else {
                icon.setImageDrawable((new IconicsDrawable(this)).icon(MaterialDesignIconic.Icon.gmi_search).size(IconicsSize.dp(20)).color(
                        IconicsColor.colorInt(ContextCompat.getColor(this, R.color.textColorSecondary))));
            }

            searchView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reveal centre is the search icon's centre relative to the
                            // toolbar. An icon at window position (900, 80), 48 by 56 in size,
                            // with the toolbar at (0, 63) gives (924, 45). The centre is stored in
                            // revealX and revealY for the closing animation.
                            final int[] out = new int[2];
                            searchView.getLocationInWindow(out);
                            int relX = out[0];
                            int relY = out[1];
                            int[] appBarOut = new int[2];
                            toolbar.getLocationInWindow(appBarOut);
                            relX -= appBarOut[0];
                            relY -= appBarOut[1];
                            int revealCenterX = relX + searchView.getWidth() / 2;
                            int revealCenterY = relY + searchView.getHeight() / 2;
                            revealX = revealCenterX;
                            revealY = revealCenterY;
                            int startRadius = 0;
                            // The end radius is the panel's diagonal, so the circle covers every
                            // corner once fully open.
                            int endRadius = (int) Math.hypot((double) searchContainer.getWidth(),
                                    (double) searchContainer.getHeight());
                            Animator animator =
                                    ViewAnimationUtils.createCircularReveal(
                                            searchContainer, revealCenterX, revealCenterY, (float) startRadius, (float) endRadius);
                            searchContainer.setVisibility(View.VISIBLE);
                            animator.setDuration(500);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.start();
                            actionFab.hide();
                            // The main button is hidden while search is open, and hideSearchBar
                            // shows it again. MainActivityTask with 0 is posted to the UI thread
                            // after the reveal starts.
                            mainHandler.post(new MainActivityTask(MainActivity.this, 0));
                        }
                    });
        }
        this.menuReady = true;
        return true;
    }

    // Releases view and helper references and undoes the Keys registration by removing it first
    // from ZombieEventManager's shared map and then from its repo.
    // removeCallbacksAndMessages(null) drops every pending post, including a rating prompt still
    // waiting out its three-minute delay.
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.appBarHelper = null;
        this.keyStore = null;
        // the "Keys" listener of setupMainLayout goes with this screen
        if (this.keysRegistration != null) {
            // Locks the same map that setupMainLayout locks while adding, so the removal does not
            // interleave with other changes to that map.
            synchronized (ZombieEventManager.getInstance().globalEventRegistrations) {
                ZombieEventManager.getInstance().globalEventRegistrations.remove(this.keysRegistration);
            }
            this.keysRegistration.repo.removeEventCallback(this.keysRegistration);
            this.keysRegistration = null;
        }
        this.searchInput = null;
        this.pager = null;
        this.appBar = null;
        this.pagerAdapter = null;
        this.fabMenu = null;
        this.coordinatorLayout = null;
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        this.ratingPrompt = null;
    }

    // An intent whose notifications extra is true switches the pager to page 1, but only once the
    // options menu exists. Before that the page is left unchanged.
    @Override
    public void onNewIntent(Intent intent) {
        if (this.menuReady && intent.getBooleanExtra("notifications", false)) {
            if (this.pager != null) {
                this.pager.setCurrentItem(1);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    // Clearing restartPending lets the next onResume start a recreate again if a setting changed
    // while the activity was away.
    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        this.restartPending = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    // Compares each cached setting with its current preference value. The first mismatch notifies
    // the pager adapter and recreates the activity, and restartPending then blocks the remaining
    // checks, so one resume never starts two recreates. Pager swiping is read again from swipingOn
    // on every resume without a restart. The main button's listeners are reattached when the
    // button exists.
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        if (themeChanged) {
            themeChanged = false;
            this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        // For example, turning rtsc on in settings and returning here finds rtscEnabled false
        // against a stored true, which triggers the recreate.
        if (!this.restartPending && rtscEnabled != prefs.getBoolean("rtsc", false)) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && !themeName.equals(prefs.getString(this.getString(R.string.custom_theme), ""))) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && !startPage.equals(prefs.getString(this.getString(R.string.pref_start_page_key), ""))) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && !this.textSize.equals(prefs.getString("pref_textSize", "100"))) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && !downloadImagesPref.equals(prefs.getString("doNotDownloadImages",
                "No"))) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && copyTextEnabled != prefs.getBoolean("copyText", false)) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && loadAllTabsFlag != prefs.getBoolean("loadAllTabs", false)) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if (!restartPending && darkTheme != prefs.getBoolean(this.getString(R.string.pref_dark_theme_key), false)) {
            this.restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        if(pager != null) {
            pager.setUserInputEnabled(prefs.getBoolean("swipingOn", true));
        }
        if(!restartPending && storiesHidden != prefs.getBoolean("hideStories", false)) {
            restartPending = true;
            pagerAdapter.notifyDataSetChanged();
            recreateActivity();
        }
        // actionFab is assigned only in setupMainLayout, together with fabMenu, so a non-null
        // actionFab also means fabMenu exists.
        if(actionFab != null) {
            fabMenu.setupListeners(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // When the check preference is true, the main layout is built directly. Otherwise a dialog
    // offers a login WebView or, with choose_later, finishes the activity. The login dialog and
    // its WebView are handed to LoginRedirectChromeClient.
    public final void showLoginDialog() {
        if (prefs.getBoolean(this.getString(R.string.check), false)) {
            setupMainLayout();
        } else {
            if (!this.isFinishing()) {
                AlertDialogHelper helper = new AlertDialogHelper(this);
                helper.useMessageLayout();
                helper.setIcon("gmi_sign_in");
                helper.setTitle(this.getString(R.string.authenticate));
                String message;
                message = this.getString(R.string.please_login);
                helper.messageView.setText(message);
                DialogInterface.OnClickListener loginListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity ctx = MainActivity.this;
                        // Checks the finishing state again, because the button can be tapped after
                        // the activity has started to close.
                        if(!ctx.isFinishing()) {
                            final AlertDialog loginAlert =
                                    new AlertDialog.Builder(ctx).create();
                            View innerView = ctx.getLayoutInflater().inflate(R.layout.dialog_web_for_b, null);
                            loginAlert.setView(innerView);
                            WebView webView = innerView.findViewById(R.id.innerWeb);
                            SwipeRefreshLayout webRefresh =
                                    innerView.findViewById(R.id.webRefresh);
                            // The refresh spinner starts on, and pull-to-refresh reloads the page.
                            // RefreshingWebViewClient receives the refresh layout along with the
                            // activity.
                            webRefresh.setRefreshing(true);
                            webRefresh.setOnRefreshListener(webView::reload);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebViewClient(new RefreshingWebViewClient(ctx, webRefresh));
                            webView.setWebChromeClient(new LoginRedirectChromeClient(ctx, loginAlert,
                                    webView));
                            webView.loadUrl("https://m.facebook.com/login");
                            loginAlert.show();
                        }
                    }
                };
                helper.setPositiveButton(this.getString(R.string.login_credentials), loginListener);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                };

                helper.setNegativeButton(this.getString(R.string.choose_later), cancelListener);
                // Touches outside the dialog are ignored, so it closes only through login, choose
                // later or back.
                helper.dialog.setCanceledOnTouchOutside(false);
                helper.show();
            }
        }
    }

    // Builds the main screen after login: toolbar, three tabs, the pager and its adapter, the
    // floating menus, the avatar menu, the profile greeting, the tab listeners and the Keys
    // database listener. It then runs the per-launch checks for the changelog, the rating prompt
    // and the exact-alarm permission. It relies on onActivityResult having set defaultPrefs and on
    // onCreate having cached darkTheme. Each call adds three more tabs and another registration,
    // so calling it twice duplicates them.
    public void setupMainLayout() {
        contentView = findViewById(R.id.content_main);
        coordinatorLayout = findViewById(R.id.root_container);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        appBar = findViewById(R.id.appbar);
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.mainPager);

        try {
            // Double the touch slop of the pager's inner RecyclerView through reflection
            Field RecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            RecyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) RecyclerViewField.get(pager);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            // With a slop of 16 px, 32 px is stored, so a drag must travel further before the
            // pager treats it as a swipe. If reflection fails, the exception is printed and the
            // default slop stays.
            int touchSlop = (int) touchSlopField.get(recyclerView);
            touchSlopField.set(recyclerView, touchSlop * 2);
        } catch(Exception e) {
            e.printStackTrace();
        }

        if (darkTheme) {
            pager.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.statusBackgroundDark));
        }
        String theme = this.prefs.getString(this.getString(R.string.pref_start_page_key), "");
        String clrTheme = this.prefs.getString(this.getString(R.string.custom_theme), "");
        // Adds three tabs. addTab selects a tab only when the strip is still empty, so the first
        // tab starts selected. start_twitter and start_facebook_light use tab_item with a text
        // label, start_facebook_core and start_reddit use tab_item_text with only an icon, and the
        // default start page uses tab_item_no_indicator with a label.
        for (int i = 0; i < 3; i++) {
            if (!theme.equals(this.getString(R.string.start_facebook)) && !theme.isEmpty()) {
                if (theme.equals(this.getString(R.string.start_twitter))) {
                    TabLayout tabLayout2 = this.tabLayout;
                    TabLayout.Tab newTab = tabLayout2.newTab();
                    newTab.setCustomView(R.layout.tab_item);
                    newTab.setText(this.tabLabelIds[i]);
                    newTab.setIcon(this.createIcon(this.tabIcons[i]));
                    tabLayout2.addTab(newTab, tabLayout2.getTabCount() == 0);
                } else if (theme.equals(this.getString(R.string.start_facebook_core))) {
                    TabLayout tabLayout2 = this.tabLayout;
                    TabLayout.Tab newTab = tabLayout2.newTab();
                    newTab.setCustomView(R.layout.tab_item_text);
                    newTab.setIcon(this.createIcon(this.tabIcons[i]));
                    tabLayout2.addTab(newTab, tabLayout2.getTabCount() == 0);
                } else if (theme.equals(this.getString(R.string.start_facebook_light))) {
                    TabLayout tabLayout2 = this.tabLayout;
                    TabLayout.Tab newTab = tabLayout2.newTab();
                    newTab.setCustomView(R.layout.tab_item);
                    newTab.setText(this.tabLabelIds[i]);
                    newTab.setIcon(this.createIcon(this.tabIcons[i]));
                    tabLayout2.addTab(newTab, tabLayout2.getTabCount() == 0);
                } else if (theme.equals(this.getString(R.string.start_reddit))) {
                    TabLayout tabLayout2 = this.tabLayout;
                    TabLayout.Tab newTab = tabLayout2.newTab();
                    newTab.setCustomView(R.layout.tab_item_text);
                    newTab.setIcon(this.createIcon(this.tabIcons[i]));
                    tabLayout2.addTab(newTab, tabLayout2.getTabCount() == 0);
                }
            } else {
                TabLayout tabLayout2 = this.tabLayout;
                TabLayout.Tab newTab =
                        tabLayout2.newTab();
                newTab.setCustomView(R.layout.tab_item_no_indicator);
                newTab.setText(this.tabLabelIds[i]);
                newTab.setIcon(this.createIcon(this.tabIcons[i]));
                tabLayout2.addTab(newTab, tabLayout2.getTabCount() == 0);
            }
        }
        // Chooses the tab icon tint from the start page, the custom theme and darkTheme. Only
        // start_twitter sets usePrimaryTint, so only that start page makes onPageSelected recolour
        // the selected tab with colorPrimary.
        if (!theme.equals(this.getString(R.string.start_facebook)) && !theme.isEmpty()) {
            if (theme.equals(this.getString(R.string.start_twitter))) {
                if (!clrTheme.equals(this.getString(R.string.start_reddit)) && !darkTheme) {
                    if (clrTheme.equals(this.getString(R.string.start_twitter))) {
                        this.tabLayout.setTabIconTintResource(R.color.colorPrimaryDarkReddit);
                    } else {
                        this.tabLayout.setTabIconTintResource(
                                R.color.colorPrimaryDarkRedditTheme);
                    }
                } else {
                    this.tabLayout.setTabIconTintResource(R.color.colorRedditLight);
                }
                this.usePrimaryTint = true;
            } else if (theme.equals(this.getString(R.string.start_facebook_core))) {
                if (!clrTheme.equals(this.getString(R.string.start_reddit)) && !darkTheme) {
                    if (clrTheme.equals(this.getString(R.string.start_facebook_core))) {
                        this.tabLayout.setTabIconTintResource(
                                R.color.colorPrimaryDarkTwitter);

                    } else {
                        this.tabLayout.setTabIconTintResource(
                                R.color.colorPrimaryDarkRedditTheme);
                    }
                } else {
                    this.tabLayout.setTabIconTintResource(R.color.colorPrimaryDark);
                }
                this.usePrimaryTint = false;
            } else if (theme.equals(this.getString(R.string.start_reddit))) {
                if (darkTheme || clrTheme.equals(this.getString(R.string.start_facebook_core))) {
                    this.tabLayout.setTabIconTintResource(R.color.tabIconTintDefault);
                } else {
                    if (clrTheme.equals(this.getString(R.string.start_reddit))) {
                        this.tabLayout.setTabIconTintResource(
                                R.color.colorPrimaryDark);
                    } else {
                        this.tabLayout.setTabIconTintResource(R.color.tabIconTintDefault);
                    }
                }
                this.usePrimaryTint = false;
            } else if (theme.equals(this.getString(R.string.start_facebook_light))) {
                if(darkTheme) {
                    this.tabLayout.setTabIconTintResource(R.color.darkThemeSplashBackground);
                } else {
                    this.tabLayout.setTabIconTintResource(R.color.colorPrimaryDarkRedditTheme);
                }
                this.usePrimaryTint = false;
            }
        } else {
            if (!clrTheme.equals(this.getString(R.string.start_facebook)) && !darkTheme) {
                if (clrTheme.equals(this.getString(R.string.start_reddit))) {
                    this.tabLayout.setTabIconTintResource(R.color.colorPrimaryDark);
                } else {
                    this.tabLayout.setTabIconTintResource(R.color.tabIconTintDefault);
                }
            } else {
                this.tabLayout.setTabIconTintResource(R.color.darkThemeTabIconedTextColor);
            }
            this.usePrimaryTint = false;
        }
        // With three pages and an offscreen limit of 3, every page stays alive once created, so
        // switching pages does not destroy the others.
        this.pagerAdapter = new MainPagerAdapter(this, 3);
        pager.setAdapter(this.pagerAdapter);
        pager.setOffscreenPageLimit(3);
        pager.setUserInputEnabled(prefs.getBoolean("swipingOn", true));
        actionFab = findViewById(R.id.fabOnAbout);
        downloadFab = findViewById(R.id.downloadFab);
        // colorInt(-1) is opaque white (0xFFFFFFFF).
        downloadFab.setImageDrawable((new IconicsDrawable(this))
                .icon(MaterialDesignIconic.Icon.gmi_download).color(IconicsColor.colorInt(-1))
                .size(IconicsSize.dp(16))
                );
        FloatingActionButton shareNowFab = findViewById(R.id.shareNowFab);
        FloatingActionButton photoFab = findViewById(R.id.photoFab);
        FloatingActionButton liveVideoFab = findViewById(R.id.liveVideoFab);
        RelativeLayout shareNowCardLayout = findViewById(R.id.shareNowCardLayout);
        CardView shareNowActionCard = findViewById(R.id.shareNowFabCard);
        RelativeLayout photoCardLayout = findViewById(R.id.photoCardLayout);
        CardView photoFabCard = findViewById(R.id.photoFabCard);
        RelativeLayout liveVideoCardLayout = findViewById(R.id.liveVideoCardLayout);
        CardView liveVideoFabCard = findViewById(R.id.liveVideoFabCard);
        final View fakeNavBar = findViewById(R.id.fakeNavBar);
        // The same set of views is passed to initMenu again whenever tab 0 is selected, so this
        // call and that one must stay in step.
        this.fabMenu = new FacebookWebController(this);
        fabMenu.initMenu(this, actionFab, shareNowFab, photoFab, liveVideoFab,
                shareNowCardLayout, shareNowActionCard, photoCardLayout, photoFabCard,
                liveVideoCardLayout, liveVideoFabCard);
        fabMenu.menuButton.setOnClickListener(new ItemClickListener(fabMenu, this, fakeNavBar));
        fakeNavBar.setOnClickListener(
                new ButtonClickForwarder(fabMenu, 0));
        fabMenu.setupListeners(this);
        avatarView = findViewById(R.id.avatar);
        // Builds a new popup menu on each tap, with its layout chosen by darkTheme, placed at the
        // top-start corner without dimming the screen. It starts MainActivityNotificationTask with
        // 1 on the shared executor. It stores menuStatusText and menuLayout on the activity,
        // replacing those from any earlier menu.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MainActivity ctx = MainActivity.this;
                AlertDialog menu = new AlertDialog.Builder(ctx).create();
                LayoutInflater inflater = ctx.getLayoutInflater();
                View menuView;
                if (!ctx.darkTheme) {
                    menuView = inflater.inflate(R.layout.menu_layout, null);
                } else {
                    menuView = inflater.inflate(R.layout.menu_layout_dark, null);
                }
                AppCompatImageView avatarImage = menuView.findViewById(R.id.menuAvatar);
                TextView titleTextView = menuView.findViewById(R.id.menuTitle);
                SwitchCompat squareSwitch =
                        menuView.findViewById(R.id.settingsSwitch);
                TextView contentView = menuView.findViewById(R.id.menuSubtitle);
                ctx.menuStatusText = menuView.findViewById(R.id.greeting);
                LinearLayout aboutLayout = menuView.findViewById(R.id.about);
                LinearLayout profileLayout = menuView.findViewById(R.id.profile);
                ctx.menuLayout = menuView.findViewById(R.id.notificationsSection);
                LinearLayout exitLayout = menuView.findViewById(R.id.exit);
                AsyncExecutor exe = AsyncExecutor.getInstance();
                Runnable notificationChecker = new MainActivityNotificationTask(ctx,
                        1);
                exe.executor.execute(notificationChecker);
                // feedSorting 1, which is also the default, labels the feed Top Stories, and any
                // other value shows Most Recent. FeedSortToggleListener receives both feed URLs.
                if (ctx.defaultPrefs.getInt("feedSorting", 1) == 1) {
                    contentView.setText("Top Stories");
                } else {
                    contentView.setText("Most Recent");
                }
                menu.setView(menuView);
                String userName = ctx.defaultPrefs.getString("nm", "");
                String picUrl = ctx.defaultPrefs.getString("p", "");
                RequestOptions options = new RequestOptions();
                options.transform(
                        new CircleCropTransform(ctx,
                                100, 0));
                Glide.with(ctx)
                        .load(picUrl)
                        .apply(options)
                        .into(avatarImage);
                // A stored name can end with ", profile picture", and that suffix is removed for
                // display only.
                if (userName != null && userName.contains(", profile picture")) {
                    userName = userName.replace(", profile picture", "");
                }
                titleTextView.setText(userName);
                aboutLayout.setOnClickListener(new ProfileClickListener(ctx, menu));
                // The listener is attached before setChecked, so setting the state here reaches
                // DarkModeSwitchListener whenever it differs from the layout's initial state.
                // darkModeOff is stored as the opposite of darkTheme.
                squareSwitch.setOnCheckedChangeListener(new DarkModeSwitchListener(ctx,
                        menu));
                if (ctx.darkTheme) {
                    ctx.darkModeOff = false;
                    squareSwitch.setChecked(true);
                } else {
                    squareSwitch.setChecked(false);
                    ctx.darkModeOff = true;
                }
                profileLayout.setOnClickListener(
                        new FeedSortToggleListener(ctx,
                                "https://m.facebook.com/home.php?sk=h_nor", menu,
                                "https://m.facebook.com/home.php?sk=h_chr"));
                exitLayout.setOnClickListener(new LogoutClickListener(ctx, menu));
                Window window = menu.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // TOP|START gravity pins the menu to the top-start corner, and clearing
                // FLAG_DIM_BEHIND keeps the screen behind it undimmed.
                windowParams.gravity = Gravity.TOP | Gravity.START;
                windowParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.getAttributes().windowAnimations = R.style.CenterDialog;
                window.setAttributes(windowParams);
                window.setBackgroundDrawable(ContextCompat.getDrawable(ctx,
                        R.drawable.dialog_box_bg));
                menu.show();
            }
        });
        this.greetingView = findViewById(R.id.summary);
        // The greeting is drawn in black for the start_reddit custom theme on a light background.
        if (this.prefs.getString(this.getString(R.string.custom_theme), this.getString(R.string.theme_fb)).equals(this.getString(R.string.start_reddit)) && !darkTheme) {
            this.greetingView.setTextColor(Color.BLACK);
        }
        // Restores the saved name and picture with notify set to false, so they are not saved
        // again.
        String name = this.defaultPrefs.getString("nm", "");
        String profUrl = this.defaultPrefs.getString("p", "");
        if (!name.isEmpty() && !profUrl.isEmpty()) {
            this.updateProfile(name, profUrl, false);
        }
        // onDestroy sets the helper to null, so it is filled only when it still exists.
        AppBarHelper helper = this.appBarHelper;
        if (helper != null) {
            helper.activity = this;
            helper.prefs = prefs;
            helper.appBar = this.appBar;
            helper.fab = this.actionFab;
        }
        // Keeps the tab strip in step with swipes. The selected tab's text is tinted with
        // colorPrimary when usePrimaryTint is set, and with textColorSecondary otherwise.
        this.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
                if (usePrimaryTint) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    // colorPrimary is read through a TypedArray, and the array is recycled right
                    // after the colour is taken.
                    TypedArray array = MainActivity.this.obtainStyledAttributes(new TypedValue().data,
                            new int[]{R.attr.colorPrimary});
                    int color = array.getColor(0, 0);
                    array.recycle();
                    TabIconTinter.tint(tab, ColorStateList.valueOf(color));
                } else {
                    TabIconTinter.tint(tabLayout.getTabAt(position),
                            ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this,
                                    R.color.textColorSecondary)));
                }
            }
        });
        TabLayout layout = tabLayout;
        // Reselecting tab 0 scrolls the home WebView to the top, and reselecting tab 1 clears a
        // pending badge. Selecting a tab moves the pager and restyles the main button for that
        // page. Unselecting a tab tints its text with textColorSecondaryDark.
        TabLayout.OnTabSelectedListener tabListener =
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        if (tab.getPosition() == 0) {
                            HomeFragment webFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("f0");
                            currentWebView = webFragment.webView;
                            if (currentWebView != null) {
                                try {
                                    int scrolledY = currentWebView.getScrollY();
                                    int toY = 0;
                                    scrollAnimator = ObjectAnimator.ofInt(currentWebView, "scrollY",
                                            scrolledY, toY);
                                    // The starting offset decides the duration. Each update frame
                                    // sets the duration to 0 when more than 20000 px had been
                                    // scrolled and to 500 ms otherwise, so 25000 jumps to the top
                                    // while 3000 animates.
                                    int finalScrolledY = currentWebView.getScrollY();
                                    MainActivity.this.scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            if (finalScrolledY > 20000) {
                                                scrollAnimator.setDuration(0);
                                            } else {
                                                scrollAnimator.setDuration(500);
                                            }
                                        }
                                    });
                                    scrollAnimator.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                        } else if (tab.getPosition() == 1) {
                            if (unreadCount > 0) {
                                unreadCount = 0;
                                setNotificationBadge(0);
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TabIconTinter.tint(tabLayout.getTabAt(tab.getPosition()),
                                ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this,
                                        R.color.textColorSecondaryDark)));
                    }

                    @Override
                    public void onTabSelected(final TabLayout.Tab tab) {
                        pager.setCurrentItem(tab.getPosition());
                        TabIconTinter.tint(tabLayout.getTabAt(tab.getPosition()),
                                ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this,
                                        R.color.textColorSecondary)));
                        // Page 1 sets its own click listener on actionFab, so returning to page 0
                        // calls initMenu again and resets the menu button and fake navigation bar
                        // listeners.
                        if (pager.getCurrentItem() == 0) {
                            if (!actionFab.isShown()) {
                                actionFab.setImageDrawable((new IconicsDrawable(MainActivity.this)).icon(MaterialDesignIconic.Icon.gmi_more_vert).color(IconicsColor.colorInt(-1)).padding(IconicsSize.dp(3)).size(IconicsSize.dp(20)));
                                actionFab.show();
                            }
                            fabMenu.initMenu(MainActivity.this, actionFab, shareNowFab,
                                    photoFab, liveVideoFab, shareNowCardLayout, shareNowActionCard,
                                    photoCardLayout, photoFabCard, liveVideoCardLayout,
                                    liveVideoFabCard);
                            fabMenu.menuButton.setOnClickListener(
                                    new ItemClickListener(fabMenu,
                                            MainActivity.this, fakeNavBar));
                            fakeNavBar.setOnClickListener(
                                    new ButtonClickForwarder(fabMenu, 0));
                            // A 300 ms scale to 1.1 and then back to 1.0 gives the button a pulse,
                            // and the icon is set again at the midpoint.
                            actionFab.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            actionFab.setImageDrawable((new IconicsDrawable(MainActivity.this)).icon(MaterialDesignIconic.Icon.gmi_more_vert).color(IconicsColor.colorInt(-1)).padding(IconicsSize.dp(3)).size(IconicsSize.dp(20)));
                                            actionFab.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                                        }
                                    }).start();
                        } else if (pager.getCurrentItem() == 1) {
                            // marIntroduced is written before the toast, so the tip appears only
                            // once.
                            if (!prefs.getBoolean("marIntroduced", false)) {
                                PrefWriter.putBoolean(prefs, "marIntroduced", true);
                                Toast.makeText(MainActivity.this, "You can mark all notifications as read on Facebook by clicking the floating action button!", Toast.LENGTH_LONG).show();
                            }
                            actionFab.setImageDrawable((new IconicsDrawable(MainActivity.this)).icon(MaterialDesignIconic.Icon.gmi_check_all).color(IconicsColor.colorInt(-1)).padding(IconicsSize.dp(2)).size(IconicsSize.dp(20)));
                            actionFab.show();
                            // On this page the button runs MainRefreshTask through the shared
                            // AsyncExecutor.
                            actionFab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AsyncExecutor exe = AsyncExecutor.getInstance();
                                    MainRefreshTask r = new MainRefreshTask(
                                            MainActivity.this);
                                    exe.executor.execute(r);
                                }
                            });
                            actionFab.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            actionFab.setImageDrawable((new IconicsDrawable(MainActivity.this)).icon(MaterialDesignIconic.Icon.gmi_check_all).color(IconicsColor.colorInt(-1)).padding(IconicsSize.dp(3)).size(IconicsSize.dp(20)));
                                            actionFab.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                                        }
                                    }).start();
                            // If notifications are unread, the badge is cleared and the fragment
                            // under tag f1 reloads its list. This app's status bar notifications
                            // are cancelled on every visit to the page.
                            if (unreadCount > 0) {
                                unreadCount = 0;
                                setNotificationBadge(0);
                                NotificationsFragment notificationsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("f1");
                                notificationsFragment.loadNotifications();
                            }
                            NotificationManager notificationManager = (NotificationManager) MainActivity.this.getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();
                        } else if (pager.getCurrentItem() == 2) {
                            // Page 2 has no main button, so it is hidden.
                            actionFab.hide();
                        }
                    }
                };
        layout.addOnTabSelectedListener(tabListener);

        // Registers a value listener on the "Keys" node
        DatabaseReference keysRef = keyStore.getReference("Keys");
        ValueEventListener keysListener = new ValueEventListener() {};
        // The registration is built from the reference's repo, path and params and kept in
        // keysRegistration, so onDestroy can remove the same object.
        ValueEventRegistration registration = new ValueEventRegistration(keysRef.repo, keysListener, new QuerySpec(keysRef.path, keysRef.params));
        keysRegistration = registration;
        ZombieEventManager eventManager = ZombieEventManager.getInstance();
        // Under the map's lock, the registration is listed under itself and, for a non-default
        // query, also under the default query at the same path. It is then marked user-initiated
        // and given the manager as its listener.
        synchronized (eventManager.globalEventRegistrations) {
            List<EventRegistration> registrations = eventManager.globalEventRegistrations.get(registration);
            if (registrations == null) {
                registrations = new ArrayList<>();
                eventManager.globalEventRegistrations.put(registration, registrations);
            }
            registrations.add(registration);
            if (!registration.spec.isDefault()) {
                QuerySpec defaultSpec = QuerySpec.defaultQueryAtPath(registration.spec.getPath());
                ValueEventRegistration defaultRegistration = new ValueEventRegistration(registration.repo, registration.eventListener, defaultSpec);
                List<EventRegistration> defaultRegistrations = eventManager.globalEventRegistrations.get(defaultRegistration);
                if (defaultRegistrations == null) {
                    defaultRegistrations = new ArrayList<>();
                    eventManager.globalEventRegistrations.put(defaultRegistration, defaultRegistrations);
                }
                defaultRegistrations.add(registration);
            }
            registration.isUserInitiated = true;
            registration.isZombied();
            registration.listener = eventManager;
        }
        Repo repo = keysRef.repo;
        Query.AddEventCallback addCallbackTask = new Query.AddEventCallback(keysRef, registration);
        // The add itself runs on the repo's run-loop executor, not on this thread.
        repo.ctx.runLoop.executor.execute(addCallbackTask);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Shows the changelog once per installed version. If lastChanges holds 41 and the app is
        // version 42, 42 is stored first and then the dialog is shown, and the next launch finds
        // the two equal. getLongVersionCode is used from API 28 (P), and older versions read the
        // int versionCode.
        if (pInfo != null) {
            long currentVersionCode;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentVersionCode = pInfo.getLongVersionCode();
            } else {
                currentVersionCode = Long.valueOf(String.valueOf(pInfo.versionCode));
            }
            if(currentVersionCode > defaultPrefs.getLong("lastChanges", 0L)) {
                defaultPrefs.edit().putLong("lastChanges", currentVersionCode).apply();
                AlertDialogHelper changelog = new AlertDialogHelper(this);
                changelog.setContentLayout(R.layout.changelog_dialog);
                changelog.setIcon("gmi_info");
                DialogInterface.OnClickListener closeListener = new CloseDialogListener(this);
                changelog.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "CLOSE", closeListener);
                changelog.show();
            }
        }
        // Launches are counted only while noRating is unset. From the fifth counted launch on,
        // each setup posts ratingPrompt 180000 ms (three minutes) later, until a dismissal of the
        // prompt resets the count.
        if (!prefs.getBoolean("noRating", false)) {
            prefs.edit().putInt("launchTime", prefs.getInt("launchTime", 0) + 1).apply();
        }
        if (prefs.getInt("launchTime", 0) >= 5) {
            mainHandler.postDelayed(ratingPrompt, 180000L);
        }
        // && binds tighter than ||, so this is true when notifications_activated and
        // newFacebookNotisEnabled are both on, or when message_notifications and
        // newMessagesNotisEnabled are both on. Each of these settings defaults to true.
        boolean isNotificationsWorking = Phoenix.settings.getBoolean("notifications_activated",
                true) && Phoenix.settings.getBoolean("newFacebookNotisEnabled", true) ||
                Phoenix.settings.getBoolean("message_notifications", true) &&
                        Phoenix.settings.getBoolean("newMessagesNotisEnabled", true);
        if(isNotificationsWorking) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // canScheduleExactAlarms is checked from API 31 (S), and below that no permission
            // dialog is shown.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                AlertDialogHelper alarmDialog = new AlertDialogHelper(this);
                alarmDialog.useMessageLayout();
                alarmDialog.setIcon("gmi_alarm");
                alarmDialog.messageView.setText("Phoenix requires Alarm permissions inorder to deliver " +
                        "Notifications on time");
                alarmDialog.setPositiveButton(getString(R.string.permit),
                        new DialogActionListener(MainActivity.this));
                alarmDialog.setNegativeButton(getString(R.string.generic_cancel),
                        new DismissDialogListener(alarmDialog, 4));
                alarmDialog.dialog.setCanceledOnTouchOutside(false);
                if (!(isFinishing() || alarmDialog.isShowing())) {
                    alarmDialog.show();
                }
            }
        }
    }

    // Posts a read request for notification ids: the given comma-separated ids or, when ids is
    // null, every id in the notifications fragment's unreadIds. With no unread ids nothing is
    // sent, and if updateTabs is set MainActivityNotificationTask with 0 is posted instead. The
    // form carries the values stored under rekey1, rekey2 and rekey3 with userId. unreadIds is
    // cleared when the call completes, whether it failed or succeeded.
    public void markNotificationsRead(String ids, final boolean updateTabs) {
        NotificationsFragment notificationsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("f1");
        if (notificationsFragment.unreadIds.isEmpty()) {
            if (updateTabs) {
                mainHandler.post(new MainActivityNotificationTask(MainActivity.this,
                        0));
            }
        } else {
            if (updateTabs) {
                mainHandler.post(new MainActivityTask(this, 1));
            }
            String myKey = prefs.getString("rekey1", "");
            String revision = prefs.getString("rekey2", "");
            String ajaxPipe = prefs.getString("rekey3", "");
            HashMap<String, Object> mainParams = new HashMap<>();
            HashMap<String, Object> extraParams = new HashMap<>();
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            mainParams.put("fb_dtsg", myKey);
            mainParams.put("__rev", revision);
            mainParams.put("seq", "0");
            mainParams.put("privateKey3", ajaxPipe);
            mainParams.put("req_counter", 1);
            mainParams.put("__a", 1);
            mainParams.put("__user", userId);
            mainParams.put("__ajax__", ajaxPipe);
            if (ids == null) {
                // The list's toString is stripped of its brackets, so [123, 456] becomes 123, 456.
                String notificationIds =
                        notificationsFragment.unreadIds.toString().replace("[", "").replace(
                                "]", "");
                extraParams.put("ids", notificationIds);
            } else {
                extraParams.put("ids", ids);
            }
            extraParams.put("seen", "false");
            // Merging into a copy keeps the two maps separate, and a key in extraParams would
            // replace an equal key from mainParams.
            HashMap<String, Object> cloned = new HashMap<>(mainParams);
            cloned.putAll(extraParams);
            FormBody.Builder form = new FormBody.Builder();
            for (String name : cloned.keySet()) {
                // Null values are skipped, so a null userId leaves __user out of the form. Other
                // values are sent as their toString, for example req_counter as 1.
                if (cloned.get(name) != null) {
                    String value = cloned.get(name).toString();
                    // Form-encode each name and value
                    form.add(name, value);
                }
            }
            Request.Builder builder = new Request.Builder();
            builder.header("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, " +
                    "like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            // Cookies for the mobile site come from the WebView CookieManager, so the request
            // carries the same session cookies the WebViews use.
            builder.addHeader("cookie", manager.getCookie("https://m.facebook.com"));
            builder.addHeader("Referer", "https://m.facebook.com/notifications.php");
            builder.addHeader("Origin", "https://www.facebook.com");
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            builder.addHeader("Connection", "keep-alive");
            builder.url("https://m.facebook.com/a/jewel_notifications_read.php");
            builder.method("POST", form.build());
            Call call = Phoenix.getHttpClient().newCall(builder.build());
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notificationsFragment.unreadIds.clear();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    notificationsFragment.unreadIds.clear();
                    // Only a successful response with updateTabs set reloads the notifications
                    // list. This callback runs on OkHttp's background thread, not on the UI
                    // thread.
                    if (response.isSuccessful() && updateTabs) {
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                        notificationsFragment.loadNotifications();
                    }
                }
            };
            call.enqueue(callback);
        }
    }
    // Recolours only the android.R.id.text1 TextView inside a tab's custom view. Tabs without a
    // custom view, or without that child, are left unchanged.
    public static class TabIconTinter {
        public static void tint(TabLayout.Tab tab, ColorStateList tint) {
            if (tab.getCustomView() != null) {
                TextView view = tab.getCustomView().findViewById(android.R.id.text1);
                if (view != null) {
                    view.setTextColor(tint);
                }
            }
        }
    }
}
