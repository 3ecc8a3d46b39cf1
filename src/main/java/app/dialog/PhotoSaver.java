/*
 * Loads a page in an off-screen WebView, injects a bundled script each time a resource loads, and
 * lets that script call back with a photo URL that is handed to the system DownloadManager.
 * loadPage must run first, because it sets the context, preferences and canDownload flag that
 * getPhotoUrl reads. getPhotoUrl clears the flag before downloading, so further callbacks are
 * ignored while it stays false. Where the file goes depends on the "storagePath" preference, and a
 * DownloadReceiver is registered only when that preference is set.
 */
package app.dialog;

import com.norrivio.phoenix.R;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import tasks.DeferredTask;

public class PhotoSaver {

    public Context context;

    public SharedPreferences preferences;

    public WebView webView;

    /**
     * Gate for getPhotoUrl: loadPage sets it true and the first accepted callback sets it false.
     */
    public boolean canDownload;

    @SuppressLint("SetJavaScriptEnabled")
    public void loadPage(String url, View rootView, Context ctx){
        this.context = ctx;
        this.canDownload = true;
        preferences = ctx.getSharedPreferences(ctx.getString(R.string.mainSharedPref), Context.MODE_PRIVATE);
        Snackbar.make(rootView, rootView.getResources().getText(R.string.loading_msg), Snackbar.LENGTH_LONG).show();
        // Built on the application context and never added to rootView here; it only runs the page
        // and the injected script.
        webView = new WebView(context.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts see this object as "IMAGE", which is how the injected script reaches
        // getPhotoUrl.
        webView.addJavascriptInterface(this, "IMAGE");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                String jsonString;
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    InputStream inputStream = context.getAssets().open("js/goimage.js");
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String everything;

                    // Lines are joined without newlines, so the script must not rely on line
                    // breaks; a // comment would swallow everything after it.
                    while ((everything = bufferedReader.readLine()) != null) {
                        stringBuilder.append(everything);
                    }

                    inputStream.close();

                } catch (Exception e) {
                    String s = e.getMessage();
                }
                // If reading failed partway, whatever was read so far, possibly nothing, is still
                // evaluated.
                jsonString = stringBuilder.toString();

                view.evaluateJavascript(jsonString, null);
            }


            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed sub-resource leaves the page, and the download, to go on.
                if (!request.isForMainFrame()) {
                    return;
                }
                Toast.makeText(context, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                super.onReceivedError(view, request, error);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(context, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        if (url.startsWith("norrivio:")) {
            url = url.replace("norrivio:", "");
        }

        webView.loadUrl(url);


    }



    @JavascriptInterface
    public void getPhotoUrl(String url) {
        // Called from JavaScript on a WebView background thread, not the main thread.
        boolean internal = false;
        if(canDownload) {
            canDownload = false;
            String storagePath = "";
            String path = null;
            String name = null;
            try {
                // ".jpg" is always appended below, so a guessed "photo.png" is saved as
                // "photo.png.jpg".
                name = URLUtil.guessFileName(url, null, null);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                if(!preferences.getString("storagePath", "").isEmpty()) {
                    storagePath = preferences.getString("storagePath", "");
                    // With root "/ext" and preference "/Pics", path is "/ext/Pics", then used as
                    // the subdirectory under the app's external files directory.
                    path = Environment.getExternalStorageDirectory().getPath()+storagePath;

                    request.setDestinationInExternalFilesDir(context,path, name + ".jpg");
                    internal = true;
                }else{
                    // Default case: public Pictures folder with a completion notification; path
                    // stays null, so no receiver is registered.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, name + ".jpg");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadReceiver receiver = new DownloadReceiver(manager, path, name + ".jpg", internal);
                if (path != null) {
                    // On the application, so the receiver outlives the screen that started the download.
                    context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                // The id exists only after enqueue, so it is set on the receiver after
                // registration.
                receiver.downloadId = manager.enqueue(request);
                Toast.makeText(context, context.getString(R.string.downloading_started), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // On failure the exception text is shown and canDownload stays false.
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }


            // Posted whether or not the download started, so DeferredTask runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new DeferredTask(this));
        }
    }
}
