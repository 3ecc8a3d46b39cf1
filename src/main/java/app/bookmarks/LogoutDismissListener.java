package app.bookmarks;

import android.content.DialogInterface;
import android.content.Intent;

import utils.WebCookies;

import app.chat.PrefsHelper;

import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Phoenix;

public final class LogoutDismissListener implements DialogInterface.OnDismissListener {

    public final String cookies;
    public final MenuAdapter menu;

    public LogoutDismissListener(MenuAdapter menu, String cookies) {
        this.menu = menu;
        this.cookies = cookies;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Without a logout request, each semicolon-separated part of the captured cookie string
        // goes back to WebCookies.set. cookies must not be null here, or split throws.
        if (!menu.logoutRequested) {
            for (String cookie : cookies.split(";")) {
                WebCookies.set(cookie);
            }
        } else {
            // Clears "nm" and "p" before LogoutActivity replaces this activity.
            PrefsHelper.saveStrings(Phoenix.prefs, "nm", null,
                    "p", null);
            menu.context.startActivity(new Intent(menu.context,
                    LogoutActivity.class).putExtra("change","NotNull"));
            menu.activity.finish();
        }
    }
}
