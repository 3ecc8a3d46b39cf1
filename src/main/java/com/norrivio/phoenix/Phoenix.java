/*
 * Application subclass that sets up process-wide state at startup and offers static helpers for
 * notifications, alarms, HTTP, time formatting and circular bitmaps. onCreate fills settings,
 * themeColor, prefs and database, initializes icon fonts, runs a one-time copy of saved login
 * values out of a SecurePreferences store, configures a PIN lock when enabled, and starts
 * AppsFlyer. The static fields it sets are read elsewhere, so that code needs onCreate to have run
 * first; httpClient alone is built lazily by its getter.
 */
package com.norrivio.phoenix;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import utils.PrefWriter;

import com.appsflyer.AppsFlyerLib;
import com.mikepenz.iconics.Iconics;
import com.norrivio.phoenix.Activities.CustomPinActivity;
import com.norrivio.phoenix.Receiver.NotificationReceiver;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import okhttp3.OkHttpClient;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.securepreferences.SecurePreferences;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.FirebaseDatabaseComponent;

import com.google.firebase.database.core.utilities.ParsedUrl;
import com.google.firebase.database.core.utilities.Utilities;

public class Phoenix extends Application {
    /**
     * Reads from a SecurePreferences store until the migration in onCreate completes; after that,
     * and on every later launch, it is the same object as settings.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences settings;
    public static FirebaseDatabase database;
    public static OkHttpClient httpClient;
    /**
     * Hex colour picked by updateThemeColor; keeps its previous value, null at first, when the
     * selected theme matches no branch.
     */
    public static String themeColor;

