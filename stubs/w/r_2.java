// Adapter: w.r_2 is androidx.core RemoteInput (final, package-private constructor) under its
// obfuscated name; made with RemoteInput.Builder and wrapped.
package w;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.Set;

public final class r_2 {
    public final RemoteInput input;
    /** choices */
    public final CharSequence[] c;
    /** allowFreeFormTextInput */
    public final boolean d;
    /** allowedDataTypes */
    public final Set<String> g;

    public r_2(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormTextInput,
            int editChoicesBeforeSending, Bundle extras, Set<String> allowedDataTypes) {
        RemoteInput.Builder builder = new RemoteInput.Builder(resultKey)
                .setLabel(label)
                .setChoices(choices)
                .setAllowFreeFormInput(allowFreeFormTextInput)
                .setEditChoicesBeforeSending(editChoicesBeforeSending)
                .addExtras(extras);
        for (String type : allowedDataTypes) {
            builder.setAllowDataType(type, true);
        }
        input = builder.build();
        c = input.getChoices();
        d = input.getAllowFreeFormInput();
        g = input.getAllowedDataTypes();
    }
}
