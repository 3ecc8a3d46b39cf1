/*
 * Runnable that carries one int to a target chosen by kind. Kinds 0, 1 and 2 pass it to the
 * hosting MainActivity as the notification badge, friend-request count or message count. Kind 3,
 * or any other kind, has the ItemSelector's holder select it.
 */
package app.browser;

import com.norrivio.phoenix.Activities.MainActivity;

import app.list.ItemHolder;

public final class DispatchRunnable implements Runnable {

    public final int value;
    public final Object obj;
    public final int kind;

    /**
     * kind should be 0 to 2 here; another value reaches the default branch, where casting the
     * fragment to ItemSelector throws. The fragment's activity must be a MainActivity when run
     * executes.
     */
    public DispatchRunnable(HomeFragment fragment, int i, int kind) {
        this.kind = kind;
        obj = fragment;
        this.value = i;
    }

    public DispatchRunnable(ItemHolder.ItemSelector itemSelector, int i) {
        kind = 3;
        obj = itemSelector;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int newsFeed = this.value;
                ((MainActivity) ((HomeFragment) obj).getActivity()).setNotificationBadge(newsFeed);
                return;
            case 1:
                int frRequests = this.value;
                ((MainActivity) ((HomeFragment) obj).getActivity()).setFriendRequestCount(frRequests);
                return;
            case 2:
                int messages = this.value;
                ((MainActivity) ((HomeFragment) obj).getActivity()).setMessageCount(messages);
                return;
            default:
                ((ItemHolder.ItemSelector) obj).holder.select(this.value);
                return;
        }
    }
}
