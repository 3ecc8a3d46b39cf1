/*
 * Wraps an AppCompat AlertDialog around a custom content view, and keeps references to the dialog,
 * that view and its title and message text views for the later setters. One of the create methods,
 * or an alias such as setup, setView or setContentLayout, must run first, because setIcon,
 * setMessage, setTitle, the button setters and showDialog read dialog, view or title directly. The
 * theme and night-mode settings in the shared preferences pick the icon and title colours. A show
 * listener tints the positive button by its enabled state, and showDialog hides empty text views
 * and skips showing for a finishing activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norrivio.phoenix.R;

import icons.ColorHelper;
import icons.IconDrawable;
import androidx.core.content.ContextCompat;

public class AlertDialogHelper {



    /**
     * Both fields always point at the same dialog, since every create method assigns them
     * together. A new create call replaces the dialog, so buttons set on the old one are dropped.
     */
    public AlertDialog dialog;
    public AlertDialog alertDialog;
    public AppCompatTextView title ;

    /**
     * These three name one view, the layout's R.id.message, and are null when the layout has none;
     * showDialog checks for that.
     */
    public AppCompatTextView message;
    public AppCompatTextView messageView;
    public AppCompatTextView messageText;

    /**
     * Root content view; title, message and the R.id.icon image are looked up inside it.
     */
    public View view;
    public Activity activity;
    public SharedPreferences preferences;

    public AlertDialogHelper(Activity ctx) {
        this.activity = ctx;
        // Loads the file named by R.string.mainSharedPref in private mode. Each create method
        // loads it again, so theme checks made after a create use that fresh reference.
        preferences = ctx.getSharedPreferences(ctx.getString(R.string.mainSharedPref), Context.MODE_PRIVATE);

    }

    public void createDialog() {
        preferences = this.activity.getSharedPreferences(this.activity.getString(R.string.mainSharedPref), Context.MODE_PRIVATE);

        this.dialog = this.alertDialog = new AlertDialog.Builder(this.activity).create();
        this.view = this.activity.getLayoutInflater().inflate(R.layout.dialog_message_alert, null);
        this.title = this.view.findViewById(R.id.title);
        this.message = this.messageView = this.messageText = this.view.findViewById(R.id.message);
        this.dialog.setView(view);
        this.dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.defaultdialog));
        // The window attributes object is changed in place so its animations come from
        // R.style.DialogTheme, before the dialog is first shown.
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        // Runs on each show, once the button views exist. With no positive button set, getButton
        // returns null and neither branch runs. The enabled state is read only at that moment, so
        // enabling the button later does not recolour it.
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                    AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AlertDialogHelper.this.activity, R.color.colorPrimary));
                } else if (AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && !AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                    AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AlertDialogHelper.this.activity, R.color.disabledColor));
                }
            }
        });
    }

    /**
     * True until a create method has run.
     */
    public boolean isDialogNull() {
        return this.dialog == null;
    }



    /**
     * With the theme preference equal to the amoled key and auto night mode off, the icon is red.
     * Any other setting, including an unset theme (which defaults to the classical key), uses
     * unread_color. The current view must contain R.id.icon.
     */
    public void setIcon(String iconText) {
        IconDrawable icon;
        if(this.preferences.getString(this.activity.getString(R.string.theme_key), this.activity.getString(R.string.classical_key)).equals(this.activity.getString(R.string.amoled_key)) && !this.preferences.getBoolean(this.activity.getString(R.string.auto_night_mode_key), false)) {
            icon = new IconDrawable(this.activity, iconText);
            icon.applyColor(ColorHelper.fromColor(ContextCompat.getColor(this.activity, R.color.red)));
        } else {
            icon = new IconDrawable(this.activity, iconText);
            icon.applyColor(ColorHelper.fromColor(ContextCompat.getColor(this.activity, R.color.unread_color)));
        }
        ((AppCompatImageView)this.view.findViewById(R.id.icon)).setImageDrawable(icon);
    }

    /**
     * Writes str into the title view, not the message view, so the message stays empty and
     * showDialog hides it unless the layout gave it text. Under the amoled theme with auto night
     * mode off, the title text is also made black.
     */
    public void setMessage(CharSequence str) {
        this.title.setText(str);
        if(this.preferences.getString(this.activity.getString(R.string.theme_key), this.activity.getString(R.string.classical_key)).equals(this.activity.getString(R.string.amoled_key)) && !this.preferences.getBoolean(this.activity.getString(R.string.auto_night_mode_key), false)) {
            this.title.setTextColor(Color.BLACK);
        }
    }

    /**
     * Each button setter stores its label and listener on the current dialog only, so call it
     * after the create method, which builds a new dialog.
     */
    public void setPositiveButton(CharSequence positiveMsg, DialogInterface.OnClickListener pos) {
        this.dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveMsg, pos);
    }

    public void setNegativeButton(CharSequence negativeMsg, DialogInterface.OnClickListener negative) {
        this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeMsg, negative);
    }

    public void setNeutralButton(CharSequence neutralMsg, DialogInterface.OnClickListener neutral) {
        this.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralMsg, neutral);
    }

    /**
     * Hiding is one-way: a view set to GONE here stays hidden on a later call even if text was set
     * in between. Showing is skipped when the activity is finishing, where adding the window can
     * fail.
     */
    public void showDialog() {
        AppCompatTextView appCompatTextView = this.title;
        if(appCompatTextView != null && appCompatTextView.getText().length() <= 0) {
            this.title.setVisibility(View.GONE);
        }
        AppCompatTextView appCompatTextView2 = this.message;
        if(appCompatTextView2 != null && appCompatTextView2.getText().length() <= 0) {
            this.message.setVisibility(View.GONE);
        }
        Activity activity = this.activity;
        if(activity != null && !activity.isFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Same setup as createDialog, but around a view the caller built. That view should contain
     * R.id.title, which setTitle and setMessage write to.
     */
    public void createDialogFromView(View view) {
        preferences = this.activity.getSharedPreferences(this.activity.getString(R.string.mainSharedPref), Context.MODE_PRIVATE);

        this.dialog = this.alertDialog = new AlertDialog.Builder(this.activity).create();
        this.view = view;
        this.title = this.view.findViewById(R.id.title);
        this.message = this.messageView = this.messageText = this.view.findViewById(R.id.message);
        this.dialog.setView(this.view);
        this.dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.defaultdialog));
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                    AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AlertDialogHelper.this.activity, R.color.colorPrimary));
                } else if (AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && !AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                    AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AlertDialogHelper.this.activity, R.color.disabledColor));
                }
            }
        });
    }

    /**
     * Same setup as createDialog, with a caller-chosen layout id in place of dialog_message_alert.
     */
    public void createDialogFromLayout(int layout) {
        preferences = this.activity.getSharedPreferences(this.activity.getString(R.string.mainSharedPref), Context.MODE_PRIVATE);

        this.dialog = this.alertDialog = new AlertDialog.Builder(this.activity).create();
        this.view = this.activity.getLayoutInflater().inflate(layout, null);
        this.title = this.view.findViewById(R.id.title);
        this.message = this.messageView = this.messageText = this.view.findViewById(R.id.message);
        this.dialog.setView(view);
        this.dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.defaultdialog));
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                    AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AlertDialogHelper.this.activity, R.color.colorPrimary));
                } else if (AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null && !AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                    AlertDialogHelper.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(AlertDialogHelper.this.activity, R.color.disabledColor));
                }
            }
        });
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /** Builds the dialog with the dialog_message_alert layout, like createDialog(). */
    public void setup() {
        createDialog();
    }

    /**
     * create, build and useMessageLayout are further names for createDialog.
     */
    public void create() {
        createDialog();
    }

    public void build() {
        createDialog();
    }

    public void useMessageLayout() {
        createDialog();
    }

    /** Builds the dialog around view, like createDialogFromView(). */
    public void setView(View view) {
        createDialogFromView(view);
    }

    /** Builds the dialog from layout, like createDialogFromLayout(). */
    public void setContentLayout(int layout) {
        createDialogFromLayout(layout);
    }

    /**
     * Same target as setMessage, without the theme-based colour change.
     */
    public void setTitle(CharSequence str) {
        this.title.setText(str);
    }

    public void show() {
        showDialog();
    }

    /**
     * Null-safe: false before any create method has run.
     */
    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
