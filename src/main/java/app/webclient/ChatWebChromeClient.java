/*
 * Drives a chat head's WebView and hands page dialogs to the app's own screens. Each progress
 * update records the current history index in the service, which ChatWebViewClient later reads to
 * decide how to route links, and shows the view once loading is far enough along. Script prompts
 * are cancelled on the spot. Confirm dialogs and file choosers instead start DummyActivity from
 * the service, after parking the pending JsResult or file callback and the current chat head key
 * in static ChatHeadService fields, where that activity's reply can find them.
 */
package app.webclient;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norrivio.phoenix.Activities.DummyActivity;
import com.norrivio.phoenix.Service.ChatHeadService;

import com.flipkart.chatheads.ui.ChatHead;

import compat.PermissionChecker;

public class ChatWebChromeClient extends WebChromeClient {

    public final ChatHeadService service;
    public final ChatHead keyProvider;
    public final ProgressBar progressBar;

    public ChatWebChromeClient(ChatHeadService service, ChatHead keyProvider, ProgressBar progressBar) {
        this.service = service;
        this.keyProvider = keyProvider;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Updated on every progress event, so the value reflects the page now loading.
        service.counter = view.copyBackForwardList().getCurrentIndex();

        // The swap happens only once the view is hidden and progress is past 70. For example, 71
        // reveals the page and 70 does not. After that the view is visible, so later updates skip
        // this block.
        if (newProgress > 70 && view.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // True suppresses the default prompt dialog, so the prompt is cancelled here and the
        // page's script goes on.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String urlNewString, String message, JsResult result) {

        // Returning true means the WebView waits for this result, so it is parked statically for
        // DummyActivity (started with "isJSC") to confirm or cancel; a newer confirm replaces an
        // older one.
        ChatHeadService.jsResult = result;
        service.clearChatHeadState();

        Intent i = new Intent(service, DummyActivity.class);
        i.putExtra("isJSC", true);
        i.putExtra("JSCM", message);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(i);
        ChatHeadService.currentKey = keyProvider.getKey().toString();

        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {

        // Without storage permission, DummyActivity is asked to request it, and false is returned
        // so the WebView does not wait on uploadMsg.
        if (PermissionChecker.checkSelfPermission(service, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(service, DummyActivity.class);
            i.putExtra("needPerm", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.clearChatHeadState();
            service.startActivity(i);
            return false;
        }

        // An earlier chooser still waiting is answered with null before being replaced, so its
        // page is not left waiting forever.
        if (ChatHeadService.fileChooserCallback != null) {
            ChatHeadService.fileChooserCallback.onReceiveValue(null);
        }

        ChatHeadService.fileChooserCallback = uploadMsg;

        Intent intent = new Intent(service, DummyActivity.class);
        intent.putExtra("chooseFile", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        service.clearChatHeadState();
        ChatHeadService.currentKey = keyProvider.getKey().toString();

        return true;
    }
}
