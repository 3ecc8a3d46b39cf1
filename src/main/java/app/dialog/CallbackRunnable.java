/*
 * Wraps a callback and a value as a Runnable, so the value can reach onResult on whatever thread
 * runs it, for example after posting to AsyncExecutor's mainHandler.
 */
package app.dialog;

public final class CallbackRunnable implements Runnable {
    public final AsyncExecutor.Callback target;
    public final Object value;
    public final int mode;

    @Override
    public final void run() {
        AsyncExecutor.Callback target;
        Object value;
        switch (mode) {
            case 0:
                target = this.target;
                value = this.value;
                break;
            case 1:
                target = this.target;
                value = this.value;
                break;
            default:
                target = this.target;
                value = this.value;
                break;
        }

        // Every branch of both switches stores and reads the same two fields, so mode does not
        // change the result; a null target throws NullPointerException here.
        target.onResult(value);
    }

    public CallbackRunnable(AsyncExecutor.Callback target, Object value, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.target = target;
                this.value = value;
                break;
            case 1:
                this.target = target;
                this.value = value;
                break;
            default:
                this.target = target;
                this.value = value;

        }
    }
}
