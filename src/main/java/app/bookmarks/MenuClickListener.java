package app.bookmarks;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import utils.WebCookies;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.DialogActionListener;
import app.dialog.AlertDialogHelper;
import app.refresh.SwipeRefreshListener;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Phoenix;

/**
 * type 0 opens the profile URL. Any other type checks the item's flags in order: loggedIn, then
 * showLogout, then plain path navigation.
 */
public final class MenuClickListener implements View.OnClickListener {

    public final int type;
    public final MenuAdapter menu;
    public final MenuRow item;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                menu.context.startActivity(new Intent(menu.context,
                        DisplayActivity.class).putExtra("url1", item.url));
                break;
            default:
                MenuAdapter menu1 = this.menu;
                MenuRow item1 = this.item;
                if (item1.loggedIn) {
                    // A cookie string that is null, or contains "null" anywhere, counts as missing
                    // and opens the login dialog instead.
                    if (item1.cookies != null && !item1.cookies.contains("null")) {
                        WebCookies.removeAll();
                        CookieManager.getInstance().acceptCookie();
                        for (String cookie : item1.cookies.split(";")) {
                            WebCookies.set(cookie);
                        }
                        // apply writes in the background, so the cleared values may not be on disk
                        // yet when LogoutActivity starts.
                        SharedPreferences.Editor editor = Phoenix.prefs.edit();
                        editor.putString("nm", null);
                        editor.putString("p", null);
                        editor.apply();
                        menu1.context.startActivity(new Intent(menu1.context, LogoutActivity.class).
                                putExtra("change","NotNull"));
                        menu1.activity.finish();
                    } else {
                        // No dialog is built when the activity is absent or finishing.
                        if (menu1.activity != null && !menu1.activity.isFinishing()) {
                            AlertDialog dialog = new AlertDialog.Builder(menu1.context).create();
                            @SuppressLint("InflateParams") View dialogView =
                                    menu1.activity.getLayoutInflater().inflate(R.layout.layout_dialog_facebook_login,null);
                            dialog.setView(dialogView);
                            final WebView webView = dialogView.findViewById(R.id.login_webView);
                            SwipeRefreshLayout refreshLayout = dialogView.findViewById(R.id.login_refresh);
                            // Captured before WebStorage is wiped and WebCookies.removeAll runs, then handed to
                            // the dismiss listener.
                            String cookies = WebCookies.get();
                            WebStorage.getInstance().deleteAllData();
                            WebCookies.removeAll();

                            webView.clearCache(true);
                            webView.clearFormData();
                            webView.clearHistory();
                            webView.clearSslPreferences();

                            // Stays on until LoginWebViewClient.onPageFinished turns it off.
                            refreshLayout.setRefreshing(true);
                            refreshLayout.setOnRefreshListener(new SwipeRefreshListener(webView));

                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1)" +
                                    " AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
                            // On dismiss, menu.logoutRequested decides between logging out and
                            // passing the captured cookies to WebCookies.set.
                            dialog.setOnDismissListener(new LogoutDismissListener(menu1, cookies));
                            webView.setWebViewClient(new LoginWebViewClient(menu1, refreshLayout));
                            webView.setWebChromeClient(new LoginChromeClient(menu1, dialog, webView));
                            webView.loadUrl("https://m.facebook.com/login");

                            // resumeTimers is process-wide, so it also restarts timers paused for
                            // any other WebView.
                            webView.onResume();
                            webView.resumeTimers();
                            dialog.show();
                        }
                    }
                } else if (item1.showLogout) {
                    if (menu1.activity != null && !menu1.activity.isFinishing()) {
                        AlertDialogHelper dialogHelper=new AlertDialogHelper(menu1.activity);
                        dialogHelper.createDialog();
                        dialogHelper.setIcon("gmi_power_off");
                        dialogHelper.setMessage("Logout");
                        dialogHelper.messageView.setText("Are you sure you want to log out of your Facebook account?");
                        dialogHelper.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES, SIGN OUT", new DialogActionListener(menu1));
                        dialogHelper.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", CancelClickListener.instance);
                        // A touch outside the dialog does not close it, so the choice comes from
                        // the buttons or the back key.
                        dialogHelper.dialog.setCanceledOnTouchOutside(false);
                        dialogHelper.showDialog();
                    }
                } else {
                    menu1.context.startActivity(new Intent(menu1.context, DisplayActivity.class).
                            putExtra("url1", "https://m.facebook.com" + item1.path));
                }
                break;
        }
    }

    public MenuClickListener(MenuAdapter menu, MenuRow item, int type) {
        this.type = type;
        this.menu = menu;
        this.item = item;
    }

}
