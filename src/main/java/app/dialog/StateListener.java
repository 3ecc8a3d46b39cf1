package app.dialog;

/**
 * Told when the state of a list screen changes (NotificationsFragment).
 */
public interface StateListener {
    void onStateChanged();
}
