/*
 * Lets this fixed markNotificationsRead call be passed to anything that accepts a Runnable,
 * holding only the MainActivity it acts on.
 */
package app.chat;

import com.norrivio.phoenix.Activities.MainActivity;

/**
 * Runs {@code activity.markNotificationsRead(null, true)}.
 */
public class MainRefreshTask implements Runnable {

    public final MainActivity activity;

    public MainRefreshTask(MainActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.markNotificationsRead(null,true);
    }
}
