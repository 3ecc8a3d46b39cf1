package app.refresh;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.SearchActivity;

import app.dialog.FacebookWebController;

/**
 * SwipeRefreshListener under the name the page screens use.
 */
public class PageRefreshListener extends SwipeRefreshListener {

    public PageRefreshListener(DisplayActivity activity) {
        super(activity);
    }

    public PageRefreshListener(SearchActivity activity) {
        super(activity);
    }

    public PageRefreshListener(FacebookWebController controller) {
        super(controller);
    }
}
