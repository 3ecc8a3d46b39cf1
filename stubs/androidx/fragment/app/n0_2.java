// Adapter: androidx.fragment.app.n0_2 is FragmentStatePagerAdapter under its obfuscated name.
package androidx.fragment.app;

public abstract class n0_2 extends FragmentStatePagerAdapter {

    public n0_2(FragmentManager fm) {
        super(fm);
    }
}
