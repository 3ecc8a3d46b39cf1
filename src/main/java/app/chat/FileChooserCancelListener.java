package app.chat;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.norrivio.phoenix.Activities.ChatActivity;

public final class FileChooserCancelListener implements DialogInterface.OnKeyListener {
    public final ChatActivity chatActivity;

    public FileChooserCancelListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        ChatActivity chatActivity = this.chatActivity;
        // For the back key, the pending file callback gets null, which cancels the WebView chooser.
        // The field is then cleared so the chooser is answered only once. Returning false leaves
        // the key to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ValueCallback valueCallback = chatActivity.filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
                chatActivity.filePathCallback = null;
            }
        }
        return false;
    }
}
