/*
 * Resolves a color resource against the fragment's activity and sets it on the text view, so the
 * fragment must be attached when called.
 */
package app.about;

import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class TextColorHelper {
    public static void setTextColor(final NotificationSettingsFragment fragment, @ColorRes final int colorRes, @NonNull final TextView textView) {
        textView.setTextColor(ContextCompat.getColor(fragment.getActivity(), colorRes));
    }

}
