package com.norrivio.phoenix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import site.Site;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

/** The Robolectric run behind {@link Start}; not a test of its own (surefire doesn't pick it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    private PrintStream log;

    @Test
    public void run() throws Exception {
        String joined = System.getProperty("phoenix.start", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        Site site = null;
        String verb = args.length > 0 && !args[0].startsWith("-") ? args[0] : "start";
        Intent intent = new Intent();
        String component = null;
        String out = "start.png";
        boolean login = false;
        for (int i = verb.equals(args.length > 0 ? args[0] : "") ? 1 : 0; i < args.length; i++) {
            switch (args[i]) {
                case "-n": component = args[++i]; break;
                case "-a": intent.setAction(args[++i]); break;
                case "-d": intent.setData(Uri.parse(args[++i])); break;
                case "-t": intent.setDataAndType(intent.getData(), args[++i]); break;
                case "-c": intent.addCategory(args[++i]); break;
                case "--es": intent.putExtra(args[++i], args[++i]); break;
                case "--ei": intent.putExtra(args[++i], Integer.parseInt(args[++i])); break;
                case "--ez": intent.putExtra(args[++i], Boolean.parseBoolean(args[++i])); break;
                case "-o": out = args[++i]; break;
                case "--site": site = Site.start(new File(args[++i])); break;
                case "--login": login = true; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        log = new PrintStream(new FileOutputStream(out.replaceAll("\\.png$", "") + ".log"), true);
        log.println("application: " + app.getClass().getName());
        if (login) {
            // What the intro and the site's login leave behind (as the login page's client writes it).
            app.getSharedPreferences(app.getPackageName(), 0).edit().putString("doneIntro", "1")
                    .putBoolean(app.getString(com.norrivio.phoenix.R.string.check), true).commit();
            android.webkit.CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=1000; xs=1");
        }
        if (component == null && verb.equals("start")) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            component = found.get(0).activityInfo.name;
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            }
        }
        component = fullName(app, component);
        Class<?> cls = Class.forName(component);
        intent.setComponent(new ComponentName(app, cls));
        log.println(verb + ": " + intent);
        switch (verb) {
            case "start":
                Activity top = open(cls, intent);
                View root = top.getWindow().getDecorView();
                int w = root.getWidth() > 0 ? root.getWidth() : 480;
                int h = root.getHeight() > 0 ? root.getHeight() : 800;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream png = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                log.println("screen: " + top.getClass().getName() + " -> " + out);
                break;
            case "broadcast":
                ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
                idle();
                break;
            case "startservice":
                Robolectric.buildService((Class) cls, intent).create().startCommand(0, 1);
                idle();
                break;
            default:
                throw new IllegalArgumentException("unknown verb " + verb);
        }
        report(app);
        if (site != null) {
            for (Site.Request request : site.requests) {
                log.println("site: " + request);
            }
            site.stop();
        }
    }

    /**
     * Opens the activity, then, as Android would, each activity it starts on top; one that
     * finishes hands its result back to the one that started it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Activity open(Class<?> cls, Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class) cls, intent).setup();
        idle();
        Activity top = controller.get();
        for (int step = 0; step < 6; step++) {
            ShadowActivity shadow = shadowOf(top);
            // A start for a result is recorded in both lists: take it from both.
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            Intent next = shadow.getNextStartedActivity();
            if (next == null || next.getComponent() == null || !next.getComponent().getPackageName().equals(top.getPackageName())) {
                break;
            }
            log.println("started: " + next);
            Activity started = (Activity) Robolectric.buildActivity((Class) Class.forName(next.getComponent().getClassName()), next).setup().get();
            idle();
            if (started.isFinishing() && forResult != null) {
                ShadowActivity startedShadow = shadowOf(started);
                log.println("result " + startedShadow.getResultCode() + " to " + top.getClass().getSimpleName());
                shadow.receiveResult(next, startedShadow.getResultCode(), startedShadow.getResultIntent());
                idle();
            } else if (!started.isFinishing()) {
                top = started;
            }
        }
        return top;
    }

    /** Three seconds of the app's clock, with a second of real time for its background work. */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Thread.sleep(50);
        }
    }

    private void report(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            log.println("started activity: " + started);
        }
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            log.println("started service: " + started);
        }
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            log.println("broadcast: " + sent);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService("notification");
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            log.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService("alarm"));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            log.println("alarm at " + alarm.getTriggerAtMs() + ": " + (alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent()));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.println("log " + item.tag + ": " + item.msg);
        }
    }

    private static String fullName(Application app, String name) {
        if (name.contains("/")) {
            name = name.substring(name.indexOf('/') + 1);
        }
        return name.startsWith(".") ? app.getPackageName() + name : name;
    }
}
