/*
 * Gives the base class b_2 the lock layout from a() and, in k(), shows a dialog warning that
 * continuing logs the user out of their account. f and g have empty bodies. The back button
 * finishes the screen itself only when the shared "Lock" setting is off.
 */
package com.norrivio.phoenix.Activities;

import android.content.DialogInterface;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import app.chat.DialogActionListener;
import app.chat.DialogChoiceListener;
import app.dialog.AlertDialogHelper;

import w2.b_2;

public class CustomPinActivity extends b_2 {
    public static boolean isLockScreenShown = false;

    @Override
    public void k() {
        if (!isFinishing()) {
            AlertDialogHelper alertDialogBuilderUtils = new AlertDialogHelper(this);
            alertDialogBuilderUtils.createDialog();
            alertDialogBuilderUtils.setIcon("gmi_sign_in");
            alertDialogBuilderUtils.setMessage("Forgot Password");
            alertDialogBuilderUtils.messageView.setText("Phoenix will log you out of your Facebook account if you proceed with this option. Are you sure you want to continue?");
            // Yes goes to DialogActionListener and No to DialogChoiceListener, both built with
            // this activity; tapping outside the dialog does not dismiss it.
            DialogActionListener forgetPassListener = new DialogActionListener(this);
            alertDialogBuilderUtils.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", forgetPassListener);
            DialogChoiceListener dialogChoiceListener = new DialogChoiceListener(this);
            alertDialogBuilderUtils.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "No", dialogChoiceListener);
            alertDialogBuilderUtils.dialog.setCanceledOnTouchOutside(false);
            alertDialogBuilderUtils.showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called only when "Lock" is false or unset; with it true, whether the screen
        // closes is left to the base handling above.
        if(!Phoenix.settings.getBoolean("Lock", false)) {
            this.finish();
        }
    }

    @Override
    public int a() {
        return R.layout.activity_lock;
    }

    @Override
    public void f(int i) {

    }

    @Override
    public void g(int i) {

    }
}
