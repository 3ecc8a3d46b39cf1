package listeners;

import com.norrivio.phoenix.Activities.FriendsActivity;

import app.refresh.SwipeRefreshListener;

/**
 * SwipeRefreshListener under the name the friends screen uses.
 */
public class FriendsRefreshListener extends SwipeRefreshListener {

    public FriendsRefreshListener(FriendsActivity activity) {
        super(activity);
    }
}
