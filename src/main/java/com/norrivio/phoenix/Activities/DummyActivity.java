/*
 * Serves as a titleless helper screen that does activity-bound work for ChatHeadService. Each of
 * four boolean extras on the launching intent starts one task, and several can run together: a
 * storage permission warning, an image picker, a chat-head expand request and a JavaScript confirm
 * dialog. Results go back through the static ChatHeadService.handleActivityResult. Most paths then
 * close the screen after one second through finishDelayed.
 */
package com.norrivio.phoenix.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Service.ChatHeadService;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.DismissAndFinishListener;
import app.chat.StoragePermissionListener;
import app.dialog.AlertDialogHelper;

public class DummyActivity extends AppCompatActivity {
    public String tag = "DummyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, which is why it sits between
        // super.onCreate and the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dummy);
        Intent bubbleIntent = getIntent();
        if (bubbleIntent != null) {
            Boolean needsPermission = bubbleIntent.getBooleanExtra("needPerm", false);
            // OK goes to StoragePermissionListener. The neutral "later" button goes to
            // DismissAndFinishListener, which is also handed the dialog.
            if (needsPermission) {
                AlertDialogHelper alert = new AlertDialogHelper(this);
                alert.createDialog();
                alert.setIcon("gmi_storage");
                String message = getString(R.string.storage_warning_dialog);
                alert.messageView.setText(message);
                alert.setPositiveButton(getString(R.string.dialog_ok_a),new StoragePermissionListener(this));
                alert.setNeutralButton(getString(R.string.dialog_UpdateLater_a), new DismissAndFinishListener(this, alert));
                alert.showDialog();

            }
            Boolean isChooseImageNavRequested = bubbleIntent.getBooleanExtra("chooseFile", false);
            if (isChooseImageNavRequested){
                // Opens the system document picker limited to images, with request code 1; the
                // pick arrives in onActivityResult and is forwarded unchanged.
                Intent photoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoIntent.setType("image/*");
                startActivityForResult(photoIntent, 1);

            }
            Boolean isChatHeadExpandRequested = bubbleIntent.getBooleanExtra("expand", false);
            if (isChatHeadExpandRequested){
                // Sends request code 0 and result 1122 to the service, cancels the notification
                // with id 9 (when the manager exists) and then closes after the delay.
                ChatHeadService.handleActivityResult(0, 1122, null);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if(manager!= null) {manager.cancel(9);}
                finishDelayed();
            }
            Boolean isJsConfirm = bubbleIntent.getBooleanExtra("isJSC", false);
            // Holds the text shown in the confirm dialog; it is read even when isJSC is false and
            // is unused then.
            String confirmMessage = bubbleIntent.getStringExtra("JSCM");
            if (isJsConfirm) {
                AlertDialogHelper alert = new AlertDialogHelper(this);
                alert.createDialog();
                alert.setMessage(getString(R.string.js_conf));
                alert.messageView.setText(confirmMessage);
                alert.setIcon("gmi_alert_triangle");
                // OK reports result 1 and Cancel result 2, both with request code 0; each then
                // schedules the delayed finish.
                alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                        public void onClick(DialogInterface dialog, int which) {
                        ChatHeadService.handleActivityResult(0, 1, null);
                        finishDelayed();
                        }
                    });
                alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        ChatHeadService.handleActivityResult(0, 2, null);
                        finishDelayed();
                        }
                    });

                alert.dialog.setCanceledOnTouchOutside(false);
                alert.showDialog();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The finally block schedules the close even when the service throws
            // NullPointerException, which is caught and printed; other exceptions still propagate
            // after finishDelayed has run.
            ChatHeadService.handleActivityResult(requestCode, resultCode, data);
        }catch (NullPointerException e) { e.printStackTrace();
        } finally {
            finishDelayed();
        }
    }


    public void finishDelayed() {
        // new Handler() binds to the calling thread's looper, here the main thread. Each call
        // posts its own one-second finish, so every task that completes schedules one.
        Handler homeHandler = new Handler();
        homeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DummyActivity.this.finish();

            }
        }, 1000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled. Granted or denied, the activity finishes and the service
        // receives result 12. A denial, or a cancelled request whose grantResults array is empty,
        // also shows a toast.
        switch (requestCode) {

            case 1:
                // If request is cancelled, the result arrays are empty.

                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    finish();
                    ChatHeadService.handleActivityResult(0,12,null);

                } else {
                    finish();
                    ChatHeadService.handleActivityResult(0,12,null);
                    Toast.makeText(this, getString(R.string.permission_denied_a), Toast.LENGTH_SHORT).show();
                }
        }
    }
}
