/*
 * Pull-to-refresh handler for the call screen: with a network it reloads the current page, and
 * otherwise it loads callUrl again from the start.
 */
package app.chat;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Activities.CallActivity;

public class CallRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CallActivity callActivity;

    public CallRefreshListener(CallActivity callActivity) {
        this.callActivity = callActivity;
    }

    @Override
    public void onRefresh() {
        if (this.callActivity.hasNetwork) {
            this.callActivity.webView.reload();
        } else {
            this.callActivity.webView.loadUrl(this.callActivity.callUrl);
        }
    }
}
