package app.chat;

/**
 * PrefsHelper under the name its callers use.
 */
public class PreferenceEditor extends PrefsHelper {
}
