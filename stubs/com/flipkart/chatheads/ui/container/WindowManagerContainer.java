// Stand-in for the chat-head bubbles library (not served): WindowManagerContainer, which keeps the bubbles as views in a WindowManager overlay.
package com.flipkart.chatheads.ui.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class WindowManagerContainer {
    /** Minimized: holds the selected bubble only. */
    public final FrameLayout minimizedWindow;
    public final Context context;
    /** Maximized: the row of bubbles above the selected bubble's content. */
    public final LinearLayout maximizedWindow;
    public final WindowManager windowManager;
    public final LinearLayout headsRow;
    public final FrameLayout content;
    /** No receiver is needed by this stand-in; receiverRegistered stays false. */
    public BroadcastReceiver receiver;
    public boolean receiverRegistered;
    public DefaultChatHeadManager<?> manager;

    public WindowManagerContainer(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.minimizedWindow = new FrameLayout(context);
        this.maximizedWindow = new LinearLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back folds the open bubble away, as tapping the selected bubble does.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && manager != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) manager.setArrangement(com.flipkart.chatheads.ui.MinimizedArrangement.class, null);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        maximizedWindow.setOrientation(LinearLayout.VERTICAL);
        maximizedWindow.setBackgroundColor(0xCC000000);
        headsRow = new LinearLayout(context);
        headsRow.setOrientation(LinearLayout.HORIZONTAL);
        headsRow.setGravity(Gravity.END);
        content = new FrameLayout(context);
        maximizedWindow.addView(headsRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        maximizedWindow.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public final void showMinimized() {
        hide(maximizedWindow);
        if (minimizedWindow.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            params.y = context.getResources().getDisplayMetrics().heightPixels / 4;
            windowManager.addView(minimizedWindow, params);
        }
    }

    public final void showMaximized() {
        hide(minimizedWindow);
        if (maximizedWindow.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, overlayType(), 0, PixelFormat.TRANSLUCENT);
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            windowManager.addView(maximizedWindow, params);
        }
    }

    public final void hide(View window) {
        if (window.getParent() != null) windowManager.removeViewImmediate(window);
    }
}
