package app.chat;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import utils.WebCookies;

import app.user.data.AccountEntity;

import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Activities.MainActivity;

/**
 * This button:
 * - passes each entry of the session's cookie string to the cookie helper
 * - clears the stored "nm" and "p" preferences
 *
 * Then redirects to {@link LogoutActivity}.
 */
public class SwitchAccountClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AccountEntity session;

    public SwitchAccountClickListener(MainActivity a, AccountEntity s) {
        this.activity = a;
        this.session = s;
    }

    @Override
    public void onClick(View v) {
        WebCookies.removeAll();
        CookieManager.getInstance().acceptCookie();

        String[] cookies = session.userCookies.split(";");
        for (String cookie : cookies) {
            WebCookies.set(cookie);
        }

        // Clear saved prefs
        PrefsHelper.saveStrings(activity.defaultPrefs,"nm", null,"p", null);
        activity.finish();

        // Logout screen
        activity.startActivity(
                new Intent(activity, LogoutActivity.class).putExtra("change", "NotNull")
        );
    }
}
