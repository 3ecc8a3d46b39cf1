/*
 * Styles and scripts the chat WebView and decides where each navigation goes. On every resource
 * load it injects CSS assets and scripts chosen by the "isMobileDown" preference, the home URL and
 * the service's sync and copy-text flags. When a page finishes, a script reports a visible error
 * icon through Mob.loadError. Navigations are normalized and rewritten, then loaded in this view,
 * sent to the video, photo or display activity, opened in a custom tab, or passed to any app that
 * can view them. isFacebookHost separates pages kept in the app from outside links, and the
 * service's history index (set by ChatWebChromeClient) can force an in-place load.
 */
package app.webclient;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Locale;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Service.ChatHeadIconLoader;
import com.norrivio.phoenix.Service.ChatHeadService;

import strings.StringConcat;

import urls.UrlUtils;

import app.browser.HomeFragment;

public class ChatWebViewClient extends WebViewClient {
    /**
     * Supplies the service used for starting activities and asset injection, and serves as the
     * source for named scripts.
     */
    public final ChatHeadIconLoader host;
    /**
     * Compared by exact string in onLoadResource to pick the stylesheet and script set.
     */
    public final String homeUrl;

    public ChatWebViewClient(ChatHeadIconLoader host, String homeUrl) {
        this.host = host;
        this.homeUrl = homeUrl;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Runs for every resource the page requests, not once per page, so the same CSS and
        // scripts are applied repeatedly during a load.
        if (ChatHeadService.prefs.getBoolean("isMobileDown", false)) {

            // Only these two exact home URLs get hide2.css and the chat-list script; any other
            // home URL gets hide.css.
            if (homeUrl.equals("https://m.facebook.com/messages") || homeUrl.equals("https://www.facebook.com/sakjdbas")) {
                ChatHeadService.injectCssAsset(host.service, view, "hide2.css");
                // Every 2 seconds after the document is complete, the script clicks one element if
                // it is present and tags each untagged chat list item with a "data-sheets"
                // attribute, so each item gets only one click listener. A click collects the
                // item's link, name and image, sets isUser to "false" when a certain nested
                // element exists, and passes all four to Messages.openChat.
                view.evaluateJavascript("setInterval(function() {\n"
                        + " if (document.readyState === 'complete')\n"
                        + "    getConversation();\n"
                        + "}, 2000);\n"
                        + "\n"
                        + "function getConversation() {\n"
                        + "\n"
                        + "    var chatItems = document.querySelectorAll('[data-testid=\"MWJewelThreadListContainer\"] > div.l9j0dhe7');\n"
                        + "     var layer = document.getElementsByClassName(\"bp9cbjyn j83agx80 datstx6m taijpn5t oi9244e8\")[1];\n"
                        + "    var isUnClicked = layer.querySelector('div.oajrlxb2.tdjehn4e.qu0x051f.esr5mh6w.e9989ue4.r7d6kgcz.rq0escxv.nhd2j8a9.j83agx80.p7hjln8o.kvgmc6g5.cxmmr5t8.oygrvhab.hcukyx3x.jb3vyjys.rz4wbd8a.qt6c0cv9.a8nywdso.i1ao9s8h.esuyzwwr.f1sip0of.lzcic4wl.l9j0dhe7.abiwlrkh.p8dawk7l.bp9cbjyn.s45kfl79.emlxlaya.bkmhp75w.spb7xbtv.rt8b4zig.n8ej3o3l.agehan2d.sk4xxmp2.taijpn5t.qypqp5cg.q676j6op');\n"
                        + "    if (isUnClicked) {\n"
                        + "       isUnClicked.click();\n"
                        + "    }"
                        + "    for (var i = 0; i < chatItems.length; i++) {\n"
                        + "         var ot = chatItems[i].getAttribute('data-sheets');\n"
                        + "        if (!ot) {\n"
                        + "            chatItems[i].setAttribute('data-sheets', 'tagged');\n"
                        + "            chatItems[i].addEventListener('click', function(event) {\n"
                        + "                var link;\n"
                        + "                var name;\n"
                        + "                var image;\n"
                        + "                var isUser = \"true\";\n"
                        + "\n"
                        + "                if (this.querySelector(\"a\") != null) {\n"
                        + "                    link = this.querySelector(\"a\").getAttribute(\"href\");\n"
                        + "                }\n"
                        + "\n"
                        + "                if (this.querySelector(\"span > span > span > span\") != null) {\n"
                        + "                    name = this.querySelector(\"span > span > span > span\").innerText;\n"
                        + "                }\n"
                        + "\n"
                        + "\n"
                        + "                if (this.querySelector(\"image\") != null) {\n"
                        + "                    image = this.querySelector(\"image\").getAttribute(\"xlink:href\");\n"
                        + "                }\n"
                        + "\n"
                        + "                if (this.querySelector(\"div.nqmvxvec.j83agx80.cbu4d94t.tvfksri0.aov4n071.bi6gxh9e.l9j0dhe7 > div > div.i09qtzwb.pmk7jnqg.j9ispegn\") != null) {\n"
                        + "                    isUser = \"false\";\n"
                        + "                }\n"
                        + "\n"
                        + "                Messages.openChat(name, link, image, isUser);\n"
                        + "            });\n"
                        + "        }\n"
                        + "    }\n"
                        + "}", null);
            } else {
                ChatHeadService.injectCssAsset(host.service, view, "hide.css");
            }

        } else {

            // The sync flag selects the dark stylesheet instead of the plain one.
            if (host.service.syncEnabled) {
                ChatHeadService.injectCssAsset(host.service, view, "messages_dark.css");
            } else {
                ChatHeadService.injectCssAsset(host.service, view, "messages.css");
            }

            if (host.service.copyTextEnabled) {
                ChatHeadService.injectCssAsset(host.service, view, "copy_text.css");
            }

            // Injected in every non-mobile-down load, whatever the flags.
            ChatHeadService.injectCssAsset(host.service, view, "attachment.css");

            // Both scripts come from ChatHeadIconLoader.loadScript by name, "change" first and
            // then "chatheads".
            view.evaluateJavascript(ChatHeadIconLoader.loadScript(host, "change"), null);
            view.evaluateJavascript(ChatHeadIconLoader.loadScript(host, "chatheads"), null);
        }

        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // The script looks for an error icon element and calls the page-side Mob.loadError only
        // when it is found.
        view.evaluateJavascript(
                "var is_error = document.querySelector('i.img._7nyv._2sxw');\n"
                        + "if(is_error)\n"
                        + "Mob.loadError();",
                null);
        super.onPageFinished(view, url);
    }

