// Adapter: o1.r_2 is Glide's GlideException (final) under its obfuscated name; wraps it.
package o1;

import com.bumptech.glide.load.engine.GlideException;

import java.io.PrintStream;

public final class r_2 extends Exception {
    public final GlideException exception;

    public r_2(GlideException exception) {
        super(exception.getMessage(), exception);
        this.exception = exception;
    }

    /** printStackTrace */
    public void d(PrintStream stream) {
        exception.printStackTrace(stream);
    }
}
