/*
 * Debounces a search field. Only afterTextChanged does any work: it cancels the pending timer and
 * schedules a new task 500 ms ahead. As a result, only the last edit before a 500 ms pause runs.
 * That task posts a feed clear to the main thread, then starts either the empty-query step or a
 * DispatchRunnable with the text on AsyncExecutor.
 */
package app.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrivio.phoenix.Activities.MainActivity;

import app.dialog.AsyncExecutor;
import tasks.DispatchRunnable;

import java.util.Timer;
import java.util.TimerTask;

public class SearchDebounceWatcher implements TextWatcher {
    public final MainActivity activity;
    /**
     * Replaced on every edit, because a cancelled Timer cannot schedule again.
     */
    public Timer debounceTimer = new Timer();

    public SearchDebounceWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The debounced task; tasks.DispatchRunnable kind 15 reaches the watcher through outer.
     */
    public abstract class EditTextWatcher extends TimerTask {
        public final SearchDebounceWatcher outer = SearchDebounceWatcher.this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable text) {
        this.debounceTimer.cancel();
        this.debounceTimer = new Timer();
        this.debounceTimer.schedule(new EditTextWatcher() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so list changes go through mainHandler. text is the
                // live Editable, so its length is read when the task runs, not when the edit
                // happened.
                if (text.length() == 0) {
                    activity.mainHandler.post(new SearchTaskRunnable(SearchDebounceWatcher.this, 0));
                    // The empty-query path gets kind 0 and PostedStep. Any non-empty text gets
                    // kind 1 and DispatchRunnable.
                    AsyncExecutor.getInstance().executor.execute(new tasks.PostedStep(this));
                } else if (text.length() != 0) {
                    activity.mainHandler.post(new SearchTaskRunnable(SearchDebounceWatcher.this, 1));
                    AsyncExecutor.getInstance().executor.execute(new DispatchRunnable(this, text));
                }
            }
        }, 500);
    }
}
