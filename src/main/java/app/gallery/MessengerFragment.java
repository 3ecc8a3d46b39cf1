package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Utils.Observable.ObservableWebView;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.dialog.AsyncExecutor;
import app.dialog.BackKeyHandler;
import app.dialog.ListListener;
import app.chat.ActionClickListener;
import app.chat.ScriptResultCallback;
import app.messaging.MessageSync;
import tasks.DispatchRunnable;
import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;
import compat.ColorResolver;
import parsing.CookieParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessengerFragment extends Fragment implements ListListener {

    public View rootView;
    public RecyclerView threadList;
    public final List<ThreadItem> threads = new ArrayList<>();
    public ThreadListAdapter threadAdapter;
    public LinearLayoutManager layoutManager;
    public boolean messagesLoaded = false;
    public MessengerFragment fragment;
    public ObservableWebView webView;
    public CardView bottomCard;
    public int cardHeight = 0;
    public static final int DEFAULT_INDEX = 0;
    public boolean isMobileMode;
    public RecyclerView.SmoothScroller smoothScroller;
    public boolean didScrollToBottom;
    public LinearLayout loadingContainer;
    public AppCompatTextView statusText;
    public boolean olderThreadsDone;
    public SharedPreferences prefs;
    public boolean pendingRefresh;
    public boolean permissionRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_messenger, container, false);
        fragment = this;

        prefs = getContext().getSharedPreferences(requireContext().getString(R.string.pkg), Context.MODE_PRIVATE);

        threadList = rootView.findViewById(R.id.thread_list);
        threadList.setItemAnimator(new DefaultItemAnimator());
        threadAdapter = new ThreadListAdapter(requireActivity(), threads, this);
        threadList.setAdapter(threadAdapter);
        layoutManager = (LinearLayoutManager) threadList.getLayoutManager();
        threadList.setOnKeyListener(new BackKeyHandler(this));
        RelativeLayout webViewHolder = rootView.findViewById(R.id.webView);
        if (prefs.getBoolean(getContext().getString(R.string.dark_enabled), false))
            webViewHolder.setBackgroundColor(ColorResolver.getColor(getContext(), R.color.themeDarkPrimaryDark));
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            public int getVerticalSnapPreference() {
                return -1;
            }
        };
        bottomCard = rootView.findViewById(R.id.bottom_card);
        bottomCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                bottomCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cardHeight = bottomCard.getMeasuredHeight();
            }
        });
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomCard.getLayoutParams();

        bottomCard.setOnClickListener(new ActionClickListener(this));
        threadList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(-1)) {
                    if (bottomCard.getTranslationY() != -(cardHeight + params.topMargin + params.topMargin / 3))
                        bottomCard.animate().translationY(-(cardHeight + params.topMargin + params.topMargin / 3)).setDuration(400).start();

                }
            }
        });
        AppCompatImageView appCompatImageView = rootView.findViewById(R.id.bottomImage);
        IconDrawable imageSend = new IconDrawable(getContext());
        imageSend.icon(MaterialDesignIconic.Icon.gmi_chevron_up);
        imageSend.size(DpUtils.dp(16));
        imageSend.padding(DpUtils.dp(5));
        TypedValue s_typedValue = new TypedValue();
        TypedArray s_arr = requireContext().obtainStyledAttributes
                (s_typedValue.data, new int[]{R.attr.colorAccent});
        int color = s_arr.getColor(0, 0);
        s_arr.recycle();
        imageSend.color(ColorHelper.fromInt(color));

        appCompatImageView.setImageDrawable(imageSend);

        loadingContainer = rootView.findViewById(R.id.loading_container);
        statusText = rootView.findViewById(R.id.status_text);
        loadingContainer.postDelayed(new ChatUiTask(this, 2), 1000);
        if (prefs.getBoolean("isMobileDown_artificially", false)) {
            utils.PrefWriter.putBoolean(prefs, "isMobileDown", false);
            utils.PrefWriter.putBoolean(prefs, "isMobileDown_artificially", false);
        }
        if (!prefs.getBoolean("isMobileDown", false)) {
            WebView wv = setupWebView(rootView);
            wv.loadUrl("https://m.facebook.com/messages");
        } else {
            AsyncExecutor.getInstance().executor.execute(new ChatTask(this, 2));
            isMobileMode = true;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            isMobileMode = false;
        }
    }

    public static String readAssetScript(MessengerFragment messengerFragment, String str) {
        Objects.requireNonNull(messengerFragment);
        StringBuilder sb = new StringBuilder();
        try {
            InputStream open = messengerFragment.requireActivity().getAssets().open("js/" + str + ".js");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            open.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return sb.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onThreadListUpdated(MessageSync messageSync) {
        threadAdapter.notifyDataSetChanged();
        if (messageSync.threadItems.size() > 0 && loadingContainer != null && loadingContainer.getVisibility() != View.GONE) {
            loadingContainer.postDelayed(new ChatTask(this, 7), 500);
        }
        isMobileMode = true;
        webView = rootView.findViewById(R.id.webview);
        webView.onResume();
        webView.resumeTimers();
        webView.setAlpha(0f);
        WebView wv = setupWebView(rootView);
        wv.loadUrl("https://www.facebook.com/sakjdbas");
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public final WebView setupWebView(View rootView) {
        webView = rootView.findViewById(R.id.webview);
        webView.onResume();
        webView.resumeTimers();
        webView.setOnTouchListener(new ChatTouchListener(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        String userAgent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36";
        webSettings.setUserAgentString(userAgent);
        webView.addJavascriptInterface(this, "Conversations");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                Uri uri = webResourceRequest.getUrl();
                if (isFacebookUri(uri)) {
                    return false;
                }
                if (webResourceRequest.isForMainFrame()) {
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String toString = request.toString();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bm) {
                if (isMobileMode) {
                    webView.evaluateJavascript(readAssetScript(fragment, "message2"), null);
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (isMobileMode) {
                    webView.evaluateJavascript(readAssetScript(fragment, "message2"), null);

                    webView.evaluateJavascript("function getTextBetween(doc, fst, snd) {\n" +
                            "    var fidx = doc.indexOf(fst);\n" +
                            "    if (fidx < 0) return;\n" +
                            "    var sidx = doc.indexOf(snd, fidx + (fst.length));\n" +
                            "    return doc.substring(fidx + fst.length, sidx)\n" +
                            "}\n" +
                            "\n" +
                            "\n" +
                            "function getPostParams(form, document) {\n" +
                            "    var markup = document.documentElement.innerHTML;\n" +
                            "    var doc_id = getTextBetween(markup, 'adp_LSGraphqlInitialSyncQueryRelayPreloader', ',\\\"variables\\\"');\n" +
                            "    var schemaVersion = getTextBetween(markup, 'adp_LSGraphqlInitialSyncQueryRelayPreloader', \",\\\"numThreads\\\"\");\n" +
                            " \n" +
                            "    Conversations.importantVariables(doc_id,schemaVersion)\n" +
                            "}\n" +
                            "getPostParams(document, document);", null);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (isMobileMode && didScrollToBottom) {
                    view.evaluateJavascript("var secondButton = document.querySelector(\"div.oajrlxb2.g5ia77u1.qu0x051f.esr5mh6w.e9989ue4.r7d6kgcz.rq0escxv.nhd2j8a9.pq6dq46d.p7hjln8o.kvgmc6g5.cxmmr5t8.oygrvhab.hcukyx3x.jb3vyjys.rz4wbd8a.qt6c0cv9.a8nywdso.i1ao9s8h.esuyzwwr.f1sip0of.lzcic4wl.l9j0dhe7.abiwlrkh.p8dawk7l.cbu4d94t.taijpn5t.k4urcfbm > div\");\n" +
                            "if(secondButton){\n" +
                            "Conversations.setPermission();\n" +
                            "}", null);
                    try {
                        // Inject the bundled stylesheet into the page head
                        InputStream is = getActivity().getAssets().open("hide2.css");
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        String base64 = Base64.encodeToString(buffer, Base64.NO_WRAP);

                        webView.loadUrl("javascript:(function() {" +
                                "var parent = document.getElementsByTagName('head').item(0);" +
                                "var style = document.createElement('style');" +
                                "style.type = 'text/css';" +
                                "style.innerHTML = window.atob('" + base64 + "');" +
                                "parent.appendChild(style)})()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public static final int DEFAULT_INDEX = 0;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    if (!messagesLoaded && !isMobileMode) {
                        view.evaluateJavascript(readAssetScript(fragment, "messages"), ScriptResultCallback.LOG);
                        if (!olderThreadsDone)
                            loadOlderThreads();
                        messagesLoaded = true;
                    }
                }
            }

        });
        return webView;
    }

    private static boolean isFacebookUri(Uri uri) {
        if (uri == null || !"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return false;
        }
        String host = uri.getHost().toLowerCase(Locale.ROOT);
        return host.equals("facebook.com") || host.endsWith(".facebook.com");
    }

    public void fadeOutLoading() {
        loadingContainer.animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction(new ChatTask(this, 6))
                .start();
    }

    @Override
    public void loadOlderThreads() {
        if (webView != null) {
            if (isMobileMode) {
                webView.requestFocus();
                webView.evaluateJavascript("var div = document.querySelector('[data-testid=\"MWJewelThreadListContainer\"]');\n" +
                        "div.lastElementChild.scrollIntoView(false);", null);
                didScrollToBottom = true;
            }
            if (!olderThreadsDone) webView.evaluateJavascript("" +
                    "var oc = document.querySelector(\"#see_older_threads > a\");\n" +
                    "var bd = oc.getAttribute(\"fbd\");\n" +
                    "if (!bd) {\n" +
                    "batch = true;\n" +
                    "oc.setAttribute(\"fbd\", \"done\");\n" +
                    "oc.click();Conversations.fbd(true);\n" +
                    "}"
                    , null);
            else webView.evaluateJavascript("" +
                    "var oc = document.querySelector(\"#see_older_threads > a\");\n" +
                    "oc.click();"
                    , null);
        }
    }

    /**
     * The page's permission button was pressed (DialogChoiceListener kind 3); the threads are
     * asked for again.
     */
    public void onSecondButtonClicked() {
        loadOlderThreads();
    }

    @JavascriptInterface
    public void fbd(boolean done) {
        olderThreadsDone = done;
    }

    @JavascriptInterface
    public void importantVariables(final String doc_id, final String schemaVersion) {
        String docID = CookieParser.substringBetween(doc_id, "\"queryID\":\"", "\"");
        String schemaVer = CookieParser.substringBetween(schemaVersion, "\"schemaVersion\":\"", "\"");
        prefs.edit().putString("docID", docID).putString("schemaVersion", schemaVer).apply();
    }

    @JavascriptInterface
    public void mobileDown() {
        if (!isMobileMode) {
            requireActivity().runOnUiThread(new ChatUiTask(this, 1));
        }
        isMobileMode = true;
        prefs.edit().putBoolean("isMobileDown", true).apply();
        AsyncExecutor.getInstance().executor.execute(new ChatTask(this, 1));
    }

    @JavascriptInterface
    public void setPermission() {
        if (!permissionRequested) {
            permissionRequested = true;
            requireActivity().runOnUiThread(new ChatTask(this, 0));
        }
    }

    @JavascriptInterface
    public void chatList(String data) {
        if (data != null && !data.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                List<ThreadItem> threadItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);
                    String name = js.getString("userName");
                    String imageUrl = js.getString("imageURL");
                    String messageUrl = js.getString("messageURL");
                    String lastMessageText = js.getString("text");
                    String timeAgo = js.getString("timeGoneBy");
                    boolean isUnread = js.getBoolean("isRead");
                    String id = CookieParser.substringBetween(messageUrl, "t/", "/");
                    ThreadItem item = new ThreadItem(id,
                            imageUrl,
                            name,
                            lastMessageText,
                            messageUrl,
                            timeAgo,
                            0,
                            "true",
                            false,
                            false,
                            false,
                            false);
                    item.showIcon = isUnread;
                    threadItems.add(item);
                    threadItems.size();
                }
                requireActivity().runOnUiThread(new DispatchRunnable(this, threadItems));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void NRC(String src, String image, String name, String lastMessage, String messageURL, String id, boolean recentlyMessaged, String offset) {
        messagesLoaded = true;
        String imageUrl = image;
        if (image != null && !image.isEmpty()) {
            if (image.startsWith("background:")) {
                imageUrl = image.substring(image.indexOf("url('") + 5, image.lastIndexOf("')"));
            }
            // Undo CSS escapes in the image URL
            if (imageUrl.startsWith("https\\3a //")) {
                imageUrl = imageUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
            }
        }
        addThread(src, imageUrl, name, lastMessage, id, messageURL, 0, offset, recentlyMessaged, false, false, true);
    }

    @JavascriptInterface
    public void NUC(String src, String image, String name, String lastMessage, String messageURL, String id, String offset) {
        messagesLoaded = true;
        String imageUrl = image;
        if (image != null && !image.isEmpty()) {
            if (image.startsWith("background:")) {
                imageUrl = image.substring(image.indexOf("url('") + 5, image.lastIndexOf("')"));
            }
            if (imageUrl.startsWith("https\\3a //")) {
                imageUrl = imageUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
            }
        }
        addThread(src, imageUrl, name, lastMessage, id, messageURL, 0, offset, false, true, true, false);
    }

    @JavascriptInterface
    public void UC(String src, String image, String name, String lastMessage, String messageURL, String id, int index, String offset) {
        messagesLoaded = true;
        String imageUrl = image;
        if (image != null && !image.isEmpty()) {
            imageUrl = image.substring(image.indexOf("url('") + 5, image.lastIndexOf("')"));

            if (imageUrl.startsWith("https\\3a //")) {
                imageUrl = imageUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
            }
        }
        addThread(src, imageUrl, name, lastMessage, id, messageURL, index, offset, false, true, false, false);
    }

    @JavascriptInterface
    public void RC(String src, String image, String name, String lastMessage, String messageURL, String id, String pos, String offset) {
        messagesLoaded = true;
        String imageUrl = image;
        if (image != null && !image.isEmpty()) {
            imageUrl = image.substring(image.indexOf("url('") + 5, image.lastIndexOf("')"));

            if (imageUrl.startsWith("https\\3a //")) {
                imageUrl = imageUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
            }
        }
        addThread(src, imageUrl, name, lastMessage, id, messageURL, Integer.valueOf(pos).intValue(), offset, false, false, false, false);
    }

    @JavascriptInterface
    public void openChat(String name1, String url, String imageUrl) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        String id_user = CookieParser.substringBetween(url, "t/", "/");
        intent.putExtra("url", "https://www.facebook.com/" + url);
        intent.putExtra("id_user", id_user);
        intent.putExtra("purl", imageUrl);
        intent.putExtra("fname", name1);
        intent.putExtra("Call", "true");
        getActivity().startActivity(intent);
    }

    public final void addThread(String src, String image, final String name, String lastMessage, String id, String messageURL, long pos, String offset, boolean isVerified, boolean isUnread, boolean isRecent, boolean recentlyMessaged) {
        if (image == null || image.isEmpty()) {
            requireActivity().runOnUiThread(new ChatUiTask(this, 0));
        }
        ThreadItem item = new ThreadItem(id, image, name, lastMessage, src, offset, pos, messageURL, isVerified, isUnread, recentlyMessaged, isRecent);
        // A trailing "(n)" in the name holds the unread count
        if (name.contains("(") && name.endsWith(")")) {
            String unread = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
            if (!CookieParser.isEmpty(unread) && unread.chars().allMatch(Character::isDigit)) {
                item.unreadCount = Integer.valueOf(unread);
            }
            item.name = name.replace(name.substring(name.indexOf("("), name.indexOf(")") + 1), "");
        }
        requireActivity().runOnUiThread(new ThreadUpsertTask(this, id, item, lastMessage, name, offset, pos, recentlyMessaged, isRecent));
    }

}
