package app.fonts;

import androidx.annotation.NonNull;

/**
 * Hands a font retrieval failure code to the receiver's font callback, if it has one.
 */
public class FontFailureRunnable implements Runnable {
    public final FileChooserCallback mReceiver;
    public final int mFailureCode;

    /**
     * The handler is not stored. Only the receiver and failure code are kept for run.
     */
    public FontFailureRunnable(@NonNull FontCallbackHandler handler, @NonNull FileChooserCallback receiver,
                               int failureCode) {
        mReceiver = receiver;
        mFailureCode = failureCode;
    }

    @Override
    public void run() {
        // The receiver must be a z.f_2.a_2 or the cast throws. If its callback is null, the
        // failure is dropped.
        y.g_2.c_2 fontCallback = ((z.f_2.a_2) mReceiver).a;
        if (fontCallback != null) {
            fontCallback.d(mFailureCode);
        }
    }
}