    public static void cancelNotification(Context ctx, int notifyId) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    /**
     * A new formatter per call, using the device's default locale and time zone with a 12-hour
     * clock and AM/PM marker.
     */
    public static String formatTime(long timeStamp) {
        return new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date(timeStamp));
    }

    public static OkHttpClient getHttpClient() {
        // Built on first call with 30-second connect, write and read timeouts, then the same
        // client is returned on later calls.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            builder.connectTimeout(30L, timeUnit);
            builder.writeTimeout(30L, timeUnit);
            builder.readTimeout(30L, timeUnit);
            httpClient = builder.build();
        }
        return httpClient;
    }

    public static void scheduleAlarm(Context ctx, long timeIn) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        // Request code 0 with the same explicit intent yields the same PendingIntent every call,
        // so the cancel below removes any earlier alarm and at most one stays pending.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 23 ? PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        if (Build.VERSION.SDK_INT >= 23) {
            // This variant fires even when the device is idle.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeIn, pendingIntent);
        } else {
            // timeIn is a delay in milliseconds added to wall-clock time, so 60000 fires about a
            // minute from now and RTC_WAKEUP wakes the device.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeIn, pendingIntent);
        }
    }

    /**
     * Draws an opaque circle, then the bitmap with SRC_IN, so source pixels survive only inside
     * the circle and everything outside stays transparent.
     */
    public static Bitmap toCircle(Bitmap bm) {
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // The radius is half the width, so a 200x100 bitmap gets a circle centred at (100, 50)
        // with radius 100, clipped by the top and bottom edges.
        canvas.drawCircle(bm.getWidth() >> 1, bm.getHeight() >> 1, bm.getWidth() >> 1, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, rect, rect, paint);
        return output;
    }

    public void updateThemeColor() {
        // Each branch reads selected_theme again, defaulting to an empty string; only the
        // light-blue and black themes change colour when the dark preference is on.
        boolean isDark = settings.getBoolean(getString(R.string.hidden_preference_dark), false);
        if (settings.getString(getString(R.string.selected_theme), "").equals(getString(R.string.theme_pink))) {
            themeColor = "#3f729b";
        } else if (settings.getString(getString(R.string.selected_theme), "").equals(getString(R.string.theme_blue))) {
            themeColor = "#5482eb";
        } else if (settings.getString(getString(R.string.selected_theme), "").equals(getString(R.string.theme_lightblue))) {
            themeColor = "#468cab";
            if (isDark) {
                themeColor = "#5FC9F8";
            }
        } else if (settings.getString(getString(R.string.selected_theme), "").equals(getString(R.string.theme_red))) {
            themeColor = "#C53929";
        } else if (settings.getString(getString(R.string.selected_theme), "").equals(getString(R.string.theme_black)) || settings.getString(getString(R.string.selected_theme), "").isEmpty()) {
            themeColor = "#3f6673";
            if (isDark) {
                themeColor = "#FFFFFF";
            }
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        Context app = getApplicationContext();
        // Must be opened before updateThemeColor, which reads settings.
        settings = app.getSharedPreferences(getString(R.string.pkg), Context.MODE_PRIVATE);
        updateThemeColor();
        boolean isMigrationDone = settings.getBoolean("migrationDone", false);
        // Before migration, prefs reads the SecurePreferences store so its old values can be
        // copied into settings further down.
        if (!isMigrationDone) {
            prefs = new SecurePreferences(app);
        } else {
            prefs = settings;
        }
        // Sets up the default FirebaseApp from the google-services strings unless
        // FirebaseInitProvider already did; a host that installs no providers relies on this.
        com.google.firebase.FirebaseApp.initializeApp(app);
        com.google.firebase.FirebaseApp databaseApp = com.google.firebase.FirebaseApp.getInstance();
        databaseApp.checkNotDeleted();
        String databaseUrl = databaseApp.getOptions().getDatabaseUrl();
        if (databaseUrl == null) {
            databaseApp.checkNotDeleted();
            if (databaseApp.getOptions().getProjectId() == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            databaseApp.checkNotDeleted();
            sb.append(databaseApp.getOptions().getProjectId());
            sb.append("-default-rtdb.firebaseio.com");
            databaseUrl = sb.toString();
        }
        synchronized (FirebaseDatabase.class) {
            if (TextUtils.isEmpty(databaseUrl)) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            databaseApp.checkNotDeleted();
            FirebaseDatabaseComponent component = databaseApp.get(FirebaseDatabaseComponent.class);
            com.google.android.gms.common.internal.Preconditions.checkNotNull(component, "Firebase Database component is not present.");
            ParsedUrl parsedUrl = Utilities.parseUrl(databaseUrl);
            // The URL must point at the database root; a URL with a path such as /chats is
            // rejected with DatabaseException.
            if (!parsedUrl.path.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + databaseUrl + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + parsedUrl.path.toString());
            }
            // The instance for this repo is kept in the static database field for use elsewhere in
            // the app.
            database = component.get(parsedUrl.repoInfo);
        }
        Iconics.init(this);
        if (!isMigrationDone) {
            // migrationDone is written first, so the copy below runs on only one launch, even if
            // nothing gets copied.
            PrefWriter.putBoolean(settings, "migrationDone", true);
            // An empty or missing secure store has nothing to migrate; both branches end with
            // prefs pointing at settings.
            if (prefs == null || prefs.getAll().size() <= 0) {
                prefs = null;
                prefs = settings;
            } else {
                String username = prefs.getString("nm", "");
                String password = prefs.getString("p", "");
                String introDone = prefs.getString("doneIntro", "");
                int purchase = prefs.getInt("promoLaunch", 0);
                // The four values are copied only when all three strings are non-empty;
                // promoLaunch falls back to 0.
                if (!username.isEmpty() && !password.isEmpty() && !introDone.isEmpty()) {
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putString("nm", username);
                    edit.putString("p", password);
                    edit.putString("doneIntro", introDone);
                    edit.putInt("promoLaunch", purchase);
                    edit.apply();
                }
                prefs = settings;
            }
        }
        // When Lock is on, CustomPinActivity is registered through w2.e_2 and two keys are written
        // straight into the SharedPreferences held in field b of w2.e_2.e, cast to w2.c_2.
        if (settings.getBoolean("Lock", false)) {
            w2.e_2.c().b(this, CustomPinActivity.class);
            SharedPreferences.Editor editor = ((w2.c_2) w2.e_2.e).b.edit();
            editor.putBoolean("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY", true);
            editor.apply();
            w2.e_2.e.a(CustomPinActivity.class);
            SharedPreferences.Editor editor2 = ((w2.c_2) w2.e_2.e).b.edit();
            editor2.putInt("LOGO_ID_PREFERENCE_KEY", R.mipmap.ic_launcher_round);
            editor2.apply();
        }
        // The SDK is initialized with no conversion listener, then started.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, getApplicationContext());
        AppsFlyerLib.getInstance().start(this);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]);
                m.invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.app.Application
    public void onTerminate() {
        // Clears the static AppDatabase.INSTANCE reference before the superclass teardown runs.
        if (AppDatabase.INSTANCE != null) {
            AppDatabase.INSTANCE = null;
        }
        super.onTerminate();
    }
}
