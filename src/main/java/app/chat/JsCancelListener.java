/*
 * Dialog button listener that settles a JavaScript dialog's JsResult according to a mode fixed at
 * construction. Modes 0, 1, 4 and any other value cancel; modes 2 and 3 confirm. Every constructor
 * branch stores the same result.
 */
package app.chat;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsCancelListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final JsResult result;

  public JsCancelListener(JsResult result, int mode) {
    this.mode = mode;
    switch (mode) {
      case 1:
        this.result = result;
        break;

      case 2:
        this.result = result;
        break;

      case 3:
        this.result = result;
        break;

      case 4:
        this.result = result;
        break;

      default:
        this.result = result;
        break;
    }
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // ShareChromeClient passes mode 4, so its Cancel button cancels, which makes the page's
    // confirm() return false.
    switch (mode) {
      case 0:
      case 1:
        this.result.cancel();
        break;

      case 2:
        JsResult result = this.result;
        result.confirm();
        break;

      case 3:
        result = this.result;
        result.confirm();
        break;

      case 4:
        result = this.result;
        result.cancel();
        break;

      default:
        result = this.result;
        result.cancel();
        break;
    }
  }
}