    /**
     * Passes the request URL to the string overload so both overloads share one routing path; the
     * annotation silences lint's API-level check.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String webURL) {

        // True keeps the WebView from loading the URL itself; each branch below that loads in
        // place sets it to false.
        boolean ret = true;

        String url = UrlUtils.normalize(webURL);

        // A URL ending in "/null" becomes empty. Uri.parse("") has no host, so unless the history
        // branch applies, nothing is loaded and true is returned.
        if (url.endsWith("/null")) {
            url = "";
        }
        // Message read links with a request id are opened as threads
        if (url.startsWith("https://m.facebook.com/messages/read/?fbid=") && url.contains("&request")) {
            url = new StringBuilder("https://m.facebook.com/messages/thread/")
                    .append(url.substring(url.indexOf("?fbid=") + 6, url.indexOf("&request"))).toString();
        }
        if (url.startsWith("https://m.facebook.com/messages/read/?tid")) {
            // With the "norrivio:" prefix, Uri.parse gives an opaque URI whose host is null.
            // Outside the history branch, such a URL is therefore neither loaded nor handed off.
            url = StringConcat.concat("norrivio:", url);
        }

        // A negative history index keeps the navigation inside this view
        if (host.service.counter != 0 && host.service.counter <= -1) {
            // The two tests together mean counter is negative. Returning false and also calling
            // loadUrl keeps the possibly rewritten URL in this view.
            ret = false;
            view.loadUrl(url);
        } else {

            try {
                // Empty and "norrivio:"-prefixed URLs have no host and fall through, returning
                // true, so nothing opens.
                if (Uri.parse(url).getHost() != null) {

                    if (isFacebookHost(Uri.parse(url).getHost())) {

                        if (!url.startsWith("norrivio:")) {

                            // Thread and read pages stay in the chat view; every other Facebook
                            // URL is handed to an activity, and the chat head state is cleared.
                            if (url.startsWith("https://m.facebook.com/messages/thread/")
                                    || url.startsWith("https://m.facebook.com/messages/read/")) {

                                ret = false;
                                view.loadUrl(url);

                            } else if (url.startsWith("https://video.") || url.contains(".mp4")) {

                                Intent i = new Intent(host.service, StreamVideo.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("VideoUrl", url);
                                host.service.startActivity(i);
                                host.service.clearChatHeadState();
                            } else if ((url.contains("photo") || url.contains("/photos/pcb.")) && !(url.contains("photoset") && url.contains("/photos/viewer/"))) {
                                // Any URL containing "photo" goes to PhotoActivity, except one
                                // containing both "photoset" and "/photos/viewer/". For example,
                                // ".../photo.php?fbid=1" opens here, while
                                // ".../photos/viewer/?photoset_token=x" falls to DisplayActivity.
                                Intent i = new Intent(host.service, PhotoActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("url", url);
                                host.service.startActivity(i);
                                host.service.clearChatHeadState();
                            } else {
                                // DisplayActivity reads the URL from the "url1" extra, unlike
                                // PhotoActivity's "url".
                                Intent i = new Intent(host.service, DisplayActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("url1", url);
                                host.service.startActivity(i);
                                host.service.clearChatHeadState();
                            }
                        }


                    } else if (ChatHeadService.prefs.getBoolean(host.service.getString(R.string.key_chrome_tabs), true)) {

                        // Outside links open in a custom tab unless the key_chrome_tabs preference
                        // is off; the preference defaults to on.
                        HomeFragment.openCustomTab(host.service, Uri.parse(url));
                        host.service.clearChatHeadState();
                    } else {
                        // When no app can view the URL, a toast is shown and false is returned,
                        // which lets this WebView load it instead.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            i.setData(Uri.parse(url));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            host.service.startActivity(i);
                            host.service.clearChatHeadState();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(host.service, "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure is only logged, and ret keeps its value, true unless a load
                // was already started.
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static boolean isFacebookHost(String host) {
        // The root locale keeps lowercasing independent of the device language. The leading dot
        // accepts subdomains but not hosts such as "notfacebook.com". No host is no Facebook host.
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("facebook.com") || h.endsWith(".facebook.com");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }
}
