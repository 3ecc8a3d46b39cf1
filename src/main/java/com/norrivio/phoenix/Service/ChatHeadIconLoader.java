package com.norrivio.phoenix.Service;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.webclient.ChatWebChromeClient;
import app.webclient.ChatWebViewClient;
import com.norrivio.phoenix.R;
import com.flipkart.chatheads.ui.ChatHeadViewAdapter;
import com.flipkart.chatheads.ui.ChatHead;

/**
 * Gives each chat bubble its badge icon and, when the bubble is opened, a WebView on the bubble's
 * URL (the key), with the Messages and Mob bridges of the service.
 */
public class ChatHeadIconLoader implements ChatHeadViewAdapter<String> {
    public final ChatHeadService service;

    public ChatHeadIconLoader(ChatHeadService service) {
        this.service = service;
    }

    /**
     * Reads assets/js/name.js as one line; a missing asset gives an empty script.
     */
    public static String loadScript(ChatHeadIconLoader loader, String name) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream open = loader.service.getAssets().open("js/" + name + ".js");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                sb.append(readLine);
            }
            open.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return sb.toString();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View attachView(String key, ChatHead<String> chatHead, ViewGroup parent) {
        View view = service.chatHeadViews.get(key);
        if (view == null) {
            FrameLayout layout = new FrameLayout(service);
            WebView webView = new WebView(service);
            // ChatWebChromeClient shows the page and hides the spinner past 70% progress.
            webView.setVisibility(View.GONE);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.addJavascriptInterface(service, "Messages");
            webView.addJavascriptInterface(service.new PageLoader(key, webView), "Mob");
            ProgressBar progressBar = new ProgressBar(service);
            webView.setWebViewClient(new ChatWebViewClient(this, key));
            service.webChromeClient = new ChatWebChromeClient(service, chatHead, progressBar);
            webView.setWebChromeClient(service.webChromeClient);
            service.webView = webView;
            layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            webView.loadUrl(key);
            view = layout;
            service.chatHeadViews.put(key, view);
        }
        if (view.getParent() == null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Override
    public void detachView(String key, ChatHead<String> chatHead, ViewGroup parent) {
        View view = service.chatHeadViews.get(key);
        if (view != null && view.getParent() == parent) {
            parent.removeView(view);
        }
    }

    /**
     * The bubble is gone, so its page is destroyed and its thread is forgotten; a later message
     * on that thread opens a new bubble.
     */
    @Override
    public void removeView(String key, ChatHead<String> chatHead, ViewGroup parent) {
        detachView(key, chatHead, parent);
        View view = service.chatHeadViews.remove(key);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof WebView) {
            ((WebView) ((ViewGroup) view).getChildAt(0)).destroy();
        }
        service.avatarBitmaps.remove(key);
        String thread = service.threadByUrl.remove(key);
        if (thread != null) {
            service.urlByThread.remove(thread);
        }
    }

    /**
     * The avatar with its badge; a bubble without an avatar (the messages page, a failed load)
     * shows the app icon.
     */
    @Override
    public Drawable getChatHeadDrawable(String key) {
        Bitmap img = service.avatarBitmaps.get(key);
        if (img == null) {
            img = BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher);
        }
        if (img == null) {
            Drawable icon = service.getDrawable(R.mipmap.ic_launcher);
            img = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, img.getWidth(), img.getHeight());
            icon.draw(new Canvas(img));
        }
        return service.createBadgeDrawable(img);
    }
}
