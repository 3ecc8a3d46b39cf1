package com.norrivio.phoenix.WebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView shown inside an AlertDialog (layout dialog_fb_light). It reports itself as a text
 * editor, so the dialog lets the soft keyboard open for the page's text fields.
 */
public class DialogWebView extends WebView {

    public DialogWebView(Context context) {
        super(context);
    }

    public DialogWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
