// The installation id: a random id made once per install, kept in its own prefs file, handed out as a SHA-256 hex digest.
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class InstallationIdProvider {
    private static final String FILE_NAME = "installation";
    private static final String KEY_ID = "installation_id";

    private InstallationIdProvider() {
    }

    public static synchronized String getInstallationId(Context context) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
