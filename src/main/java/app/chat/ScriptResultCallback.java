/*
 * ValueCallback used to receive the results of evaluateJavascript. The two shared instances,
 * DISCARD (mode 0) and LOG (any other mode), both cast the value to String and then ignore it, so
 * a non-String value throws ClassCastException.
 */
package app.chat;

import android.webkit.ValueCallback;


public final class ScriptResultCallback implements ValueCallback {
    public static final ScriptResultCallback DISCARD = new ScriptResultCallback(0);
    public static final ScriptResultCallback LOG = new ScriptResultCallback(1);
    public final int mode;

    public ScriptResultCallback(int mode) {
        this.mode = mode;
    }

    public final void onReceiveValue(Object value) {
        switch (this.mode) {
            case 0: {
                String result = (String) value;
                return;
            }
            default: {
                String result = (String) value;
                return;
            }
        }
    }
}
