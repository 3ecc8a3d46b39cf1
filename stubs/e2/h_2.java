// Adapter: e2.h_2 is Glide's RequestOptions under its obfuscated name.
package e2;

public class h_2 extends a_2<h_2> {
    /** skipMemoryCacheTrueOptions, made on first use by the caller */
    public static h_2 D;
}
