/*
 * Delivers a fetched typeface to the font callback held by the receiver when run; the handler
 * argument is not kept.
 */
package app.fonts;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

/**
 * Hands a retrieved typeface to the receiver's font callback, if it has one.
 */
public class TypefaceResultRunnable implements Runnable {
    public final FileChooserCallback mReceiver;
    public final Typeface mTypeface;

    public TypefaceResultRunnable(@NonNull FontCallbackHandler handler, @NonNull FileChooserCallback receiver,
                                  @NonNull Typeface typeface) {
        mReceiver = receiver;
        mTypeface = typeface;
    }

    @Override
    public void run() {
        // The receiver must be of the cast type, and a null callback drops the typeface.
        y.g_2.c_2 fontCallback = ((z.f_2.a_2) mReceiver).a;
        if (fontCallback != null) {
            fontCallback.e(mTypeface);
        }
    }
}
