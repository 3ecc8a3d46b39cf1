// Adapter: androidx.fragment.app.o_2 is Fragment under its obfuscated name. The subclasses override
// J/K/P/Q (onCreateView/onDestroy/onPause/onResume) and set G (mCalled) where the library calls
// super; the real lifecycle methods call super and then hand on to them.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class o_2 extends Fragment {
    /** mCalled */
    public boolean G;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return J(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        K();
    }

    @Override
    public void onPause() {
        super.onPause();
        P();
    }

    @Override
    public void onResume() {
        super.onResume();
        Q();
    }

    /** onCreateView */
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** onDestroy */
    public void K() {
        G = true;
    }

    /** onPause */
    public void P() {
        G = true;
    }

    /** onResume */
    public void Q() {
        G = true;
    }

    /** onCreate */
    public void I(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** getString */
    public final String B(int resId) {
        return getString(resId);
    }

    /** requireActivity */
    public final FragmentActivity a0() {
        return requireActivity();
    }

    /** requireContext */
    public final Context b0() {
        return requireContext();
    }

    /** getActivity */
    public final FragmentActivity g() {
        return getActivity();
    }

    /** getContext */
    public final Context k() {
        return getContext();
    }

    /** startActivity */
    public void p0(Intent intent) {
        startActivity(intent);
    }
}
