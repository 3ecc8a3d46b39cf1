// Adapter: androidx.fragment.app.k0_2 is FragmentPagerAdapter under its obfuscated name.
package androidx.fragment.app;

public abstract class k0_2 extends FragmentPagerAdapter {

    public k0_2(FragmentManager fm) {
        super(fm);
    }
}
