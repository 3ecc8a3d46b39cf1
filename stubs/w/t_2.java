// Adapter: w.t_2 is androidx.core ShareCompat.IntentBuilder under its obfuscated name. The stream
// list the caller fills (d, private in the library) is added when the intent is made.
package w;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import java.util.ArrayList;

public class t_2 extends ShareCompat.IntentBuilder {
    /** mStreams */
    public ArrayList<Uri> d;

    public t_2(Context context) {
        super(context);
    }

    /** getIntent */
    public Intent a() {
        if (d != null) {
            for (Uri uri : d) {
                addStream(uri);
            }
        }
        return getIntent();
    }
}
