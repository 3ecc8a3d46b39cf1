// Adapter: s1.c_2 is Kotlin's Intrinsics under its obfuscated name; j is the null-parameter check
// that throws.
package s1;

import kotlin.jvm.internal.Intrinsics;

public final class c_2 {

    private c_2() {
    }

    /** throwParameterIsNullNPE, through the public checkNotNullParameter */
    public static void j(String paramName) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }
}
