/*
 * Fetches a font from a font provider synchronously and turns the outcome into a FontResult,
 * reusing a typeface cached under the same id when one exists. Besides the cache, it keeps shared
 * static state: a background executor, a lock object and a map from key to lists of pending
 * callbacks.
 */
package app.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Requests fonts from a font provider and caches the resulting typefaces by key.
 */
public class FontRequestLoader {

    /**
     * Holds either a typeface with code 0, or a null typeface with a nonzero code from
     * requestFont.
     */
    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        public FontResult(int failReason) {
            this.typeface = null;
            this.resultCode = failReason;
        }

        @SuppressLint("WrongConstant")
        public FontResult(@NonNull Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }
    }

    public static final p.f_2<String, Typeface> typefaceCache =
            new p.f_2<>(16);
    public static final ExecutorService executor;

    static {
        // With core size 0, maximum 1 and an unbounded queue, at most one worker runs, so queued
        // tasks execute one at a time in submission order. The idle worker exits after 10 seconds.
        ThreadPoolExecutor threadPool =
                new ThreadPoolExecutor(0 /* corePoolSize */, 1 /* maximumPoolSize*/,
                        10000 /* keepAliveTime */, TimeUnit.MILLISECONDS,
                        new LinkedBlockingDeque<Runnable>() /* workQueue */,
                        new NamedThreadFactory("fonts-androidx", Process.THREAD_PRIORITY_BACKGROUND));
        threadPool.allowCoreThreadTimeOut(true);
        executor = threadPool;
    }

    public static final Object lock = new Object();
    public static final p.h_2<String, ArrayList<g0.a_2<FontResult>>>
            pendingCallbacks = new p.h_2<>();

    public static FontResult requestFont(final String id, final Context context,
                                         final FontQuery request, final int typefaceStyle) {
        // A cache hit returns at once without contacting the provider.
        Typeface cachedTypeface = typefaceCache.get(id);

        if (cachedTypeface != null) {
            return new FontResult(cachedTypeface);
        }
        ItemAppender fetchedFonts;
        try {
            fetchedFonts = FontProviderClient.fetchFonts(context, request, null /* CancellationSignal */);
        } catch (PackageManager.NameNotFoundException e) {
            // A provider package that cannot be found yields -1.
            return new FontResult(-1);
        }
        // 0 means success; 1 means no fonts were returned; negative codes are failures
        int result;
        switch (fetchedFonts.status) {
            case 0:
                final FontEntry[] fonts = fetchedFonts.fonts;
                if (fonts == null || fonts.length == 0) {
                    result = 1;
                } else {
                    result = 0;
                    // The first font with a nonzero code decides the result: a negative code
                    // becomes -3 and a positive one is kept, e.g. codes {0, 2, -1} give 2.
                    for (final FontEntry font : fonts) {
                        final int fontResultStatus = font.resultCode;
                        if (fontResultStatus != 0) {
                            if (fontResultStatus < 0) {
                                result = -3;
                            } else {
                                result = fontResultStatus;
                            }
                            break;
                        }
                    }
                }
                break;
            case 1:
                // Fetch status 1 maps to -2, and any other status to -3.
                result = -2;
                break;
            default:
                result = -3;
                break;
        }

        if (result != 0) {
            return new FontResult(result);
        }

        final Typeface typeface = z.f_2.a.b(context, null, fetchedFonts.fonts, typefaceStyle);

        // Only a built typeface is cached, so failed requests are retried on the next call; a null
        // typeface yields -3.
        if (typeface != null) {
            typefaceCache.put(id, typeface);
            return new FontResult(typeface);
        } else {
            return new FontResult(-3);
        }
    }
}
