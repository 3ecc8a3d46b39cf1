package prefs;

import app.chat.PrefsHelper;

/**
 * PrefsHelper under the name its callers use.
 */
public class PrefUtil extends PrefsHelper {
}
