// Stand-in for Google Play services base (not served): com.google.android.gms.common.internal.c_2 = Preconditions; i = checkNotNull(reference, message).
package com.google.android.gms.common.internal;

public final class c_2 {
    private c_2() {
    }

    public static <T> T i(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
