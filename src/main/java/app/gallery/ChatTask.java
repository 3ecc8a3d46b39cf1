package app.gallery;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.chat.DialogChoiceListener;
import app.messaging.MessageSync;

/**
 * Work of the chat list, chosen by kind: 0 asks before pressing the page's permission button
 * (UI thread), 1 and 2 fetch the thread list through MessageSync when the mobile site is down
 * (background), 3 and 7 fade the loading screen out once rows are shown, 6 hides it when the
 * fade ends.
 */
public final class ChatTask implements Runnable {
    public final MessengerFragment fragment;
    public final int kind;

    public ChatTask(MessengerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    new AlertDialog.Builder(fragment.requireActivity())
                            .setMessage("Messages need one more confirmation on the page. Continue?")
                            .setPositiveButton(android.R.string.ok, new DialogChoiceListener(fragment))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
                return;
            case 1:
            case 2:
                final MessageSync sync = new MessageSync(fragment.requireContext(), true, fragment);
                sync.fetchNotifications();
                if (fragment.getActivity() != null) {
                    fragment.requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.threads.clear();
                            fragment.threads.addAll(sync.threadItems);
                            fragment.onThreadListUpdated(sync);
                        }
                    });
                }
                return;
            case 6:
                if (fragment.loadingContainer != null) {
                    fragment.loadingContainer.setVisibility(View.GONE);
                }
                return;
            default:
                if (fragment.loadingContainer != null) {
                    fragment.fadeOutLoading();
                }
        }
    }
}
